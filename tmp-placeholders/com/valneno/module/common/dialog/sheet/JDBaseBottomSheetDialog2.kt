// THROWAWAY placeholder (module.common area)
package com.valneno.module.common.dialog.sheet

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetDialog

open class JDBaseBottomSheetDialog2(context: Context) : BottomSheetDialog(context) {
    private val layout = FrameLayout(context).also { setContentView(it) }
    fun contentLayout(): ViewGroup = layout
    fun changeHeightPercent(percent: Float) {}
    fun showTitle(title: String, size: Int) {}
    fun showCloseView(text: String, block: () -> Unit) {}
}
