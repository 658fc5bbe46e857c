/*
 * Replies {"result": true or false} for notification.isEnable, and calls
 * NotificationUtil.openNotificationSetting without a reply for notification.setting. Any other
 * method returns false, which leaves it for later handlers.
 */
package com.valneno.module.common.web.model

import com.valneno.module.common.web.web.JDWebView
import com.open.qskit.utils.NotificationUtil

class JDJSActionHandleNotification(
    webView: JDWebView,
    action: JDJSAction
) : JDJSActionHandle(webView, action) {

    override fun handle(): Boolean {
        when (method) {
            "notification.isEnable" -> NotificationUtil.areNotificationsEnabled().also {
                callbackJS(mapOf("result" to it))
            }
            "notification.setting" -> NotificationUtil.openNotificationSetting(context)
            else -> return false
        }
        return true
    }

}
