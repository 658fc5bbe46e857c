/*
 * A centred dialog that invites the user to try the AI feature. Both buttons dismiss it and set
 * JDAiSp.showAiGuide to false; the confirm button also opens "/artificial/ask".
 */
package com.valneno.consultant.main.main

import android.content.Context
import android.view.LayoutInflater

import com.valneno.consultant.databinding.JdMainDialogAiGuideBinding
import com.valneno.module.ai.JDAiSp
import com.valneno.module.common.dialog.center.JDCenterBaseDialog
import com.open.qskit.router.QSRouters
import com.qmuiteam.qmui.kotlin.onClick

class JDMainAiGuideDialog(
    private val context: Context
) : JDCenterBaseDialog(context) {

    private val binding = JdMainDialogAiGuideBinding.inflate(LayoutInflater.from(context))

    init {
        // With back-press dismissal off and the close button hidden, the flag is cleared only
        // through the two buttons.
        setCancelable(false)
        addContentView(binding.root)
        hideClose()

        // 取消 不再显示引导
        binding.cancelView.onClick {
            dismiss()
            JDAiSp.showAiGuide = false
        }

        // 立即前往
        binding.confirmView.onClick {
            dismiss()
            JDAiSp.showAiGuide = false
            QSRouters.build(context).navigation("/artificial/ask")
        }
    }
}
