/*
 * Shows one form question in a scrolling page. A header holds the one-based number, the total, the
 * title, an optional description and an optional reference-hint row. Below it sits one child view
 * per field, chosen by field type, and then a fixed bottom spacer. setData rebuilds the field
 * views on each call and hands the same InputListener to all of them. A failed check is shown by
 * notifying every child that implements IJDConsultProcessQuestionCheckVO and then scrolling to the
 * failing child. The focus helpers search the view tree depth-first for an EditText.
 */
package com.valneno.consultant.record.process.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView

import com.valneno.consultant.databinding.JdConsultProcessQuestionGroupBinding
import com.valneno.consultant.record.process.model.JDConsultProcessRecordData
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class JDConsultProcessQuestionContentView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : NestedScrollView(context, attributeSet) {
    /**
     * The two-argument inflate attaches the layout's views directly to this scroll view.
     */
    private val binding =
        JdConsultProcessQuestionGroupBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Form last passed to setData, read by getData and by the hint popup; null until setData runs
     * or when null was passed.
     */
    private var mData: JDConsultProcessRecordData.FormVo? = null

    fun getData() = mData

    init {
        binding.layoutQMoreHint.onClick {
            showMoreHintTip()
        }
    }

    fun setData(
        data: JDConsultProcessRecordData.FormVo?,
        index: Int,
        totalCount: Int,
        inputListener: InputListener
    ) {
        mData = data
        // index is zero-based: index 0 with totalCount 5 shows "1" and "/5".
        binding.tvQNum.text = (index + 1).toString()
        binding.tvQTotal.text = "/$totalCount"
        binding.tvQTitle.text = data?.title
        binding.tvQHint.text = data?.description
        // The description line is hidden when the description is null or empty.
        binding.tvQHint.isVisible = !data?.description.isNullOrEmpty()
        // The hint row is shown only when both the label text and its detail list are non-empty;
        // either one missing hides the row.
        if (data?.refer.isNullOrEmpty() || data?.referDetails.isNullOrEmpty()) {
            binding.layoutQMoreHint.isVisible = false
        } else {
            binding.tvMoreHintText.text = data?.refer
            binding.layoutQMoreHint.isVisible = true
        }
        // Old field views are removed so a reused page does not keep the previous question's
        // fields.
        binding.questionContent.removeAllViews()
        val tailHintHeight = dp2px(16)
        data?.fields?.forEach { filedVo ->
            val layoutParams = LinearLayout.LayoutParams(-1, -2)
            // A field whose type matches none of these four strings gets no view.
            when (filedVo.type) {
                "textarea_checkbox" -> {
                    val qView = JDConsultProcessQuestionMultipleView(context)
                    qView.setData(filedVo, inputListener)
                    binding.questionContent.addView(qView, layoutParams)
                }

                "radio" -> {
                    val qView = JDConsultProcessQuestionSingleView(context)
                    qView.setData(filedVo, inputListener)
                    binding.questionContent.addView(qView, layoutParams)
                }

                "textarea" -> {
                    val qView = JDConsultProcessQuestionInputView(context)
                    qView.setData(filedVo, inputListener)
                    binding.questionContent.addView(qView, layoutParams)
                }

                "large_textarea" -> {
                    val qView = JDConsultProcessQuestionLargeInputView(context)
                    // Let the large input fill the height left below the header
                    binding.layoutFormQHeader.post {
                        // Posting waits for layout so the measured heights are real; for example,
                        // a 2000px page, a 600px header, no padding and a 48px tail give a 1352px
                        // minimum.
                        qView.setInputLayoutMinHeight(
                            measuredHeight - binding.layoutFormQHeader.measuredHeight - paddingTop - paddingBottom - tailHintHeight
                        )
                    }
                    qView.setData(filedVo, inputListener)
                    binding.questionContent.addView(qView, layoutParams)
                }
            }
        }
        // The trailing spacer is the same height that was subtracted above, leaving 16dp of blank
        // space below the last field.
        binding.questionContent.addView(
            View(context),
            LinearLayout.LayoutParams(-1, tailHintHeight)
        )
    }

    /**
     * Returns the focused visible EditText if there is one; otherwise it focuses the first visible
     * one with the cursor at the end of its text, or returns null when none exists.
     */
    fun getCurrentFocusEditView(): EditText? {
        val focusedEditView = findFocusedEditTextByView(this)
        if (focusedEditView != null) return focusedEditView
        val firstEditView = findFirstEditTextByView(this)
        return firstEditView?.also {
            it.requestFocus()
            it.setSelection(it.text?.length ?: 0)
        }
    }

    /**
     * Depth-first walk with children in index order; isVisible checks only the view's own
     * visibility, not its parents'.
     */
    fun findFocusedEditTextByView(view: View): EditText? {
        if (view is EditText) {
            val editText = view
            if (editText.isVisible) {
                if (editText.isFocused) return editText
            }
        }
        if (view !is ViewGroup) {
            return null
        }
        val childCount = view.childCount
        repeat(childCount) {
            val findFocusedEditText = findFocusedEditTextByView(view.getChildAt(it))
            if (findFocusedEditText != null) {
                return findFocusedEditText
            }
        }
        return null
    }

    /**
     * errorChildIndex is a child index of questionContent, so it counts field views in the order
     * setData added them.
     */
    fun scrollToFirstErrorView(errorChildIndex: Int) {
        // Every check-capable child is notified, not only the failing one.
        binding.questionContent.forEach {
            if (it is IJDConsultProcessQuestionCheckVO) {
                it.notifyForCheckError()
            }
        }
        // An out-of-range index yields no child, so nothing scrolls.
        val errorView = binding.questionContent.getChildAt(errorChildIndex)
        errorView?.apply {
            // y is the child's top within this scroll view plus its anchor offset; for example,
            // container top 300, child top 120 and offset 40 scroll to 460.
            var y = binding.questionContent.top + top
            if (this is IJDConsultProcessQuestionCheckVO) {
                y += this.getErrorChildAnchorViewOffset()
            }
            // A y of zero or less leaves the scroll position unchanged.
            if (y > 0) {
                // Posted so the scroll runs after the current UI message.
                this@JDConsultProcessQuestionContentView.post {
                    this@JDConsultProcessQuestionContentView.scrollTo(0, y)
                }
            }
        }
    }

    /**
     * Same walk as findFocusedEditTextByView, but it returns the first visible EditText whether or
     * not it has focus.
     */
    fun findFirstEditTextByView(view: View): EditText? {
        if (view is EditText) {
            val editText = view
            if (editText.isVisible) {
                return editText
            }
        }
        if (view !is ViewGroup) {
            return null
        }
        val childCount = view.childCount
        repeat(childCount) {
            val findFocusedEditText = findFirstEditTextByView(view.getChildAt(it))
            if (findFocusedEditText != null) {
                return findFocusedEditText
            }
        }
        return null
    }

    private fun showMoreHintTip() {
        // Without details there is no popup.
        val referDetails = mData?.referDetails ?: return
        val contentView = JDConsultProcessMoreHintView(context)
        contentView.setData(referDetails)
        contentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        // The popup is anchored to the hint row and prefers to open below it.
        QMUIPopups.popup(context).view(contentView).animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER)
            .arrow(true).bgColor(0xFFFFFFFF.toInt()).borderWidth(0).radius(dp2px(8)).shadow(true)
            .offsetYIfBottom(dp2px(5)).shadowElevation(dp2px(8), .5f).edgeProtection(dp2px(20))
            .preferredDirection(QMUIPopup.DIRECTION_BOTTOM).show(binding.layoutQMoreHint)
    }

    /**
     * Callbacks shared by every field view of a page; all have defaults, so implementers override
     * only what they need, and both request methods return true by default.
     */
    interface InputListener {

        fun onQuestionAnswerChange() {}
        fun onRequestAudio(clickView: View, et: EditText): Boolean {
            return true
        }

        fun onRequestKeyboard(clickView: View, et: EditText): Boolean {
            return true
        }
    }

}
