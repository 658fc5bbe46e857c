package com.valneno.smileback.user.token

import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDResponse
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import retrofit2.Call
import retrofit2.http.GET

/**
 * 密码登录用的加密 key（请求参数 "ak"），由服务端下发后缓存在内存中
 */
object JDAppApiHelper {

    /**
     * 当前缓存的 login key，没有获取过时为 null
     */
    @Volatile
    var loginKey: String? = null
        private set

    private val executor = Executors.newSingleThreadExecutor { Thread(it, "jd-login-key").apply { isDaemon = true } }

    private val api: Api by lazy {
        JDNetwork.java().create(Api::class.java)
    }

    /**
     * 同步获取新的 login key；oldKey 为调用方已用过的 key，其它线程已经换过 key 时直接返回新的。
     * 请求在后台线程执行，调用线程等待结果，获取失败时抛出异常。
     */
    @Synchronized
    fun refreshLoginKeySync(oldKey: String?): String? {
        val current = loginKey
        if (current != null && current != oldKey) {
            return current
        }
        val response = executor.submit<JDResponse<LoginKey>> {
            api.loginKey().execute().body()
        }.get(10, TimeUnit.SECONDS) ?: throw IllegalStateException("获取 login key 失败")
        if (!response.success) {
            throw IllegalStateException(response.message ?: "获取 login key 失败")
        }
        return response.data?.ak.also { loginKey = it }
    }

    class LoginKey(val ak: String?)

    interface Api {
        @GET("/japi/v1/auth/login-key")
        fun loginKey(): Call<JDResponse<LoginKey>>
    }
}
