/*
 * Full-screen container for a page's custom view, such as fullscreen video. It paints black and
 * stretches the supplied view to fill itself. It overlays a white back arrow whose tap calls
 * onCustomViewHidden, telling WebView to leave custom-view mode.
 */
package com.valneno.module.common.web.web

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageView

import com.blankj.utilcode.util.SizeUtils
import com.valneno.module.common.R
import com.open.qskit.extension.onClick

class JDWebVideoLayout(context: Context, view: View, private val customViewCallback: WebChromeClient.CustomViewCallback) : FrameLayout(context) {

    init {
        // A clickable FrameLayout consumes touches, so they do not reach views underneath.
        isClickable = true
        setBackgroundColor(Color.BLACK)
        // -1 is MATCH_PARENT for both width and height.
        addView(view, FrameLayout.LayoutParams(-1, -1))
        addBackView()
    }

    private fun addBackView() {
        ImageView(context).apply {
            // -2 is WRAP_CONTENT; with no gravity set, the button sits in the top-left corner.
            layoutParams = FrameLayout.LayoutParams(-2, -2)
            setImageResource(R.drawable.qs_left)
            imageTintList = ColorStateList.valueOf(Color.WHITE)
            // Concatenates to #22000000, black with an alpha of 0x22, so the white arrow stays
            // visible over bright video.
            setBackgroundColor(Color.parseColor("#22" + "000000"))
            val padding = SizeUtils.dp2px(10f)
            setPadding(padding, padding, padding, padding)
            onClick { customViewCallback.onCustomViewHidden() }
        }.also {
            addView(it)
        }
    }

}
