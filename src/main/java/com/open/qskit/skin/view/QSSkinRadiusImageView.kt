/*
 * Forwards every ISkinLayout setter to one QSSkinLayoutHelper built from the view's own attrs, so
 * that helper holds all corner, border, shadow and background state. Skin changes reach the image
 * pairs first through super and then the helper. Attach, detach and drawing are passed on to the
 * helper around the base class's own handling, so the helper follows the view's lifecycle.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.collection.SimpleArrayMap
import com.qmuiteam.qmui.skin.QMUISkinManager

/**
 * QSSkinImageView with the corners, border, shadow and background of QSSkinLayoutHelper: the image
 * keeps its light/dark sources and urls, and is clipped to the helper's rounded outline.
 */
class QSSkinRadiusImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : QSSkinImageView(context, attrs), ISkinLayout {

    /**
     * A property initializer, so it runs after the QSSkinImageView constructor has finished and
     * the XML attributes are applied to the helper then.
     */
    private val layoutHelper = QSSkinLayoutHelper(this, attrs)

    /**
     * Corners are taken clockwise from top-left and passed through unchanged.
     */
    override fun setRadius(topLeftRadius: Float, topRightRadius: Float, bottomRightRadius: Float, bottomLeftRadius: Float) {
        layoutHelper.setRadius(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius)
    }

    override fun setShadowColor(color: Int) {
        layoutHelper.setShadowColor(color)
    }

    override fun setShadowAlpha(alpha: Float) {
        layoutHelper.setShadowAlpha(alpha)
    }

    override fun setSkinBackgroundColor(light: Int, dark: Int) {
        layoutHelper.setSkinBackgroundColor(light, dark)
    }

    override fun setSkinBackgroundRes(light: Int, dark: Int) {
        layoutHelper.setSkinBackgroundRes(light, dark)
    }

    override fun setSkinBackgroundGradient(light: String, dark: String, orientation: GradientDrawable.Orientation?) {
        layoutHelper.setSkinBackgroundGradient(light, dark, orientation)
    }

    override fun setSkinBorderColor(light: Int, dark: Int) {
        layoutHelper.setSkinBorderColor(light, dark)
    }

    /**
     * Plain colours also go through the helper, so they get the corners.
     */
    override fun setBackgroundColor(color: Int) {
        // super.setBackgroundColor is not called, so the View's own background is not set by this
        // call.
        layoutHelper.setBackgroundColor(color)
    }

    override fun setBackgroundGradient(color: String, orientation: GradientDrawable.Orientation?) {
        layoutHelper.setBackgroundGradient(color, orientation)
    }

    override fun setBorderColor(color: Int) {
        layoutHelper.setBorderColor(color)
    }

    override fun setBorderWidth(width: Int) {
        layoutHelper.setBorderWidth(width)
    }

    override fun setBorderDashPath(width: Int, gap: Int) {
        layoutHelper.setBorderDashPath(width, gap)
    }

    /**
     * Both the image pairs (super) and the helper's border/background follow the skin.
     */
    override fun handle(manager: QMUISkinManager, skinIndex: Int, theme: Resources.Theme, attrs: SimpleArrayMap<String, Int>?) {
        // Image sources are updated before the helper repaints its border and background for the
        // same skinIndex.
        super.handle(manager, skinIndex, theme, attrs)
        layoutHelper.handle(manager, skinIndex, theme, attrs)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The helper is attached only after the base view has finished its own attach, and
        // detached in the same order below.
        layoutHelper.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        layoutHelper.onDetachedFromWindow()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The helper works on the canvas both before and after the normal dispatch; moving either
        // call past super.dispatchDraw changes what the helper's step is drawn over or under.
        layoutHelper.dispatchDrawBefore(canvas)
        super.dispatchDraw(canvas)
        layoutHelper.dispatchDrawAfter(canvas)
    }
}
