/*
 * A text view with button defaults that hands all border, radius, shadow and background styling to
 * a QSSkinLayoutHelper. Each ISkinLayout setter, the skin handle call, the attach and detach
 * callbacks and dispatchDraw forward to that one helper. The helper is created in init from the
 * same attributes, after the gravity default is applied.
 */
package com.open.qskit.skin.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity

import androidx.annotation.ColorInt
import androidx.collection.SimpleArrayMap

import com.open.qskit.R
import com.qmuiteam.qmui.skin.QMUISkinManager

class QSSkinButtonView(
context: Context, attrs: AttributeSet? = null):
    QSSkinTextView(context, attrs), ISkinLayout{

private var layoutHelper : QSSkinLayoutHelper

init {
    val arr = context.obtainStyledAttributes(attrs,
        R.styleable.QSSkinButtonView)
    // Text is centered unless the layout sets android:gravity explicitly.
    if (!arr.hasValue(R.styleable.QSSkinButtonView_android_gravity)){
        gravity = Gravity.CENTER
    }
    arr.recycle()
    layoutHelper = QSSkinLayoutHelper(this, attrs)

}

override fun setShadowAlpha(shadowAlpha: Float) {
    layoutHelper.setShadowAlpha(shadowAlpha)
}

override fun setShadowColor(shadowColor: Int) {
    layoutHelper.setShadowColor(shadowColor)
}

override fun setBorderWidth(mBorderWidth: Int) {
    layoutHelper.setBorderWidth(mBorderWidth)
}

override fun setBorderDashPath(dash: Int, gap: Int) {
    layoutHelper.setBorderDashPath(dash, gap)
}

override fun setBorderColor(@ColorInt color: Int) {
    layoutHelper.setBorderColor(color)
}

override fun setSkinBorderColor(@ColorInt color: Int, @ColorInt colorDark: Int) {
    layoutHelper.setSkinBorderColor(color, colorDark)
}

override fun setRadius(
    topLeftRadius: Float,
    topRightRadius: Float,
    bottomRightRadius: Float,
    bottomLeftRadius: Float
) {
    layoutHelper.setRadius(
        topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius
    )
}

override fun setSkinBackgroundRes(backgroundRes: Int, backgroundResDark: Int) {
    layoutHelper.setSkinBackgroundRes(backgroundRes, backgroundResDark)
}

/**
 * Overridden so plain background colors also go through the helper instead of View's own
 * background handling.
 */
override fun setBackgroundColor(color: Int) {
    layoutHelper.setBackgroundColor(color)
}

override fun setSkinBackgroundColor(color: Int, colorDark: Int) {
    layoutHelper.setSkinBackgroundColor(color, colorDark)
}

override fun setBackgroundGradient(color: String, orientation: GradientDrawable.Orientation?) {
    layoutHelper.setBackgroundGradient(color, orientation)
}

override fun setSkinBackgroundGradient(
    color: String,
    colorDark: String,
    orientation: GradientDrawable.Orientation?
) {
    layoutHelper.setSkinBackgroundGradient(color, colorDark, orientation)
}

override fun handle(
    manager: QMUISkinManager,
    skinIndex: Int,
    theme: Resources.Theme,
    attrs: SimpleArrayMap<String, Int>?
) {
    // The parent text view handles its own skinning first, then the helper updates the layout
    // styling for the same skin.
    super.handle(manager, skinIndex, theme, attrs)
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

override fun dispatchDraw(canvas: Canvas) {
    // The helper draws both before and after the children, so it can paint underneath the content
    // and also over it.
    layoutHelper.dispatchDrawBefore(canvas)
    super.dispatchDraw(canvas)
    layoutHelper.dispatchDrawAfter(canvas)
}


}
