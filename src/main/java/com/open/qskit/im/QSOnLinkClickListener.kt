/*
 * Handles taps on phone, mail and web links in a QMUILinkTextView, using the given context for
 * dialogs and activities.
 */
package com.open.qskit.im

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.open.qskit.router.QSRouters
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class QSOnLinkClickListener(private val context: Context) :
    QMUILinkTextView.OnLinkClickListener {

    override fun onTelLinkClick(phoneNumber: String?) {
        // Asks for confirmation before dialling. Only the positive button opens the dialer, and a
        // null number is passed as an empty string.
        AlertDialog.Builder(context)
            .setTitle(R.string.qs_im_call_title)
            .setMessage(StringUtils.getString(R.string.qs_im_call_text, phoneNumber))
            .setPositiveButton(R.string.qs_im_ok) { di, i ->
                context.startActivity(IntentUtils.getDialIntent(phoneNumber ?: ""))
                // Reports the dialog click to Sensors analytics after the dialer intent is
                // started.
                SensorsDataAutoTrackHelper.trackDialog(di, i)
            }
            .setNegativeButton(R.string.qs_im_cancel, null)
            .show()
    }

    override fun onMailLinkClick(mailAddress: String?) {
        if (mailAddress == null) {
            return
        }
        try {
            val intent = Intent(Intent.ACTION_SENDTO)
            // The address is parsed as given and used as the SENDTO intent's data.
            intent.data = Uri.parse(mailAddress)
            context.startActivity(intent)
        } catch (e: Throwable) {
            // Any failure, such as no app handling the intent, shows a toast instead of
            // propagating.
            ToastUtils.showShort(R.string.qs_im_open_not_support)
        }
    }

    override fun onWebUrlLinkClick(url: String?) {
        // Web URLs, including null, are handed to the app's router rather than a browser intent.
        QSRouters.build(context).navigation(url)
    }
}
