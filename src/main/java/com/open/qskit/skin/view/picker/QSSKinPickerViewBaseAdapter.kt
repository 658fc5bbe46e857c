/*
 * Binds picker rows by shifting each adapter position by the picker's itemSelectedOffset to a data
 * index; positions outside the data get null and render as blank padding. In loop mode the count
 * is Integer.MAX_VALUE and indices wrap modulo the data size. Each row's binding is kept in its
 * root tag, so the picker can restyle visible children through updateItem(View, ...). The picker
 * must be attached through setAdapter before rows are bound.
 */
package com.open.qskit.skin.view.picker

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.open.qskit.adapter.getAdapterBinding
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick

abstract class QSSKinPickerViewBaseAdapter<T, VB : ViewBinding> @JvmOverloads constructor(
    var mData: List<T>? = null,
) : RecyclerView.Adapter<QSSKinPickerViewBaseAdapter.ViewHolder<VB>>() {


    var pickerView: QSSKinPickerView? = null
    /**
     * Only a default; setAdapter overwrites it with the picker's row height.
     */
    var itemHeight = dp2px(50)


    class ViewHolder<VB : ViewBinding>(
        val binding: VB,
    ) : RecyclerView.ViewHolder(binding.root) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<VB> {
        val binding: VB = getAdapterBinding(javaClass, 1, parent)
        // Stored so updateItem(View, ...) can recover the typed binding from a plain child view.
        binding.root.tag = binding
        return ViewHolder(
            binding = binding
        )
    }

    override fun onBindViewHolder(holder: ViewHolder<VB>, position: Int) {
        //设置当前布局高度
        holder.binding.root.layoutParams.height = this.itemHeight
        val pickerView = this.pickerView ?: throw RuntimeException("QSSKinPickerViewBaseAdapter must be bind QSSKinPickerView")
        val dataSize = this.mData?.size ?: 0

        // E.g. with offset 2, positions 0 and 1 get indices -2 and -1 and bind null.
        var index = position - pickerView.itemSelectedOffset
        if (pickerView.loop && dataSize > 0) { index %= dataSize }
        val onBindData = if (index < 0 || index >= dataSize) null else mData?.get(index)
        // 点中了，滚动到指定
        holder.binding.root.onClick {
            val clickPickerView = this@QSSKinPickerViewBaseAdapter.pickerView ?: return@onClick
            // In loop mode, scrolling the clicked adapter position minus the offset to the top
            // centres the clicked row; otherwise its data index does the same, and blank rows
            // ignore clicks.
            if (clickPickerView.loop) {
                clickPickerView.scrollToDataPosition(holder.layoutPosition - pickerView.itemSelectedOffset)
            } else {
                if (index < 0 || index >= dataSize) return@onClick
                clickPickerView.scrollToDataPosition(index)
            }
        }
        onBindViewHolder(
            holder = holder, binding = holder.binding, data = onBindData , position = index
        )
    }

    abstract fun onBindViewHolder(holder: ViewHolder<VB>, binding: VB, data: T?, position: Int)

    abstract fun updateItem(binding: VB, isSelected: Boolean, position: Int)


    fun updateItem(
        itemView: View, isSelected: Boolean, position: Int
    ) {

        // Views without a stored binding are skipped.
        if (itemView.tag != null) {
            val itemViewBinding = itemView.tag as VB
            updateItem(
                binding = itemViewBinding, isSelected = isSelected, position = position
            )
        }
    }

    override fun getItemCount(): Int {
        val dataSize = this.mData?.size ?: 0
        if (dataSize > 0) {
            this.pickerView?.let {
                if (it.loop) {
                    return Integer.MAX_VALUE
                }
            }
        }
        // Adds visibleItemNumber - 1 blank rows: e.g. 3 items with 5 visible give 7 rows, indices
        // -2 to 4. With no data and no picker the sum is -1, clamped to 0.
        val counts = dataSize + ((this.pickerView?.visibleItemNumber ?: 0) - 1)
        return if (counts >= 0) counts else 0
    }

    fun setNewData(data: List<T>?) {
        this.mData = data
        this.notifyDataSetChanged()
        // Resets the picker's scroll after the rows are rebuilt.
        pickerView?.onDataChanged()
    }
}
