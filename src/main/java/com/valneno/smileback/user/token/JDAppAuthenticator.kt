/*
 * Answers an OkHttp 401 by refreshing the access token and resending the request with the new
 * Bearer value. Returning null hands the 401 on to the caller. Tokens are read and stored through
 * JDTokenHelper, and the refresh call goes through JDTokenApi. A refresh the server rejects logs
 * the user out. Refreshes run under one class-wide lock, so threads that waited reuse the token
 * that a finished refresh stored.
 */
package com.valneno.smileback.user.token

import com.blankj.utilcode.util.LogUtils
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * 服务端返回 401 时，用 refresh token 刷新 token 后重发请求；刷新失败则退出登录。
 */
class JDAppAuthenticator : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        val request = response.request
        val sentToken = request.header(JDAppTokenInterceptor.AUTHORIZATION)
        // 未带 token 的请求（未登录）、刷新请求本身以及已重试过的请求不再处理
        if (sentToken == null || isRefreshRequest(request) || response.priorResponse != null) {
            return null
        }
        // A null from refresh means giving up, and the original 401 passes through.
        val accessToken = refresh(sentToken) ?: return null
        return request.newBuilder()
            .header(JDAppTokenInterceptor.AUTHORIZATION, JDAppTokenUtil.tokenValue(accessToken))
            .build()
    }

    private fun isRefreshRequest(request: Request): Boolean {
        // Matches the POST built by JDTokenApi.refreshToken, so a 401 on the refresh itself is
        // never refreshed again.
        return request.url.encodedPath == "/japi/v1/auth" && request.url.queryParameter("grant_type") == "refresh_token"
    }

    /**
     * 同一时间只刷新一次；其它请求等待后直接使用刷新得到的新 token
     */
    private fun refresh(sentToken: String): String? {
        // Concurrent 401s queue here, so only one thread calls the refresh endpoint at a time.
        synchronized(JDAppAuthenticator::class.java) {
            val current = JDTokenHelper.get.accessToken ?: return null
            // Both sides carry the Bearer prefix. A mismatch means another thread refreshed while
            // this one waited, so its stored token is reused without another call.
            if (JDAppTokenUtil.tokenValue(current) != sentToken) {
                return current
            }
            val refreshToken = JDTokenHelper.get.refreshToken ?: return null
            val authInfo = try {
                val body = JDTokenApi.get.refreshToken(refreshToken).execute().body()
                // A missing body, such as from a non-2xx reply, or success false gives null and so
                // falls into the logout branch below.
                if (body?.success == true) body.data else null
            } catch (e: Exception) {
                LogUtils.e("刷新token失败: ${e.message}")
                // 网络异常时保留登录状态
                return null
            }
            if (authInfo?.access_token.isNullOrBlank() || authInfo?.refresh_token.isNullOrBlank()) {
                // refresh token 已失效
                JDUserHelper.get.logoutByClear()
                return null
            }
            // Both tokens are stored before returning, so waiting threads and the token
            // interceptor pick them up.
            JDTokenHelper.get.updateToken(authInfo!!.access_token, authInfo.refresh_token)
            return authInfo.access_token
        }
    }
}
