/*
 * A multi-line answer field for one questionnaire item. setData binds a FiledVo and a listener,
 * then fills in the hint and the text. After that, each edit is written back into the FiledVo's
 * inputText and reported to the listener. The stored FiledVo is shared state: the text watcher
 * changes it, and notifyForCheckError reads it to choose between the red error look and the normal
 * look.
 */
package com.valneno.consultant.record.process.view

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.valneno.consultant.databinding.JdConsultProcessRecordLargeInputViewBinding
import com.valneno.consultant.record.process.model.JDConsultProcessRecordData
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.skin.view.QSSkinLinearLayout

class JDConsultProcessQuestionLargeInputView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : QSSkinLinearLayout(context, attributeSet), IJDConsultProcessQuestionCheckVO {

    private val binding = JdConsultProcessRecordLargeInputViewBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Null until setData runs, so edits made before that update nothing and report nothing.
     */
    private var filed: JDConsultProcessRecordData.FiledVo? = null
    private var inputListener: JDConsultProcessQuestionContentView.InputListener? = null

    init {
        orientation = VERTICAL
        setPadding(0, 8.dp2px, 0, 0)
        binding.etInputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // Acts only when the text differs from the stored answer, so setText in setData
                // with the same stored value reports no change. When inputText is null, even empty
                // text counts as different.
                if (filed?.inputText != binding.etInputView.text?.toString()) {
                    filed?.inputText = binding.etInputView.text?.toString()
                    inputListener?.onQuestionAnswerChange()

                    // Any edit clears a pending error flag and restores the normal border colour,
                    // so the red state lasts only until the next change.
                    if (filed?.showCheckErrorHint == true) {
                        filed?.showCheckErrorHint = false
                        binding.layoutInput.borderColor = 0x66808EFE
                    }

                    // Resets the hint to normal grey on every real change, whether or not an error
                    // was showing.
                    binding.etInputView.setSkinHintTextColor(0xB3999999, 0xB3999999)
                }
            }
        })

        // The edit text and the root view share this action, so a tap on either hands the edit
        // text to the listener.
        val clickAction: (View) -> Unit = {
            inputListener?.onRequestKeyboard(it, binding.etInputView)
        }

        // The border is visible only while focused; a width of 0 hides it.
        binding.etInputView.setOnFocusChangeListener { view, b ->
            binding.layoutInput.borderWidth = if (b) 1.dp2px else 0
        }
        binding.etInputView.onClick(action = clickAction)
        binding.root.onClick(action = clickAction)
    }

    fun setInputLayoutMinHeight(height: Int) {
        val viewParams = binding.layoutInput.layoutParams
        val verticalMargin = if (viewParams is MarginLayoutParams) viewParams.topMargin else 0
        // Subtracts the input's top margin (only for MarginLayoutParams) and this view's top
        // padding; for example, height 200, margin 10 and padding 8 give a minimum of 182.
        binding.layoutInput.minimumHeight = height - verticalMargin - paddingTop
    }

    fun setData(filed: JDConsultProcessRecordData.FiledVo, inputListener: JDConsultProcessQuestionContentView.InputListener) {
        this.filed = filed
        this.inputListener = inputListener

        if (filed.required == true) {
            val hintStr = SpannableStringBuilder("* ${filed.placeholder ?: "请填写"}")
            // Colours only index 0, the asterisk, red.
            hintStr.setSpan(ForegroundColorSpan(0xFFE64C4C.toInt()), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.etInputView.hint = hintStr
        } else {
            binding.etInputView.hint = filed.placeholder ?: "请填写"
        }
        // Runs after filed is stored, so the watcher compares against the new answer and a
        // matching value fires no callback.
        binding.etInputView.setText(filed.inputText)
    }

    override fun notifyForCheckError() {
        // Error styling needs both the flag and an empty or null answer; otherwise the border
        // follows focus, as the focus listener does.
        if (filed?.showCheckErrorHint == true && filed?.inputText.isNullOrEmpty()) {
            binding.etInputView.setSkinHintTextColor(0xFFE64C4C.toLong(), 0xFFE64C4C.toLong())
            binding.layoutInput.borderColor = 0xFFE64C4C
            binding.layoutInput.borderWidth = 1.dp2px
        } else {
            binding.etInputView.setSkinHintTextColor(0xB3999999, 0xB3999999)
            binding.layoutInput.borderColor = 0x66808EFE
            if (binding.etInputView.hasFocus()) {
                binding.layoutInput.borderWidth = 1.dp2px
            } else {
                binding.layoutInput.borderWidth = 0.dp2px
            }
        }
    }
}
