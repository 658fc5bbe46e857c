/*
 * Activity opened from a system notification. It forwards the "pushUrl" extra to the link handler
 * activity, then finishes itself.
 */
package com.open.qskit.push

import com.alibaba.sdk.android.push.AndroidPopupActivity
import com.blankj.utilcode.util.LogUtils

open class QSPopupPushActivity : AndroidPopupActivity() {

    override fun onSysNoticeOpened(title: String?, summary: String?, extMap: MutableMap<String, String>) {
        LogUtils.i("通知打开 title${title}----summary${summary}----map${extMap}")
        // This can be null when the extra is absent; the handler is then started without a URL.
        val pushUrl = extMap.get("pushUrl")
        QSPush.jumpLinkHandlerActivity(this, pushUrl)
        // Finishing keeps this activity out of the back stack once the handler has been launched.
        finish()
    }
}
