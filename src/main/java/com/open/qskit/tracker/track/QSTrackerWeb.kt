/*
 * Keeps one WebPage per Activity, holding the properties the H5 page last reported and the time it
 * was entered. A visit is timed from page creation or the last onResume until it is replaced or
 * paused. trackPage then sends ts and during_time and sets enterTime to 0, so the same visit is
 * not sent twice. Clicks and exposures go to "/lg/et" with the current H5 page's properties, or
 * else the native page's. The map holds each Activity until onDestroyed removes it.
 */
package com.open.qskit.tracker.track

import android.app.Activity
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.base.QSScreenAutoTracker
import com.open.qskit.tracker.base.QSTrackerPageHelper

/**
 * 埋点：H5 页面
 * H5 通过 js 传入页面、点击、曝光数据；页面停留时长按所在 Activity 的 resume/pause 计算
 */
object QSTrackerWeb {

    const val TYPE_PAGE = 1
    const val TYPE_ACTION = 2
    const val TYPE_DISPLAYS = 3

    // 整数保持为整数，不转成 1.0
    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()

    /**
     * 每个 Activity 当前的 H5 页面
     */
    private val pages = mutableMapOf<Activity, WebPage>()

    private class WebPage(val properties: Map<String, Any?>) : QSScreenAutoTracker {
        // 进入时间，0 表示已上报
        var enterTime = System.currentTimeMillis()

        override fun initTrackPageProperties(properties: MutableMap<String, Any?>) {
            properties.putAll(this.properties)
        }
    }

    /**
     * @param type 1 页面，2 点击，3 曝光
     * @param data json，页面为对象，点击与曝光为对象或数组
     */
    fun track(activity: Activity, type: Int, data: String?) {
        // Blank or unparsable JSON, and an unknown type, are ignored without sending anything.
        val value = parse(data) ?: return
        when (type) {
            TYPE_PAGE -> {
                val properties = value as? Map<*, *> ?: return
                // 切换 H5 页面，先上报上一个
                pages[activity]?.let { trackPage(it) }
                // Keys are converted with toString, and the new page's timer starts now.
                pages[activity] = WebPage(properties.entries.associate { it.key.toString() to it.value })
            }
            TYPE_ACTION -> trackList(activity, "actions", value)
            TYPE_DISPLAYS -> trackList(activity, "displays", value)
        }
    }

    fun onResume(activity: Activity) {
        // Restarts timing after a pause. A page paused at 5000 is sent and zeroed, and resuming at
        // 8000 starts a new visit from 8000.
        pages[activity]?.enterTime = System.currentTimeMillis()
    }

    fun onPause(activity: Activity) {
        pages[activity]?.let { trackPage(it) }
    }

    fun onDestroyed(activity: Activity) {
        pages.remove(activity)
    }

    private fun parse(data: String?): Any? {
        if (data.isNullOrBlank()) return null
        return try {
            gson.fromJson(data, Any::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun trackPage(page: WebPage) {
        // A zero enterTime means this visit was already sent, for example by onPause and then by a
        // page switch before onResume.
        if (page.enterTime == 0L) return
        val properties = QSTrackerPageHelper.getPageProperties(page)
        properties["ts"] = page.enterTime
        // Entered at 1000 and sent at 4500 gives 3500 ms.
        properties["during_time"] = System.currentTimeMillis() - page.enterTime
        page.enterTime = 0L
        QSTrackerPageHelper.track(properties)
    }

    /**
     * 没有 H5 页面时使用原生页面，都没有则不上报
     */
    private fun trackList(activity: Activity, eventName: String, value: Any) {
        val tracker = pages[activity] ?: QSTracker.findScreenAutoTracker(activity) ?: return
        // A JSON array is sent as it is; a single object becomes a one-element list.
        val list = value as? List<*> ?: listOf(value)
        QSTracker.track("/lg/et", QSTrackerPageHelper.getPageProperties(tracker), eventName, list)
    }

}
