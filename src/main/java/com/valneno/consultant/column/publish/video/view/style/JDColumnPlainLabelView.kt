/*
 * Draws a label of white, centred text with a black outline, sized to the wrapped text plus fixed
 * padding. onMeasureLabel lays the text out twice and keeps the second layout in textLayout.
 * onDrawLabel draws that layout, so nothing is drawn until a measure has run. A new typeface only
 * changes the paint, so sizes change at the next measure.
 */
package com.valneno.consultant.column.publish.video.view.style

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet

import com.valneno.consultant.column.publish.video.view.JDColumnLabelView
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.sp2px

import kotlin.math.max

class JDColumnPlainLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JDColumnLabelView(context, attrs, defStyleAttr) {

    private var textLayout: StaticLayout? = null

    private val textPaddingHPx = dp2px(18f)
    private val textPaddingVPx = dp2px(20f)
    /**
     * The value is doubled because a stroke is centred on the glyph edge and only half of it shows
     * outside the fill.
     */
    private val strokeWidthPx = dp2px(1.34f) * 2f

    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = sp2px(40f).toFloat()
        textAlign = Paint.Align.LEFT
    }

    override fun onTypefaceChanged(typeface: Typeface?) {
        textPaint.typeface = typeface
    }

    override fun onMeasureLabel(availableWidth: Int): MeasureResult {
        // The wrapping width leaves out halfButtonPx and the padding on both sides. It is floored
        // at 1 px so the builder never gets a zero or negative width.
        val textLayout = createTextLayout(
            (availableWidth - halfButtonPx * 2 - textPaddingHPx * 2).coerceAtLeast(1).toFloat()
        )
        var textWidth = 0f
        for (i in 0 until textLayout.lineCount) {
            textWidth = max(textWidth, textLayout.getLineWidth(i))
        }
        val textHeight = textLayout.height.toFloat()
        // The layout is rebuilt at the widest line's width so centred lines line up in a tight
        // box. The extra pixel covers the cut to Int, so 240.6 becomes 241.6 and then 241, which
        // still fits every line.
        this.textLayout = createTextLayout((textWidth + 1f).coerceAtLeast(1f))
        return MeasureResult(
            (textWidth + textPaddingHPx * 2).toInt(),
            (textHeight + textPaddingVPx * 2).toInt()
        )
    }

    override fun onDrawLabel(canvas: Canvas) {
        val textLayout = textLayout ?: return
        val left = borderRect.left + textPaddingHPx
        // This centres the text vertically between the paddings. A 300 px rect, 40 px padding and
        // a 150 px layout give top = rect top + 40 + (300 - 80 - 150) / 2.
        val top = borderRect.top + textPaddingVPx + (borderRect.height() - textPaddingVPx * 2 - textLayout.height) / 2f
        canvas.save()
        canvas.translate(left, top)
        // The first pass paints black fill and stroke, which spreads each glyph by half of
        // strokeWidthPx.
        textPaint.style = Paint.Style.FILL_AND_STROKE
        textPaint.strokeWidth = strokeWidthPx
        textPaint.color = Color.BLACK
        textLayout.draw(canvas)

        // The white fill covers the inner part, leaving a black rim, and puts the paint back in
        // its starting state.
        textPaint.style = Paint.Style.FILL
        textPaint.color = Color.WHITE
        textLayout.draw(canvas)
        canvas.restore()
    }

    private fun createTextLayout(maxWidth: Float): StaticLayout {
        return StaticLayout.Builder
            .obtain(text, 0, text.length, textPaint, maxWidth.toInt().coerceAtLeast(1))
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .build()
    }
}
