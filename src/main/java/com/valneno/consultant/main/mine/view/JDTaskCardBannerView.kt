/*
 * Shows a swipeable banner of question cards in a ViewPager2, with a row of dot indicators below
 * it when there is more than one card. setQuestions stores the list, hands a copy to the inner
 * adapter, rebuilds the dots and jumps to page 0; removeQuestion filters by id and goes through
 * the same path. onMeasure takes its height from one offscreen card measured at the current width,
 * so the banner's height follows the card layout rather than the pager's pages. Page changes
 * recolor the dots, and answer or close taps are forwarded to the two public callbacks with that
 * card's question.
 */
package com.valneno.consultant.main.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdMainMineItemTaskCardBinding
import com.valneno.consultant.databinding.JdViewTaskCardBannerBinding
import com.valneno.consultant.main.mine.model.JDToppingQuestion
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick

/**
 * 任务卡横幅：多于 1 条时显示指示器，由 ViewPager2 滑动切换。
 */
class JDTaskCardBannerView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private val binding: JdViewTaskCardBannerBinding =
        JdViewTaskCardBannerBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Never attached or bound to data; onMeasure only measures it to read a card's height.
     */
    private val measureCard = JdMainMineItemTaskCardBinding.inflate(LayoutInflater.from(context)).root
    private val adapter = TaskCardAdapter()
    /**
     * Kept apart from the adapter's copy because removeQuestion, questionCount and onMeasure read
     * it; onMeasure uses its size to pick the bottom zone.
     */
    private var questions: List<JDToppingQuestion> = emptyList()

    /**
     * Called with the tapped view and the question bound to that card; while null, taps do
     * nothing.
     */
    var onAnswerClick: ((View, JDToppingQuestion) -> Unit)? = null
    var onCloseClick: ((View, JDToppingQuestion) -> Unit)? = null

    init {
        binding.vpTaskQuestions.adapter = adapter
        binding.vpTaskQuestions.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateIndicatorSelection(position)
            }
        })
    }

    /**
     * The list is stored before requestLayout so the next onMeasure sees the new size.
     * rebuildIndicator marks dot 0 selected itself, and the jump to page 0 is skipped on an empty
     * list because there is no page.
     */
    fun setQuestions(list: List<JDToppingQuestion>) {
        questions = list
        adapter.submitQuestions(list)
        rebuildIndicator(list.size)
        if (list.isNotEmpty()) {
            binding.vpTaskQuestions.setCurrentItem(0, false)
        }
        requestLayout()
    }

    fun removeQuestion(questionId: String) {
        // Drops every question with this id; an unknown id re-submits the same list, which still
        // resets to page 0.
        setQuestions(questions.filter { it.id != questionId })
    }

    fun questionCount(): Int = questions.size

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Padding is removed and the result is clamped at 0 before measuring the card. The banner
        // height is then forced EXACTLY: with a 120px card, no padding and two questions, it is
        // 120px plus 22dp.
        val width = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        measureCard.measure(
            MeasureSpec.makeMeasureSpec(width.coerceAtLeast(0), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        // Leaves room for the dots only when they are visible.
        val bottomZone = (if (questions.size > 1) ZONE_WITH_INDICATOR_DP else ZONE_NO_INDICATOR_DP).dp2px()
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                measureCard.measuredHeight + paddingTop + paddingBottom + bottomZone,
                MeasureSpec.EXACTLY
            )
        )
    }

    /**
     * Hidden for 0 or 1 items. Each dot is 20dp by 2dp with 2dp margins on each side, so three
     * dots take 72dp.
     */
    private fun rebuildIndicator(count: Int) {
        binding.layoutTaskIndicator.isVisible = count > 1
        binding.layoutTaskIndicator.removeAllViews()
        repeat(count) { index ->
            val dot = View(context)
            dot.setBackgroundResource(
                if (index == 0) R.drawable.jd_task_indicator_selected
                else R.drawable.jd_task_indicator_normal
            )
            binding.layoutTaskIndicator.addView(
                dot,
                LinearLayout.LayoutParams(20.dp2px(), 2.dp2px()).apply {
                    marginStart = 2.dp2px()
                    marginEnd = 2.dp2px()
                }
            )
        }
    }

    /**
     * A position beyond childCount leaves every dot unselected.
     */
    private fun updateIndicatorSelection(selected: Int) {
        for (index in 0 until binding.layoutTaskIndicator.childCount) {
            binding.layoutTaskIndicator.getChildAt(index).setBackgroundResource(
                if (index == selected) R.drawable.jd_task_indicator_selected
                else R.drawable.jd_task_indicator_normal
            )
        }
    }

    inner class TaskCardAdapter : RecyclerView.Adapter<TaskCardHolder>() {

        private val items = mutableListOf<JDToppingQuestion>()

        /**
         * Copies the elements so later changes to the caller's list do not reach the adapter, then
         * rebinds everything.
         */
        fun submitQuestions(list: List<JDToppingQuestion>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskCardHolder {
            val card = JdMainMineItemTaskCardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return TaskCardHolder(card)
        }

        override fun onBindViewHolder(holder: TaskCardHolder, position: Int) {
            val question = items[position]
            // A null or empty title shows nothing; any other title is wrapped in curly double
            // quotes.
            val title = question.title.orEmpty()
            holder.binding.tvTaskTitle.text = when {
                title.isEmpty() -> ""
                else -> "\u201c${title}\u201d"
            }
            // Listeners are set again on every bind, so a recycled holder reports the question now
            // at its position.
            holder.binding.tvTaskAnswer.onClick {
                onAnswerClick?.invoke(it, question)
            }
            holder.binding.ivTaskClose.setOnClickListener {
                onCloseClick?.invoke(it, question)
            }
        }
    }

    class TaskCardHolder(val binding: JdMainMineItemTaskCardBinding) :
        RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val ZONE_NO_INDICATOR_DP = 10
        private const val ZONE_WITH_INDICATOR_DP = 22
    }
}
