/*
 * Draws black, centred text on a padded background drawable, with a decoration drawable under the
 * last line. onMeasureLabel wraps the text to the room left after halfButtonPx, the background
 * inset and the text padding. It records the widest line and the last line, then rebuilds the
 * layout at the widest width. onDrawLabel reads textLayout and lastLineWidth from that pass, so it
 * draws nothing before the first measure. It paints the background, then the decoration, then the
 * text, so the text covers both drawables. A null drawable only skips its own layer.
 */
package com.valneno.consultant.column.publish.video.view.style

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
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

class JDColumnPurpleRibbonLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JDColumnLabelView(context, attrs, defStyleAttr) {

    private var textLayout: StaticLayout? = null
    /**
     * This holds the width of the final wrapped line, which sizes the decoration and centres it.
     */
    private var lastLineWidth: Float = 0f

    private val bgPaddingHPx = dp2px(8f)
    private val bgPaddingVPx = dp2px(10f)
    private val textPaddingLeftPx = dp2px(22f)
    private val textPaddingRightPx = dp2px(18f)
    private val textPaddingTopPx = dp2px(22f)
    private val textPaddingBottomPx = dp2px(21f)
    private val decorHeightPx = dp2px(17f).toFloat()
    private val decorMarginBottomPx = dp2px(9f).toFloat()

    private val bgDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_9_bg)
    private val decorDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_9_bottom)

    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = sp2px(33.4f).toFloat()
        textAlign = Paint.Align.LEFT
    }

    override fun onTypefaceChanged(typeface: Typeface?) {
        textPaint.typeface = typeface
    }

    override fun onMeasureLabel(availableWidth: Int): MeasureResult {
        // The width is floored at 1 px so the layout builder always gets a positive width.
        val textLayout = createTextLayout(
            (availableWidth - halfButtonPx * 2 - bgPaddingHPx * 2 - textPaddingLeftPx - textPaddingRightPx)
                .coerceAtLeast(1)
                .toFloat()
        )
        var textWidth = 0f
        for (i in 0 until textLayout.lineCount) {
            textWidth = max(textWidth, textLayout.getLineWidth(i))
        }
        val textHeight = textLayout.height.toFloat()
        // Lines are centred, so the last line's width is enough to find its left edge at draw
        // time.
        this.lastLineWidth = textLayout.getLineWidth(textLayout.lineCount - 1)
        // The extra pixel keeps the rebuilt width, after truncation to Int, at least as wide as
        // the widest line, so the lines do not wrap again.
        this.textLayout = createTextLayout((textWidth + 1f).coerceAtLeast(1f))
        // If textWidth is 300 and the paddings come to 16, 44 and 36 px, the width is 2 × 16 + 44
        // + 300 + 36 = 412.
        return MeasureResult(
            (bgPaddingHPx * 2 + (textPaddingLeftPx + textWidth + textPaddingRightPx)).toInt(),
            (bgPaddingVPx * 2 + (textPaddingTopPx + textHeight + textPaddingBottomPx)).toInt()
        )
    }

    override fun onDrawLabel(canvas: Canvas) {
        val textLayout = textLayout ?: return
        val bgLeft = borderRect.left + bgPaddingHPx
        val bgTop = borderRect.top + bgPaddingVPx
        // The background covers the rebuilt layout plus the text padding. It starts bgPadding
        // inside borderRect's top-left corner.
        val bgWidth = textPaddingLeftPx + textLayout.width + textPaddingRightPx
        val bgHeight = textPaddingTopPx + textLayout.height + textPaddingBottomPx

        bgDrawable?.apply {
            setBounds(
                bgLeft.toInt(),
                bgTop.toInt(),
                (bgLeft + bgWidth).toInt(),
                (bgTop + bgHeight).toInt()
            )
            draw(canvas)
        }

        val textBgLeft = bgLeft + textPaddingLeftPx
        val textBgTop = bgTop + textPaddingTopPx
        val textBgBottom = textBgTop + textLayout.height
        // The decoration is centered under the last line of text
        val decorLeft = textBgLeft + (textLayout.width - lastLineWidth) / 2f
        decorDrawable?.apply {
            // The bottom sits 9 dp below the text. With a 17 dp height, the strip overlaps the
            // lowest 8 dp of the last line.
            val decorBottom = textBgBottom + decorMarginBottomPx
            val decorTop = decorBottom - decorHeightPx
            setBounds(
                decorLeft.toInt(),
                decorTop.toInt(),
                (decorLeft + lastLineWidth).toInt(),
                decorBottom.toInt()
            )
            draw(canvas)
        }

        // The text is drawn last so it covers the overlapping decoration.
        canvas.save()
        canvas.translate(textBgLeft, textBgTop)
        textPaint.style = Paint.Style.FILL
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
