/*
 * Sends free-form log text as one "AppLog" analytics event, with the name and content as
 * properties.
 */
package com.open.qskit.tracker.track

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * 日志事件
 * eventName: 日志名称event_name，不能为null
 * content: 日志内容content
 */
object QSTrackerLog {

    fun track(eventName: String, contentCallback: StringBuilder.() -> Unit) {
        // The lambda appends the content to a new builder.
        val content = StringBuilder().apply(contentCallback).toString()
        track(eventName, content)
    }

    fun track(eventName: String, sb: StringBuilder) {
        val content = sb.toString()
        track(eventName, content)
    }

    fun track(eventName: String, content: String) {
        // Any Throwable is swallowed, so logging never throws to the caller.
        try {
            val json = JSONObject()
            json.put("event_name", eventName)
            json.put("content", content)
            SensorsDataAPI.sharedInstance().track("AppLog", json)
        } catch (e: Throwable) {
            //ignore
        }
    }

}
