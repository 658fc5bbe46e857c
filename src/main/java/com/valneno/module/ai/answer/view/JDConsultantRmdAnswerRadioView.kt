/*
 * A selectable answer option that shows a title and an optional hint stacked vertically. Text
 * sizes come from XML attributes, with defaults applied in init. The selected state drives its
 * whole look: each call to setSelected re-applies a bold or normal title and the matching
 * background and text colors through setSelectStatus.
 */
package com.valneno.module.ai.answer.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import com.valneno.module.ai.R
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaItemAnswerRadioBinding
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.sp2px
import com.open.qskit.skin.view.QSSkinLinearLayout
import com.open.qskit.skin.view.QSSkinTextView

import android.view.LayoutInflater

/**
 *
 * description  文本答案选择器
 */
class JDConsultantRmdAnswerRadioView(context: Context, attributeSet: AttributeSet? = null) :
    QSSkinLinearLayout(context, attributeSet) {

    private val binding =
        JdAiAnswerViewRmdQaItemAnswerRadioBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        setRadius(dp2px(4))
        gravity = Gravity.CENTER

        // Reads the two text-size attributes, falling back to 14sp and 12sp converted to pixels.
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.JDConsultantRmdAnswerRadioView)
        val textTitleSize = ta.getDimensionPixelSize(R.styleable.JDConsultantRmdAnswerRadioView_ai_answer_title_text_size, sp2px(14))
        // The size is already in pixels, so it is applied as COMPLEX_UNIT_PX to avoid a second sp
        // scaling.
        binding.answerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTitleSize.toFloat())

        val textHintSize = ta.getDimensionPixelSize(R.styleable.JDConsultantRmdAnswerRadioView_ai_answer_hint_text_size, sp2px(12))
        binding.answerHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHintSize.toFloat())

        // The TypedArray must be recycled once the sizes are read; it is not used after this
        // point.
        ta.recycle()

        // Applies the unselected style at construction, because setSelected is not called before
        // the view is first shown.
        setSelectStatus()
    }

    fun titleView(): QSSkinTextView = binding.answerTitle
    /**
     * A null or empty hint removes the hint row with GONE, so the title can center on its own.
     */
    fun setText(text: String?, hint: String? = null) {
        binding.answerTitle.text = text

        if (hint.isNullOrEmpty()) {
            binding.answerHint.visibility = View.GONE
        } else {
            binding.answerHint.visibility = View.VISIBLE
            binding.answerHint.text = hint
        }
    }


    /**
     * Every selection change, including one from the framework, re-applies colors and typeface.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setSelectStatus()
    }

    private fun setSelectStatus() {
        if (isSelected) {
            binding.answerTitle.typeface = Typeface.DEFAULT_BOLD
            // Each skin-color call passes a pair of colors; the QSSkin base classes choose which
            // one to use.
            setSkinBackgroundColor(0x246288DB, 0x336288DB)
            binding.answerTitle.setSkinTextColor(0xFF6288DB, 0xFF6288DB)
            binding.answerHint.setSkinTextColor(0xFF6288DB, 0xFF6288DB)
        } else {
            binding.answerTitle.typeface = Typeface.DEFAULT
            setSkinBackgroundColor(0x1A999999, 0x1A999999)
            binding.answerTitle.setSkinTextColor(0xFF191919, 0xFFFAFAFA)
            binding.answerHint.setSkinTextColor(0xFF808080, 0xFF808080)
        }
    }
}
