package com.valneno.module.msg.videoConsult.view

import android.content.Context
import android.view.LayoutInflater
import com.valneno.module.msg.R
import com.valneno.module.msg.databinding.JdMsgDialogVideoConsultPermissionsBinding
import com.open.qskit.extension.onClick
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog

/**
 * 相机/麦克风权限被拒时的提示：离开页面，或重新请求权限。
 */
class JDVideoPermissionsDialog(
    context: Context,
    onKnown: () -> Unit,
    onNext: () -> Unit,
) :
    QMUIBaseDialog(context, R.style.jd_common_CommonDialog) {

    private val binding: JdMsgDialogVideoConsultPermissionsBinding =
        JdMsgDialogVideoConsultPermissionsBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        // Only the two buttons close it, like the finish dialog.
        setCancelable(false)
        binding.contentView.layoutParams.width =
            QMUIDisplayHelper.getScreenWidth(context) - QMUIDisplayHelper.dp2px(context, 80)
        binding.btnLeave.onClick {
            dismiss()
            onKnown()
        }
        // Retrying keeps the dialog open; the caller dismisses it once access is granted.
        binding.btnNext.onClick {
            onNext()
        }
    }
}
