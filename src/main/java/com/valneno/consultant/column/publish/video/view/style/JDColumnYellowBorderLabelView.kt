/*
 * Draws the label text wrapped inside a background drawable, with both inset from the inherited
 * borderRect. onMeasureLabel wraps the text at the widest width the available space allows, finds
 * the widest resulting line, and caches a StaticLayout rebuilt at that width. It returns a size
 * made of that width and height plus the two sets of padding. onDrawLabel reads only the cached
 * layout, so text appears only after a measure pass has run. The background is drawn first, then
 * the text on top.
 */
package com.valneno.consultant.column.publish.video.view.style

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import androidx.core.graphics.withTranslation

import com.valneno.consultant.R
import com.valneno.consultant.column.publish.video.view.JDColumnLabelView
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.sp2px

import kotlin.math.max

/**
 * 黄色边框标签样式
 * 保持 bgPadding/textPadding 的结构，并将内容区域按文本高度垂直居中。
 */
class JDColumnYellowBorderLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JDColumnLabelView(context, attrs, defStyleAttr) {

    // 背景相对标签区域的内边距
    private val bgPaddingHPx = 10f.dp2px()
    private val bgPaddingVPx = 15f.dp2px()

    // 内容区域内边距（文字与背景之间）
    private val textPaddingLeftPx = 18f.dp2px()
    private val textPaddingRightPx = 28f.dp2px()
    private val textPaddingVPx = 18f.dp2px()

    // 背景与文字绘制
    private val bgDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_2_bg)

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.BLACK
        textSize = 33f.sp2px()
        textAlign = Paint.Align.LEFT
    }

    /**
     * Written only by onMeasureLabel; while it is null, onDrawLabel draws the background but no
     * text.
     */
    private var textLayout: StaticLayout? = null

    override fun onTypefaceChanged(typeface: Typeface?) {
        textPaint.typeface = typeface
    }

    override fun onMeasureLabel(availableWidth: Int): MeasureResult {
        // 文本区域可用宽度 = 可用宽度 - halfButtonPx * 2 - 背景padding(水平2侧) - 内容padding(左右)
        val contentWidth = (availableWidth - halfButtonPx * 2 - bgPaddingHPx * 2
                - textPaddingLeftPx - textPaddingRightPx).coerceAtLeast(1)
        // This first layout only finds how the text naturally wraps at the full content width, so
        // the widest line and the total height can be read from it.
        val textLayout = createTextLayout(contentWidth.toFloat())
        val lineCount = textLayout.lineCount
        var calculateContentWidth = 0f
        for (i in 0 until lineCount) {
            calculateContentWidth = max(calculateContentWidth, textLayout.getLineWidth(i))
        }
        val calculateContentHeight = textLayout.height.toFloat()

        // 按实际最大行宽重建 textLayout，供绘制使用
        this.textLayout = createTextLayout((calculateContentWidth + 1).coerceAtLeast(1f))
        return MeasureResult(
            (bgPaddingHPx * 2 + textPaddingLeftPx + textPaddingRightPx + calculateContentWidth).toInt(),
            (bgPaddingVPx * 2 + textPaddingVPx * 2 + calculateContentHeight).toInt()
        )
    }

    override fun onDrawLabel(canvas: Canvas) {
        // 绘制背景
        bgDrawable?.also {
            // The background fills borderRect minus bgPadding on each side, so it stretches with
            // whatever size the label was given.
            val bgLeft = borderRect.left + bgPaddingHPx
            val bgTop = borderRect.top + bgPaddingVPx
            val bgRight = borderRect.right - bgPaddingHPx
            val bgBottom = borderRect.bottom - bgPaddingVPx
            it.setBounds(
                bgLeft.toInt(),
                bgTop.toInt(),
                bgRight.toInt(),
                bgBottom.toInt()
            )
            it.draw(canvas)
        }

        // 绘制文字（垂直居中）
        this.textLayout?.also { layout ->
            val drawX = borderRect.left + bgPaddingHPx + textPaddingLeftPx
            val contentHeight = borderRect.height() - bgPaddingVPx * 2
            // The text is centred inside the background's inner area; with a content height of
            // 100, text padding of 18 and a layout height of 40, the offset is (100 - 36 - 40) / 2
            // = 12 below the top padding.
            val drawY = borderRect.top + bgPaddingVPx + textPaddingVPx +
                    (contentHeight - textPaddingVPx * 2 - layout.height) * 0.5f
            canvas.withTranslation(drawX, drawY) {
                textPaint.style = Paint.Style.FILL
                layout.draw(canvas)
            }
        }
    }

    /**
     * Lines are centred within the given width, so shorter lines centre under the widest one.
     * Include-pad is off, so the layout height covers only the lines themselves. The width is
     * clamped to at least 1 so a zero or negative value never reaches the builder.
     */
    private fun createTextLayout(availableWidth: Float): StaticLayout {
        return StaticLayout.Builder.obtain(
            text, 0, text.length, textPaint, availableWidth.toInt().coerceAtLeast(1)
        )
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setLineSpacing(0f, 1f)
            .setIncludePad(false)
            .build()
    }
}
