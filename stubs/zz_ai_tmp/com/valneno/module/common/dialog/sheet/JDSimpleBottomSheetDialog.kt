// TEMP placeholder (ai worker, not committed)
package com.valneno.module.common.dialog.sheet

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.WindowInsetsCompat

open class JDSimpleBottomSheetDialog(context: Context) : AppCompatDialog(context) {
    class RootBinding(val sheetRootContent: LinearLayout)
    val mRootBinding = RootBinding(LinearLayout(context).apply { orientation = LinearLayout.VERTICAL })
    val bottomButton = Button(context).apply { text = "提交" }
    private val content = FrameLayout(context)
    init {
        mRootBinding.sheetRootContent.addView(content)
        mRootBinding.sheetRootContent.addView(bottomButton)
        setContentView(mRootBinding.sheetRootContent)
    }
    fun addContent(view: View) { content.addView(view) }
    override fun setTitle(title: CharSequence?) { super.setTitle(title) }
    fun setBottomButtonClick(block: () -> Unit) { bottomButton.setOnClickListener { block() } }
    fun setBottomButtonStyleFill(fill: Boolean) { bottomButton.isSelected = fill }
    open fun onApplySheetWindowInsets(insets: WindowInsetsCompat) {}
}
