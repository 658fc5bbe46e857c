/* Stand-in for QMUI arch's SwipeBackLayout (com.qmuiteam:arch is not served here). The app only names
 * it (and ViewMoveAction) in the QMUIActivity.getDragDirection hook; no swipe-back gesture is drawn. */
package com.qmuiteam.qmui.arch;

import android.content.Context;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /** The way the page view moves while it is dragged back. */
    public interface ViewMoveAction {
    }
}
