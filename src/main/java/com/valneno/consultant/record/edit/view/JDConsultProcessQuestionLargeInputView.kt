/*
 * A multi-line text answer field for one question in a consultation record form. setData binds a
 * FiledVo and a listener. Each edit writes the text back into that FiledVo, notifies the listener
 * and clears any error styling. notifyForCheckError draws either the error state or the normal
 * border from the FiledVo's flag and text. Edits are only recorded after setData, since filed and
 * inputListener start as null.
 */
package com.valneno.consultant.record.edit.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.valneno.consultant.databinding.JdConsultProcessRecordLargeInputViewBinding
import com.valneno.consultant.record.edit.model.JDConsultProcessRecordData
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.skin.view.QSSkinLinearLayout
import com.qmuiteam.qmui.util.QMUIKeyboardHelper

class JDConsultProcessQuestionLargeInputView(context: Context, attributeSet: AttributeSet? = null) :
    QSSkinLinearLayout(context, attributeSet), IJDConsultProcessQuestionCheckVO {

    private val binding = JdConsultProcessRecordLargeInputViewBinding.inflate(LayoutInflater.from(context), this)

    private var inputListener: JDConsultProcessQuestionContentView.InputListener? = null

    private var filed: JDConsultProcessRecordData.FiledVo? = null

    override fun getErrorChildAnchorViewOffset(): Int {
        // The qualified super call picks the interface's default implementation of this method.
        return super<IJDConsultProcessQuestionCheckVO>.getErrorChildAnchorViewOffset()
    }

    fun setInputLayoutMinHeight(height: Int) {
        // This sets an exact height on the root's existing layout params, so the root must already
        // have params from its parent, or the assignment fails.
        binding.root.let {
            val layoutParams = it.layoutParams
            layoutParams.height = height
            it.layoutParams = layoutParams
        }
    }

    init {
        orientation = VERTICAL
        setPadding(0, dp2px(8), 0, 0)

        binding.etInputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // setData's setText also lands here. If the FiledVo already holds the same text,
                // for example "abc", the check skips the callback and the error reset.
                if (filed?.inputText != binding.etInputView.text?.toString()) {
                    filed?.inputText = binding.etInputView.text?.toString()
                    inputListener?.onQuestionAnswerChange()
                    // Typing clears the stored error flag, so a later notifyForCheckError shows
                    // the normal state.
                    if (filed?.showCheckErrorHint == true) {
                        filed?.showCheckErrorHint = false
                        binding.layoutInput.setBorderColor(0x66808EFE)
                    }
                    binding.etInputView.setSkinHintTextColor(0xB3999999, 0xB3999999)
                    if (binding.tvErrorHint.visibility == VISIBLE) {
                        binding.tvErrorHint.visibility = GONE
                    }
                }
            }
        })
        // Ask for the keyboard unless it is already shown for the focused input
        val onClickForRequestFocus = { v: View ->
            val activity = (v.context as Activity)
            if ((!QMUIKeyboardHelper.isKeyboardVisible(activity)) || (!v.hasFocus())) {
                inputListener?.onRequestKeyboard(v, binding.etInputView)
            }
        }
        binding.etInputView.setOnFocusChangeListener { _, hasFocus ->
            binding.layoutInput.setBorderWidth(if (hasFocus) dp2px(1) else 0)
        }
        binding.etInputView.onClick(block = onClickForRequestFocus)
        binding.inputScroll.onClick(block = onClickForRequestFocus)
    }

    fun setData(filed: JDConsultProcessRecordData.FiledVo, inputListener: JDConsultProcessQuestionContentView.InputListener) {
        this.filed = filed
        this.inputListener = inputListener
        // A null placeholder falls back to the fixed default hint.
        binding.etInputView.hint = filed.placeholder ?: "\u8BF7\u586B\u5199"
        binding.etInputView.setText(filed.inputText)
    }

    override fun notifyForCheckError() {
        // The error shows only when the flag is set and the text is null or empty. Otherwise the
        // border width follows the focus rule used by the focus listener.
        if (filed?.showCheckErrorHint == true && filed?.inputText.isNullOrEmpty()) {
            binding.layoutInput.setBorderColor(0xFFE64C4C)
            binding.layoutInput.setBorderWidth(dp2px(1))
            binding.tvErrorHint.visibility = VISIBLE
        } else {
            binding.tvErrorHint.visibility = GONE
            binding.layoutInput.setBorderColor(0x66808EFE)
            if (binding.etInputView.hasFocus()) {
                binding.layoutInput.setBorderWidth(dp2px(1))
            } else {
                binding.layoutInput.setBorderWidth(dp2px(0))
            }
        }
    }


}
