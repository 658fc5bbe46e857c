/*
 * Text question row that shows a label and an edit box bound to one field. Every edit is written
 * back into the field's inputText and reported to the listener. Taps on the audio icon, the
 * keyboard icon or the box itself are forwarded to the listener along with the box, so the host
 * decides which input to open. Nothing is recorded or forwarded until setData supplies the field
 * and the listener.
 */
package com.valneno.consultant.record.edit.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valneno.consultant.databinding.JdConsultProcessRecordInputViewBinding
import com.valneno.consultant.record.edit.model.JDConsultProcessRecordData
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick

class JDConsultProcessQuestionInputView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : LinearLayout(context, attributeSet) {

    private val qBinding = JdConsultProcessRecordInputViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var filed: JDConsultProcessRecordData.FiledVo? = null
    private var inputListener: JDConsultProcessQuestionContentView.InputListener? = null

    init {
        qBinding.apply {
            ivInputAudio.onClick {
                inputListener?.onRequestAudio(it, etInput)
            }
            ivInputKeyboard.onClick {
                inputListener?.onRequestKeyboard(it, etInput)
            }
            etInput.onClick {
                inputListener?.onRequestKeyboard(it, etInput)
            }
            etInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Comparing first means the setText in setData, which restores the stored
                    // value, reports no change. The field is updated before the listener runs, so
                    // the listener reads the new answer. A null inputText loads as empty text,
                    // becomes "" and counts as a change.
                    if (filed?.inputText != etInput.text?.toString()) {
                        filed?.inputText = etInput.text?.toString()
                        inputListener?.onQuestionAnswerChange()
                    }
                }

            })
            etInput.onFocusChangeListener = object : OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    // A 1dp border marks the focused box and is removed when focus leaves.
                    layoutInput.setBorderWidth(if (hasFocus) dp2px(1) else 0)
                }
            }
        }
    }

    fun setData(filed: JDConsultProcessRecordData.FiledVo,
        inputListener: JDConsultProcessQuestionContentView.InputListener) {
        // Field and listener are stored before setText, so the watcher compares against this
        // field.
        this.filed = filed
        this.inputListener = inputListener
        qBinding.apply {
            tvLabel.text = filed.label
            etInput.setText(filed.inputText)
        }
    }
}
