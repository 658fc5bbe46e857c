/*
 * A tip overlay that hints there are more answers further down a RecyclerView and hides itself on
 * the first downward scroll. bindRecyclerView checks visibility after the list has laid out, then
 * registers a one-shot scroll listener kept in the public listener field; that listener removes
 * itself, clears the field and calls onHide.
 */
package com.valneno.module.ai.answer.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valneno.module.ai.databinding.JdAiAnswerViewSlideTipsBinding

/**
 * 问答 - 上滑更多答案tips view
 *
 */
class JDConsultantQASlideTipView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var listener: RecyclerView.OnScrollListener? = null
    private val binding = JdAiAnswerViewSlideTipsBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindRecyclerView(recyclerView: RecyclerView, onHide: () -> Unit) {
        // Posting defers the check until after the pending layout pass, so
        // findLastVisibleItemPosition reflects real on-screen rows.
        recyclerView.post {
            val lm = recyclerView.layoutManager ?: return@post

            if (lm is LinearLayoutManager) {
                val lastItem = lm.findLastVisibleItemPosition()
                // Shown only if at least one row sits below the last visible one, e.g. 5 items
                // with last visible position 2 gives 4 > 2, so visible; a result of 0 or -1 hides
                // the tip.
                if (lastItem > 0 && (recyclerView.adapter?.itemCount ?: 0).minus(1) > lastItem) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                    return@post
                }
            } else {
                visibility = View.GONE
                return@post
            }

            val listener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Only a positive dy, meaning content moved up as the user scrolls down,
                    // dismisses the tip; upward or horizontal scrolls are ignored.
                    if (dy > 0) {
                        visibility = View.GONE
                        if (this@JDConsultantQASlideTipView.listener != null) {
                            // The elvis return exits onScrolled itself if the field was cleared in
                            // between.
                            recyclerView.removeOnScrollListener(this@JDConsultantQASlideTipView.listener ?: return)
                        }
                        this@JDConsultantQASlideTipView.listener = null
                        onHide()
                    }
                }
            }

            recyclerView.addOnScrollListener(listener)
            this@JDConsultantQASlideTipView.listener = listener
        }
    }
}
