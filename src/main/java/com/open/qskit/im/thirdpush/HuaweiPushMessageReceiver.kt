package com.open.qskit.im.thirdpush

import android.content.Context
import android.os.Bundle
import com.alibaba.sdk.android.push.register.ThirdPushManager
import com.blankj.utilcode.util.LogUtils
import com.huawei.hms.support.api.push.PushReceiver

class HuaweiPushMessageReceiver : PushReceiver() {
    override fun onToken(p0: Context?, token: String?, p2: Bundle?) {
        super.onToken(p0, token, p2)
        LogUtils.i("onToken: $token")
        // The token is reported only when a Context is present, but it is stored below even if
        // token is null.
        p0?.let {
            ThirdPushManager.reportToken(
                it,
                ThirdPushManager.ThirdPushReportKeyword.HUAWEI.thirdTokenKeyword,
                token,
            )
        }
        QSIMThirdPushManager.get.setThirdPushToken(token)
    }

    override fun onEvent(p0: Context?, p1: Event?, p2: Bundle?) {
        super.onEvent(p0, p1, p2)
        LogUtils.i("onEvent: $p1 $p2")
    }
}
