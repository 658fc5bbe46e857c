/*
 * Renders one questionnaire step as a question title above a grid of answer cells and keeps the
 * shared next button in step with the selection. onChildBind fills the title, hands the question's
 * answerOptions list to the nested ListAdapter (reusing it on rebind), then evaluates the button
 * once. Taps change isChecked directly on those same AnswerOption objects and call back so
 * judgeNextEnable can rescan the list. A cell whose first sub-option has an empty value acts
 * exclusively, while cells that have a value can be checked together.
 */
package com.valneno.module.ai.answer.holder

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valneno.module.ai.answer.model.AnswerOption
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaGridBinding
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaItemAnswerGridBinding
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.addOnPreDrawListenerWhileAttached

class JDConsultantRecommendQAGridMultipleHolder(context:Context):JDConsultantRecommendQABaseHolder(context) {
    /**
     * Selection lives on each AnswerOption rather than in the adapter, so a later bind of the same
     * data shows the same checks.
     */
    class ListAdapter(data: MutableList<AnswerOption>?, onChange:()->Unit):BaseSingleTypeAdapter<AnswerOption,JdAiAnswerViewRmdQaItemAnswerGridBinding>(data){
        val onChange = onChange
        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdAiAnswerViewRmdQaItemAnswerGridBinding
        ) {
            binding.answerView.titleView().apply {
                // Runs before every draw while the cell is attached, so the alignment follows the
                // title's current line count after a text or size change; returning true lets the
                // draw go ahead.
                addOnPreDrawListenerWhileAttached {
                    gravity = when (lineCount) {
                        1 -> {
                            Gravity.CENTER
                        }
                        else -> {
                            Gravity.START
                        }
                    }
                    return@addOnPreDrawListenerWhileAttached true
                }
            }
            bindClick(holder) { _, data, i ->
                if (data.optionType=="space"){
                    // Cells of type "space" take up a grid slot but ignore taps, and onChange is
                    // not called for them.
                    return@bindClick
                }
                // 单选逻辑
                val isSingleSelect = data.options?.getOrNull(0)?.value.takeUnless { it.isNullOrEmpty() }.isNullOrEmpty()
                // The mode comes from the clicked item: a null or empty first sub-option value
                // makes it exclusive. Example: with A (value "") checked, clicking B (value "b")
                // clears A and checks B, and clicking A afterwards checks A and clears B.
                items.forEachIndexed { index, answerOption ->
                    if (isSingleSelect) {
                        if (index == i) {
                            // Because this toggles, a second tap on the same cell clears it and
                            // leaves nothing checked.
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
                            // In combining mode, any checked exclusive option is cleared, and the
                            // return moves on to the next item like continue. The clicked item has
                            // a value here, so it never enters this branch.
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
                // Fires after every tap on a non-placeholder cell, even when no state changed.
                onChange.invoke()
            }

        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdAiAnswerViewRmdQaItemAnswerGridBinding,
            data: AnswerOption,
            position: Int
        ) {
            if (data.optionType=="space"){
                // INVISIBLE rather than GONE keeps the placeholder's space in the grid.
                binding.root.visibility = View.INVISIBLE
            }else{
                binding.root.visibility = View.VISIBLE
                binding.answerView.titleView().apply {
                    // Titles longer than 10 characters get 10f and all others get 12f; for
                    // example, an 11-character title gets 10f and a missing title counts as length
                    // 0.
                    textSize =if ((data.options?.getOrNull(0)?.title?.length?:0)>10){
                        10f
                    }else{
                        12f
                    }
                }
                binding.answerView.setText(data.options?.getOrNull(0)?.title)
                // The cell's selected state mirrors isChecked, so its look comes from the model on
                // every bind.
                binding.answerView.isSelected=data.isChecked
            }

        }
    }
    val binding: JdAiAnswerViewRmdQaGridBinding;
    init {
        // Inflates directly into the base holder's container with attach set to true, so the
        // question layout becomes that container's child.
        binding = JdAiAnswerViewRmdQaGridBinding.inflate(LayoutInflater.from(context),itemBinding.container as? ViewGroup,true)
    }
    override fun onChildBind() {
        binding.questionView.setTitle(mData?.question, true, mData?.heartwarmingTips)
        // A rebind keeps the existing adapter and only submits the new options list.
        if (binding.rvAnswerGrid.adapter is ListAdapter) {
            (binding.rvAnswerGrid.adapter as? ListAdapter)?.submitList(mData?.answerOptions)
        }else{
            // This callback rescans only for required questions; otherwise the button stays as the
            // call below sets it.
            binding.rvAnswerGrid.adapter = ListAdapter(mData?.answerOptions){
                if (mData?.required==1){
                    judgeNextEnable()
                }
            }
        }
        judgeNextEnable()
        // Once the callback sets hideSlideTips, later binds of the same data skip the tip.
        if (mData?.hideSlideTips!=true){
            itemBinding.slideTipView.bindRecyclerView(binding.rvAnswerGrid){
                mData?.hideSlideTips=true
            }
        }
    }
    /**
     * When required == 1, next is enabled only while at least one option is checked; any other
     * value, including null data, leaves it enabled.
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
