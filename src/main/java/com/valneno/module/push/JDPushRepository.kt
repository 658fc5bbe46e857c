/*
 * Sends the push token to the server. Both methods wrap it in a JSON body with the single key
 * push_token and hand the Retrofit call to the given observer through task. Bind uses POST and
 * unbind uses DELETE, both on the same path.
 */
package com.valneno.module.push

import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.net.JDResponse
import com.open.qskit.extension.task
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST

class JDPushRepository {

    private val api = JDNetwork.java().create(Api::class.java)

    fun pushBind(token: String, observer: JDObserver<Any>) {
        val request = mapOf("push_token" to token)
        api.pushBind(request).task(observer)
    }

    fun pushUnBind(token: String, observer: JDObserver<Any>) {
        val request = mapOf("push_token" to token)
        api.pushUnBind(request).task(observer)
    }

    interface Api {

        @POST("japi/v1/device/push-token")
        @Headers("Content-type:application/json;charset=UTF-8")
        fun pushBind(@Body params: Map<String, String>): Observable<JDResponse<Any>>

        @HTTP(method = "DELETE", path = "japi/v1/device/push-token", hasBody = true)
        @Headers("Content-type:application/json;charset=UTF-8")
        fun pushUnBind(@Body params: Map<String, String>): Observable<JDResponse<Any>>
    }
}
