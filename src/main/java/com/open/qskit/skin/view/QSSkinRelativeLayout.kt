/*
 * A RelativeLayout that sends all border, shadow, radius and background styling, including
 * light/dark skin pairs, to a single QSSkinLayoutHelper instead of drawing it itself. Setters only
 * forward their arguments, while handle passes on the skin manager's callback. The attach and
 * detach hooks call super before the helper, and dispatchDraw calls the helper on both sides of
 * drawing the children, so the helper can paint under and over them. The class is final, unlike
 * the RecyclerView variant.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.collection.SimpleArrayMap
import com.qmuiteam.qmui.skin.QMUISkinManager

class QSSkinRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), ISkinLayout {
    /**
     * The single helper that holds all styling state for this layout; it gets the XML attrs at
     * construction time.
     */
    private val builder = QSSkinLayoutHelper(this, attrs)

    override fun setShadowAlpha(alpha: Float) {
        builder.setShadowAlpha(alpha)
    }

    override fun setShadowColor(color: Int) {
        builder.setShadowColor(color)
    }

    override fun setBorderWidth(width: Int) {
        builder.setBorderWidth(width)
    }

    override fun setBorderDashPath(width: Int, gap: Int) {
        builder.setBorderDashPath(width, gap)
    }

    override fun setBorderColor(color: Int) {
        builder.setBorderColor(color)
    }

    override fun setSkinBorderColor(light: Int, dark: Int) {
        builder.setSkinBorderColor(light, dark)
    }

    override fun setRadius(
        topLeftRadius: Float,
        topRightRadius: Float,
        bottomRightRadius: Float,
        bottomLeftRadius: Float
    ) {
        builder.setRadius(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
    }

    override fun setSkinBackgroundRes(light: Int, dark: Int) {
        builder.setSkinBackgroundRes(light, dark)
    }

    /**
     * No call to super here, so the plain View background is left to the helper rather than set
     * directly.
     */
    override fun setBackgroundColor(color: Int) {
        builder.setBackgroundColor(color)
    }

    override fun setSkinBackgroundColor(light: Int, dark: Int) {
        builder.setSkinBackgroundColor(light, dark)
    }

    override fun setBackgroundGradient(
        color: String,
        orientation: GradientDrawable.Orientation?
    ) {
        builder.setBackgroundGradient(color, orientation)
    }

    override fun setSkinBackgroundGradient(
        light: String,
        dark: String,
        orientation: GradientDrawable.Orientation?
    ) {
        builder.setSkinBackgroundGradient(light, dark, orientation)
    }

    override fun handle(
        manager: QMUISkinManager,
        skinIndex: Int,
        theme: Resources.Theme,
        attrs: SimpleArrayMap<String, Int>?
    ) {
        // All four arguments are forwarded untouched.
        builder.handle(manager, skinIndex, theme, attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        builder.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Helper teardown runs after the layout's own detach handling.
        builder.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn by super.dispatchDraw between these two hooks, so the first paints
        // beneath the children and the last paints over them.
        builder.dispatchDrawBefore(canvas)
        super.dispatchDraw(canvas)
        builder.dispatchDrawAfter(canvas)
    }
}
