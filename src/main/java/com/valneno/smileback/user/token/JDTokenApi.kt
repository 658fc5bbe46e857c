/*
 * Wraps the Retrofit service for the auth endpoint. A DELETE logs out, and a POST with
 * grant_type=refresh_token trades a refresh token for a new pair of tokens. Everything is reached
 * through the shared instance get.
 */
package com.valneno.smileback.user.token

import com.valneno.smileback.auth.model.AuthInfo
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDResponse
import com.open.qskit.mvvm.core.response
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 服务端的登录凭证：刷新 token 和退出登录
 */
class JDTokenApi private constructor() {
    companion object {
        val get = JDTokenApi()
    }

    /**
     * The Retrofit service is built from JDNetwork only on first use.
     */
    private val api: Api by lazy {
        JDNetwork.java().create(Api::class.java)
    }

    /**
     * 退出登录，服务端返回失败时发出 ApiResponseException
     */
    fun logoutApi(): Observable<Any> {
        // The map to Any only widens the element type. Error handling comes from response().
        return api.logout().response().map<Any> { it }
    }

    /**
     * 用 refresh token 换新的 access token 和 refresh token，同步请求，由调用方执行
     */
    fun refreshToken(refreshToken: String): Call<JDResponse<AuthInfo>> {
        // Sends the JSON body {"refresh_token": ...} with grant_type in the query. It returns an
        // unexecuted Call, so JDAppAuthenticator can run it synchronously inside its lock.
        return api.refreshToken("refresh_token", mapOf("refresh_token" to refreshToken))
    }

    interface Api {
        @DELETE("/japi/v1/auth")
        fun logout(): Observable<JDResponse<Any>>

        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("/japi/v1/auth")
        fun refreshToken(
            @Query("grant_type") grantType: String,
            @Body params: Map<String, String>
        ): Call<JDResponse<AuthInfo>>
    }
}
