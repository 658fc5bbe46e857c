/*
 * Draws the selected-tab marker of a QMUI tab segment as a short rounded bar centered under the
 * tab. updateInfo receives the tab's position and color and sets the bar's horizontal extent. draw
 * then takes the vertical extent from the view bottom and paints the bar, so updateInfo must run
 * first. A color given at construction is kept permanently; without one, the color follows
 * updateInfo and skin changes.
 */
package com.valneno.module.common.view

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator

/**
 * 表示选中 Indicator，默认为底部短线
 */
class JDCommonTabIndicator constructor(
    private val indicatorWidth: Int = SizeUtils.dp2px(22f),
    private val indicatorHeight: Int = SizeUtils.dp2px(3f),
    private val indicatorColor: Long? = null
) : QMUITabIndicator(0, false, false) {
    /**
     * This rectangle is shared: updateInfo writes left and right, draw writes top and bottom, and
     * it is reused on every frame instead of being reallocated.
     */
    private var indicatorRect: RectF = RectF()
    private var indicatorPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        indicatorPaint.style = Paint.Style.FILL
        if (indicatorColor != null) {
            // A Long lets callers pass ARGB literals such as 0xFFFF0000, which overflow Int; toInt
            // keeps the low 32 bits, which are the same color.
            indicatorPaint.color = indicatorColor.toInt()
        }
    }

    override fun updateInfo(left: Int, width: Int, color: Int, offsetPercent: Float) {
        if (indicatorColor == null) {
            indicatorPaint.color = color
        }
        // Centers the bar on the tab. With left 100, width 200 and indicatorWidth 66 px, left
        // becomes 100 + 67 = 167 and right becomes 233. A tab narrower than the bar gives a
        // negative offset, so the bar overhangs both sides.
        indicatorRect.left = (left + (width - indicatorWidth) / 2).toFloat()
        indicatorRect.right = indicatorRect.left + indicatorWidth
    }

    override fun draw(hostView: View, canvas: Canvas, viewTop: Int, viewBottom: Int) {
        indicatorRect.top = (viewBottom - indicatorHeight).toFloat()
        indicatorRect.bottom = viewBottom.toFloat()
        // Using half the height as the corner radius rounds both ends fully; a 9 px bar gets a 4.5
        // px radius.
        val radius = indicatorHeight.toFloat() / 2
        canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint)
    }

    override fun handleSkinChange(
        manager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        selectedTab: QMUITab?
    ) {
        // Skipped when a fixed color was given, no tab is selected, or the tab's selected-color
        // attribute is 0; the paint then keeps its previous color.
        if (indicatorColor == null &&
            selectedTab != null &&
            selectedTab.selectedColorAttr != 0
        ) {
            indicatorPaint.color = QMUIResHelper.getAttrColor(theme, selectedTab.selectedColorAttr)
        }
    }
}
