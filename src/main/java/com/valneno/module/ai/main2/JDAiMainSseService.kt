/*
 * Declares the Retrofit endpoints used for streamed chat: a word check on a fixed path, plus send
 * and stop calls whose URL the caller passes in. Every body is a JSON map. @JvmSuppressWildcards
 * keeps Map<String, Any?> free of wildcards in the generated signatures so Retrofit gets the exact
 * types.
 */
package com.valneno.module.ai.main2

import com.valneno.smileback.net.JDResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

@JvmSuppressWildcards
internal interface JDAiMainSseService {

    @Headers("Content-type: application/json;charset=UTF-8")
    @POST("/lapi/v1/check/wordCheck")
    suspend fun checkMessage(
        @Body body: Map<String, Any?>
    ): JDResponse<Boolean>


    @Headers("Content-type: application/json;charset=UTF-8")
    @Streaming
    @POST
    suspend fun sendMessage(
        @Url url: String,
        @Body body: Map<String, Any?>
    ): Response<ResponseBody>

    @Headers("Content-type: application/json;charset=UTF-8")
    @POST
    suspend fun stopSend(
        @Url url: String,
        @Body body: Map<String, Any?>
    ): JDResponse<Unit>

}
