/*
 * Builds the dialog for a page's JavaScript prompt(). An EditText sized from screen density is the
 * dialog body, and setDefaultValue fills it. The positive button returns the typed text through
 * JsPromptResult.confirm, and any other button cancels.
 */
package com.valneno.module.common.web.web

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.webkit.JsPromptResult
import android.widget.EditText
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog

import com.valneno.module.common.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class JDWebJsPrompt(context: Context, private val result: JsPromptResult) : AlertDialog.Builder(context), DialogInterface.OnClickListener {

    private val editText: EditText

    init {
        val density = this.context.resources.displayMetrics.density

        // Sizes are dp converted to pixels: at density 2.0 the margin is 32 px and the padding 30
        // px.
        val edtMargin = (16 * density).toInt()
        val edtPadding = (15 * density).toInt()
        val edtParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        edtParams.setMargins(edtMargin, 0, edtMargin, 0)
        edtParams.gravity = Gravity.CENTER_HORIZONTAL

        editText = EditText(this.context)
        editText.layoutParams = edtParams
        // The left padding is 5 dp smaller than the other sides: at density 2.0 that is 20 px on
        // the left and 30 px elsewhere.
        editText.setPadding(edtPadding - (5 * density).toInt(), edtPadding, edtPadding, edtPadding)
        // The text is still empty here, so this places the cursor at index 0.
        editText.setSelection(editText.text.length)

        setView(editText)
        setNegativeButton(R.string.jd_common_cancel, this)
        setPositiveButton(R.string.jd_common_enter, this)
        // Unlike the confirm dialog this one stays cancelable, so this listener settles the result
        // when it is dismissed without a button.
        setOnCancelListener { result.cancel() }
    }

    fun setDefaultValue(value: String?) {
        editText.setText(value)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (which == DialogInterface.BUTTON_POSITIVE) {
            result.confirm(editText.text.toString())
        } else {
            result.cancel()
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

}
