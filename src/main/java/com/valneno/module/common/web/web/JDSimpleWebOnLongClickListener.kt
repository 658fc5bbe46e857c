/*
 * Reacts to long presses on a WebView by checking what was hit. An image with a non-blank resolved
 * URL opens a one-item dialog that saves it through the Glide helper and reports the click for
 * analytics. A press on unknown content can be swallowed when text copying is disabled. Returning
 * false leaves every other case to the default long-press handling.
 */
package com.valneno.module.common.web.web

import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.StringUtils
import com.valneno.module.common.R
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.utils.GlideUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class JDSimpleWebOnLongClickListener(
    private val activity: FragmentActivity,
    private val webView: WebView
) : View.OnLongClickListener {

    /**
     * Set by JDSimpleWebView.disableCopyText(); while true, long presses on unknown hit types are
     * consumed, so the default long-press handling does not run for them.
     */
    var disableCopyText = false

    override fun onLongClick(v: View?): Boolean {
        val hitTestResult = webView.hitTestResult
        if (hitTestResult != null) {
            if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE) {
                // The hit's extra holds the image source; it goes through JDNetwork.getImageURL,
                // and a blank result skips the dialog and falls through to the checks below.
                val url = JDNetwork.getImageURL(hitTestResult.extra)
                if (url.isNotBlank()) {
                    val strings = arrayOf(StringUtils.getString(R.string.jd_common_save))
                    AlertDialog.Builder(activity)
                        .setItems(strings) { di: DialogInterface?, i: Int ->
                            GlideUtils.save(activity, url)
                            SensorsDataAutoTrackHelper.trackDialog(di, i)
                        }
                        .show()
                    return true
                }
            }
            if (hitTestResult.type == WebView.HitTestResult.UNKNOWN_TYPE) {
                if (disableCopyText) {
                    return true
                }
            }
        }
        return false
    }

}
