// TEMP placeholder (ai worker, not committed)
package com.valneno.module.common.dialog.center

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatDialog

open class JDCenterBaseDialog(context: Context) : AppCompatDialog(context) {
    fun hideClose() {}
    fun addContentView(view: View) { setContentView(view) }
}
