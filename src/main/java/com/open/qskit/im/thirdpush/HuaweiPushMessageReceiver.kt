/*
 * Receives Huawei push callbacks. Each new token is logged and reported to ThirdPushManager under
 * the Huawei keyword when a context is present, then stored through QSIMThirdPushManager. Events
 * are only logged after the base class handles them.
 */
package com.open.qskit.im.thirdpush

import android.content.Context
import android.os.Bundle
import com.alibaba.sdk.android.push.register.ThirdPushManager
import com.blankj.utilcode.util.LogUtils
import com.huawei.hms.support.api.push.PushReceiver

class HuaweiPushMessageReceiver : PushReceiver() {
    override fun onToken(context: Context?, token: String?, extras: Bundle?) {
        super.onToken(context, token, extras)
        LogUtils.i("onToken: $token")
        context?.let {
            ThirdPushManager.reportToken(
                it,
                ThirdPushManager.ThirdPushReportKeyword.HUAWEI.thirdTokenKeyword,
                token,
            )
        }
        // Runs even when context is null, so the token is stored though not reported.
        QSIMThirdPushManager.get.setThirdPushToken(token)
    }

    override fun onEvent(context: Context?, event: Event?, extras: Bundle?) {
        super.onEvent(context, event, extras)
        LogUtils.i("onEvent: $event $extras")
    }
}
