/*
 * Text view that centres its content and drops the font's extra top and bottom padding, so an
 * icon-over-text button lines up tightly.
 */
package com.open.qskit.media.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 播放控制栏中的设置按钮：图标在上，文字在下
 */
class QSVideoSettingTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        gravity = Gravity.CENTER
        includeFontPadding = false
    }
}
