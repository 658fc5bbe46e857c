/*
 * Plain View that forwards every ISkinLayout setter, skin callback and lifecycle hook to a
 * QSSkinLayoutHelper built from this view and its XML attributes. All border, radius, shadow and
 * background state lives in the helper; this class only passes calls on. It also wraps
 * dispatchDraw with the helper's before and after hooks.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.collection.SimpleArrayMap
import com.qmuiteam.qmui.skin.QMUISkinManager

open class QSSkinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs), ISkinLayout {
    private val layoutHelper = QSSkinLayoutHelper(this, attrs)

    override fun setShadowAlpha(shadowAlpha: Float) {
        layoutHelper.setShadowAlpha(shadowAlpha)
    }

    override fun setShadowColor(shadowColor: Int) {
        layoutHelper.setShadowColor(shadowColor)
    }

    override fun setBorderWidth(borderSize: Int) {
        layoutHelper.setBorderWidth(borderSize)
    }

    override fun setBorderDashPath(dashWidth: Int, dashGap: Int) {
        layoutHelper.setBorderDashPath(dashWidth, dashGap)
    }

    override fun setBorderColor(borderColor: Int) {
        layoutHelper.setBorderColor(borderColor)
    }

    override fun setSkinBorderColor(borderLightColor: Int, borderDarkColor: Int) {
        layoutHelper.setSkinBorderColor(borderLightColor, borderDarkColor)
    }

    override fun setRadius(topLeftRadius: Float, topRightRadius: Float, bottomRightRadius: Float, bottomLeftRadius: Float) {
        layoutHelper.setRadius(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
    }

    override fun setSkinBackgroundRes(lightResId: Int, darkResId: Int) {
        layoutHelper.setSkinBackgroundRes(lightResId, darkResId)
    }

    /**
     * Because this overrides View.setBackgroundColor, callers reach the helper instead of View's
     * own background handling.
     */
    override fun setBackgroundColor(solidColor: Int) {
        layoutHelper.setBackgroundColor(solidColor)
    }

    override fun setSkinBackgroundColor(lightSolidColor: Int, darkSolidColor: Int) {
        layoutHelper.setSkinBackgroundColor(lightSolidColor, darkSolidColor)
    }

    override fun setBackgroundGradient(gradientColor: String, gradientOrientation: GradientDrawable.Orientation?) {
        layoutHelper.setBackgroundGradient(gradientColor, gradientOrientation)
    }

    override fun setSkinBackgroundGradient(lightGradientColor: String, darkGradientColor: String, gradientOrientation: GradientDrawable.Orientation?) {
        layoutHelper.setSkinBackgroundGradient(lightGradientColor, darkGradientColor, gradientOrientation)
    }

    /**
     * Skin changes from the QMUI manager are passed to the helper with the same arguments.
     */
    override fun handle(manager: QMUISkinManager, skinIndex: Int, theme: Resources.Theme, attrs: SimpleArrayMap<String, Int>?) {
        layoutHelper.handle(manager, skinIndex, theme, attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        layoutHelper.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        layoutHelper.onDetachedFromWindow()
    }

    /**
     * On a plain View, draw calls dispatchDraw after onDraw, so both hooks paint over the view's
     * own content and before its foreground.
     */
    override fun dispatchDraw(canvas: Canvas) {
        layoutHelper.dispatchDrawBefore(canvas)
        super.dispatchDraw(canvas)
        layoutHelper.dispatchDrawAfter(canvas)
    }
}
