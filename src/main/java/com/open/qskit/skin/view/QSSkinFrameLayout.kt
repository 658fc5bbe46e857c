/*
 * Builds a FrameLayout whose background, corner radius, shadow, border and skin switching are all
 * forwarded to one QSSkinLayoutHelper. The view keeps no state of its own; each setter and the
 * skin-handling `handle` callback pass their arguments unchanged to the helper. Attach, detach and
 * drawing hooks call the helper after or around the framework's own work, so the helper sees the
 * window lifecycle and can draw on the canvas both before and after the children.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.collection.SimpleArrayMap
import com.qmuiteam.qmui.skin.QMUISkinManager

open class QSSkinFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ISkinLayout {

    /**
     * Created during construction with the XML attributes, so the helper can read its styled
     * values before any setter runs.
     */
    private val layoutHelper = QSSkinLayoutHelper(this, attrs)

    override fun setRadius(topLeftRadius: Float, topRightRadius: Float, bottomRightRadius: Float, bottomLeftRadius: Float) {
        layoutHelper.setRadius(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
    }

    override fun setSkinBackgroundRes(light: Int, dark: Int) {
        layoutHelper.setSkinBackgroundRes(light, dark)
    }

    /**
     * Overrides the framework version so a plain background colour also goes through the helper
     * instead of directly replacing the view's background.
     */
    override fun setBackgroundColor(color: Int) {
        layoutHelper.setBackgroundColor(color)
    }

    override fun setSkinBackgroundColor(light: Int, dark: Int) {
        layoutHelper.setSkinBackgroundColor(light, dark)
    }

    override fun setBackgroundGradient(color: String, orientation: GradientDrawable.Orientation?) {
        layoutHelper.setBackgroundGradient(color, orientation)
    }

    override fun setSkinBackgroundGradient(light: String, dark: String, orientation: GradientDrawable.Orientation?) {
        layoutHelper.setSkinBackgroundGradient(light, dark, orientation)
    }

    override fun setShadowAlpha(alpha: Float) {
        layoutHelper.setShadowAlpha(alpha)
    }

    override fun setShadowColor(color: Int) {
        layoutHelper.setShadowColor(color)
    }

    override fun setBorderWidth(width: Int) {
        layoutHelper.setBorderWidth(width)
    }

    override fun setBorderDashPath(width: Int, gap: Int) {
        layoutHelper.setBorderDashPath(width, gap)
    }

    override fun setBorderColor(color: Int) {
        layoutHelper.setBorderColor(color)
    }

    override fun setSkinBorderColor(light: Int, dark: Int) {
        layoutHelper.setSkinBorderColor(light, dark)
    }

    override fun handle(manager: QMUISkinManager, skinIndex: Int, theme: Resources.Theme, attrs: SimpleArrayMap<String, Int>?) {
        layoutHelper.handle(manager, skinIndex, theme, attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs after the framework's attach has finished, so the helper works on a view that is
        // already attached.
        layoutHelper.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Called after the framework's detach, mirroring the attach order.
        layoutHelper.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Gives the helper the canvas before the children are drawn, then again after them, so it
        // can paint both beneath and over the child views.
        layoutHelper.dispatchDrawBefore(canvas)
        super.dispatchDraw(canvas)
        layoutHelper.dispatchDrawAfter(canvas)
    }
}
