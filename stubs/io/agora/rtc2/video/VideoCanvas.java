/* Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2; the served io.agora.rtc:full-sdk needs its
 * native libraries, which do not load on this JVM, and Agora's servers): a plain stand-in that accepts
 * the calls and reports the channel events, rendering nothing. See RtcEngine. */
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {
    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view) {
        this(view, 1, 0);
    }

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
