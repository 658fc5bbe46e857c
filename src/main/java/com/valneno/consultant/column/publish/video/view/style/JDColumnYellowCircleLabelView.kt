/*
 * Draws every character of the label on its own circular background tile, with tiles overlapping
 * sideways and one row per non-empty text line. onMeasureLabel splits the text into CharRow lists
 * and caches them together with the widest row and the total height. It returns that content size
 * plus padding. onDrawLabel walks the cached rows from the top, centres each row across
 * borderRect, and draws the tiles and then the glyphs. Decorations go only at the two ends of the
 * first row, in the gaps that measuring reserved for them.
 */
package com.valneno.consultant.column.publish.video.view.style

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.valneno.consultant.R
import com.valneno.consultant.column.publish.video.view.JDColumnLabelView
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.sp2px

import kotlin.math.max

/**
 * 黄色圆形标签样式
 * 按换行分行，去掉换行符，每个字绘制在圆形背景上
 */
class JDColumnYellowCircleLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : JDColumnLabelView(context, attrs, defStyleAttr) {
    /**
     * One drawn row: the characters of one text line, with line-break characters removed.
     */
    private data class CharRow(val chars: List<Char>)

    // 内容区域内边距
    private val contentPaddingHPx = 18f.dp2px().toFloat()
    private val contentPaddingVPx = 20f.dp2px().toFloat()

    // 单个字的圆形背景尺寸
    private val bgSizePx = 54f.dp2px().toFloat()
    // 相邻背景的重叠宽度（步进 = bgSizePx - bgOverlapPx）
    private val bgOverlapPx = 11f.dp2px().toFloat()
    // 文字偏移：整体上移 3dp，右移 -1dp
    private val textOffsetUpPx = 3f.dp2px().toFloat()
    private val textOffsetHPx = (-1f).dp2px()

    // 装饰资源与位置偏移
    private val leftDecorWidthPx = 17f.dp2px().toFloat()
    private val leftDecorHeightPx = 18f.dp2px().toFloat()
    private val leftDecorMarginLeftPx = 8f.dp2px().toFloat()
    private val leftDecorMarginTopPx = 6f.dp2px().toFloat()
    private val rightDecorWidthPx = 23f.dp2px().toFloat()
    private val rightDecorHeightPx = 15f.dp2px().toFloat()
    private val rightDecorMarginRightPx = 12f.dp2px().toFloat()
    private val rightDecorMarginBottomPx = -7f.dp2px().toFloat()

    // 资源
    private val bgDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_4_bg)
    private val leftDecorDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_4_left)
    private val rightDecorDrawable: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.jd_video_cover_title_style_4_right)

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = android.graphics.Color.BLACK
        textSize = 39f.sp2px()
        textAlign = Paint.Align.CENTER
    }

    /**
     * Filled by onMeasureLabel and read by onDrawLabel, so measuring must come first for anything
     * to appear.
     */
    private var charRows: List<CharRow> = emptyList()
    private var totalHeightPx = 0f
    private var maxRowWidthPx = 0f

    override fun onTypefaceChanged(typeface: Typeface?) {
        textPaint.typeface = typeface
    }

    override fun onMeasureLabel(availableWidth: Int): MeasureResult {
        // Empty text gives a zero size and clears the cached rows, so onDrawLabel returns at once.
        if (text.isEmpty()) {
            charRows = emptyList()
            maxRowWidthPx = 0f
            totalHeightPx = 0f
            return MeasureResult(0, 0)
        }

        // 解析字符行放到 charRows 中，忽略空行
        charRows = text.split('\n').map { row ->
            CharRow(
                row.filter { c -> c != '\n' && c != '\r' }.toList()
            )
        }.filter {
            it.chars.isNotEmpty()
        }
        // Text made only of line breaks ends here with a zero size.
        if (charRows.isEmpty()) {
            maxRowWidthPx = 0f
            totalHeightPx = 0f
            return MeasureResult(0, 0)
        }
        var contentWidth = 0f
        totalHeightPx = 0f
        charRows.forEachIndexed { index, row ->
            val lineW = bgSizePx + (row.chars.size - 1) * ((bgSizePx -bgOverlapPx).toFloat())
            contentWidth = max(
                contentWidth,
                if (index == 0) lineW + leftDecorMarginLeftPx + rightDecorMarginRightPx else lineW
            )
            // Rows are stacked one tile high with no gap, the same step onDrawLabel uses to
            // advance currentY.
            totalHeightPx += bgSizePx
        }
        maxRowWidthPx = contentWidth
        return MeasureResult(
            (contentPaddingHPx * 2 + contentWidth).toInt(),
            (contentPaddingVPx * 2 + totalHeightPx).toInt()
        )
    }

    override fun onDrawLabel(canvas: Canvas) {
        // Covers drawing before any measure pass, and text that produced no rows.
        if (charRows.isEmpty()) return
        val startX = borderRect.left + contentPaddingHPx
        val startY = borderRect.top + contentPaddingVPx

        // 绘制每一行的字
        var currentY = startY
        val availW = borderRect.width() - contentPaddingHPx * 2
        charRows.forEachIndexed { rowIdx, row ->
            val isFirstRow = rowIdx == 0
            val lineW = bgSizePx + ((row.chars.size - 1) * (bgSizePx -bgOverlapPx).toFloat())
            val leftGap = if (isFirstRow) leftDecorMarginLeftPx else 0f
            val rightGap = if (isFirstRow) rightDecorMarginRightPx else 0f
            // Each row is centred in the padded width, counting the first row's decoration gaps.
            // In dp, with availW 200 and a first row of 140, the start is (200 - 160) / 2 + 8 = 28
            // past startX.
            var lineStartX = startX + (availW - (lineW + leftGap + rightGap)) * 0.5f + leftGap

            // 绘制背景 + 文字
            row.chars.forEachIndexed { colIdx, c ->
                val left = lineStartX + colIdx * ((bgSizePx -bgOverlapPx).toFloat())
                // 背景（圆形）
                bgDrawable?.also {
                    it.setBounds(
                        left.toInt(),
                        currentY.toInt(),
                        (left + bgSizePx).toInt(),
                        (currentY + bgSizePx).toInt()
                    )
                    it.draw(canvas)
                }
                // 文字（居中 + 偏移）
                val s = c.toString()
                canvas.drawText(
                    s,
                    left + (bgSizePx * 0.5f) + textOffsetHPx,
                    currentY + (bgSizePx * 0.5f) - textOffsetUpPx - (textPaint.ascent() + textPaint.descent()) * 0.5f,
                    textPaint
                )
            }

            // 左侧装饰（仅首行）
            if (isFirstRow) {
                leftDecorDrawable?.also {
                    // The left decoration starts in the left gap reserved by the centring above
                    // and rises 6 dp above the top edge of the tile row.
                    val l = lineStartX - leftDecorMarginLeftPx
                    val t = currentY - leftDecorMarginTopPx
                    val r = l + leftDecorWidthPx
                    val b = t + leftDecorHeightPx
                    it.setBounds(l.toInt(), t.toInt(), r.toInt(), b.toInt())
                    it.draw(canvas)
                }
            }
            // 右侧装饰（仅首行）
            if (isFirstRow) {
                rightDecorDrawable?.also {
                    // The right edge lies rightDecorMarginRightPx past the last tile, which
                    // matches the reserved right gap. The negative bottom margin puts the bottom 7
                    // dp above the tile's lower edge.
                    val r = lineStartX + (row.chars.size - 1) * ((bgSizePx -bgOverlapPx).toFloat()) + bgSizePx + rightDecorMarginRightPx
                    val l = r - rightDecorWidthPx
                    val b = currentY + bgSizePx + rightDecorMarginBottomPx
                    val t = b - rightDecorHeightPx
                    it.setBounds(l.toInt(), t.toInt(), (l + rightDecorWidthPx).toInt(), (t + rightDecorHeightPx).toInt())
                    it.draw(canvas)
                }
            }
            // The next row starts directly below this one, so the rows add up to totalHeightPx as
            // measured.
            currentY += bgSizePx
        }
    }
}
