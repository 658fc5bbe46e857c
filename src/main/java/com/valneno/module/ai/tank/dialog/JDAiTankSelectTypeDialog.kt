/*
 * Hosts a JDAiTankSelectTypeView in a full-width dialog anchored to the bottom of the screen. The
 * view is put in edit mode with changeEdit(true) at construction. Callers reach the view through
 * getSelectTypeView to set it up or read its state. show() then opens the keyboard on the view's
 * own edit field.
 */
package com.valneno.module.ai.tank.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.valneno.module.ai.databinding.JdAiTankDialogSelectTypeBinding
import com.valneno.module.ai.tank.view.JDAiTankSelectTypeView
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class JDAiTankSelectTypeDialog(private val context: Context) : QMUIDialog(context) {

    private val binding = JdAiTankDialogSelectTypeBinding.inflate(LayoutInflater.from(context))

    init {
        setContentView(binding.root)
        initDialog()
        binding.selectTypeView.changeEdit(true)
    }

    private fun initDialog() {
        val window = window ?: return
        val windowParams = window.attributes
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // BOTTOM combined with CENTER_HORIZONTAL pins the window to the bottom edge. Because its
        // width is MATCH_PARENT, the horizontal centering has no visible effect.
        windowParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        window.setAttributes(windowParams)
    }

    fun getSelectTypeView(): JDAiTankSelectTypeView {
        return binding.selectTypeView
    }

    override fun show() {
        super.show()
        QMUIKeyboardHelper.showKeyboard(binding.selectTypeView.getEditView(), true)
    }

}
