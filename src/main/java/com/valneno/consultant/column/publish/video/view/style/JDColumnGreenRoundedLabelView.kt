/*
 * Draws a label as white centered text on a background drawable sized to the text, with a corner
 * drawable overlapping the background's top-right corner. onMeasureLabel wraps the text to the
 * width left after halfButtonPx, the outer and text paddings and the corner's net reach, keeps a
 * layout narrowed to its widest line, and returns the padded size. onDrawLabel places everything
 * from borderRect's top-left, inset by the outer padding, and paints background, corner, then
 * text, so the text lies over the corner where they meet.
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

class JDColumnGreenRoundedLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JDColumnLabelView(context, attrs, defStyleAttr) {

    private val contentPaddingHPx = dp2px(7f)
    private val contentPaddingVPx = dp2px(16f)
    private val textPaddingLeftPx = dp2px(17f)
    private val textPaddingRightPx = dp2px(17f)
    private val textPaddingTopPx = dp2px(8f)
    private val textPaddingBottomPx = dp2px(13f)
    private val decorWidthPx = dp2px(16f).toFloat()
    private val decorHeightPx = dp2px(19f).toFloat()
    /**
     * The negative margins lift the corner 10dp above the background's top and pull it 5dp left
     * over its right edge; the 16dp vertical outer padding exceeds the 10dp lift.
     */
    private val decorMarginTopPx = (-dp2px(10)).toFloat()
    private val decorMarginRightPx = dp2px(-5f).toFloat()

    private val bgDrawable =
        ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_7_bg)
    private val cornerDrawable =
        ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_7_corner_tr)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = sp2px(36f).toFloat()
        textAlign = Paint.Align.LEFT
    }
    private var textLayout: StaticLayout? = null

    override fun onTypefaceChanged(typeface: Typeface?) {
        textPaint.typeface = typeface
    }

    override fun onMeasureLabel(availableWidth: Int): MeasureResult {
        val maxTextWidth =
            (availableWidth - halfButtonPx * 2 - contentPaddingHPx * 2 - textPaddingLeftPx - textPaddingRightPx -
                (decorWidthPx + decorMarginRightPx).toInt())
                .coerceAtLeast(1)
        val measureLayout = createTextLayout(maxTextWidth.toFloat())
        var maxLineWidth = 0f
        for (i in 0 until measureLayout.lineCount) {
            maxLineWidth = max(maxLineWidth, measureLayout.getLineWidth(i))
        }

        val textHeight = measureLayout.height.toFloat()
        textLayout = createTextLayout((maxLineWidth + 1f).coerceAtLeast(1f))
        val contentWidth =
            maxLineWidth + textPaddingLeftPx + textPaddingRightPx + (decorWidthPx + decorMarginRightPx) + contentPaddingHPx * 2
        val contentHeight = textHeight + textPaddingTopPx + textPaddingBottomPx + contentPaddingVPx * 2
        return MeasureResult(contentWidth.toInt(), contentHeight.toInt())
    }

    override fun onDrawLabel(canvas: Canvas) {
        val layout = textLayout ?: return

        val left = borderRect.left + contentPaddingHPx
        val top = borderRect.top + contentPaddingVPx
        // The background is sized from the layout, not from borderRect, so any extra width in
        // borderRect stays empty to the right of the label.
        val bgWidth = textPaddingLeftPx + layout.width + textPaddingRightPx
        val bgHeight = textPaddingTopPx + layout.height + textPaddingBottomPx
        val bgRight = left + bgWidth

        bgDrawable?.let { drawable ->
            drawable.setBounds(
                left.toInt(),
                top.toInt(),
                bgRight.toInt(),
                (top + bgHeight).toInt()
            )
            drawable.draw(canvas)
        }

        cornerDrawable?.let { drawable ->
            val x = bgRight + decorMarginRightPx
            val y = top + decorMarginTopPx
            drawable.setBounds(x.toInt(), y.toInt(), (x + decorWidthPx).toInt(), (y + decorHeightPx).toInt())
            drawable.draw(canvas)
        }

        val textLeft = left + textPaddingLeftPx
        val vSpace = bgHeight - textPaddingTopPx - textPaddingBottomPx
        // Here vSpace equals layout.height, so the centering term is zero and the text sits right
        // at the top padding.
        val textTop = top + textPaddingTopPx + (vSpace - layout.height) / 2f

        val save = canvas.save()
        canvas.translate(textLeft, textTop)
        // restoreToCount in finally removes the translate even if drawing throws, so later drawing
        // on this canvas is not shifted.
        try {
            textPaint.style = Paint.Style.FILL
            layout.draw(canvas)
        } finally {
            canvas.restoreToCount(save)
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
