package com.open.qskit.im.thirdpush

import android.content.Context
import com.alibaba.sdk.android.push.register.ThirdPushManager
import com.blankj.utilcode.util.LogUtils
import com.meizu.cloud.pushsdk.MzPushMessageReceiver
import com.meizu.cloud.pushsdk.handler.MzPushMessage
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus

class MEIZUPushReceiver : MzPushMessageReceiver() {

    override fun onNotificationClicked(p0: Context?, p1: MzPushMessage?) {
        super.onNotificationClicked(p0, p1)
        LogUtils.i("onNotificationClicked: $p1")
    }

    /**
     * Switch, alias, tag and unregister results are deliberately ignored.
     */
    override fun onPushStatus(p0: Context?, p1: PushSwitchStatus?) {
    }

    override fun onRegisterStatus(p0: Context?, registerStatus: RegisterStatus?) {
        // pushId is null when registerStatus is null, and it is still reported and stored.
        val pushId = registerStatus?.pushId
        LogUtils.i("onToken: ${registerStatus?.code} ${registerStatus?.message} $pushId")

        // Nothing checks registerStatus.code, so pushId is forwarded whatever the registration
        // outcome.
        p0?.let {
            ThirdPushManager.reportToken(
                it,
                ThirdPushManager.ThirdPushReportKeyword.MEIZU.thirdTokenKeyword,
                pushId
            )
        }
        // This runs even without a Context, so the stored token can differ from the reported one.
        QSIMThirdPushManager.get.setThirdPushToken(pushId)
    }

    override fun onSubAliasStatus(p0: Context?, p1: SubAliasStatus?) {
    }

    override fun onSubTagsStatus(p0: Context?, p1: SubTagsStatus?) {
    }

    override fun onUnRegisterStatus(p0: Context?, p1: UnRegisterStatus?) {
    }
}
