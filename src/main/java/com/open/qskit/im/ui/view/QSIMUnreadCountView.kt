/*
 * A white bold text badge on a rounded red background that shows an unread count and is hidden
 * while the count is not positive.
 */
package com.open.qskit.im.ui.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import com.blankj.utilcode.util.SizeUtils
import com.open.qskit.skin.view.QSSkinTextView

/**
 * 未读数角标：0 时隐藏，超过 99 显示 99+
 */
class QSIMUnreadCountView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : QSSkinTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        includeFontPadding = false
        typeface = Typeface.DEFAULT_BOLD
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        setTextColor(0xFFFFFFFF.toInt())
        val height = SizeUtils.dp2px(16f)
        // The minimum width equals the height and the corner radius is half of it, so one digit
        // makes a circle and wider text makes a pill.
        minWidth = height
        minHeight = height
        val padding = SizeUtils.dp2px(4f)
        setPadding(padding, 0, padding, 0)
        background = GradientDrawable().apply {
            setColor(0xFFF5515F.toInt())
            cornerRadius = height / 2f
        }
        setMsgCount(0)
    }

    fun setMsgCount(count: Int?) {
        // Null counts as 0. For example, 0 or -3 hides the badge, and 100 shows 99+.
        val value = count ?: 0
        // 没有未读时不占位
        visibility = if (value > 0) VISIBLE else GONE
        text = if (value > 99) "99+" else value.toString()
    }
}
