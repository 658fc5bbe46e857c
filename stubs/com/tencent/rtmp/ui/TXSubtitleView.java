/* Stand-in for the Tencent LiteAV player SDK's com.tencent.rtmp.ui.TXSubtitleView (not served here): the
   view subtitles are drawn in; the stand-in player draws none, so it is an empty FrameLayout. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXSubtitleView extends FrameLayout {
    public TXSubtitleView(Context context) {
        this(context, null);
    }

    public TXSubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
