/*
 * Centers fixed-width RecyclerView items by computing equal left and right padding from the view's
 * measured width. When the view has no width yet, the work is posted until layout has run. It also
 * lazily installs an adapter of a given type.
 */
package com.open.qskit.extension

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.floor

fun RecyclerView.setGridLayoutPadding(spanCount: Int, padding: Int, itemWidth: Int) {
    // If the width is still zero when the posted block runs, no padding is applied and the call is
    // not retried.
    if (width > 0) {
        postSetGridLayoutPadding(spanCount, padding, itemWidth)
    } else {
        post {
            if (width > 0) {
                postSetGridLayoutPadding(spanCount, padding, itemWidth)
            }
        }
    }
}

//spanCount:一行显示这几个item padding:距离两边的最小间隔 itemWidth:每个item的固定宽度(不包括间距)
private fun RecyclerView.postSetGridLayoutPadding(spanCount: Int, padding: Int, itemWidth: Int) {
    //计算出总的间隔宽度距离两边的最小间隔宽度
    val spacingWidth = width.toFloat() - padding * 2 - itemWidth * spanCount
    //计算出item两边的最小间隔宽度
    val horizontalSpacing = spacingWidth / (spanCount - 1) / 2
    //计算出左右两边item需要设置的宽度
    val end = (padding - horizontalSpacing).toInt()
    // Example: width 1080, padding 60, spanCount 3, itemWidth 300. spacingWidth is 60 and
    // horizontalSpacing is 15, so each side gets 45. A negative result is clamped to 0.
    setPadding(if (end < 0) 0 else end, paddingTop, if (end < 0) 0 else end, paddingBottom)
}

fun RecyclerView.setLinearLayoutPadding(itemCount: Float, padding: Int, itemWidth: Int, itemWidthBlock: (Int) -> Unit) {
    if (width > 0) {
        postSetLinearLayoutPadding(itemCount, padding, itemWidth, itemWidthBlock)
    } else {
        post {
            if (width > 0) {
                postSetLinearLayoutPadding(itemCount, padding, itemWidth, itemWidthBlock)
            }
        }
    }
}

//itemCount:一行显示这几个item(可以是1.5这样的小数) padding:距离两边的最小边界宽度 itemWidth:每个item的固定宽度(不包括间距)
private fun RecyclerView.postSetLinearLayoutPadding(itemCount: Float, padding: Int, itemWidth: Int, itemWidthBlock: (Int) -> Unit) {
    //itemWidth + 间距宽度
    val interval = (width - padding - itemWidth * itemCount) / floor(itemCount)
    var end = (padding - interval / 2).toInt()
    end = if (end < 0) 0 else end
    clipToPadding = false
    setPadding(end, paddingTop, end, paddingBottom)
    // Example: width 1000, padding 40, itemCount 2.5, itemWidth 300. interval is 210 / 2 = 105,
    // end is -12 and is clamped to 0, and the block receives 405. Turning off clipToPadding lets
    // items scroll into the padding area.
    itemWidthBlock((itemWidth + interval).toInt())
}

/**
 * Reuses the current adapter when it is already of type A; otherwise it builds one with init and
 * sets it. block runs on whichever adapter is in use, so it must cope with being called again on
 * the same adapter.
 */
inline fun <reified A : RecyclerView.Adapter<*>> RecyclerView.initAdapter(init: RecyclerView.() -> A, block: A.() -> Unit) {
    var adapter = this.adapter as? A
    if (adapter == null) {
        adapter = init(this)
        setAdapter(adapter)
    }
    block(adapter)
}
