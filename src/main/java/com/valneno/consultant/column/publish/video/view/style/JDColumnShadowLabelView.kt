/*
 * Draws the text with a "# " prefix in white over a copy of itself shifted in shadowColor, sized
 * to the wrapped text plus padding. onMeasureLabel builds the layout that onDrawLabel uses. When
 * the text is empty, measure clears the layout and reports zero size, so draw then paints nothing.
 * Wrapping follows a two-pass scheme: lay out at the room available, then rebuild at the widest
 * line's width.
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

class JDColumnShadowLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JDColumnLabelView(context, attrs, defStyleAttr) {

    private var textLayout: StaticLayout? = null

    private val textPaddingHPx = dp2px(18f)
    private val textPaddingVPx = dp2px(25f)
    /**
     * These are the shadow's right and down offsets. They are applied only while drawing and not
     * added to the measured size.
     */
    private val shadowDxPx = dp2px(3f).toFloat()
    private val shadowDyPx = dp2px(1f).toFloat()
    private val shadowColor = -3061752

    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = sp2px(42f).toFloat()
        textAlign = Paint.Align.LEFT
    }

    private fun getDisplayText(): String {
        // Empty text stays empty, so the prefix never appears alone.
        return if (text.isEmpty()) "" else "# $text"
    }

    override fun onTypefaceChanged(typeface: Typeface?) {
        textPaint.typeface = typeface
    }

    override fun onMeasureLabel(availableWidth: Int): MeasureResult {
        // This local hides the inherited text, so everything below in this method uses the
        // prefixed string.
        val text = getDisplayText()
        if (text.isEmpty()) {
            textLayout = null
            return MeasureResult(0, 0)
        }

        // The room is what is left after halfButtonPx and the horizontal padding on both sides,
        // floored at 1 px.
        val textLayout = createTextLayout(
            text,
            (availableWidth - halfButtonPx * 2 - textPaddingHPx * 2).coerceAtLeast(1).toFloat()
        )
        var textWidth = 0f
        for (i in 0 until textLayout.lineCount) {
            textWidth = max(textWidth, textLayout.getLineWidth(i))
        }
        val textHeight = textLayout.height.toFloat()
        // The extra pixel keeps the truncated width from wrapping any line differently from the
        // first pass.
        this.textLayout = createTextLayout(text, (textWidth + 1f).coerceAtLeast(1f))
        return MeasureResult(
            (textWidth + textPaddingHPx * 2).toInt(),
            (textHeight + textPaddingVPx * 2).toInt()
        )
    }

    override fun onDrawLabel(canvas: Canvas) {
        val textLayout = textLayout ?: return
        val left = borderRect.left + textPaddingHPx
        // A 300 px rect with 50 px of padding and a 150 px layout gives top = rect top + 50 + (300
        // - 100 - 150) / 2.
        val top = borderRect.top + textPaddingVPx + (borderRect.height() - textPaddingVPx * 2 - textLayout.height) / 2f
        canvas.save()
        canvas.translate(left, top)
        textPaint.style = Paint.Style.FILL
        textPaint.color = shadowColor
        // The inner save wraps only the shadow offset, so the white pass is drawn at the padded
        // origin.
        canvas.save()
        canvas.translate(shadowDxPx, shadowDyPx)
        textLayout.draw(canvas)
        canvas.restore()
        // The white pass goes last so it sits above the shadow.
        textPaint.color = Color.WHITE
        textLayout.draw(canvas)
        canvas.restore()
    }

    private fun createTextLayout(source: String, maxWidth: Float): StaticLayout {
        return StaticLayout.Builder
            .obtain(source, 0, source.length, textPaint, maxWidth.toInt().coerceAtLeast(1))
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .build()
    }
}
