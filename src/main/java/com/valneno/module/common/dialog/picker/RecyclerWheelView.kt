/*
 * A vertical RecyclerView used as a picker wheel. It is measured to exactly five rows and padded
 * by two rows above and below, and a LinearSnapHelper settles the list with one row in the middle.
 * When scrolling stops, the row the snap helper finds becomes the selection. The adapter then
 * redraws so that row is larger and opaque, and the listener receives its position. setData never
 * calls the listener; setSelectedPosition does when the position changes.
 */
package com.valneno.module.common.dialog.picker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.valneno.module.common.databinding.JdCommonPickerItemWheelTextBinding
import com.open.qskit.extension.dp2px

/**
 * 滚轮：纵向列表，停止滚动时吸附到居中的一项，居中项即选中项
 */
class RecyclerWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /** 每一项的高度 */
    private val itemHeight = 40.dp2px()

    /** 可见的项数，居中一项上下各两项 */
    private val visibleCount = 5

    /**
     * Backing list for the adapter, replaced in place by setData.
     */
    private val items = mutableListOf<String>()

    /**
     * Index into items; it stays 0 when the list is empty.
     */
    var selectedPosition = 0
        private set

    /** 选中项改变时回调，参数为新的位置 */
    var onSelectedListener: ((position: Int) -> Unit)? = null

    private val snapHelper = LinearSnapHelper()

    init {
        layoutManager = LinearLayoutManager(context)
        // 上下留出两项的空白，第一项和最后一项也能滚到中间
        val padding = itemHeight * (visibleCount / 2)
        // With 40 dp rows and five visible, the padding is 40 × 2 = 80 dp on each side and the
        // view is 200 dp tall. The middle row therefore spans 80 to 120 dp.
        setPadding(0, padding, 0, padding)
        // Rows also draw inside the padding, so the two rows above and below the middle one stay
        // visible.
        clipToPadding = false
        overScrollMode = OVER_SCROLL_NEVER
        adapter = WheelAdapter()
        snapHelper.attachToRecyclerView(this)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Height is forced to exactly five rows whatever the parent asks for; width is measured
        // normally.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(itemHeight * visibleCount, MeasureSpec.EXACTLY))
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            // When no snap view is found, for example with an empty list, the selection is left
            // unchanged.
            val center = snapHelper.findSnapView(layoutManager) ?: return
            val position = getChildAdapterPosition(center)
            if (position != NO_POSITION) changeSelected(position)
        }
    }

    /** 设置数据并选中 selected，不回调 onSelectedListener */
    fun setData(data: List<String>, selected: Int = 0) {
        items.clear()
        items.addAll(data)
        // For an empty list, maxOf yields 0, keeping coerceIn's range from being inverted.
        selectedPosition = selected.coerceIn(0, maxOf(0, items.size - 1))
        // The selection is set directly rather than through changeSelected, so the listener is not
        // called.
        adapter?.notifyDataSetChanged()
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(selectedPosition, 0)
    }

    fun getData(): List<String> = items

    fun getSelectedItem(): String? = items.getOrNull(selectedPosition)

    /** 选中 position（超出范围时取最近的一项）并滚到中间 */
    fun setSelectedPosition(position: Int) {
        // Returns early on an empty list, where coerceIn(0, -1) would throw.
        if (items.isEmpty()) return
        val target = position.coerceIn(0, items.size - 1)
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(target, 0)
        changeSelected(target)
    }

    private fun changeSelected(position: Int) {
        // Reselecting the current row neither redraws nor calls the listener, so snapping back to
        // the same row is silent.
        if (position == selectedPosition) return
        selectedPosition = position
        // Full rebind, because both the old and the new selected rows change style.
        adapter?.notifyDataSetChanged()
        onSelectedListener?.invoke(position)
    }

    private inner class WheelAdapter : Adapter<ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = JdCommonPickerItemWheelTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Row height is set in code so it matches the itemHeight used for padding and
            // measuring.
            binding.root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, itemHeight)
            return object : ViewHolder(binding.root) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The row's child views are looked up again on every bind instead of being kept in the
            // holder.
            val binding = JdCommonPickerItemWheelTextBinding.bind(holder.itemView)
            binding.tvText.text = items[position]
            val selected = position == selectedPosition
            // The selected row is drawn at 17 sp and fully opaque; the others at 15 sp and 40%
            // opacity.
            binding.tvText.textSize = if (selected) 17f else 15f
            binding.tvText.alpha = if (selected) 1f else 0.4f
        }

        override fun getItemCount() = items.size
    }
}
