/*
 * Handles OPPO push results, acting only on registration; the other callbacks do nothing.
 */
package com.open.qskit.im.thirdpush

import com.alibaba.sdk.android.push.register.ThirdPushManager
import com.blankj.utilcode.util.Utils
import com.heytap.msp.push.callback.ICallBackResultService

class OPPOPushImpl : ICallBackResultService {
    override fun onRegister(responseCode: Int, registerId: String?) {
        // Only response code 0 reports and stores the register id. Utils supplies the application
        // context because this callback receives none.
        if (responseCode == 0) {
            ThirdPushManager.reportToken(
                Utils.getApp(),
                ThirdPushManager.ThirdPushReportKeyword.OPPO.thirdTokenKeyword,
                registerId,
            )
            QSIMThirdPushManager.get.setThirdPushToken(registerId)
        }
    }

    override fun onUnRegister(responseCode: Int) {
    }

    override fun onGetPushStatus(responseCode: Int, status: Int) {
    }

    override fun onGetNotificationStatus(responseCode: Int, status: Int) {
    }

    override fun onSetPushTime(responseCode: Int, pushTime: String?) {
    }
}
