/*
 * Shows a bottom sheet that asks the user to confirm leaving or ending a video consultation. The
 * finish flag picks which hint text is shown. onConfirm runs only after the sheet has left the
 * window, and only if the exit button closed it.
 */
package com.valneno.module.msg.videoConsult

import android.content.Context
import android.view.LayoutInflater
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog
import com.valneno.module.msg.databinding.JdMsgVideoConsultExitSheetBinding
import com.open.qskit.extension.onClick

class JDVideoConsultExitSheet(context: Context, finish: Boolean, private val onConfirm: () -> Unit) : JDBaseBottomSheetDialog(context) {

    /**
     * Set only by the exit button, so closing through cancel or any other dismiss path leaves it
     * false and skips onConfirm.
     */
    private var exit: Boolean = false
    private val binding = JdMsgVideoConsultExitSheetBinding.inflate(LayoutInflater.from(context))

    init {
        this.setRadius(0)
        this.addContentView(binding.root)

        if (finish) {
            binding.tvLeaveHintText.text = "结束后双方均不可再进入视频室，确认结束？"
        } else {
            binding.tvLeaveHintText.text = "确定离开视频咨询室吗？"
        }

        binding.tvExit.onClick {
            exit = true
            dismiss()
        }

        binding.tvCancel.onClick {
            dismiss()
        }
    }

    /**
     * onConfirm is called from detach instead of the click, so it fires after the sheet has been
     * removed from the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (exit) {
            onConfirm()
        }
    }
}
