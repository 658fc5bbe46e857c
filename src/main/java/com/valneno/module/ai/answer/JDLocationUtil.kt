/*
 * Sends two GET requests through Retrofit Api proxies built from two JDNetwork clients.
 * ipLocalInfo gets IP-based location info through the lg client. checkParamHaveConsultant asks the
 * consultants list for a single result to learn whether any consultant matches the given filters.
 */
package com.valneno.module.ai.answer

import com.valneno.module.ai.answer.model.JDConsultListData
import com.valneno.module.ai.answer.model.JDIPLocalInfo
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.net.JDResponse
import com.valneno.smileback.net.quicklyTask2
import com.open.qskit.extension.task
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.QueryMap

class JDLocationUtil {
    private val api = JDNetwork.java().create(Api::class.java)

    private val lgApi = JDNetwork.lg().create(Api::class.java)

    fun ipLocalInfo(callback: (success: Boolean, data: JDIPLocalInfo?, throwable: Throwable?) -> Unit) {
        lgApi.ipLocalInfo().quicklyTask2(callback)
    }

    fun checkParamHaveConsultant(map: Map<String, String>?, callback: ((success: Boolean) -> Unit)? = null) {
        val params = mutableMapOf(
            "pageNum" to "1",
            "pageSize" to "1",
            "mixed" to "true"
        )
        // Caller entries are merged after the defaults, so a key such as pageSize in map replaces
        // its default value.
        map?.also {
            params.putAll(it)
        }
        api.consultantsList(params).task(object : JDObserver<JDConsultListData>() {
            override fun onSuccess(data: JDConsultListData?) {
                // A null response or a null or empty consultants list gives false; a failed
                // request also gives false.
                callback?.invoke(!data?.consultants.isNullOrEmpty())
            }

            override fun onFail(error: Throwable) {
                callback?.invoke(false)
            }
        })
    }

    interface Api {
        @GET("/capi/consultation/consultants/list/v2")
        fun consultantsList(@QueryMap params: Map<String, String>): Observable<JDResponse<JDConsultListData>>

        @GET("/lg/common/local/info")
        fun ipLocalInfo(): Observable<JDResponse<JDIPLocalInfo>>
    }
}
