/* Stand-in for Tencent Cloud real-time speech recognition (com.tencent.aai, not served here): no
 * recogniser or microphone stream can run on this host. */
package com.tencent.aai.audio.data;

/** The microphone source of a request; nothing is recorded here. */
public class AudioRecordDataSource {

    public AudioRecordDataSource(boolean isSaveAudioRecordFiles) {
    }
}
