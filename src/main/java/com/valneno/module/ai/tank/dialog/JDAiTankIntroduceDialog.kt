/*
 * Builds a centered introduction dialog from a title, a stack of full-width text blocks and a
 * confirm button. The close icon and the title tip start hidden and appear only through showClose
 * and showTitleTip. Each setter returns the dialog so calls can be chained.
 */
package com.valneno.module.ai.tank.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.valneno.module.ai.databinding.JdAiTankDialogIntroduceBinding
import com.valneno.module.common.dialog.center.JDCenterBaseDialog
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick

class JDAiTankIntroduceDialog(private val context: Context) : JDCenterBaseDialog(context) {

    private val binding = JdAiTankDialogIntroduceBinding.inflate(LayoutInflater.from(context))

    init {
        hideClose()
        addContentView(binding.root)
        binding.titleTipView.visibility = View.GONE
        binding.closeView.visibility = View.GONE
    }

    /**
     * Tapping close only dismisses the dialog. Unlike confirm, it runs no callback.
     */
    fun showClose(): JDAiTankIntroduceDialog {
        binding.closeView.visibility = View.VISIBLE
        binding.closeView.onClick {
            dismiss()
        }
        return this
    }

    fun showTitleTip(): JDAiTankIntroduceDialog {
        binding.titleTipView.visibility = View.VISIBLE
        return this
    }

    fun setTitle(text: String?): JDAiTankIntroduceDialog {
        binding.titleView.text = text
        return this
    }

    /**
     * Texts span the full width. Only blocks after the first get an 8dp top margin, so three calls
     * give 0, 8dp and 8dp.
     */
    fun addText(text: CharSequence?): JDAiTankIntroduceDialog {
        val textView = AppCompatTextView(context)
        textView.setTextColor(0xFF191919.toInt())
        textView.textSize = 12f
        textView.text = text
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (binding.textLayout.childCount != 0) {
            layoutParams.topMargin = 8.dp2px()
        }
        binding.textLayout.addView(textView, layoutParams)
        return this
    }

    /**
     * The confirm button is not hidden in init, so it shows even if this is never called. A null
     * text keeps the layout's label, and a tap dismisses before invoking the callback.
     */
    fun setConfirm(text: String? = null, onClick: ((JDAiTankIntroduceDialog) -> Unit)? = null): JDAiTankIntroduceDialog {
        if (text != null) {
            binding.confirmView.text = text
        }
        binding.confirmView.onClick {
            dismiss()
            onClick?.invoke(this)
        }
        return this
    }

}
