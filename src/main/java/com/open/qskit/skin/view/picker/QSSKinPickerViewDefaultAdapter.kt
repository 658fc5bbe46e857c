/*
 * Shows each entity's text in a row and colours the centre row differently from the others,
 * passing light and dark colour pairs to the text view.
 */
package com.open.qskit.skin.view.picker

import com.open.qskit.databinding.QsItemDefaultPickerViewBinding

/**
 * 默认适配器
 */
class QSSKinPickerViewDefaultAdapter @JvmOverloads constructor(
    var data: List<IQSSkinPickerEntity>? = null
) : QSSKinPickerViewBaseAdapter<IQSSkinPickerEntity, QsItemDefaultPickerViewBinding>(data) {

    override fun onBindViewHolder(
        holder: QSSKinPickerViewBaseAdapter.ViewHolder<QsItemDefaultPickerViewBinding>,
        binding: QsItemDefaultPickerViewBinding,
        data: IQSSkinPickerEntity?,
        position: Int
    ) {
        // Padding rows receive null data and so show no text.
        binding.tvText.text = data?.getShowText()
    }

    override fun updateItem(binding: QsItemDefaultPickerViewBinding, isSelected: Boolean, position: Int) {
        if (isSelected) {
            // 选中
            binding.tvText.setSkinTextColor(0xFF191919, 0xFFFAFAFA)
        } else {
            // 非选中
            binding.tvText.setSkinTextColor(0xFF808080, 0xFF999999)
        }
    }
}
