/*
 * Builds the body for the app-start endpoint and posts it as JSON through a Retrofit interface
 * created from JDNetwork.java(), handing the result to the given JDObserver. The body carries the
 * client type, an app name chosen by JDCommonModule.isUserClientApp() and the running version
 * name.
 */
package com.valneno.module.common.update

import com.valneno.module.common.JDCommonModule
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.net.JDResponse
import com.open.qskit.QSApp
import com.open.qskit.extension.task

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

class JDCommonUpdateRepository {

    private val api = JDNetwork.java().create(Api::class.java)

    fun version(userId: String?, observer: JDObserver<JDCommonUpdate>) {
        val input = mutableMapOf<String, String>()
        input["client_type"] = "android"
        input["app_name"] = if (JDCommonModule.isUserClientApp()) "jdxl" else "consultation"
        input["app_version"] = QSApp.appVersionName
        // A null or blank user id is left out of the body entirely rather than sent empty.
        if (!userId.isNullOrBlank()) {
            input["user_id"] = userId
        }
        api.version(input).task(observer)
    }

    interface Api {

        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("/japi/v2/app/start")
        fun version(@Body body: Map<String, String>): Observable<JDResponse<JDCommonUpdate>>
    }
}
