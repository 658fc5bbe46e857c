/*
 * An 8dp red dot, hidden until setUnread(true), that marks unread state without a number.
 */
package com.open.qskit.im.ui.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils

/**
 * 未读红点：免打扰会话有未读、或被标记为未读时显示，不显示数量
 */
class QSIMUnreadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val size = SizeUtils.dp2px(8f)

    init {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(0xFFF5515F.toInt())
        }
        visibility = GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize keeps 8dp unless the parent gives an exact size or a smaller limit, in which
        // case that size wins.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    fun setUnread(unread: Boolean) {
        visibility = if (unread) VISIBLE else GONE
    }
}
