/*
 * A LinearLayout whose shadow, border, corner radius, background and skin-handling calls all go
 * straight to a QSSkinLayoutHelper built from this view and its attributes. The view keeps no
 * state of its own. The helper also receives attach/detach events and the canvas around child
 * drawing. The class is open, so subclasses inherit this wiring.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.collection.SimpleArrayMap
import com.qmuiteam.qmui.skin.QMUISkinManager

open class QSSkinLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null) : LinearLayout(context, attrs), ISkinLayout {

    /**
     * Created while this view is being constructed, and holds the only copy of the attributes.
     */
    private val layoutHelper = QSSkinLayoutHelper(this, attrs)

    override fun setShadowAlpha(alpha: Float) {
        layoutHelper.setShadowAlpha(alpha)
    }


    override fun setShadowColor(shadowColor: Int) {
        layoutHelper.setShadowColor(shadowColor)
    }

    override fun setBorderWidth(borderWidth: Int) {
        layoutHelper.setBorderWidth(borderWidth)
    }

    override fun setBorderDashPath(width: Int, gap: Int) {
        layoutHelper.setBorderDashPath(width, gap)
    }

    override fun setBorderColor(borderColor: Int) {
        layoutHelper.setBorderColor(borderColor)
    }

    override fun setSkinBorderColor(color: Int, colorDarkMode: Int) {
        layoutHelper.setSkinBorderColor(color, colorDarkMode)
    }

    override fun setRadius(topLeftRadius: Float, topRightRadius: Float, bottomRightRadius: Float, bottomLeftRadius: Float) {
        layoutHelper.setRadius(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
    }

    override fun setSkinBackgroundRes(lightColor: Int, darkColor: Int) {
        layoutHelper.setSkinBackgroundRes(lightColor, darkColor)
    }

    /**
     * Overrides View's setBackgroundColor without calling super, so the colour goes only to the
     * helper.
     */
    override fun setBackgroundColor(color: Int) {
        layoutHelper.setBackgroundColor(color)
    }

    override fun setSkinBackgroundColor(color: Int, colorDarkMode: Int) {
        layoutHelper.setSkinBackgroundColor(color, colorDarkMode)
    }

    override fun setBackgroundGradient(color: String, orientation: GradientDrawable.Orientation?) {
        layoutHelper.setBackgroundGradient(color, orientation)
    }

    override fun setSkinBackgroundGradient(gradientStartColor: String, gradientEndColor: String, orientation: GradientDrawable.Orientation?) {
        layoutHelper.setSkinBackgroundGradient(gradientStartColor, gradientEndColor, orientation)
    }


    /**
     * Skin changes from QMUISkinManager are forwarded unchanged, with all their arguments.
     */
    override fun handle(manager: QMUISkinManager, skinIndex: Int, theme: Resources.Theme, attrs: SimpleArrayMap<String, Int>?) {
        layoutHelper.handle(manager, skinIndex, theme, attrs)
    }

    /**
     * In both lifecycle callbacks super runs first, then the helper.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        layoutHelper.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        layoutHelper.onDetachedFromWindow()
    }

    /**
     * The helper gets the canvas before and after the children, so anything it draws first lies
     * under them and anything it draws afterwards lies on top.
     */
    override fun dispatchDraw(canvas: Canvas) {
        layoutHelper.dispatchDrawBefore(canvas)
        super.dispatchDraw(canvas)
        layoutHelper.dispatchDrawAfter(canvas)
    }

}
