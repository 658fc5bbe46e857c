/*
 * Sizes items in a horizontal RecyclerView so they either fill the width evenly or leave a
 * fraction of the next item visible. The public getConfig attaches at most one Listener to each
 * view, stored as a view tag, and updates its parameters. It computes a SpaceConfig from the
 * current measured width right away, and again after any layout that changes the width. The
 * callback receives the SpaceConfig, whose margin getters give each item its start and end spacing
 * by position.
 */
package com.valneno.module.common.utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valneno.module.common.R
import kotlin.math.floor

/**
 * 动态间距工具类
 */
object SpaceUtil {

    class SpaceConfig {
        internal var count: Int = 0
        internal var padding: Int = 0
        internal var itemWidth: Int = 0
        internal var itemSpace: Int = 0

        fun getItemWidth(): Int = itemWidth

        fun getMarginStart(index: Int): Int {
            // The first item is inset by padding, and each later item by the computed gap. The gap
            // is 0 when all items fit.
            return if (index == 0) padding else itemSpace
        }

        fun getMarginEnd(index: Int): Int {
            // Only the last item gets end padding.
            return if (index == count - 1) padding else 0
        }
    }

    private class Listener : View.OnLayoutChangeListener {
        var count: Int = 0
        var padding: Int = 0
        var itemWidth: Int = 0
        var leaking: Double = 0.0
        var block: ((SpaceConfig) -> Unit)? = null

        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            val width = right - left
            // Layout passes that change only the height or position are ignored.
            if (width == oldRight - oldLeft) {
                return
            }
            // Posting delays the callback until the current layout pass has finished.
            v.post {
                getConfig(width)
            }
        }

        fun getConfig(width: Int) {
            // Before the first layout the width is 0, so nothing is computed; the layout listener
            // runs it later.
            if (width <= 0 || count <= 0 || itemWidth <= 0) {
                return
            }
            val config = SpaceConfig()
            config.count = count
            config.padding = padding
            // 可用宽度
            val valueWidth = (width - 2.0 * padding)
            // 最多显示几个
            var countWidth = floor(valueWidth / itemWidth)
            // Example with every item fitting: width 1000, padding 20, count 3, itemWidth 300
            // gives usable width 960 and room for 3, so each item becomes 320 wide with no gap.
            if (count <= countWidth) {
                // 全部显示
                config.itemWidth = (valueWidth / count).toInt()
            } else {
                // Example with overflow: width 1000, padding 20, itemWidth 300, leaking 0.5, count
                // 5. Room is for 3 items, but 3.5 × 300 = 1050 > 980, so only 2 are shown.
                if ((countWidth + leaking) * itemWidth > width - padding) {
                    countWidth -= 1
                }
                // Continuing the example, the gap is (980 − 2.5 × 300) / 2 = 115. The
                // coerceAtLeast call avoids dividing by zero when no whole item fits.
                val space = ((width - padding - (countWidth + leaking) * itemWidth) / countWidth.coerceAtLeast(1.0)).toInt()
                config.itemWidth = itemWidth
                config.itemSpace = space
            }
            block?.let { it(config) }
        }

    }

    /**
     * 读取配置
     * @param view RecyclerView 对象
     * @param count 显示数据个数
     * @param itemWidth 子布局宽度
     * @param padding 边距
     * @param leaking 漏出几分之几
     * @param block 结果回调
     */
    fun getConfig(
        view: RecyclerView,
        count: Int,
        itemWidth: Int,
        padding: Int = 0,
        leaking: Double = 0.5,
        block: (SpaceConfig) -> Unit
    ) {
        // Reusing the tagged listener prevents duplicate registrations. Repeated calls replace the
        // parameters and callback, so the last callback wins.
        var listener = view.getTag(R.id.jd_common_tag_1) as Listener?
        if (listener == null) {
            listener = Listener()
            view.setTag(R.id.jd_common_tag_1, listener)
            view.addOnLayoutChangeListener(listener)
        }
        listener.count = count
        listener.itemWidth = itemWidth
        listener.padding = padding
        listener.leaking = leaking
        listener.block = block
        listener.getConfig(view.measuredWidth)
    }

}
