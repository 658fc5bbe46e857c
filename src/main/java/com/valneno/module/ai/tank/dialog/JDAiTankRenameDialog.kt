/*
 * Asks for a name in a centered, full-width dialog that back presses cannot close. Confirm trims
 * the input, rejects blank text, then sends it with checkType to JDAiMainSseHelper.wordCheck. If
 * the result is false the dialog closes and the text goes to onConfirm; if it is true or the check
 * fails, a toast appears and the dialog stays open. Cancel also calls onConfirm, but with an empty
 * string, which confirm never passes.
 */
package com.valneno.module.ai.tank.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.valneno.module.ai.databinding.JdAiTankDialogRenameBinding
import com.valneno.module.ai.main.JDAiMainSseHelper
import com.open.qskit.extension.onClick
import com.open.qskit.extension.showToast
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class JDAiTankRenameDialog(
    private val context: Context,
    private val checkType: String?,
    private val onConfirm: (View, String) -> Unit
) : QMUIDialog(context) {

    private val binding = JdAiTankDialogRenameBinding.inflate(LayoutInflater.from(context))

    init {
        // Because the dialog is not cancelable, only the cancel and confirm buttons can close it.
        setCancelable(false)
        setContentView(binding.root)
        initDialog()
        binding.editView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                setConfirmButtonStatus()
            }
        })
        binding.cancelView.onClick {
            dismiss()
            onConfirm.invoke(it, "")
        }
        binding.confirmView.onClick { view ->
            val content = binding.editView.text?.trim()?.toString()
            if (content.isNullOrEmpty()) {
                showToast("还没有输入名字~")
                return@onClick
            }
            // Disabling the button blocks repeat taps while a check is pending. Both callbacks
            // turn it back on.
            binding.confirmView.isClickable = false
            JDAiMainSseHelper.wordCheck(content, checkType, { result ->
                if (!isShowing) return@wordCheck
                binding.confirmView.isClickable = true
                if (result) {
                    QSToastUtil.show("内容中存在敏感信息，辛苦重新组织语言哦")
                } else {
                    dismiss()
                    onConfirm.invoke(view, content)
                }
            }, { error ->
                if (!isShowing) return@wordCheck
                binding.confirmView.isClickable = true
                showToast(error.message)
            })
        }
        // Applies the button style for the starting text before any edit fires the watcher.
        setConfirmButtonStatus()
    }

    /**
     * Changes only the look, not whether the button can be tapped; blank input is still caught in
     * the confirm handler. Whitespace-only text such as "  " trims to empty and gets the faded
     * colors, which share their color values with the normal ones but have a lower alpha.
     */
    private fun setConfirmButtonStatus() {
        if (binding.editView.text?.trim().isNullOrEmpty()) {
            binding.confirmView.setBackgroundColor(0x66171D33)
            binding.confirmView.setTextColor(0x66FFFFFF)
        } else {
            binding.confirmView.setBackgroundColor(0xFF171D33)
            binding.confirmView.setTextColor(0xFFFFFFFF.toInt())
        }
    }

    private fun initDialog() {
        val window = window ?: return
        val windowParams = window.attributes
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        windowParams.gravity = Gravity.CENTER
        window.setAttributes(windowParams)
    }

    override fun show() {
        super.show()
        // The keyboard opens right after the window is shown, focusing the name field.
        QMUIKeyboardHelper.showKeyboard(binding.editView, true)
    }

}
