/*
 * Shows a dialog with an image taken from the notification. Tapping the image opens its detail
 * link and closes the dialog, while the close button only closes it. Either way, the dismiss
 * listener calls onDismiss and passes whether the image was tapped.
 */
package com.valneno.consultant.main.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdMainMineCertificateNotifyDialogBinding
import com.valneno.consultant.main.mine.model.JDMainMineNotification
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.getScreenWidth
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.router.navigation
import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog
import kotlin.math.min

class JDCertificateNotifyDialog(
    context: Context,
    val info: JDMainMineNotification,
    val onDismiss: (jump:Boolean)->Unit) : QMUIBaseDialog(context, R.style.QMUI_Dialog) {
    private val binding: JdMainMineCertificateNotifyDialogBinding =
        JdMainMineCertificateNotifyDialogBinding.inflate(LayoutInflater.from(context))
    /**
     * This is set only by the image tap, before dismiss() is called, so the dismiss listener sees
     * true for that path and false for the close button.
     */
    private var jumpNext = false

    init {
        // The width is the screen width minus 95dp, capped at 280dp. For example, a 360dp screen
        // gives 265dp and a 400dp screen gives 280dp.
        val width = min(context.getScreenWidth() - 95.dp2px(), 280.dp2px())
        addContentView(binding.root, ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
        binding.ivImage.loadImage(info.image)
        binding.ivImage.onClick {
            jumpNext = true
            binding.ivImage.navigation(info.detailLink)
            dismiss()
        }
        binding.ivClose.onClick { dismiss() }
        setOnDismissListener {
            onDismiss(jumpNext)
        }
    }

}
