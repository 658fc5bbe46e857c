/*
 * Draws a label as white centered multi-line text with fixed padding and no background of its own.
 * onMeasureLabel wraps the text to the width left after halfButtonPx and padding on both sides,
 * then stores a layout narrowed to the widest line and returns the padded size. onDrawLabel paints
 * that stored layout inside borderRect, so nothing appears until a measure pass has run.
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

class JDColumnDefaultLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JDColumnLabelView(context, attrs, defStyleAttr) {

    private val textPaddingHPx = dp2px(18f)
    private val textPaddingVPx = dp2px(20f)

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = sp2px(40f).toFloat()
        textAlign = Paint.Align.LEFT
    }
    private var textLayout: StaticLayout? = null

    /**
     * Leaves the paint's typeface unchanged, so this style keeps its default typeface whatever is
     * passed in.
     */
    override fun onTypefaceChanged(typeface: Typeface?) {
        return
    }

    override fun onMeasureLabel(availableWidth: Int): MeasureResult {
        // Example: with availableWidth 1000, halfButtonPx 30 and textPaddingHPx 36, the wrap width
        // is 1000 - 60 - 72 = 868; a negative result is raised to 1.
        val maxTextWidth =
            (availableWidth - halfButtonPx * 2 - textPaddingHPx * 2).coerceAtLeast(1)
        val measureLayout = createTextLayout(maxTextWidth.toFloat())
        var maxLineWidth = 0f
        for (i in 0 until measureLayout.lineCount) {
            maxLineWidth = max(maxLineWidth, measureLayout.getLineWidth(i))
        }
        val contentHeight = measureLayout.height.toFloat()
        // Rebuilt at the widest line so ALIGN_CENTER centers shorter lines against that line, not
        // the full wrap width. The +1 offsets the truncating toInt in createTextLayout, so the
        // width never drops below the widest line and re-wraps it.
        textLayout = createTextLayout((maxLineWidth + 1f).coerceAtLeast(1f))

        val contentWidth = maxLineWidth + textPaddingHPx * 2
        val contentHeight2 = contentHeight + textPaddingVPx * 2
        return MeasureResult(contentWidth.toInt(), contentHeight2.toInt())
    }

    override fun onDrawLabel(canvas: Canvas) {
        val layout = textLayout ?: return
        val left = borderRect.left + textPaddingHPx
        val vSpace = borderRect.height() - textPaddingVPx * 2
        // Any extra height in borderRect beyond the measured size is split above and below the
        // text, while horizontally the text starts at the left padding.
        val top = borderRect.top + textPaddingVPx + (vSpace - layout.height) / 2f

        canvas.save()
        canvas.translate(left, top)
        textPaint.style = Paint.Style.FILL
        textPaint.color = Color.WHITE
        layout.draw(canvas)
        canvas.restore()
    }

    private fun createTextLayout(maxWidth: Float): StaticLayout {
        return StaticLayout.Builder.obtain(
            text,
            0,
            text.length,
            textPaint,
            maxWidth.toInt().coerceAtLeast(1)
        )
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .build()
    }
}
