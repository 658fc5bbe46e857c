package com.valneno.module.ai.answer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaBottomBinding
import com.open.qskit.extension.onClick

/**
 * A bottom bar with a previous button and a next/submit button for stepping through questions. The
 * caller wires both clicks through setBtnClick and updates the bar per step: whether previous is
 * shown, whether next reads as submit, and whether next is enabled.
 */
class JDConsultantRmdQABottomView(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet) {

    private val binding =
        JdAiAnswerViewRmdQaBottomBinding.inflate(LayoutInflater.from(context), this)


    fun setPreviousStepVisible(visible: Boolean) {
        binding.btnPre.visibility = if (visible) VISIBLE else GONE
        // The spacer is hidden together with the previous button so the next button is not offset
        // by an empty gap.
        binding.middleSpace.visibility = if (visible) VISIBLE else GONE
    }

    fun setNextText(commit: Boolean) {
        // True shows "提交" (submit) for the final step; otherwise "下一步" (next).
        binding.btnNext.text = if (commit) "提交" else "下一步"
    }

    fun getNetBtn(): View {
        return binding.btnNext
    }

    /**
     * Only clickability changes; disabled colors are the enabled ones with 0x66 alpha, so the
     * button looks faded.
     */
    fun setNextStepEnable(enable: Boolean) {
        binding.btnNext.isClickable = enable
        if (enable) {
            binding.btnNext.setSkinBackgroundColor(0xFF171D33, 0xFFF5B9BE)
            binding.btnNext.setSkinTextColor(0xFFFFFFFF, 0xFF171D33)
        } else {
            binding.btnNext.setSkinBackgroundColor(0x66171D33, 0x66F5B9BE)
            binding.btnNext.setSkinTextColor(0x66FAFAFA, 0x66191919)
        }
    }

    fun setBtnClick(preClick: (View) -> Unit, nextClick: (View) -> Unit) {
        binding.btnPre.onClick {
            preClick(it)
        }

        binding.btnNext.onClick {
            nextClick(it)
        }
    }
}
