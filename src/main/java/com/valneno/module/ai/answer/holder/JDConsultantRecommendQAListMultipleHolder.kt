/*
 * Renders one questionnaire step as a question title above a check list and gates the shared next
 * button on the selection. onChildBind fills the title, gives the question's answerOptions list to
 * ListAdapter (reusing an existing adapter), then evaluates the button. Each tap flips isChecked
 * on the AnswerOption objects themselves and then calls back into judgeNextEnable. Options whose
 * first sub-option value is empty act exclusively, while options that have a value can be checked
 * together.
 */
package com.valneno.module.ai.answer.holder

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import com.valneno.module.ai.R
import com.valneno.module.ai.answer.model.AnswerOption
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaCheckListBinding
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaItemAnswerCheckBinding
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder

class JDConsultantRecommendQAListMultipleHolder(context:Context):JDConsultantRecommendQABaseHolder(context) {
    class ListAdapter(data: MutableList<AnswerOption>?, onChange:()->Unit):BaseSingleTypeAdapter<AnswerOption,JdAiAnswerViewRmdQaItemAnswerCheckBinding>(data){
        val onChange = onChange
        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdAiAnswerViewRmdQaItemAnswerCheckBinding
        ) {
            // There is no placeholder type here, so every row reacts to taps.
            bindClick(holder) { _, data, i ->
                // 单选逻辑
                val isSingleSelect = data.options?.getOrNull(0)?.value.takeUnless { it.isNullOrEmpty() }.isNullOrEmpty()
                // When the clicked row's first value is null or empty, that row toggles and every
                // other checked row is cleared, so at most one row stays checked.
                items.forEachIndexed { index, answerOption ->
                    if (isSingleSelect) {
                        if (index == i) {
                            answerOption.isChecked = answerOption.isChecked.not()
                            notifyItemChanged(index)
                        } else {
                            if (answerOption.isChecked) {
                                answerOption.isChecked = false
                                notifyItemChanged(index)
                            }
                        }
                    } else {
                        // 多选选逻辑
                        if (answerOption.isChecked) {
                            // Checked rows with an empty first value are cleared before the
                            // clicked row toggles. For example, with A (value "") checked, tapping
                            // B (value "b") leaves only B checked.
                            val otherValue = answerOption.options?.getOrNull(0)?.value.takeUnless { it.isNullOrEmpty() }.isNullOrEmpty()
                            if (otherValue) {
                                answerOption.isChecked = false
                                notifyItemChanged(index)
                                return@forEachIndexed
                            }
                        }
                        if (index==i){
                            answerOption.isChecked = answerOption.isChecked.not()
                            notifyItemChanged(index)
                        }
                    }
                }
                // Runs after each tap so the holder can rescan the selection.
                onChange.invoke()
            }

        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdAiAnswerViewRmdQaItemAnswerCheckBinding,
            data: AnswerOption,
            position: Int
        ) {
            binding.answerTitle.text = data.options?.getOrNull(0)?.title
            // Both branches set the typeface and the icon, so a recycled row never keeps the
            // previous item's look.
            if (data.isChecked){
                binding.answerTitle.typeface = Typeface.DEFAULT_BOLD
                binding.answerCheck.setSkinSrc(R.drawable.jd_ai_answer_rmd_item_checked_light,R.drawable.jd_ai_answer_rmd_item_checked_dark)
            }else{
                binding.answerTitle.typeface = Typeface.DEFAULT
                binding.answerCheck.setSkinSrc(R.drawable.jd_ai_answer_rmd_item_check_light,R.drawable.jd_ai_answer_rmd_item_check_dark)
            }
        }
    }
    val binding: JdAiAnswerViewRmdQaCheckListBinding;
    init {
        // Attaches the list layout into the base holder's container at inflation.
        binding = JdAiAnswerViewRmdQaCheckListBinding.inflate(LayoutInflater.from(context),itemBinding.container as? ViewGroup,true)
    }

    override fun onChildBind() {
        binding.questionView.setTitle(mData?.question, true, mData?.heartwarmingTips)
        // A rebind keeps the adapter and just submits the new options list.
        if (binding.rvAnswerCheck.adapter is ListAdapter) {
            (binding.rvAnswerCheck.adapter as? ListAdapter)?.submitList(mData?.answerOptions)
        }else{
            // Always calls judgeNextEnable, which checks required by itself.
            binding.rvAnswerCheck.adapter = ListAdapter(mData?.answerOptions){
                judgeNextEnable()
            }
        }
        judgeNextEnable()
        if (mData?.hideSlideTips!=true){
            // The callback sets hideSlideTips, so the tip is not bound again for this data.
            itemBinding.slideTipView.bindRecyclerView(binding.rvAnswerCheck){
                mData?.hideSlideTips=true
            }
        }
    }
    /**
     * When required == 1, next is enabled only with a checked option; otherwise it is always
     * enabled.
     */
    private fun judgeNextEnable(){
        if (mData?.required==1){
            val selected = mData?.answerOptions?.find { it.isChecked }
            setNextBtnEnable(selected!=null)
        }else{
            setNextBtnEnable(true)
        }
    }

}
