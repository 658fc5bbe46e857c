/*
 * Receives Meizu push callbacks and acts only on registration. The push id from the register
 * status is logged, reported to ThirdPushManager under the Meizu keyword when a context is
 * present, and stored through QSIMThirdPushManager. Notification clicks are logged, and switch,
 * alias, tag and unregister statuses are ignored.
 */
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

    override fun onNotificationClicked(context: Context?, message: MzPushMessage?) {
        super.onNotificationClicked(context, message)
        LogUtils.i("onNotificationClicked: $message")
    }

    override fun onPushStatus(context: Context?, status: PushSwitchStatus?) {
    }

    override fun onRegisterStatus(context: Context?, registerStatus: RegisterStatus?) {
        // The result code is only logged, never checked. A null registerStatus gives a null
        // pushId, and that null is still reported and stored.
        val pushId = registerStatus?.pushId
        LogUtils.i("onToken: ${registerStatus?.code} ${registerStatus?.message} $pushId")

        context?.let {
            ThirdPushManager.reportToken(
                it,
                ThirdPushManager.ThirdPushReportKeyword.MEIZU.thirdTokenKeyword,
                pushId
            )
        }
        QSIMThirdPushManager.get.setThirdPushToken(pushId)
    }

    override fun onSubAliasStatus(context: Context?, status: SubAliasStatus?) {
    }

    override fun onSubTagsStatus(context: Context?, status: SubTagsStatus?) {
    }

    override fun onUnRegisterStatus(context: Context?, status: UnRegisterStatus?) {
    }
}
