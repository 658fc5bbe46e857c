/*
 * Draws slanted, shadowed text with a star drawable on each side, over a background strip centred
 * on the text's bottom edge. onMeasureLabel wraps the text into the room left beside the stars and
 * stores the layout. It also stores its width in measuredTextWidth, which onDrawLabel uses to
 * place the stars and centre the row. onDrawLabel draws nothing until a layout exists. It paints
 * the strip first, then the left star, the text and the right star, so the text and stars cover
 * the strip. A null drawable only skips its own layer.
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
import kotlin.math.tan

class JDColumnStarDecorationLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JDColumnLabelView(context, attrs, defStyleAttr) {

    private var textLayout: StaticLayout? = null
    private var measuredTextWidth: Float = 0f

    private val contentPaddingHPx = dp2px(18f)
    private val contentPaddingVPx = dp2px(20f)
    private val starSizePx = dp2px(13f).toFloat()
    private val starMarginPx = dp2px(5f)
    /**
     * The strip has a fixed width, so the measured content is never narrower than this.
     */
    private val bgWidthPx = dp2px(141f).toFloat()
    private val bgHeightPx = dp2px(11.3f).toFloat()

    private val starDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_3_star)
    private val bgDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_3_bg)

    private val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = sp2px(39f).toFloat()
        textAlign = Paint.Align.LEFT
        // A negative skew leans the glyphs in the way the paint's faux italic does, here by the
        // tangent of 6 degrees.
        textSkewX = tan(Math.toRadians(-6.0)).toFloat()
        // The shadow is set on the text paint, so it falls only under the text, offset downward.
        // The star and strip drawables do not get it.
        setShadowLayer(dp2px(13f).toFloat(), 0f, dp2px(6f).toFloat(), 0x4D000000)
    }

    override fun onTypefaceChanged(typeface: Typeface?) {
        textPaint.typeface = typeface
    }

    override fun onMeasureLabel(availableWidth: Int): MeasureResult {
        // Both stars and both margins are taken out before wrapping, and the result is floored at
        // 1 px.
        val textLayout = createTextLayout(
            (availableWidth - halfButtonPx * 2 - contentPaddingHPx * 2 - starSizePx * 2 - starMarginPx * 2)
                .coerceAtLeast(1f)
        )
        var textWidth = 0f
        for (i in 0 until textLayout.lineCount) {
            textWidth = max(textWidth, textLayout.getLineWidth(i))
        }
        val textHeight = textLayout.height.toFloat()
        val layoutWidth = (textWidth + 1f).coerceAtLeast(1f)
        this.textLayout = createTextLayout(layoutWidth)
        // The padded width is kept, not textWidth, so the row drawn later matches the rebuilt
        // layout.
        measuredTextWidth = layoutWidth

        // If textWidth is 200, the stars are 26 px and the margins 10 px, the row is 272 px. The
        // wider strip width wins if the row is narrower.
        val contentWidth = max(starSizePx + starMarginPx + textWidth + starMarginPx + starSizePx, bgWidthPx)
        // Only half the strip's height is added, since the strip is centred on the text's bottom
        // edge and its lower half hangs below.
        val contentHeight = max(starSizePx, textHeight) + bgHeightPx / 2f
        return MeasureResult(
            (contentWidth + contentPaddingHPx * 2).toInt(),
            (contentHeight + contentPaddingVPx * 2).toInt()
        )
    }

    override fun onDrawLabel(canvas: Canvas) {
        val textLayout = textLayout ?: return
        val left = borderRect.left + contentPaddingHPx
        val top = borderRect.top + contentPaddingVPx
        // This width is the space inside borderRect after padding, used to centre the row and the
        // strip.
        val availableWidth = borderRect.width() - contentPaddingHPx * 2
        // With 500 px available and a row of 26 + 10 + 301 + 10 + 26 = 373, the row starts 63.5 px
        // in.
        val starOffsetX = (availableWidth - (starSizePx + starMarginPx + measuredTextWidth + starMarginPx + starSizePx)) / 2f
        val starLeft = left + starOffsetX
        val centerBlockHeight = max(starSizePx, textLayout.height.toFloat())
        val textLeft = starLeft + starSizePx + starMarginPx
        // The text and the stars are each centred in a block as tall as the taller of the two.
        val textTop = top + (centerBlockHeight - textLayout.height) / 2f
        val textBottom = textTop + textLayout.height
        val bgLeft = left + (availableWidth - bgWidthPx) / 2f
        // The strip's vertical middle lands on the text's bottom edge.
        val bgTop = textBottom - bgHeightPx / 2f

        // The strip is painted first so the stars and text are drawn over it.
        bgDrawable?.apply {
            setBounds(
                bgLeft.toInt(),
                bgTop.toInt(),
                (bgLeft + bgWidthPx).toInt(),
                (bgTop + bgHeightPx).toInt()
            )
            draw(canvas)
        }

        val starTop = top + (centerBlockHeight - starSizePx) / 2f
        starDrawable?.apply {
            setBounds(
                starLeft.toInt(),
                starTop.toInt(),
                (starLeft + starSizePx).toInt(),
                (starTop + starSizePx).toInt()
            )
            draw(canvas)
        }

        canvas.save()
        canvas.translate(textLeft, textTop)
        textPaint.style = Paint.Style.FILL
        textLayout.draw(canvas)
        canvas.restore()

        // The right star sits one margin past the text layout's width, mirroring the left star.
        val rightStarLeft = textLeft + measuredTextWidth + starMarginPx
        starDrawable?.apply {
            setBounds(
                rightStarLeft.toInt(),
                starTop.toInt(),
                (rightStarLeft + starSizePx).toInt(),
                (starTop + starSizePx).toInt()
            )
            draw(canvas)
        }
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
