package com.open.qskit.im.thirdpush

import com.alibaba.sdk.android.push.register.ThirdPushManager
import com.blankj.utilcode.util.Utils
import com.heytap.msp.push.callback.ICallBackResultService

class OPPOPushImpl : ICallBackResultService {
    override fun onRegister(i: Int, s: String?) {
        // Only result code 0 counts as success. Any other code reports and stores nothing.
        if (i == 0) {
            // The callback receives no Context, so the application context is used.
            ThirdPushManager.reportToken(
                Utils.getApp(),
                ThirdPushManager.ThirdPushReportKeyword.OPPO.thirdTokenKeyword,
                s,
            )
            QSIMThirdPushManager.get.setThirdPushToken(s)
        }
    }

    override fun onUnRegister(i: Int) {
    }

    override fun onGetPushStatus(i: Int, i2: Int) {
    }

    override fun onGetNotificationStatus(i: Int, i2: Int) {
    }

    override fun onSetPushTime(i: Int, s: String?) {
    }
}
