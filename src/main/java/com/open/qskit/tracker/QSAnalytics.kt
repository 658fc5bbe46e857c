/*
 * Sets up the Sensors Analytics SDK to collect crashes and to track app start, app end, clicks and
 * screen views automatically, then records an install event tagged with the app's channel. init
 * first builds the config options and starts the SDK with them. Only then does it turn on fragment
 * screen tracking and send the install event, because both of those calls go through
 * SensorsDataAPI.sharedInstance().
 */
package com.open.qskit.tracker

import android.content.Context
import android.util.Log
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.open.qskit.QSApp
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONException
import org.json.JSONObject

/**
 * 统计
 * 页面浏览时长
 * 崩溃信息
 * 页面停留时长
 */
internal object QSAnalytics {

    private const val TAG = "QSAnalytics"

    /**
     * When url is null or blank, only an error is logged and the SDK is not started. When
     * callByLazy is true, the topmost Activity, if there is one, replaces the given context for
     * the start call.
     */
    fun init(context: Context, url: String?, callByLazy: Boolean = false) {
        if (url.isNullOrBlank()) {
            Log.e(TAG, "统计配置错误")
            return
        }

        val debug = AppUtils.isAppDebug()
        SAConfigOptions(url).apply {
            enableLog(debug)
            // 开启崩溃日志收集
            enableTrackAppCrash()
            // The flush interval is in milliseconds: 5,000 (5 s) in debug builds and 3,600,000 (1
            // h) otherwise.
            setFlushInterval(if (debug) 5 * 1000 else 60 * 60 * 1000)
            setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START or SensorsAnalyticsAutoTrackEventType.APP_END or SensorsAnalyticsAutoTrackEventType.APP_CLICK or SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN)
            enableAutoAddChannelCallbackEvent(true)
        }.let {

            var appContext: Context = context

            if (callByLazy) {
                ActivityUtils.getTopActivity()?.let {
                    appContext = it
                }
            }

            // 初始化统计
            SensorsDataAPI.startWithConfigOptions(appContext, it)
        }.also {
            // 开启fragment的生命周期自动采集
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
            trackInstallation()
        }
    }


    /**
     * 自定义安装渠道
     */
    private fun trackInstallation() {
        // If put throws JSONException, the stack trace is printed and no install event is sent.
        try {
            val properties = JSONObject()
            properties.put("DownloadChannel", QSApp.channel)
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
