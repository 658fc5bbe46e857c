/* Stand-in for the Tencent LiteAV SDK's com.tencent.rtmp.ui.TXCloudVideoView (not served here): the view
   the players and TRTC render into; the stand-ins render nothing, so it is a plain FrameLayout. */
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
