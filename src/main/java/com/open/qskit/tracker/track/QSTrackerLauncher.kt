/*
 * Builds a launch "start" event through chained setters that each return the same builder. track()
 * then stamps the entry type and time on the event and sends it.
 */
package com.open.qskit.tracker.track

import android.net.Uri
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.QSTrackerSP

class QSTrackerLauncher {

    companion object {
        //推送通知
        const val TYPE_PUSH = 1

        //微件打开
        const val TYPE_WIDGET = 2

        //图标打开
        const val TYPE_ICON = 3

        //消息通知
        const val TYPE_NOTIFICATION = 4

        //锁屏
        const val TYPE_LOCKSCREEN_WIDGET = 5

        //分享链接打开
        const val TYPE_SHARE_LINK = 6

        //第一次安装
        const val TYPE_INSTALL = 7

    }

    /**
     * Fields collect here and are never cleared, so reusing a builder sends its earlier fields
     * again.
     */
    private val map = mutableMapOf<String, Any?>()

    fun putUrl(url: String?): QSTrackerLauncher {
        val realUrl = QSTracker.appendUrlHost(url)
        // The url fields are set only when the appended URL is not blank.
        if (!realUrl.isNullOrBlank()) {
            val uri = Uri.parse(realUrl)
            map["url"] = realUrl
            map["url_path"] = uri.path
            map["url_query"] = uri.query
        }
        return this
    }

    fun loadingTime(time: Long): QSTrackerLauncher {
        map["loading_time"] = time
        return this
    }

    fun openAdId(id: String?): QSTrackerLauncher {
        map["open_ad_id"] = id
        return this
    }

    fun openAdMs(time: Long): QSTrackerLauncher {
        map["open_ad_ms"] = time
        return this
    }

    fun openAdSkipMs(time: Long): QSTrackerLauncher {
        map["open_ad_skip_ms"] = time
        return this
    }

    fun track(type: Int) {
        // The install entry is sent only when QSTrackerSP.isInstall() returns true.
        if (type == TYPE_INSTALL) {
            val isInstall = QSTrackerSP.isInstall()
            if (!isInstall) return
        }
        map["entry"] = type
        map["ts"] = System.currentTimeMillis()
        QSTracker.track("/lg/et", "start", map)
    }
}
