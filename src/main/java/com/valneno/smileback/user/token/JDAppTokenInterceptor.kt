/*
 * Adds the stored access token as an Authorization Bearer header to requests that lack one. With
 * no token stored, or a header already set, the request is sent unchanged. JDAppAuthenticator
 * reads this header to decide whether to refresh.
 */
package com.valneno.smileback.user.token

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 登录后给请求加上 Authorization: Bearer access token。请求自己带了 Authorization 时不覆盖。
 */
class JDAppTokenInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val accessToken = JDTokenHelper.get.accessToken
        if (accessToken.isNullOrEmpty() || request.header(AUTHORIZATION) != null) {
            return chain.proceed(request)
        }
        return chain.proceed(
            request.newBuilder()
                .header(AUTHORIZATION, JDAppTokenUtil.tokenValue(accessToken))
                .build()
        )
    }

    companion object {
        /**
         * Header name shared with JDAppAuthenticator.
         */
        const val AUTHORIZATION = "Authorization"
    }
}
