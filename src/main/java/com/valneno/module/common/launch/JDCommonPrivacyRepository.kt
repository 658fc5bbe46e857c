/*
 * Fetches the current service agreement version string from the backend through a Retrofit
 * interface.
 */
package com.valneno.module.common.launch

import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDResponse
import com.open.qskit.mvvm.core.response
import retrofit2.http.GET

class JDCommonPrivacyRepository {

    interface Api {
        @GET("/xapi/posts/api/agreement/version")
        suspend fun version(): JDResponse<String>
    }

    private val api = JDNetwork.java().create(Api::class.java)

    /**
     * 获取服务协议版本号
     */
    suspend fun version(): String? {
        // Yields null instead of a value when the response carries no usable data.
        return api.version().response().dataOrNull()
    }

}
