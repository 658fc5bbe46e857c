/*
 * Shows a single-choice question with an optional top picture. Tapping an option checks it, clears
 * the others, and runs two checks. judgeNextEnable sets the Next button and may insert or remove a
 * hidden follow-up question in the shared mQuestions list. judgeStartAutoNext moves to the next
 * question after 300 ms unless this is the last one. The pending timer is kept in disposable and
 * cancelled on each new tap and when the view detaches.
 */
package com.valneno.module.ai.answer.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valneno.module.ai.answer.model.AnswerOption
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaItemAnswerListBinding
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaListBinding
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.task
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class JDConsultantRecommendQAListSingleHolder(context: Context) : JDConsultantRecommendQABaseHolder(context) {

    val binding = JdAiAnswerViewRmdQaListBinding.inflate(
        LayoutInflater.from(context),
        itemBinding.container,
        true
    )

    override fun onChildBind() {
        binding.questionView.setTitle(mData?.question, false, mData?.heartwarmingTips)
        // The image is loaded from the URL that JDNetwork.getImageURL builds from topPicture. It
        // is hidden when there is no picture.
        if (!mData?.topPicture.isNullOrEmpty()) {
            binding.imgQuestion.visibility = View.VISIBLE
            binding.imgQuestion.loadImage(JDNetwork.getImageURL(mData?.topPicture))
        } else {
            binding.imgQuestion.visibility = View.GONE
        }
        val adapter = binding.rvAnswerList.adapter
        if (adapter is ListAdapter) {
            adapter.submitList(mData?.answerOptions)
        } else {
            // Only user clicks start the auto-advance timer.
            binding.rvAnswerList.adapter = ListAdapter(mData?.answerOptions) {
                judgeNextEnable()
                judgeStartAutoNext()
            }
        }
        // Bind checks only the Next state, so rebinding a question that already has an answer does
        // not auto-advance.
        judgeNextEnable()
    }

    private var disposable: Disposable? = null
    private fun judgeStartAutoNext() {
        // Cancelling the earlier timer means quick repeated taps produce one advance, counted from
        // the last tap.
        disposable?.dispose()
        if (mData?.answerOptions?.find { it.isChecked } !== null) {
            // take(1) makes the interval emit a single tick after 300 ms. The conditions are
            // checked again when it fires because the state may have changed. Example: with 5
            // questions at mPosition 4, size - 1 is 4, so nothing fires. If mQuestions is null,
            // the bound is -2.
            disposable = Observable.interval(300,TimeUnit.MILLISECONDS).take(1).task {
                    if (mData?.answerOptions?.find { it.isChecked } !== null && mPosition != (mQuestions?.size
                            ?: -1) - 1
                    ) {
                        onNextClick?.invoke(
                            binding.root,
                            mData,
                            mPosition
                        )
                    }
                }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        super.onViewDetachedFromWindow(v)
        // Cancels a pending advance so it cannot fire for a holder that is off screen.
        disposable?.dispose()
    }

    private fun judgeNextEnable() {
        if (mData?.required == 1) {
            val hasChecked = mData?.answerOptions?.find { it.isChecked } !== null
            setNextBtnEnable(hasChecked)
            // The follow-up question goes in right after the current position when the checked
            // option's first entry has a non-empty nextQuestion. The contains check stops it from
            // being added twice. This happens only in the required branch.
            val hideVo = mData?.hideQuestionVo
            if (hideVo != null) {
                val option = mData?.answerOptions?.find { it.isChecked }
                if (option?.options?.getOrNull(0)?.nextQuestion?.isNotEmpty() == true) {
                    if (mQuestions?.contains(hideVo) != true) {
                        mQuestions?.add(mPosition + 1, hideVo)
                        onNeedCountHideQuestion?.invoke()
                    }
                } else if (mQuestions?.contains(hideVo) == true) {
                    mQuestions?.remove(hideVo)
                    // Answers to the removed follow-up are reset, so it starts blank if it is
                    // inserted again.
                    hideVo.answerOptions?.forEach {
                        it.isChecked = false
                        it.checkedOptions = null
                    }
                    onNeedCountHideQuestion?.invoke()
                }
            }
        } else {
            setNextBtnEnable(true)
        }
        // Called after mQuestions may have grown or shrunk.
        setNextBtnText()
    }


    class ListAdapter(data: List<AnswerOption>?, val onChange: () -> Unit) :
        BaseSingleTypeAdapter<AnswerOption, JdAiAnswerViewRmdQaItemAnswerListBinding>(data) {
        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdAiAnswerViewRmdQaItemAnswerListBinding
        ) {
            fun bindClick(position: Int, data: AnswerOption) {
                // Tapping the row that is already checked keeps it checked, since it is set to
                // true rather than toggled.
                items?.forEachIndexed { index, answerOption ->
                    if (index != position && answerOption.isChecked) {
                        answerOption.isChecked = false
                        notifyItemChanged(index)
                    } else if (index == position) {
                        data.isChecked = true
                        notifyItemChanged(position)
                    }
                }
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
            val title = data.options?.getOrNull(0)?.title
            val tips = data.options?.getOrNull(0)?.tips
            // Rows are 44dp high without tips and 56dp high with tips. The height is set only when
            // the layout params are MarginLayoutParams.
            val lp = binding.root.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.height = if (tips.isNullOrEmpty()) {
                    dp2px(44)
                } else {
                    dp2px(56)
                }
            }
            binding.answerView.setText(title, tips)
            binding.answerView.isSelected = data.isChecked
        }
    }

}
