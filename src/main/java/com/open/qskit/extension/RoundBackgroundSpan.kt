/*
 * Draws the span's text on top of a filled rounded rectangle, in place of normal text drawing.
 * getSize applies the optional text size and style to the paint, measures the text, and stores the
 * full width including margins and padding. draw uses that stored width for the rectangle's right
 * edge, so getSize must run first for the same text. draw then chooses a baseline, paints the
 * rectangle kept within the line's bounds, and draws the text in textColor or the paint's original
 * colour.
 */
package com.open.qskit.extension

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt

internal class RoundBackgroundSpan(
    @ColorInt private val color: Int,
    @ColorInt private val textColor: Int? = null,
    private val textSize: Float? = null,
    private val textStyle: Int? = null,
    private val radius: Int = 2.dp2px(),
    private val marginStart: Int = 0,
    private val marginEnd: Int = 0,
    private val paddingStart: Int = 4.dp2px(),
    private val paddingEnd: Int = 4.dp2px(),
    private val paddingTop: Int = 2.dp2px(),
    private val paddingBottom: Int = 2.dp2px(),
    private val center: Boolean = true,
) : ReplacementSpan() {

    /**
     * Set by getSize and read by draw. It stays 0 until getSize has run.
     */
    private var width: Int = 0

    @SuppressLint("WrongConstant")
    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?,
    ): Int {
        textSize?.let {
            paint.textSize = it
        }
        textStyle?.let {
            paint.typeface = Typeface.defaultFromStyle(it)
        }

        val textSpace = paint.measureText(text, start, end).toInt()

        // Example: 40px of text, no margins and 8px padding on each side gives 40 + 0 + 0 + 8 + 8
        // = 56.
        width = textSpace + marginStart + marginEnd + paddingStart + paddingEnd
        return width
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint,
    ) {
        val originalColor = paint.color
        paint.color = color
        paint.isAntiAlias = true
        // 居中时以当前行的上下边界计算基线
        val centerY = if (center) {
            // Centres the text's ascent-to-descent box inside the line. For example, with top 0,
            // bottom 60, ascent -30 and descent 10, the text height is 40, so the baseline is 0 +
            // (60 - 40) / 2 + 30 = 40.
            top + (bottom - top - (paint.descent() - paint.ascent())) / 2f - paint.ascent()
        } else {
            y.toFloat()
        }

        val rectLeft = x + marginStart
        val rectRight = x + width - marginEnd

        var rectTop = centerY + paint.ascent() - paddingTop
        var rectBottom = centerY + paint.descent() + paddingBottom

        // Keeps vertical padding from drawing outside the line's top and bottom bounds.
        if (rectTop < top) rectTop = top.toFloat()
        if (rectBottom > bottom) rectBottom = bottom.toFloat()

        canvas.drawRoundRect(
            rectLeft,
            rectTop,
            rectRight,
            rectBottom,
            radius.toFloat(),
            radius.toFloat(),
            paint
        )

        paint.color = textColor ?: originalColor
        // The text starts after marginStart and paddingStart, on the same baseline used to place
        // the rectangle.
        canvas.drawText(text, start, end, x + marginStart + paddingStart, centerY, paint)
    }
}
