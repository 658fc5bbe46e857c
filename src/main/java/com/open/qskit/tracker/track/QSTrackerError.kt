/*
 * Sends one error record for the top activity's screen tracker. The companion gets the top
 * activity and builds an instance that resolves the tracker. track then sends the code, the
 * JSON-encoded message and a timestamp under "err".
 */
package com.open.qskit.tracker.track

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.base.QSScreenAutoTracker
import com.open.qskit.tracker.base.QSTrackerPageHelper

/**
 * 埋点：页面错误
 */
class QSTrackerError private constructor(context: Context) {

    private var tracker: QSScreenAutoTracker? = QSTracker.findScreenAutoTracker(context, null)

    companion object {
        fun track(errorCode: String?, errorMsg: String?) {
            // A plain message is wrapped as an "info" entry before JSON encoding.
            track(errorCode, mapOf("info" to errorMsg))
        }

        fun track(errorCode: String?, errorMsg: Map<String, Any?>?) {
            // If there is no top activity, nothing is sent.
            QSTrackerError(ActivityUtils.getTopActivity() ?: return).track(errorCode, errorMsg)
        }
    }

    fun track(errorCode: String?, errorMsg: Map<String, Any?>?) {
        // If no tracker was found, the error is silently dropped.
        val tracker = this.tracker ?: return

        val pageProperties = QSTrackerPageHelper.getPageProperties(tracker)
        val errorProperties: MutableMap<String, Any?> = LinkedHashMap()
        errorProperties["err_code"] = errorCode
        errorProperties["err_msg"] = GsonUtils.toJson(errorMsg)
        errorProperties["ts"] = System.currentTimeMillis()

        QSTracker.track("/lg/et", pageProperties, "err", errorProperties)
    }

}
