/*
 * Vertical container for the bottom sheet. White is set first as a fallback, and the skin
 * background attribute takes over whenever a skin manager is applied to the view.
 */
package com.valneno.module.common.dialog.sheet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.valneno.module.common.R
import com.qmuiteam.qmui.kotlin.skin
import com.qmuiteam.qmui.layout.QMUIPriorityLinearLayout

/**
 * 底部弹框的内容容器：纵向排列，背景跟随皮肤（未设置皮肤管理器时为白色）
 */
class JDBottomSheetRootLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : QMUIPriorityLinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        skin { background(R.attr.qs_skin_color_background_white) }
    }
}
