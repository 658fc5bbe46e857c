/*
 * A confirmation dialog with a leave button and an optional next button. Each button runs its
 * callback and then dismisses the dialog. The back key cannot close it, and its content width is
 * set from the screen width.
 */
package com.valneno.module.msg.videoConsult.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.valneno.module.msg.R
import com.valneno.module.msg.databinding.JdMsgDialogVideoConsultFinishBinding
import com.open.qskit.extension.onClick
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog

class JDVideoConsultFinishDialog(
    context: Context,
    showNext: Boolean,
    onClickLeave: () -> Unit,
    onClickNext: () -> Unit,
) :
    QMUIBaseDialog(context, R.style.jd_common_CommonDialog) {

    private val binding: JdMsgDialogVideoConsultFinishBinding =
        JdMsgDialogVideoConsultFinishBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        // Not cancelable, so the back key or an outside tap will not dismiss it; only the buttons
        // close the dialog.
        setCancelable(false)
        // Content width is the screen width minus 80dp; for example, a 1080px screen at density 3
        // gives 1080 - 240 = 840px.
        binding.contentView.layoutParams.width =
            QMUIDisplayHelper.getScreenWidth(context) - QMUIDisplayHelper.dp2px(context, 80)
        binding.btnLeave.onClick {
            onClickLeave()
            dismiss()
        }
        // When showNext is false, btnNext is hidden and never gets a click listener.
        if (showNext) {
            binding.btnNext.visibility = View.VISIBLE
            binding.btnNext.onClick {
                onClickNext()
                dismiss()
            }
        } else {
            binding.btnNext.visibility = View.GONE
        }
    }
}
