/*
 * A ConstraintLayout that hands all of its skin, border, corner radius, shadow and background
 * settings to a QSSkinLayoutHelper built from this view and its XML attributes, so the styling
 * state lives in the helper and not in this class. QMUI skin changes arrive through handle and go
 * straight to the helper. Attach and detach call super first and then notify the helper. Drawing
 * wraps the children's pass between two helper hooks, so the helper can paint both under and over
 * the child views.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import com.qmuiteam.qmui.skin.QMUISkinManager

open class QSSkinConstraintLayout(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs),ISkinLayout {
    /**
     * Built during construction from the same AttributeSet as the layout, so attributes declared
     * in XML reach the helper before any setter is called from code.
     */
    private val layoutHelper=QSSkinLayoutHelper(this,attrs)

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

    override fun setRadius(topLeftRadius: Float, topRightRadius: Float, bottomRightRadius: Float, bottomLeftRadius: Float) {
        layoutHelper.setRadius(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
    }

    override fun setSkinBackgroundRes(light: Int, dark: Int) {
        layoutHelper.setSkinBackgroundRes(light,dark)
    }

    /**
     * Overrides View.setBackgroundColor without calling super, so the color is stored and applied
     * by the helper instead of going straight to the view's background.
     */
    override fun setBackgroundColor(color: Int) {
        layoutHelper.setBackgroundColor(color)
    }

    override fun setSkinBackgroundColor(light: Int, dark: Int) {
        layoutHelper.setSkinBackgroundColor(light,dark)
    }

    override fun setBackgroundGradient(color: String, orientation: GradientDrawable.Orientation?) {
        layoutHelper.setBackgroundGradient(color,orientation)
    }

    override fun setSkinBackgroundGradient(
        light: String,
        dark: String,
        orientation: GradientDrawable.Orientation?
    ) {
        layoutHelper.setSkinBackgroundGradient(light,dark,orientation)
    }

    /**
     * The manager, index, theme and attrs are all passed on unchanged; this view adds no skin
     * handling of its own.
     */
    override fun handle(
        manager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        attrs: SimpleArrayMap<String, Int>?
    ) {
        layoutHelper.handle(manager, skinIndex, theme, attrs)
    }

    /**
     * Super runs first so the view is attached before the helper reacts.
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
     * The order matters: dispatchDrawBefore paints before the children and dispatchDrawAfter
     * paints after them, so anything drawn in the second hook ends up above the child views.
     */
    override fun dispatchDraw(canvas: Canvas) {
        layoutHelper.dispatchDrawBefore(canvas)
        super.dispatchDraw(canvas)
        layoutHelper.dispatchDrawAfter(canvas)
    }

}
