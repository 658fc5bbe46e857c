package com.open.qskit.media.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 视频上的覆盖层基础类：show 铺满加入父布局，hide 移除并通知 hideListener
 */
open class QSBaseVideoUILayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var hideListener: (() -> Unit)? = null

    init {
        // The overlay takes the touches so the controls under it can't be used while it shows.
        isClickable = true
    }

    fun setHideListener(listener: () -> Unit) {
        hideListener = listener
    }

    open fun show(parent: ViewGroup) {
        (this.parent as? ViewGroup)?.removeView(this)
        parent.addView(
            this, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * The listener runs only when the overlay was showing, so a second hide does nothing.
     */
    open fun hide() {
        val parent = parent as? ViewGroup ?: return
        parent.removeView(this)
        hideListener?.invoke()
    }
}
