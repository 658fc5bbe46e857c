/*
 * Shows a wrap-content dialog in the QMUI dialog style whose text can be changed while it is open.
 * When it is created from a QMUIActivity, it uses that activity's skin manager.
 */
package com.valneno.consultant.column.publish.video.dialog

import android.content.Context
import android.view.ViewGroup
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdDialogColumnPubProgressBinding
import com.qmuiteam.qmui.arch.QMUIActivity
import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog

class JDColumnPubProgressDialog(context: Context) : QMUIBaseDialog(context, R.style.QMUI_Dialog) {
    private val binding: JdDialogColumnPubProgressBinding

    init {
        binding = JdDialogColumnPubProgressBinding.inflate(layoutInflater)
        addContentView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        (context as? QMUIActivity)?.let {
            setSkinManager(it.skinManager)
        }
    }

    /**
     * This can be called repeatedly while the dialog is showing.
     */
    fun setText(text: String) {
        binding.tvLoadText.text = text
    }
}
