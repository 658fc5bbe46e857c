/*
 * All event kinds end in track, which starts from the page's Sensors properties or from an empty
 * object. It adds the page's common params, then lets the caller's block change the object before
 * SensorsDataAPI sends it. The Context entry points find the page with
 * QSTracker.findScreenAutoTracker; a page that is not a QSScreenAutoTrackerDefault counts as none.
 */
package com.open.qskit.tracker.track

import android.content.Context
import android.view.View
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault
import com.open.qskit.tracker.base.QSTrackCommonParam
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * 神策埋点：页面浏览 PageBrowser、按钮点击 ButtonClick 以及自定义事件
 * 属性取自当前页面的 [QSScreenAutoTrackerDefault.getSensorsTrackProperties]
 */
object QSTrackerSensorsClick {

    /**
     * 页面浏览
     */
    fun trackPageBrowser(tracker: QSScreenAutoTrackerDefault) {
        track(tracker, "PageBrowser", null)
    }

    /**
     * 按钮点击
     * @param name 按钮名称 \$element_content
     * @param block 增加一些自定义参数
     */
    fun trackButtonClick(view: View, name: String, block: (JSONObject.() -> Unit)? = null) {
        // Adapts the receiver-style block to the plain lambda the Context overload takes.
        trackButtonClick(view.context, name) { block?.invoke(it) }
    }

    fun trackButtonClick(context: Context, name: String, block: ((JSONObject) -> Unit)? = null) {
        trackEvent(context, "ButtonClick") {
            it.put("\$element_content", name)
            // 在名称之后执行，可覆盖
            block?.invoke(it)
        }
    }

    /**
     * 自定义事件，页面由 context 查找
     */
    fun trackEvent(context: Context, event: String, block: ((JSONObject) -> Unit)? = null) {
        track(QSTracker.findScreenAutoTracker(context) as? QSScreenAutoTrackerDefault, event, block)
    }

    /**
     * 找不到页面时只发送自定义参数
     */
    private fun track(tracker: QSScreenAutoTrackerDefault?, event: String, block: ((JSONObject) -> Unit)?) {
        // 埋点失败不影响调用方
        try {
            val properties = tracker?.getSensorsTrackProperties() ?: JSONObject()
            // 页面公共参数
            if (tracker is QSTrackCommonParam) {
                // Common params are put after the page properties, so they replace keys of the
                // same name. The caller's block runs after both and can override either.
                tracker.trackCommonParams?.forEach {
                    properties.put(it.key, it.value)
                }
            }
            block?.invoke(properties)
            // A JSONException from put, or any failure in the SDK call, is caught below, so the
            // caller never sees it.
            SensorsDataAPI.sharedInstance().track(event, properties)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
