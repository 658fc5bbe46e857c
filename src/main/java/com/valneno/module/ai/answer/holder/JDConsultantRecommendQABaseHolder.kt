/*
 * Shows one question of a stepped question flow inside a shared container layout, with previous
 * and next buttons in the bottom bar. Callers call onCreate to register the button callbacks, then
 * onBind with the question list and an index. onBind stores the current question and position,
 * sets up the bottom bar, and then hands off to the subclass's onChildBind. Button presses pass
 * the pressed view, the stored question and the position to the callbacks. Attach and detach
 * events of the root view go to overridable hooks.
 */
package com.valneno.module.ai.answer.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.valneno.module.ai.answer.model.QuestionAnswerVo
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaBaseContainerBinding

abstract class JDConsultantRecommendQABaseHolder(context: Context) {

    /**
     * This is set only by onCreate, so a press before that call does nothing.
     */
    private var onPreClick: ((View, QuestionAnswerVo?, Int) -> Unit)? = null

    protected var onNextClick: ((View, QuestionAnswerVo?, Int) -> Unit)? = null

    protected var onNeedCountHideQuestion: (() -> Unit)? = null

    protected var mQuestions: MutableList<QuestionAnswerVo>? = null

    protected var mData: QuestionAnswerVo? = null

    protected var mPosition: Int = 0

    protected val itemBinding = JdAiAnswerViewRmdQaBaseContainerBinding.inflate(LayoutInflater.from(context))

    val view: View
        get() = itemBinding.root

    val commitBtn: View
        get() = itemBinding.bottomView.getNetBtn()

    init {
        // Both listeners read mData and mPosition when pressed, so they report whatever onBind
        // stored last.
        itemBinding.bottomView.setBtnClick({
            onPreClick?.invoke(it, mData, mPosition)
        }) {
            onNextClick?.invoke(it, mData, mPosition)
        }.let {
            itemBinding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = this@JDConsultantRecommendQABaseHolder.onViewAttachedToWindow(v)

                override fun onViewDetachedFromWindow(v: View) = this@JDConsultantRecommendQABaseHolder.onViewDetachedFromWindow(v)
            })
        }
    }

    fun onBind(questions: MutableList<QuestionAnswerVo>?, position: Int) {
        mQuestions = questions
        mData = questions?.getOrNull(position)
        mPosition = position
        itemBinding.bottomView.setPreviousStepVisible(position > 0)
        // Only the final index counts as last. With 4 questions that is position 3. With a null
        // list the size is 0, so the test is position == -1, which is never true for a
        // non-negative position.
        itemBinding.bottomView.setNextText(position == (mQuestions?.size ?: 0) - 1)
        onChildBind()
    }

    protected fun setNextBtnEnable(enable: Boolean) {
        itemBinding.bottomView.setNextStepEnable(enable)
    }

    protected fun setNextBtnText() {
        val position = mPosition
        itemBinding.bottomView.setNextText(position == (mQuestions?.size ?: 0) - 1)
    }

    abstract fun onChildBind()

    open fun onViewAttachedToWindow(view: View) = Unit

    open fun onViewDetachedFromWindow(view: View) = Unit

    fun onCreate(
        onPreClick: (View, QuestionAnswerVo?, Int) -> Unit,
        onNextClick: (View, QuestionAnswerVo?, Int) -> Unit,
    ) = let {
        this.onPreClick = onPreClick
        this.onNextClick = onNextClick
    }

    fun listenOnCountHideQuestion(listener: () -> Unit) {
        onNeedCountHideQuestion = listener
    }
}
