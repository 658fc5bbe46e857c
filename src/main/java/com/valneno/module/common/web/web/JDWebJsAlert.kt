/*
 * Builds the dialog for a page's JavaScript alert. It cannot be cancelled, so its single button is
 * the only way out; pressing it dismisses the dialog, confirms the result so the page's alert()
 * returns, and reports the click.
 */
package com.valneno.module.common.web.web

import android.content.Context
import android.content.DialogInterface
import android.webkit.JsResult
import androidx.appcompat.app.AlertDialog
import com.valneno.module.common.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class JDWebJsAlert(
    context: Context,
    private val result: JsResult
) : AlertDialog.Builder(context), DialogInterface.OnClickListener {

    init {
        setCancelable(false)
        setPositiveButton(R.string.jd_common_enter, this)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        result.confirm()
        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
    }

}
