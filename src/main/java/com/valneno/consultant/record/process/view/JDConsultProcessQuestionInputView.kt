/*
 * Shows one text question as a label above an edit field, and writes each edit back into the
 * FiledVo given to setData. The audio icon, the keyboard icon and taps on the field forward to the
 * InputListener together with the edit field. onQuestionAnswerChange fires only when the text
 * really differs from the stored answer. Until setData runs, both fields are null, so the
 * callbacks do nothing.
 */
package com.valneno.consultant.record.process.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.valneno.consultant.databinding.JdConsultProcessRecordInputViewBinding
import com.valneno.consultant.record.process.model.JDConsultProcessRecordData
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick

class JDConsultProcessQuestionInputView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    private val qBinding = JdConsultProcessRecordInputViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * Model field shared with the caller; user edits change its inputText directly.
     */
    private var filed: JDConsultProcessRecordData.FiledVo? = null
    private var inputListener: JDConsultProcessQuestionContentView.InputListener? = null


    init {
        qBinding.ivInputAudio.onClick {
            inputListener?.onRequestAudio(it, qBinding.etInput)
        }
        qBinding.ivInputKeyboard.onClick {
            inputListener?.onRequestKeyboard(it, qBinding.etInput)
        }
        qBinding.etInput.onClick {
            inputListener?.onRequestKeyboard(it, qBinding.etInput)
        }
        qBinding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // orEmpty makes null and "" count as equal, so clearing an empty answer does not
                // notify.
                if (filed?.inputText.orEmpty() != qBinding.etInput.text?.toString().orEmpty()) {
                    filed?.inputText = qBinding.etInput.text?.toString()
                    inputListener?.onQuestionAnswerChange()
                }
            }

        })

        // The border is 1dp while the field has focus and removed when it loses focus.
        qBinding.etInput.onFocusChangeListener = OnFocusChangeListener { v, hasFocus ->
            qBinding.layoutInput.setBorderWidth(if (hasFocus) dp2px(1) else 0)
        }
    }

    fun setData(
        filed: JDConsultProcessRecordData.FiledVo,
        inputListener: JDConsultProcessQuestionContentView.InputListener
    ) {
        // filed is assigned before setText, so the watcher sees matching text and does not report
        // the initial fill as an answer change.
        this.filed = filed
        this.inputListener = inputListener

        qBinding.tvLabel.text = filed.label
        qBinding.etInput.setText(filed.inputText)
    }


}
