/*
 * Builds the dialog shown for a page's JavaScript confirm(). The dialog is its own button
 * listener, so either button settles the pending JsResult and then reports the tap to the
 * analytics helper.
 */
package com.valneno.module.common.web.web

import android.content.Context
import android.content.DialogInterface
import android.webkit.JsResult

import androidx.appcompat.app.AlertDialog

import com.valneno.module.common.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class JDWebJsConfirm(context: Context, private val result: JsResult) : AlertDialog.Builder(context), DialogInterface.OnClickListener {

    init {
        setNegativeButton(R.string.jd_common_cancel, this)
        setPositiveButton(R.string.jd_common_enter, this)
        // Back presses and outside taps cannot close it, so only a button can resolve the result.
        setCancelable(false)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            result.confirm()
        } else {
            result.cancel()
        }
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

}
