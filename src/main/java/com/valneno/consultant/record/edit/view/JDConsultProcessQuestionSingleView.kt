/*
 * Renders a single-choice question: a label plus a list of options taken from the first option
 * group of a field, with the chosen option kept in the field's own selectedVos list. Tapping a row
 * toggles it and clears any earlier choice, then notifies the input listener. A chosen option with
 * textarea set shows an input box whose text is written back into that option's inputText, and its
 * keyboard and audio buttons are handed to the listener. The showCheckErrorHint flag on each
 * option drives the red border and hint text, and the two overridden check methods redraw rows and
 * locate the first flagged one.
 */
package com.valneno.consultant.record.edit.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdConsultProcessRecordSingleViewBinding
import com.valneno.consultant.databinding.JdConsultProcessRecordSingleViewItemBinding
import com.valneno.consultant.record.edit.model.JDConsultProcessRecordData
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick

/**
 * 单选题目类型
 */
class JDConsultProcessQuestionSingleView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet), IJDConsultProcessQuestionCheckVO {
    private val qBinding = JdConsultProcessRecordSingleViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    private var inputListener: JDConsultProcessQuestionContentView.InputListener? = null

    private val adapter = ItemAdapter()

    init {
        qBinding.rvItems.adapter = adapter
    }

    /**
     * The field object is passed by reference, so the adapter's clicks and text edits change the
     * same FiledVo the caller holds.
     */
    fun setData(
        filed: JDConsultProcessRecordData.FiledVo,
        inputListener: JDConsultProcessQuestionContentView.InputListener
    ) {
        this.inputListener = inputListener
        qBinding.tvLabel.text = filed.label
        adapter.setData(filed, inputListener)
    }

    /**
     * Rebinds every row so onBindViewHolder reads each option's current showCheckErrorHint value
     * again.
     */
    override fun notifyForCheckError() {
        adapter.notifyDataSetChanged()
    }

    override fun getErrorChildAnchorViewOffset(): Int {
        val errorIndex = adapter.items.indexOfFirst { it.showCheckErrorHint == true }
        if (errorIndex >= 0) {
            // getChildAt counts attached child views, not adapter positions, so this matches the
            // flagged row only while every row from the first one is attached. If no child exists
            // at that index, 0 is used.
            val firstChildVisibleTop =
                qBinding.rvItems.layoutManager?.getChildAt(errorIndex)?.top ?: 0
            // The offset is measured from this view's top. For example, with the list at top 40
            // and the flagged row at top 120, the result is 160.
            return qBinding.rvItems.top + firstChildVisibleTop
        }
        // When no option is flagged, the interface's default offset is returned.
        return super.getErrorChildAnchorViewOffset()
    }


    private class ItemAdapter :
        BaseSingleTypeAdapter<JDConsultProcessRecordData.OptionSelectionVo, JdConsultProcessRecordSingleViewItemBinding>() {
        /**
         * Set by setData. Until then it is null and the click handler changes nothing.
         */
        private var filed: JDConsultProcessRecordData.FiledVo? = null
        private var inputListener: JDConsultProcessQuestionContentView.InputListener? = null

        fun setData(
            filed: JDConsultProcessRecordData.FiledVo,
            inputListener: JDConsultProcessQuestionContentView.InputListener
        ) {
            this.inputListener = inputListener
            this.filed = filed

            // Only the selections of the first option group are listed. Later groups are ignored.
            val data = filed.options?.firstOrNull()?.selections
            submitList(data)
        }

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdConsultProcessRecordSingleViewItemBinding
        ) {
            // Creates the selection list on the first tap so the add below has a list to add to.
            bindClick(holder) { _, data, _ ->
                if (filed?.selectedVos == null) filed?.selectedVos = arrayListOf()
                // Tapping the selected row deselects it and leaves the list empty.
                if (filed?.selectedVos?.contains(data) == true) {
                    filed?.selectedVos?.remove(data)
                    notifyItemChanged(this@ItemAdapter.items.indexOf(data))
                } else {
                    // If A is selected and B is tapped, the list [A] is cleared, A loses its error
                    // flag and is redrawn unselected, and then B is added, so the list becomes
                    // [B].
                    filed?.selectedVos?.firstOrNull()?.let { lastSelected ->
                        filed?.selectedVos?.clear()
                        lastSelected.showCheckErrorHint = false
                        notifyItemChanged(this@ItemAdapter.items.indexOf(lastSelected))
                    }
                    filed?.selectedVos?.add(data)
                    notifyItemChanged(this@ItemAdapter.items.indexOf(data))
                }

                // Runs after both select and deselect.
                inputListener?.onQuestionAnswerChange()
            }

            binding.etInput.onClick {
                inputListener?.onRequestKeyboard(it, binding.etInput)
            }

            binding.etInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Reads the item currently bound to this holder, so text still reaches the
                    // right option after views are recycled.
                    val data = holder.getData<JDConsultProcessRecordData.OptionSelectionVo>()
                    if (data is JDConsultProcessRecordData.OptionSelectionVo) {
                        val text = binding.etInput.text?.toString() ?: ""
                        // Equal text is ignored. Because of this, the setText call in
                        // onBindViewHolder, which puts back the stored text, is not counted as an
                        // edit.
                        if (text != (data.inputText ?: "")) {
                            data.inputText = text
                            // Clears the error as soon as the user types and restores the normal
                            // border directly, without a rebind.
                            if (data.showCheckErrorHint == true) {
                                data.showCheckErrorHint = false
                                binding.layoutInput.setBorderColor(0x66808EFE)
                                binding.tvErrorHint.visibility = View.GONE
                            }
                        }
                    }
                }
            })

            binding.ivInputAudio.onClick {
                inputListener?.onRequestAudio(it, binding.etInput)
            }

            binding.ivInputKeyboard.onClick {
                inputListener?.onRequestKeyboard(it, binding.etInput)
            }

            // Shows a 1dp border only while the input has focus.
            binding.etInput.setOnFocusChangeListener { _, hasFocus ->
                binding.layoutInput.setBorderWidth(if (hasFocus) dp2px(1) else 0)
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdConsultProcessRecordSingleViewItemBinding,
            data: JDConsultProcessRecordData.OptionSelectionVo,
            position: Int
        ) {
            binding.tvItemDesc.text = data.label

            // Selection is decided by membership in the field's selectedVos, not by a flag on the
            // option.
            if (this@ItemAdapter.filed?.selectedVos?.contains(data) == true) {
                binding.ivItemStatus.setImageResource(R.drawable.jd_consult_process_record_circle_select_select)
                binding.tvItemDesc.setTextColor(0xff191919.toInt())

                if (data.textarea == true) {
                    binding.layoutInput.visibility = View.VISIBLE
                    binding.etInput.hint = data.placeholder ?: "请简述"
                    binding.etInput.setText(data.inputText)

                    // The error shows only when the option is flagged and its text is still empty.
                    // Once text is entered, a rebind draws the normal style.
                    if ((data.showCheckErrorHint == true) && data.inputText.isNullOrEmpty()) {
                        binding.tvErrorHint.visibility = View.VISIBLE
                        binding.layoutInput.setBorderColor(0xffe64c4c)
                        binding.layoutInput.setBorderWidth(dp2px(1))
                    } else {
                        binding.tvErrorHint.visibility = View.GONE
                        binding.layoutInput.setBorderColor(0x66808EFE)
                        // Keeps the focus border across rebinds so redrawing a row being edited
                        // does not hide it.
                        if (binding.etInput.hasFocus()) {
                            binding.layoutInput.setBorderWidth(dp2px(1))
                        } else {
                            binding.layoutInput.setBorderWidth(dp2px(0))
                        }
                    }
                } else {
                    // A selected option without textarea has no input box, so its text and error
                    // hint are hidden.
                    binding.tvErrorHint.visibility = View.GONE
                    binding.layoutInput.visibility = View.GONE
                    binding.etInput.setText(null)
                    binding.etInput.setSkinHintTextColor(0xb3999999, 0xb3999999)
                }
            } else {
                // Unselected rows use the normal icon and grey text and never show an input box.
                binding.ivItemStatus.setImageResource(R.drawable.jd_consult_process_record_circle_select_normal)
                binding.tvItemDesc.setTextColor(0xff808080.toInt())
                binding.layoutInput.visibility = View.GONE
                binding.etInput.setText(null)
                binding.etInput.setSkinHintTextColor(0xb3999999, 0xb3999999)
            }
        }
    }
}
