// THROWAWAY placeholder (module.common area)
package com.valneno.module.common.dialog.center

import android.app.Dialog
import android.content.Context

class JDCenterDialogBuilder(private val context: Context) {
    fun setTitle(title: String) = this
    fun setConfirmBtn(text: String, block: (Dialog) -> Unit) = this
    fun setCancelBtn(text: String, block: (Dialog) -> Unit) = this
    fun build(): Dialog = Dialog(context)
}
