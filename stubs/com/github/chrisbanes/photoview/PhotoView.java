/* Stand-in for chrisbanes PhotoView (a JitPack artifact, not served here): an ImageView that keeps
 * the maximum zoom scale the app sets; pinch/double-tap zooming is not implemented. */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private float mMaximumScale = 3.0f;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the largest zoom scale (must be at least 1). */
    public void setMaximumScale(float maximumScale) {
        if (maximumScale < 1.0f) {
            throw new IllegalArgumentException("Maximum scale must be at least 1, got " + maximumScale);
        }
        mMaximumScale = maximumScale;
    }
}
