/*
 * Binds plain strings into picker rows of the default item layout. Each string goes into the row's
 * text view, and the text is recoloured according to whether the row is selected.
 */
package com.open.qskit.skin.view.picker

import com.open.qskit.databinding.QsItemDefaultPickerViewBinding

class QSSKinPickerViewStringAdapter(
    var data: MutableList<String>? = null,
) : QSSKinPickerViewBaseAdapter<String, QsItemDefaultPickerViewBinding>(data) {

    override fun onBindViewHolder(
        holder: QSSKinPickerViewBaseAdapter.ViewHolder<QsItemDefaultPickerViewBinding>,
        binding: QsItemDefaultPickerViewBinding,
        data: String?,
        position: Int,
    ) {
        binding.tvText.setText(data)
    }

    override fun updateItem(binding: QsItemDefaultPickerViewBinding, isSelect: Boolean, position: Int) {
        // Every call sets the colours again from scratch, so a row that loses selection goes back
        // to the grey 0xFF808080/0xFF999999 pair instead of keeping the 0xFF191919/0xFFFAFAFA
        // selected pair.
        if(isSelect){
            binding.tvText.setSkinTextColor(0xFF191919,0xFFFAFAFA)
        }else{
            binding.tvText.setSkinTextColor(0xFF808080,0xFF999999)
        }
    }

}
