/* Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2; the served io.agora.rtc:full-sdk needs its
 * native libraries, which do not load on this JVM, and Agora's servers): a plain stand-in that accepts
 * the calls and reports the channel events, rendering nothing. See RtcEngine. */
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Integer channelProfile;
    public Integer clientRoleType;
    public Boolean publishCameraTrack;
    public Boolean publishMicrophoneTrack;
    public Boolean autoSubscribeAudio;
    public Boolean autoSubscribeVideo;
}
