/*
 * Abstract FrameLayout base for control overlays: it receives player callbacks as a
 * QSPlayerListener and offers empty hooks for subclasses to override.
 */
package com.open.qskit.media.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.open.qskit.media.player.QSPlayerListener

/**
 * UI基础类
 * @constructor
 */
abstract class QSVideoBaseControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), QSPlayerListener {

    fun videoView(): QSVideoView {
        // Assumes this view sits exactly two levels below a QSVideoView; any other nesting makes
        // the cast throw.
        return parent.parent as QSVideoView
    }

    /**
     * 切换控制UI显示
     * @param show Boolean
     */
    open fun toggleControl(show: Boolean) {

    }

    open fun onSafeInsetChanged(left: Int, top: Int, right: Int, bottom: Int) {

    }

    open fun reloadInfo() {

    }

    /**
     * 简单的动画控制
     */
    protected fun toggleView(view: View, show: Boolean) {
        // The view becomes VISIBLE before fading in and GONE only after fading out, so the fade is
        // visible in both directions.
        val alpha = if (show) 1f else 0f
        view.animate().alpha(alpha).withStartAction {
            if (show) {
                view.visibility = View.VISIBLE
            }
        }.withEndAction {
            if (!show) {
                view.visibility = View.GONE
            }
        }.start()
    }
}
