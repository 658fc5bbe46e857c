/*
 * Fetches the share host through a Retrofit POST and hands the unwrapped response data to a
 * callback.
 */
package com.valneno.module.common.share

import com.valneno.smileback.net.JDResponse
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.data
import com.open.qskit.extension.task
import io.reactivex.Observable
import retrofit2.http.POST

object JDShareRepository {

    interface Api {
        @POST("/jops/operation/v1/activity/shareUrl")
        fun getShareHost():
                Observable<JDResponse<JDShareHost>>
    }

    private val api = JDNetwork.java().create(Api::class.java)

    /**
     * 解析分享域名
     */
    fun getShareHost(callback: (JDShareHost) -> Unit) {
        // data() unwraps the response, and JDShare caches the value this callback receives.
        api.getShareHost().data().task {
            callback(it!!)
        }
    }

}
