/*
 * Sends each incoming IM message to a system notification when QSApp reports the app in the
 * background, or to a throttled vibration when it is in the foreground. init creates the channel
 * that notifyMsg posts to, so it should run before messages arrive.
 */
package com.open.qskit.im.notification

import android.os.SystemClock
import com.blankj.utilcode.util.GsonUtils
import com.open.qskit.QSApp
import com.open.qskit.im.chat.QSIMChatInfo
import com.open.qskit.im.chat.QSIMMessage
import com.open.qskit.im.chat.QSIMMessageDispatcher
import com.open.qskit.im.message.QSIMMessageInfo

/**
 * @desc IM通知栏帮助类
 */
object QSIMNotificationHelper {
    private const val MIN_VIBRATION_TIME = 5000L
    /**
     * Uptime of the last vibration, kept across calls; it starts at 0, so the first foreground
     * message vibrates.
     */
    private var lastVibrationTime = 0L

    fun init(){
        QSIMNotificationManager.createNotificationChannel()
    }

    fun onReceiveNewMsg(msg: QSIMMessageInfo) {
        if (!QSApp.isAppForeground()) { //应用在后台 -> 消息通知
            if (msg.isTipMsgType()) return
            val group = msg.group
            val userId = msg.userId
            val offlinePushInfo = msg.timMessage?.offlinePushInfo
            // let runs even when the push info is null, so a null or blank title or desc falls
            // back to the default text.
            val title = offlinePushInfo?.title.let { if (it.isNullOrBlank()) "你收到一条新消息" else it }
            val body = offlinePushInfo?.desc.let { if (it.isNullOrBlank()) "点击查看" else it }
            val chatInfo = QSIMChatInfo(group, userId, title)
            val clickMessage = QSIMMessage(chat = chatInfo)
            val intent = QSIMMessageDispatcher.linkHandlerActivityIntent(GsonUtils.toJson(clickMessage))
            // userId is the notification tag, so a later message with the same userId replaces the
            // earlier notification.
            QSIMNotificationManager.notifyMsg(userId, title, body, intent = intent)
        } else { //应用在前台 -> 消息震动
            val now = SystemClock.uptimeMillis()
            // With last=10000, now=13000 gives 3000 < 5000, so no vibration happens. With
            // now=15000, it vibrates and records 15000.
            if (now - lastVibrationTime < MIN_VIBRATION_TIME) return
            lastVibrationTime = now
            QSIMNotificationManager.vibrateMsg()
        }
    }

}
