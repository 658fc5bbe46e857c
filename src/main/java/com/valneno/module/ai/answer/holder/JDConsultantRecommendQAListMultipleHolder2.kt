/*
 * Shows a multiple-choice question in a checklist inside the base holder's container. The question
 * title is bound, and the answer options go to a list adapter. The adapter changes each option's
 * isChecked flag in place. Its change callback sends control back to judgeNextEnable, which reads
 * those same flags to decide whether Next is enabled. The slide tip is bound only until its
 * callback sets hideSlideTips on the data, so later binds of that question skip it.
 */
package com.valneno.module.ai.answer.holder

import android.content.Context
import android.view.LayoutInflater
import com.valneno.module.ai.answer.model.AnswerOption
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaCheckListBinding
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaItemAnswerListBinding
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder

class JDConsultantRecommendQAListMultipleHolder2(context: Context) : JDConsultantRecommendQABaseHolder(context) {

    val binding = JdAiAnswerViewRmdQaCheckListBinding.inflate(
        LayoutInflater.from(context),
        itemBinding.container,
        true
    )

    override fun onChildBind() {
        binding.questionView.setTitle(mData?.question, true, mData?.heartwarmingTips)
        // A rebind hands the new options to the existing adapter through submitList. A new adapter
        // is built only the first time, so its click callback is attached once.
        val adapter = binding.rvAnswerCheck.adapter
        if (adapter is ListAdapter) {
            adapter.submitList(mData?.answerOptions)
        } else {
            binding.rvAnswerCheck.adapter =
                ListAdapter(mData?.answerOptions) { judgeNextEnable() }
        }
        // Runs on every bind, so the Next state matches options that were already checked before
        // the rebind.
        judgeNextEnable()
        if (mData?.hideSlideTips != true) {
            itemBinding.slideTipView.bindRecyclerView(binding.rvAnswerCheck) {
                mData?.hideSlideTips = true
            }
        }
    }

    private fun judgeNextEnable() {
        // When required is 1, at least one checked option is needed. For example, with three
        // options and none checked, Next is disabled. Any other value of required leaves Next
        // enabled.
        if (mData?.required == 1) {
            setNextBtnEnable(mData?.answerOptions?.find { it.isChecked } !== null)
        } else {
            setNextBtnEnable(true)
        }
    }

    class ListAdapter(data: List<AnswerOption>?, val onChange: () -> Unit) :
        BaseSingleTypeAdapter<AnswerOption, JdAiAnswerViewRmdQaItemAnswerListBinding>(data) {

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdAiAnswerViewRmdQaItemAnswerListBinding
        ) {
            // An option without a value is exclusive: choosing it clears all others,
            // and choosing a valued option clears any checked option without a value.
            fun bindClick(position: Int, data: AnswerOption) {
                // Whether an option is exclusive is judged only by the value of its first entry in
                // options.
                val value = data.options?.getOrNull(0)?.value
                if (value.isNullOrEmpty()) {
                    // Tapping an exclusive option toggles it and unchecks every other checked row.
                    // Only rows whose state changed are notified.
                    items?.forEachIndexed { index, answerOption ->
                        if (index == position) {
                            answerOption.isChecked = !answerOption.isChecked
                            notifyItemChanged(position)
                        } else if (answerOption.isChecked) {
                            answerOption.isChecked = false
                            notifyItemChanged(index)
                        }
                    }
                } else {
                    // Example: valued option A is checked and the exclusive option is not. Tapping
                    // valued option B leaves A checked and toggles B. If the exclusive option was
                    // checked instead, it is cleared and B is toggled.
                    items?.forEachIndexed { index, answerOption ->
                        if (answerOption.isChecked && answerOption.options?.getOrNull(0)
                                ?.value.isNullOrEmpty()
                        ) {
                            answerOption.isChecked = false
                            notifyItemChanged(index)
                        } else if (index == position) {
                            answerOption.isChecked = !answerOption.isChecked
                            notifyItemChanged(position)
                        }
                    }

                }
                // Runs after all flags are updated, so judgeNextEnable sees the final selection.
                onChange()
            }
            bindClick(holder) { _, data, position -> bindClick(position, data) }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdAiAnswerViewRmdQaItemAnswerListBinding,
            data: AnswerOption,
            position: Int
        ) {
            // The row shows the title of the first entry in options. The checked state is drawn
            // through isSelected.
            val title = data.options?.getOrNull(0)?.title
            binding.answerView.setText(title)
            binding.answerView.isSelected = data.isChecked
        }
    }
}
