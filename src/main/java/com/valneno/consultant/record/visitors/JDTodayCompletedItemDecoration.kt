/*
 * Draws a one-pixel divider under every row except the last, inset 16dp from each side.
 * getItemOffsets reserves the pixel below the row, and onDraw paints into that gap for each
 * attached child.
 */
package com.valneno.consultant.record.visitors

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.open.qskit.extension.dp2px

/**
 * 今日完成列表的分隔线：行间留 1px 细线，左右各缩进 16dp，最后一行之后不画。
 */
class JDTodayCompletedItemDecoration : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = 0x1A171D33 }
    private val lineHeight = 1
    private val inset = dp2px(16)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // With 3 items, positions 0 and 1 get the 1px gap and position 2 does not. Rows that
        // report NO_POSITION get no gap.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.bottom = lineHeight
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue
            // The line starts at the child's bottom edge, inside the gap reserved by
            // getItemOffsets.
            val top = child.bottom.toFloat()
            c.drawRect(
                (parent.paddingLeft + inset).toFloat(), top,
                (parent.width - parent.paddingRight - inset).toFloat(), top + lineHeight, paint
            )
        }
    }
}
