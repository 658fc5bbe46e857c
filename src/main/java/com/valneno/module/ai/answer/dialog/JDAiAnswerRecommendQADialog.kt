/*
 * Runs a step-by-step questionnaire in a bottom sheet, showing one entry of data.questionAnswerVos
 * at a time. The constructor picks a starting index and calls judgeShowNextQuestion. That method
 * and judgeShowPreQuestion both build a holder through createQuestion, swap it into
 * questionsContainer, move currentIndex and refresh the progress header. Holders report previous
 * and next clicks back, and a next click on the last question submits, while the close view caches
 * answers instead. Both paths end in dismissDialog, which tells the caller through block whether
 * the answers were submitted.
 */
package com.valneno.module.ai.answer.dialog

import android.content.Context
import android.view.View
import com.valneno.module.ai.answer.JDAiAnswerHelper
import com.valneno.module.ai.answer.holder.JDConsultantRecommendQABaseHolder
import com.valneno.module.ai.answer.holder.JDConsultantRecommendQAFrameHolder
import com.valneno.module.ai.answer.holder.JDConsultantRecommendQAGridMultipleHolder
import com.valneno.module.ai.answer.holder.JDConsultantRecommendQAListMultipleHolder
import com.valneno.module.ai.answer.holder.JDConsultantRecommendQAListMultipleHolder2
import com.valneno.module.ai.answer.holder.JDConsultantRecommendQAListSingleHolder
import com.valneno.module.ai.answer.holder.JDConsultantRecommendQATypeHolder
import com.valneno.module.ai.answer.model.JDConsultantQuestionData
import com.valneno.module.ai.answer.model.QuestionAnswerVo
import com.valneno.module.ai.databinding.JdAiAnswerDialogRecommentQaBinding
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog
import com.qmuiteam.qmui.kotlin.onClick

class JDAiAnswerRecommendQADialog(
    private val context: Context,
    private val data: JDConsultantQuestionData,
    private val block: ((Boolean) -> Unit)
) : JDBaseBottomSheetDialog(context) {

    private val binding = JdAiAnswerDialogRecommentQaBinding.inflate(layoutInflater)

    /**
     * Index of the question on screen. It is -1 before anything is shown, so the first "next" step
     * lands on index 0.
     */
    private var currentIndex: Int = -1
    /**
     * Id of the question shown most recently, handed to the cache call when the sheet is closed.
     */
    private var lastDoQuestionId: String? = null

    private var currentNextBtnView: View? = null

    init {
        currentIndex = -1
        // The sheet can only be left through the close view or the final submit; dismissDialog
        // turns cancelability back on before dismissing.
        setCancelable(false)
        setAllowDrag(false)
        useContextSkinManager()
        addContentView(binding.root, 0.9f)
        binding.closeView.onClick {
            cacheAnswer()
        }
        // Resume at the first unanswered question, else at the anchor, else at the start.
        var p = data.findFirstNoAnswerPosition()
        if (p < 0) {
            p = data.findFirstAnchorIdPosition()
        }
        // Both -1 (nothing found) and 0 fall back to the first question.
        if (p <= 0) {
            p = 0
        }
        // Set one before the target because judgeShowNextQuestion advances by one; e.g. p = 3
        // gives currentIndex 2, then question 3 is shown and currentIndex becomes 3.
        if (p > 0) {
            currentIndex = p - 1
        }
        judgeShowNextQuestion()
    }


    //显示上一道题
    private fun judgeShowPreQuestion() {
        // getOrNull returns null on the first question or with a null list, so the call then does
        // nothing.
        val questionData = data.questionAnswerVos?.getOrNull(currentIndex - 1)
        if (questionData != null) {
            lastDoQuestionId = questionData.id
            val holder = createQuestion(questionData, currentIndex - 1)
            binding.questionsContainer.removeAllViews()
            binding.questionsContainer.addView(holder.view)
            currentNextBtnView = holder.commitBtn
            // currentIndex moves only after the holder is built with its explicit position, and
            // before the progress refresh, which reads it.
            currentIndex -= 1
            setProgressShowText()
        }
    }

    //显示下一道题
    private fun judgeShowNextQuestion() {
        val questionData = data.questionAnswerVos?.getOrNull(currentIndex + 1)
        if (questionData != null) {
            lastDoQuestionId = questionData.id
            val holder = createQuestion(questionData, currentIndex + 1)
            binding.questionsContainer.removeAllViews()
            binding.questionsContainer.addView(holder.view)
            currentNextBtnView = holder.commitBtn
            currentIndex += 1
            setProgressShowText()
        }
    }

    private fun createQuestion(vo: QuestionAnswerVo, position: Int): JDConsultantRecommendQABaseHolder {
        // Maps the question type code to a holder layout; unknown codes fall back to the same
        // holder as type 1.
        val flowQARoot: JDConsultantRecommendQABaseHolder = when (vo.type) {
            1 -> {
                JDConsultantRecommendQAListMultipleHolder(context)
            }

            2 -> {
                JDConsultantRecommendQAListSingleHolder(context)
            }

            3 -> {
                JDConsultantRecommendQAGridMultipleHolder(context)
            }

            4 -> {
                JDConsultantRecommendQAFrameHolder(context)
            }

            5 -> {
                JDConsultantRecommendQATypeHolder(context)
            }

            6 -> {
                JDConsultantRecommendQAListMultipleHolder2(context)
            }

            else -> JDConsultantRecommendQAListMultipleHolder(context)
        }
        // Refreshes the progress header whenever the holder fires this callback.
        flowQARoot.listenOnCountHideQuestion {
            setProgressShowText()
        }
        // Previous goes back one question. Next advances, or submits when the holder's position is
        // the last index. With a null list the last index is -1, so no position matches.
        flowQARoot.onCreate(onPreClick = { _, data, position ->
            judgeShowPreQuestion()
        }) { _, data, position ->
            if (position == (this@JDAiAnswerRecommendQADialog.data.questionAnswerVos?.size
                    ?: 0) - 1
            ) {//最后一道，检查并提交
                commitAnswer()
            } else {
                judgeShowNextQuestion()
            }
        }
        flowQARoot.onBind(data.questionAnswerVos, position)
        return flowQARoot
    }

    private fun setProgressShowText() {
        // Progress is the 1-based number of the question on screen; e.g. currentIndex 4 of 12
        // shows progress 5 and the text "05" over "/12". Numbers from 10 up are not padded.
        binding.progressBar.setMax(data.questionAnswerVos?.size ?: 0)
        if (currentIndex >= -1) {
            binding.progressBar.setProgress(currentIndex + 1)
        } else {
            binding.progressBar.setProgress(0)
        }
        val questionNumber = currentIndex + 1
        binding.tvQuestionNum.text = "${if (questionNumber < 10) "0" else ""}${questionNumber}"
        binding.tvQuestionCount.text = "/${data.questionAnswerVos?.size ?: 0}"
    }

    /*缓存更改的答案*/
    private fun cacheAnswer() {
        // Closing saves answers without submitting, then dismisses with false once the helper
        // calls back.
        JDAiAnswerHelper.cacheAnswer(lastDoQuestionId, data) {
            dismissDialog(false)
        }
    }

    /*提交问卷答案*/
    private fun commitAnswer() {
        // Submitting dismisses with true once the helper calls back.
        JDAiAnswerHelper.commitAnswer(data) {
            dismissDialog(true)
        }
    }

    /**
     * Restores the cancelability switched off in init, closes, then tells the caller whether the
     * answers were submitted.
     */
    private fun dismissDialog(commit: Boolean) {
        setCancelable(true)
        dismiss()
        block(commit)
    }
}
