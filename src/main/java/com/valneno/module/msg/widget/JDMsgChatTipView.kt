/*
 * Shows a collapsible tip panel with HTML text. setTipText makes the whole view visible and then
 * applies the open or closed state, and setViewStatus keeps the panel, the dismiss overlay, the
 * label and the arrow rotation in step. autoClose collapses the panel two seconds later unless the
 * tip toggle was tapped first.
 */
package com.valneno.module.msg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valneno.module.msg.databinding.JdMsgViewChatTipBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.setHtmlText

class JDMsgChatTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = JdMsgViewChatTipBinding.inflate(LayoutInflater.from(context), this, true)

    private var autoCloseRunnable: Runnable? = null

    init {
        autoCloseRunnable = Runnable { setViewStatus(false) }

        // Stays hidden until setTipText is called.
        visibility = GONE

        binding.clickView.onClick {
            setViewStatus(false)
        }

        binding.tipView.onClick {
            // Tapping the toggle cancels any pending collapse and drops the runnable, so later
            // autoClose calls post nothing.
            setViewStatus(binding.tipLayout.visibility != VISIBLE)
            clearAutoClose()
        }
    }

    fun setTipText(text: String, open: Boolean = true) {
        visibility = VISIBLE
        binding.jdMsgTextView.setHtmlText(text)
        setViewStatus(open)
    }

     fun setViewStatus(open: Boolean){
        binding.tipLayout.visibility = if (open) VISIBLE else GONE
        binding.clickView.visibility = if (open) VISIBLE else GONE
        binding.tipTextView.text = if (open) "收起" else "小提醒"
        // Open shows the arrow at 0 degrees and closed at 180.
        binding.tipImageView.rotation = if (open) 0f else 180f
    }

    fun autoClose() {
        autoCloseRunnable?.let {
            postDelayed(it, 2000L)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAutoClose()
    }

    private fun clearAutoClose() {
        removeCallbacks(autoCloseRunnable)
        autoCloseRunnable = null
    }

}
