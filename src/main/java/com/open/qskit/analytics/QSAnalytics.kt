/*
 * Starts the Sensors Analytics SDK from a QSConfig, and only a QSAnalyticsConfig is accepted: any
 * other config type is logged as an error and skipped. The server URL comes from that config for
 * the current environment name. Once the SDK has started, its shared instance also tracks fragment
 * screen views.
 */
package com.open.qskit.analytics

import android.content.Context
import android.util.Log
import com.blankj.utilcode.util.AppUtils
import com.open.qskit.QSConfig
import com.open.qskit.model.QSEnv
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

class QSAnalytics {

    companion object {
        private val TAG = QSAnalytics::class.java.simpleName
    }

    fun init(context: Context, config: QSConfig) {

        if (config !is QSAnalyticsConfig) {

            Log.e(TAG, "统计配置错误 - ${config::class.java.simpleName}")
            return

        } else {
            //开发时debug打开console,线上设为false
            val debug = AppUtils.isAppDebug()
            //配置
            val options = SAConfigOptions(config.url(QSEnv.current.name))
            // Debug builds log and flush every 5000 ms, while other builds flush every 3,600,000
            // ms, which is one hour.
            options
                .enableLog(debug)
                .enableTrackAppCrash()
                .setFlushInterval(if (debug) 5000 else 3600 * 1000)//终端采集的数据缓存时间 输入应为大于 0 的整数，单位毫秒
                .setAutoTrackEventType(15)//开启全埋点事件追踪
            //初始化
            SensorsDataAPI.startWithConfigOptions(context, options)
            //开启 Fragment 页面浏览事件
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        }
    }
}
