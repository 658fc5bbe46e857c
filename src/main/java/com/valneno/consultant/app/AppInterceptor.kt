/*
 * Runs for each request in the OkHttp chain and rewrites only requests without a User-Agent,
 * adding one built from QSNetwork's UA and the app tag and version.
 */
package com.valneno.consultant.app

import com.open.qskit.QSApp
import com.open.qskit.net.QSNetwork
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 应用的请求头：没有 User-Agent 的请求带上系统 UA 与应用标识（"JDXL-CONSULTANT/版本"），
 * 已设置 User-Agent 的请求不改动。
 */
class AppInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("User-Agent") != null) {
            return chain.proceed(request)
        }
        val userAgent = listOf(QSNetwork.getUserAgent(), "${QSApp.appUserAgentTag}/${QSApp.appVersionName}")
            .filter { !it.isNullOrBlank() }
            .joinToString(" ")
        return chain.proceed(request.newBuilder().header("User-Agent", userAgent).build())
    }
}
