/*
 * Draws a label as black centered text on a background drawable, with a small bar drawable
 * centered across the background's top edge. onMeasureLabel wraps the text to the width left after
 * halfButtonPx on both sides and the background and text paddings, keeps a layout narrowed to its
 * widest line and returns the padded size. onDrawLabel insets borderRect by the background padding
 * to place the background, insets again by the text padding to place the text, and paints
 * background, text and bar in that order so the bar sits on top.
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

class JDColumnDialogLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JDColumnLabelView(context, attrs, defStyleAttr) {

    private val bgPaddingLeftPx = dp2px(10f)
    private val bgPaddingRightPx = dp2px(10f)
    private val bgPaddingTopPx = dp2px(14f)
    private val bgPaddingBottomPx = dp2px(8f)

    private val textPaddingLeftPx = dp2px(18f)
    private val textPaddingRightPx = dp2px(18f)
    private val textPaddingTopPx = dp2px(17f)
    private val textPaddingBottomPx = dp2px(23f)

    private val barWidthPx = dp2px(60f).toFloat()
    private val barHeightPx = dp2px(14f).toFloat()
    private val barMarginTopPx = dp2px(5f).toFloat()

    /**
     * Either drawable may be null, and onDrawLabel then skips it.
     */
    private val bgDrawable =
        ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_5_bg)
    private val barDrawable =
        ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_5_bar)

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = sp2px(38f).toFloat()
        textAlign = Paint.Align.LEFT
    }
    private var textLayout: StaticLayout? = null

    override fun onTypefaceChanged(typeface: Typeface?) {
        textPaint.typeface = typeface
    }

    override fun onMeasureLabel(availableWidth: Int): MeasureResult {
        // Each of the four horizontal paddings is subtracted once, so the wrap width is
        // availableWidth minus 2 * halfButtonPx minus 56dp of padding; a negative result becomes
        // 1.
        val maxTextWidth =
            (availableWidth - halfButtonPx * 2 - bgPaddingLeftPx - bgPaddingRightPx - textPaddingLeftPx - textPaddingRightPx)
                .coerceAtLeast(1)
        val measureLayout = createTextLayout(maxTextWidth.toFloat())
        var maxLineWidth = 0f
        for (i in 0 until measureLayout.lineCount) {
            maxLineWidth = max(maxLineWidth, measureLayout.getLineWidth(i))
        }
        val textHeight = measureLayout.height.toFloat()
        // Narrowed to the widest line so centered lines align against it; the +1 makes up for the
        // truncating toInt in createTextLayout.
        textLayout = createTextLayout((maxLineWidth + 1f).coerceAtLeast(1f))

        val contentWidth =
            bgPaddingLeftPx + bgPaddingRightPx + textPaddingLeftPx + textPaddingRightPx + maxLineWidth
        // The vertical paddings add up to 62dp, and the 14dp top background padding leaves room
        // for the bar, which rises above the background.
        val contentHeight = bgPaddingTopPx + bgPaddingBottomPx + textPaddingTopPx + textPaddingBottomPx + textHeight
        return MeasureResult(contentWidth.toInt(), contentHeight.toInt())
    }

    override fun onDrawLabel(canvas: Canvas) {
        val bgLeft = borderRect.left + bgPaddingLeftPx
        val bgTop = borderRect.top + bgPaddingTopPx
        val bgRight = borderRect.right - bgPaddingRightPx
        val bgBottom = borderRect.bottom - bgPaddingBottomPx

        bgDrawable?.let { drawable ->
            drawable.setBounds(bgLeft.toInt(), bgTop.toInt(), bgRight.toInt(), bgBottom.toInt())
            drawable.draw(canvas)
        }

        // When no layout has been measured this returns after the background is drawn, which also
        // skips the bar.
        val layout = textLayout ?: return
        val textLeft = bgLeft + textPaddingLeftPx
        val vSpace = bgBottom - bgTop - textPaddingTopPx - textPaddingBottomPx
        // The text is centered between its top and bottom padding, and the larger 23dp bottom
        // padding sets it above the background's middle.
        val textTop = bgTop + textPaddingTopPx + (vSpace - layout.height) / 2f

        canvas.save()
        canvas.translate(textLeft, textTop)
        textPaint.style = Paint.Style.FILL
        layout.draw(canvas)
        canvas.restore()

        barDrawable?.let { drawable ->
            val barLeft = bgLeft + (bgRight - bgLeft - barWidthPx) / 2f
            // The bar starts 5dp above the background's top and is 14dp tall, so it straddles that
            // edge, with 9dp overlapping the background.
            val barTop = bgTop - barMarginTopPx
            drawable.setBounds(
                barLeft.toInt(),
                barTop.toInt(),
                (barLeft + barWidthPx).toInt(),
                (barTop + barHeightPx).toInt()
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
