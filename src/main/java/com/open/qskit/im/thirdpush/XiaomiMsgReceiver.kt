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

    var regId: String? = null

    override fun onReceiveRegisterResult(
        p0: Context?,
        miPushCommandMessage: MiPushCommandMessage,
    ) {
        super.onReceiveRegisterResult(p0, miPushCommandMessage)
        LogUtils.i("onReceiveRegisterResult")
        val command = miPushCommandMessage.command
        val commandArguments = miPushCommandMessage.commandArguments
        // cmdArg1 is null when the command has no arguments.
        val cmdArg1 = if (commandArguments.isNotEmpty()) commandArguments[0] else null
        // regId changes only on a successful register command (resultCode 0). Otherwise it keeps
        // its current value, which is null on a new receiver.
        if (MiPushClient.COMMAND_REGISTER == command && miPushCommandMessage.resultCode == 0L) {
            regId = cmdArg1
        }

        // This runs for every command result, so the current regId is passed on here, null
        // included.
        p0?.let {
            ThirdPushManager.reportToken(
                it,
                ThirdPushManager.ThirdPushReportKeyword.XIAOMI.thirdTokenKeyword,
                regId,
            )
        }
        QSIMThirdPushManager.get.setThirdPushToken(regId)
    }

    override fun onNotificationMessageClicked(p0: Context?, p1: MiPushMessage?) {
        super.onNotificationMessageClicked(p0, p1)
        // An activity opens only when there is a Context and an "ext" extra. Otherwise the click
        // is only logged.
        p0?.let {
            LogUtils.i("onNotificationMessageClicked: $p1")
            p1?.extra?.let { extra ->
                extra["ext"]?.let {
                    p0.startActivity(
                        QSIMMessageDispatcher.linkHandlerActivityIntent(it)
                    )
                }
            }
        }
    }
}
