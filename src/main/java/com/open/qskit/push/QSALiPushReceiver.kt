/*
 * Receives push SDK callbacks; most of them only log what arrived. Only onNotificationOpened acts:
 * it reads "pushUrl" from the extra JSON string. If the app has no live activity, it stores the
 * link in QSPush.pushUrl so the launch flow can pick it up. Otherwise it opens the link handler
 * activity right away through QSPush.
 */
package com.open.qskit.push

import android.content.Context
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonParser

/**
 * 推信息接收类，要在AndroidManifest注册
 */
class QSALiPushReceiver : MessageReceiver() {

    override fun onNotification(context: Context, title: String?, summary: String?, extraMap: MutableMap<String, String>) {
        LogUtils.i("push 接收消息 title${title}----summary${summary}----map${extraMap}")
    }

    override fun onMessage(context: Context?, cPushMessage: CPushMessage?) {
        // A null message is ignored without logging.
        if (cPushMessage == null) {
            return
        }
        LogUtils.i("push onMessage, messageId: " + cPushMessage.messageId + ", title: " + cPushMessage.title +
                ",content" + cPushMessage.traceInfo)
    }

    // 从通知栏打开通知的扩展处理
    override fun onNotificationOpened(context: Context, title: String?, summary: String?, extraMap: String?) {
        LogUtils.i("push 通知打开消息 title:${title}---summary:${summary}---extraMap:${extraMap}")
        var pushUrl: String? = null
        try {
            // For example, an extra of {"pushUrl":"abc"} yields "abc". A missing key, non-object
            // JSON or unparsable text throws here, is caught, and leaves pushUrl null.
            pushUrl = JsonParser.parseString(extraMap).asJsonObject.get("pushUrl").asString
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val activityList = ActivityUtils.getActivityList()
        // An empty activity list means no UI is running. Starting the handler now would skip the
        // normal launch, so the link is stored for handleLaunchIntentJumpLinkHandlerActivity.
        if (activityList.isEmpty()) {
            QSPush.pushUrl = pushUrl
        } else {
            // A null pushUrl still starts the handler activity, only without the URL extra.
            QSPush.jumpLinkHandlerActivity(context, pushUrl)
        }
    }

    override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {
        LogUtils.i("push 通知打开 $title $summary $extraMap")
    }

    // 从通知打开到达应用内指定页面
    override fun onNotificationReceivedInApp(
        context: Context?, title: String?, summary: String?,
        extraMap: Map<String, String>?, openType: Int, openActivity: String?, openUrl: String?
    ) {
        LogUtils.i("push 应用内到达消息 title:${title}---summary${summary}---extraMap${extraMap}+----openURL${openUrl}")
    }

    override fun onNotificationRemoved(context: Context?, msgId: String?) {
        LogUtils.i("push onNotificationRemoved")
    }
}
