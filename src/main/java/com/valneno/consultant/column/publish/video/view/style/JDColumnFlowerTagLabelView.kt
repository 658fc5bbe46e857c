/*
 * Draws a label as white, slightly slanted centered text over a fixed-size background drawable
 * anchored below its last line, with a corner drawable at the top-right end of the first line. For
 * empty text, onMeasureLabel returns zero size and clears the stored layout. Otherwise it wraps
 * the text, keeps a layout narrowed to the widest line, and sizes the label to cover the widest
 * line, the 180dp background and the first line plus its corner. onDrawLabel centers the text and
 * background horizontally in borderRect and paints background, text, then corner.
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
import androidx.core.content.ContextCompat
import com.valneno.consultant.R
import com.valneno.consultant.column.publish.video.view.JDColumnLabelView
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.sp2px
import kotlin.math.max

class JDColumnFlowerTagLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JDColumnLabelView(context, attrs, defStyleAttr) {

    private val bgWidthPx = dp2px(180f).toFloat()
    private val bgHeightPx = dp2px(43.4f).toFloat()
    private val bgMarginBottomPx = dp2px(23f).toFloat()

    private val contentPaddingHPx = dp2px(8f).toFloat()
    private val contentPaddingVPx = dp2px(12f).toFloat()

    private val cornerWidthPx = dp2px(21f).toFloat()
    private val cornerHeightPx = dp2px(18.5f).toFloat()
    /**
     * The negative margins pull the corner 5dp left into the end of the line and 4dp above the top
     * of the text.
     */
    private val cornerMarginRightPx = dp2px(-5f).toFloat()
    private val cornerMarginTopPx = dp2px(-4f).toFloat()

    private val bgDrawable =
        ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_8_bg)
    private val cornerDrawable =
        ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_8_corner_tr)

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = sp2px(38f).toFloat()
        textAlign = Paint.Align.LEFT
        // tan(-6°) is about -0.105; a negative skew slants the glyphs so their tops lean to the
        // right.
        textSkewX = Math.tan(Math.toRadians(-6.0)).toFloat()
    }

    private var textLayout: StaticLayout? = null

    override fun onTypefaceChanged(typeface: Typeface?) {
        textPaint.typeface = typeface
    }

    override fun onMeasureLabel(availableWidth: Int): MeasureResult {
        // This also guards getLineWidth(0) below, and with no layout onDrawLabel draws nothing,
        // not even the background.
        if (text.isEmpty()) {
            textLayout = null
            return MeasureResult(0, 0)
        }

        val maxTextWidth =
            (availableWidth - halfButtonPx * 2 - (contentPaddingHPx * 2).toInt() -
                (cornerWidthPx + cornerMarginRightPx).toInt()).coerceAtLeast(1)
        val measureLayout = createTextLayout(maxTextWidth.toFloat())
        var maxLineWidth = 0f
        for (i in 0 until measureLayout.lineCount) {
            maxLineWidth = max(maxLineWidth, measureLayout.getLineWidth(i))
        }
        val textHeight = measureLayout.height.toFloat()
        val firstLineWidth = measureLayout.getLineWidth(0)

        textLayout = createTextLayout((maxLineWidth + 1f).coerceAtLeast(1f))
        // Example: with a widest line of 120dp and a first line of 100dp, max(max(120, 180), 100 -
        // 5 + 21 = 116) = 180dp, so the background sets the width.
        val contentWidth = max(
            max(maxLineWidth, bgWidthPx),
            firstLineWidth + cornerMarginRightPx + cornerWidthPx
        )
        // The background adds no height of its own: it extends bgMarginBottomPx (23dp) below the
        // text and otherwise lies behind the lower lines.
        val contentHeight = textHeight + bgMarginBottomPx + contentPaddingVPx * 2
        return MeasureResult(
            (contentWidth + contentPaddingHPx * 2).toInt(),
            (contentHeight).toInt()
        )
    }

    override fun onDrawLabel(canvas: Canvas) {
        val layout = textLayout ?: return

        val availableWidth = borderRect.width() - contentPaddingHPx * 2
        // Centers the layout within borderRect minus the horizontal padding; layout.width is the
        // narrowed width stored by onMeasureLabel.
        val textLeft = borderRect.left + contentPaddingHPx + (availableWidth - layout.width) / 2f
        val textTop = borderRect.top + contentPaddingVPx
        // getLineRight(0) is the first line's right edge inside the centered layout, so the corner
        // follows the end of the first line, not the widest one.
        val textRight = textLeft + layout.getLineRight(0)
        val textBottom = textTop + layout.height

        val bgBottom = textBottom + bgMarginBottomPx
        val bgTop = bgBottom - bgHeightPx
        val bgLeft = borderRect.left + contentPaddingHPx + (availableWidth - bgWidthPx) / 2f
        val bgRight = bgLeft + bgWidthPx

        bgDrawable?.let { drawable ->
            drawable.setBounds(
                bgLeft.toInt(),
                bgTop.toInt(),
                bgRight.toInt(),
                bgBottom.toInt()
            )
            drawable.draw(canvas)
        }

        canvas.save()
        canvas.translate(textLeft, textTop)
        textPaint.style = Paint.Style.FILL
        layout.draw(canvas)
        canvas.restore()

        cornerDrawable?.let { drawable ->
            drawable.setBounds(
                (textRight + cornerMarginRightPx).toInt(),
                (textTop + cornerMarginTopPx).toInt(),
                (textRight + cornerMarginRightPx + cornerWidthPx).toInt(),
                (textTop + cornerMarginTopPx + cornerHeightPx).toInt()
            )
            drawable.draw(canvas)
        }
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
