/*
 * Receives Vivo push callbacks. A new reg id is reported to ThirdPushManager when a context is
 * present and stored through QSIMThirdPushManager. A clicked notification's ext parameter is kept
 * in a static slot until it is read once through ext.
 */
package com.open.qskit.im.thirdpush

import android.content.Context
import com.alibaba.sdk.android.push.register.ThirdPushManager
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class VivoPushMessageReceiverImpl : OpenClientPushMessageReceiver() {


    override fun onReceiveRegId(context: Context?, regId: String?) {
        context?.let {
            ThirdPushManager.reportToken(
                it,
                ThirdPushManager.ThirdPushReportKeyword.VIVO.thirdTokenKeyword,
                regId,
            )
        }
        QSIMThirdPushManager.get.setThirdPushToken(regId)
    }

    override fun onNotificationMessageClicked(context: Context?, message: UPSNotificationMessage?) {
        // A later click overwrites an unread value, and a message without params or ext sets it to
        // null.
        sExt = message?.params?.get("ext")
    }

    companion object {
        private var sExt: String? = null

        // Returns the pending extra once and clears it
        val ext: String?
            get() {
                val ext = sExt
                sExt = null
                return ext
            }
    }
}
