/*
 * Rewrites the User-Agent header of every outgoing request, replacing any value the request
 * already had. The new value is the system agent from QSNetwork, then a space, then the app tag, a
 * slash and the version name.
 */
package com.valneno.smileback.user.token

import com.open.qskit.QSApp
import com.open.qskit.net.QSNetwork
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 接口请求的 User-Agent：系统 http.agent 后加上 app 标识和版本，与 WebView 的 User-Agent 一致
 */
class JDAppApiInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val userAgent = buildString {
            // A null or blank system agent is dropped together with its space, which leaves only
            // tag/version.
            QSNetwork.getUserAgent()?.takeIf { it.isNotBlank() }?.let { append(it).append(' ') }
            append(QSApp.appUserAgentTag).append('/').append(QSApp.appVersionName)
        }
        return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
    }
}
