/*
 * Starts Sensors through QSAnalytics, with the data URL for each environment name taken from
 * JDNetwork's SA base, then logs in the stored user. login and logout keep the Sensors identity in
 * step with the app user.
 */
package com.valneno.consultant.app.config

import android.content.Context
import com.open.qskit.analytics.QSAnalytics
import com.open.qskit.analytics.QSAnalyticsConfig
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.user.token.JDUserHelper

/**
 * 神策统计：启动（数据发往当前环境的 SA 地址）与登录身份。
 */
object JDSensorsConfig {

    fun init(context: Context) {
        QSAnalytics().init(context, object : QSAnalyticsConfig() {
            // The environment name is passed on as given.
            override fun url(env: String): String = JDNetwork.baseURL(env, JDNetwork.Base.SA.name)
        })
        login()
    }

    /**
     * 未登录时不做事
     */
    fun login() {
        val userId = JDUserHelper.get.userIdOrNull() ?: return
        // The user id becomes the Sensors login id.
        SensorsDataAPI.sharedInstance().login(userId)
    }

    fun logout() {
        SensorsDataAPI.sharedInstance().logout()
    }
}
