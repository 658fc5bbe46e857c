/*
 * Receives Xiaomi push callbacks. A register result supplies the reg id, which is reported to
 * ThirdPushManager and stored through QSIMThirdPushManager. A clicked notification carrying an ext
 * extra starts the intent that QSIMMessageDispatcher builds from that value.
 */
package com.open.qskit.im.thirdpush

import android.content.Context
import com.alibaba.sdk.android.push.register.ThirdPushManager
import com.blankj.utilcode.util.LogUtils
import com.open.qskit.im.chat.QSIMMessageDispatcher
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver

class XiaomiMsgReceiver : PushMessageReceiver() {

    /**
     * Set only by a successful register command; otherwise it keeps its earlier value, null until
     * set, and that value is still reported.
     */
    var regId: String? = null

    override fun onReceiveRegisterResult(
        context: Context?,
        miPushCommandMessage: MiPushCommandMessage,
    ) {
        super.onReceiveRegisterResult(context, miPushCommandMessage)
        LogUtils.i("onReceiveRegisterResult")
        val command = miPushCommandMessage.command
        val commandArguments = miPushCommandMessage.commandArguments
        // The first command argument is the reg id; an empty argument list gives null.
        val cmdArg1 = if (commandArguments.isNotEmpty()) commandArguments[0] else null
        // Other commands or nonzero result codes leave regId unchanged.
        if (MiPushClient.COMMAND_REGISTER == command && miPushCommandMessage.resultCode == 0L) {
            regId = cmdArg1
        }

        context?.let {
            ThirdPushManager.reportToken(
                it,
                ThirdPushManager.ThirdPushReportKeyword.XIAOMI.thirdTokenKeyword,
                regId,
            )
        }
        QSIMThirdPushManager.get.setThirdPushToken(regId)
    }

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageClicked(context, message)
        // Without a context the click is neither logged nor handled.
        context?.let {
            LogUtils.i("onNotificationMessageClicked: $message")
            message?.extra?.let { extra ->
                extra["ext"]?.let {
                    context.startActivity(
                        QSIMMessageDispatcher.linkHandlerActivityIntent(it)
                    )
                }
            }
        }
    }
}
