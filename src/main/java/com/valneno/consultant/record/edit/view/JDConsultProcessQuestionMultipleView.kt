/*
 * Shows a multi-select question as a label above a list of check rows, with each checked row able
 * to reveal a text input. setData hands the question's FiledVo to the inner adapter, which lists
 * the selections of its first option group. Tapping a row adds or removes that selection in the
 * FiledVo's own selectedVos list. Typed text is written back into the row's OptionSelectionVo, so
 * the view edits the caller's model in place. Validation is expected to set showCheckErrorHint on
 * items and then call notifyForCheckError, so that every row redraws its error state.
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
import com.valneno.consultant.databinding.JdConsultProcessRecordMultipleViewBinding
import com.valneno.consultant.databinding.JdConsultProcessRecordMultipleViewItemBinding
import com.valneno.consultant.record.edit.model.JDConsultProcessRecordData.FiledVo
import com.valneno.consultant.record.edit.model.JDConsultProcessRecordData.OptionSelectionVo
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick

class JDConsultProcessQuestionMultipleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), IJDConsultProcessQuestionCheckVO {
    private val qBinding = JdConsultProcessRecordMultipleViewBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = ItemAdapter()
    private var inputListener: JDConsultProcessQuestionContentView.InputListener? = null
    init {
        qBinding.rvItems.adapter = adapter
    }
    /**
     * The listener is kept by both the view and the adapter, and the adapter forwards answer
     * changes and keyboard or audio requests through it.
     */
    fun setData(filed: FiledVo, inputListener: JDConsultProcessQuestionContentView.InputListener) {
        this.inputListener = inputListener
        qBinding.tvLabel.text = filed.label.orEmpty()
        adapter.setData(filed, inputListener)
    }

    /**
     * Rebinding every row makes onBindViewHolder show or hide each error hint from that item's
     * current showCheckErrorHint flag.
     */
    override fun notifyForCheckError() {
        adapter.notifyDataSetChanged()
    }

    /**
     * The offset is the list's top plus the top of the child at the first flagged item's index.
     * For example, a list top of 120 and a child top of 80 gives 200. If no child exists at that
     * index, the child's top counts as 0.
     */
    override fun getErrorChildAnchorViewOffset(): Int {
        val errorVoIndex = adapter.items.indexOfFirst { it.showCheckErrorHint == true }
        if (errorVoIndex >= 0) {
            val childView = qBinding.rvItems.layoutManager?.getChildAt(errorVoIndex)
            val anchorOffset = childView?.top ?: 0
            return qBinding.rvItems.top + anchorOffset
        } else {
            // With no flagged item, the interface's default offset is used.
            return super.getErrorChildAnchorViewOffset()
        }
    }

    /**
     * The adapter keeps a reference to the same FiledVo it was given, so the selection changes
     * made here are visible to the caller without a callback payload.
     */
    private class ItemAdapter : BaseSingleTypeAdapter<OptionSelectionVo, JdConsultProcessRecordMultipleViewItemBinding>() {
        private var filed: FiledVo? = null
        private var inputListener: JDConsultProcessQuestionContentView.InputListener? = null

        fun setData(filed: FiledVo, inputListener: JDConsultProcessQuestionContentView.InputListener) {
            this.inputListener = inputListener
            this.filed = filed
            // Only the first option group is shown. A null options list or an empty group submits
            // null.
            val voSelections = filed.options?.firstOrNull()?.selections
            submitList(voSelections)
        }

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdConsultProcessRecordMultipleViewItemBinding
        ) {
            // Membership is tested with contains, so OptionSelectionVo equality decides whether a
            // tap selects or deselects. selectedVos is created on the first tap if it is missing.
            // Deselecting also clears the item's error flag, but selecting leaves it unchanged.
            bindClick(holder) { _, data, _ ->
                if (filed?.selectedVos == null) {
                    filed?.selectedVos = mutableListOf()
                }
                val selectedVos = filed?.selectedVos
                if (selectedVos?.contains(data) == true) {
                    filed?.selectedVos?.remove(data)
                    data.showCheckErrorHint = false
                } else {
                    filed?.selectedVos?.add(data)
                }
                // Only the tapped row is rebound, and the listener is told of the change only
                // after the model is updated.
                notifyItemChanged(items.indexOf(data))
                inputListener?.onQuestionAnswerChange()
            }
            binding.etInput.onClick {
                inputListener?.onRequestKeyboard(it, binding.etInput)
            }
            // The listeners are attached once per view holder, so the watcher reads the currently
            // bound item from the holder rather than capturing one.
            binding.etInput.addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun afterTextChanged(p0: Editable?) {
                    val vo = holder.getData<OptionSelectionVo>()
                    if (vo != null) {
                        val newInputText = binding.etInput.text?.toString().orEmpty()
                        // Text equal to the stored value is ignored, which covers setText calls
                        // made during binding that repeat the same text.
                        if (newInputText != vo.inputText.orEmpty()) {
                            vo.inputText = newInputText
                            // The error state is cleared on the views directly, without rebinding,
                            // so the field keeps focus while the user types.
                            if (vo.showCheckErrorHint == true) {
                                vo.showCheckErrorHint = false
                                binding.layoutInput.setBorderColor(0x66808EFE)
                                binding.tvErrorHint.visibility = GONE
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
            // The input gets a 1dp border while focused and none otherwise. The bind step repeats
            // this check for recycled rows.
            binding.etInput.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    binding.layoutInput.setBorderWidth(if (hasFocus) 1.dp2px() else 0)
                }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdConsultProcessRecordMultipleViewItemBinding,
            data: OptionSelectionVo,
            position: Int
        ) {
            binding.tvItemDesc.text = data.label.orEmpty()
            if (filed?.selectedVos?.contains(data) == true) {
                binding.ivItemStatus.setImageResource(R.drawable.jd_consult_process_record_select_rect_select)
                binding.tvItemDesc.setTextColor(0xFF191919.toInt())
                // Only textarea selections reveal the input. The hint falls back to a fixed
                // default when placeholder is null.
                if (data.textarea == true) {
                    binding.layoutInput.visibility = VISIBLE
                    binding.etInput.hint = data.placeholder ?: "请简述"
                    binding.etInput.setText(data.inputText)
                    // The red error border and hint appear only when the item is flagged and its
                    // text is still empty.
                    if (data.showCheckErrorHint == true && data.inputText.isNullOrEmpty()) {
                        binding.tvErrorHint.visibility = VISIBLE
                        binding.layoutInput.setBorderColor(0xFFE64C4C)
                        binding.layoutInput.setBorderWidth(1.dp2px())
                    } else {
                        binding.tvErrorHint.visibility = GONE
                        binding.layoutInput.setBorderColor(0x66808EFE)
                        binding.layoutInput.setBorderWidth(if (binding.etInput.hasFocus()) 1.dp2px() else 0)
                    }
                } else {
                    binding.layoutInput.visibility = GONE
                    binding.etInput.setText(null)
                    binding.etInput.setSkinHintTextColor(0xB3999999, 0xB3999999)
                }
            } else {
                binding.ivItemStatus.setImageResource(R.drawable.jd_consult_process_record_select_rect_normal)
                binding.tvItemDesc.setTextColor(0xFF808080.toInt())
                binding.tvErrorHint.visibility = GONE
                binding.layoutInput.visibility = GONE
                binding.etInput.setText(null)
                binding.etInput.setSkinHintTextColor(0xB3999999, 0xB3999999)
            }
        }
    }
}
