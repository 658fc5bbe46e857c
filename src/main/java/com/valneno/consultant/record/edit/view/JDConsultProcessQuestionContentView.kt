/*
 * Shows one question page of a form inside a scroll view. The page has a header with the position
 * out of the total, a title, an optional description and an optional reference-tip link. Below it
 * comes one row per field, picked by the field's type, and a 16dp spacer at the end. setData
 * rebuilds the rows and gives every row the same InputListener, which rows use to report answer
 * changes and ask for audio or keyboard input. The host can ask for the edit box to type into, or,
 * after a failed check, have rows flag errors and scroll to a chosen row.
 */
package com.valneno.consultant.record.edit.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.valneno.consultant.databinding.JdConsultProcessQuestionGroupBinding
import com.valneno.consultant.record.edit.model.JDConsultProcessRecordData
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class JDConsultProcessQuestionContentView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : NestedScrollView(context, attributeSet) {

    /**
     * Form from the last setData call; the tip popup reads its referDetails.
     */
    var data: JDConsultProcessRecordData.FormVo? = null
        private set

    private val binding: JdConsultProcessQuestionGroupBinding =
        JdConsultProcessQuestionGroupBinding.inflate(
            LayoutInflater.from(context), this
        )

    init {
        binding.apply {
            layoutQMoreHint.onClick {
                showMoreHintTip()
            }
        }
    }

    fun setData(data: JDConsultProcessRecordData.FormVo?,
        index: Int,
        total: Int,
        inputListener: InputListener) {
        this.data = data
        binding.apply {
            // index is zero-based, so index 0 with total 5 shows "1" and "/5".
            tvQNum.text = "${index + 1}"
            tvQTotal.text = "/$total"
            tvQTitle.text = data?.title
            tvQHint.text = data?.description
            tvQHint.visibility =
                if (data?.description.isNullOrEmpty()) View.GONE else View.VISIBLE
            val labelRefer = data?.refer
            val referDetails = data?.referDetails
            // The link needs both a label and at least one detail section; if either is missing,
            // the link is hidden.
            if (labelRefer.isNullOrEmpty() || referDetails.isNullOrEmpty()) {
                layoutQMoreHint.visibility = View.GONE
            }else {
                tvMoreHintText.text = labelRefer
                layoutQMoreHint.visibility = View.VISIBLE
            }
            questionContent.removeAllViews()
            val spacerHeight = dp2px(16)
            data?.fields?.forEach { filed ->
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // Field types not listed here add no row, so a row's position in questionContent
                // can differ from its field's index in fields.
                when (filed.type) {
                    "textarea" -> {
                        val childView = JDConsultProcessQuestionInputView(context)
                        childView.setData(filed, inputListener)
                        questionContent.addView(childView, lp)
                    }

                    "radio" -> {
                        val childView = JDConsultProcessQuestionSingleView(context)
                        childView.setData(filed, inputListener)
                        questionContent.addView(childView, lp)
                    }

                    "large_textarea" -> {
                        val childView = JDConsultProcessQuestionLargeInputView(context)
                        // Let the large input fill the space left under the header once measured
                        layoutFormQHeader.post {
                            childView.setInputLayoutMinHeight(
                                measuredHeight - layoutFormQHeader.measuredHeight
                                        - paddingTop - paddingBottom - spacerHeight
                            )
                        }
                        childView.setData(filed, inputListener)
                        questionContent.addView(childView, lp)
                    }

                    "textarea_checkbox" -> {
                        val childView = JDConsultProcessQuestionMultipleView(context)
                        childView.setData(filed, inputListener)
                        questionContent.addView(childView, lp)
                    }
                }
            }
            // The closing spacer is added even when data or its fields are null.
            questionContent.addView(View(context),
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, spacerHeight))
        }
    }

    /**
     * Prefers a visible edit box that already has focus. Otherwise it focuses the first visible
     * one in tree order and puts the cursor at the end. It returns null when there is none.
     */
    fun getCurrentFocusEditView(): EditText? {
        var editText: EditText? = findFocusedEditTextByView(this)
        if (editText != null) {
            return editText
        }
        editText = findFirstEditTextByView(this)
        if (editText != null) {
            editText.requestFocus()
            val text = editText.text
            editText.setSelection(text?.length?:0)
        }
        return editText
    }

    /**
     * Depth-first walk over children in index order, where the first focused EditText wins.
     * Visibility is checked on the EditText itself only, not on its parents.
     */
    fun findFocusedEditTextByView(view: View): EditText? {
        if (view is EditText && view.visibility == View.VISIBLE) {
            if (view.isFocused) {
                return view
            }
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val focusedEditTextByView = findFocusedEditTextByView(view.getChildAt(i))
                if (focusedEditTextByView != null) {
                    return focusedEditTextByView
                }
            }
        }
        return null
    }

    /**
     * Same walk as findFocusedEditTextByView, but focus is ignored and the first visible EditText
     * is returned.
     */
    fun findFirstEditTextByView(view: View): EditText? {
        if (view is EditText && view.visibility == View.VISIBLE) {
            return view
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val firstEditTextView = findFirstEditTextByView(view.getChildAt(i))
                if (firstEditTextView != null) {
                    return firstEditTextView
                }
            }
        }
        return null
    }

    /**
     * Every check-aware row is notified first, then the view scrolls to the row at this position
     * in questionContent. That position is not necessarily the field's index.
     */
    fun scrollToFirstErrorView(index: Int) {
        for (i in 0 until binding.questionContent.childCount) {
            (binding.questionContent.getChildAt(i) as? IJDConsultProcessQuestionCheckVO?)?.notifyForCheckError()
        }
        val view = binding.questionContent.getChildAt(index)
        // getChildAt gives null for an out-of-range index, so nothing scrolls.
        if (view != null) {
            // A row's top is relative to questionContent, so the container's own top is added. For
            // example, row top 120 plus container top 300 plus anchor offset 40 gives 460.
            var offset = view.top + binding.questionContent.top
            if (view is IJDConsultProcessQuestionCheckVO) {
                offset += view.getErrorChildAnchorViewOffset()
            }
            if (offset > 0) {
                // The scroll is deferred to the view's message queue, so it runs after the error
                // notifications above.
                post {
                    scrollTo(0, offset)
                }
            }
        }
    }

    /**
     * Does nothing when referDetails is null. Each tap builds a fresh hint view and shows it in a
     * popup pointing at the reference link.
     */
    private fun showMoreHintTip() {
        data?.referDetails?.let {
            val referTipView = JDConsultProcessMoreHintView(context)
            referTipView.setData(it)
            referTipView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            QMUIPopups.popup(context)
                .view(referTipView)
                .animStyle(3)
                .arrow(true)
                .bgColor(Color.WHITE)
                .borderWidth(0)
                .radius(dp2px(8))
                .shadow(true)
                .offsetYIfBottom(dp2px(5))
                .shadowElevation(dp2px(8), 0.5f)
                .edgeProtection(dp2px(20))
                .preferredDirection(1)
                .show(binding.layoutQMoreHint)
        }

    }

    /**
     * Every method has a default, so hosts override only what they need. Audio and keyboard
     * requests pass both the tapped view and the target edit box.
     */
    interface InputListener {

        fun onQuestionAnswerChange() {

        }

        fun onRequestAudio(clickView: View, et: EditText): Boolean {
            return true
        }

        fun onRequestKeyboard(clickView: View, et: EditText): Boolean {
            return true
        }
    }
}
