/*
 * Fetches the consultation feedback configuration and submits feedback through a Retrofit service,
 * handing each call to the UI as the UiStateLiveData produced by execute. The view model forwards
 * its arguments to Repository, which builds the Api on first use, picks the applyVersion query
 * value and unwraps each JDResponse, so callers receive only the payload.
 */
package com.valneno.module.msg.videoConsult.view

import androidx.lifecycle.ViewModel
import com.valneno.module.msg.videoConsult.model.JDVideoConsultEnterpriseFeedbackCommit
import com.valneno.module.msg.videoConsult.model.JDVideoConsultEnterpriseFeedbackInfo
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDResponse
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute
import com.open.qskit.mvvm.core.response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 企业版-咨询评价
 */
class JDVideoConsultEnterpriseFeedbackVM : ViewModel() {

    private val repository = Repository()

    /**
     * 获取评价配置
     */
    fun evaluationInfo(evaName: String, channelId: String?, recordId: String?): UiStateLiveData<JDVideoConsultEnterpriseFeedbackInfo> {
        return execute {
            repository.evaluationInfo(evaName, channelId, recordId)
        }
    }

    /**
     * 评价提交
     */
    fun evaluationCommit(data: JDVideoConsultEnterpriseFeedbackCommit): UiStateLiveData<Any> {
        return execute {
            repository.evaluationCommit(data)
        }
    }

    // 服务
    interface Api {

        /**
         * 获取评价配置
         */
        @GET("/mapi/common/evaluation/info")
        @Headers("Content-type:application/json;charset=UTF-8")
        suspend fun evaluationInfo(
            @Query("evaName") evaName: String,
            @Query("applyVersion") applyVersion: String,
            @Query("handleId") handleId: String?,
        ): JDResponse<JDVideoConsultEnterpriseFeedbackInfo>

        /**
         * 评价提交
         */
        @Headers("Content-type:application/json;charset=UTF-8")
        @POST("/mapi/common/evaluation/commit")
        suspend fun evaluationCommit(@Body body: JDVideoConsultEnterpriseFeedbackCommit): JDResponse<Any>
    }

    // 数据仓库
    class Repository {

        /**
         * Created on the first request and reused for later calls from this repository.
         */
        private val api: Api by lazy { JDNetwork.java().create(Api::class.java) }

        /**
         * 获取评价配置
         * channelId 渠道id，zj 对应 applyVersion 3，其余为 2
         */
        suspend fun evaluationInfo(evaName: String, channelId: String?, recordId: String?): JDVideoConsultEnterpriseFeedbackInfo {
            // Only channel "zj" maps to 3; null or any other channel gets 2.
            val applyVersion = if (channelId == "zj") "3" else "2"
            // recordId is sent as the handleId query parameter.
            return api.evaluationInfo(evaName, applyVersion, recordId).apply {
                // Backfills applyVersion when the server omits it, so the payload carries the
                // version that was requested.
                data?.apply {
                    if (this.applyVersion == null) {
                        this.applyVersion = applyVersion
                    }
                }
            }.response().dataOrNull()!!
        }

        /**
         * 评价提交
         */
        suspend fun evaluationCommit(data: JDVideoConsultEnterpriseFeedbackCommit): Any {
            // The !! throws NullPointerException when the unwrapped data is null, here and in the
            // info call.
            return api.evaluationCommit(data).response().dataOrNull()!!
        }
    }
}
