/*
 * Shows a full-screen guide overlay by adding this view straight to the window manager as a
 * transparent application panel, and removes it again on any tap. Calling show more than once is
 * harmless because it returns early while the view already has a parent, so a second window is
 * never added. After a tap removes the view, its parent is cleared and show can add it again.
 */
package com.valneno.module.msg.list

import android.content.Context
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.valneno.module.msg.databinding.JdMsgListGuideDeleteConversationBinding
import com.open.qskit.extension.onClick

class JDMsgDeleteConversationGuideView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    init {
        // The inflated layout is attached to this frame, so the whole guide content belongs to the
        // one view that gets added to the window.
        JdMsgListGuideDeleteConversationBinding.inflate(LayoutInflater.from(context), this, true)

        // Tapping anywhere on the guide dismisses it
        onClick {
            // The view is removed through the same window manager service it was added through in
            // show.
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.removeView(this)
        }
    }

    fun show() {
        if (parent != null) return
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = WindowManager.LayoutParams()
        params.format = PixelFormat.TRANSPARENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Not focusable, so key input keeps going to the window underneath. Layout in screen lets
        // the overlay span the full screen area.
        params.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        windowManager.addView(this, params)
    }
}
