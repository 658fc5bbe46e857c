/*
 * Bottom sheet that fills its views from one CMInfo: the name, the avatar, a title image and the
 * description. The close button dismisses it.
 */
package com.valneno.consultant.main.mine

import android.content.Context
import android.view.LayoutInflater
import com.valneno.consultant.databinding.JdMainMineSheetCmInfoBinding
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick

class JDMainMineCMInfoSheet(context: Context, private val info: JDMainMineListResponse.CMInfo):JDBaseBottomSheetDialog(context) {

    init {
        val binding = JdMainMineSheetCmInfoBinding.inflate(LayoutInflater.from(context))
        addContentView(binding.root, 0.9f)

        binding.tvCmName.text = info.cmName
        binding.ivAvatar.loadImage(info.cmImage)
        // The title is loaded as an image, not set as text. It uses no cross-fade and passes 0 as
        // the error value, unlike the avatar, which uses the defaults.
        binding.ivTitle.loadImage(info.title, crossFade = false, error = 0)
        binding.tvDesc.text = info.description
        binding.btnClose.onClick { dismiss() }
    }
}
