/*
 * Declares the Retrofit calls for text checking, memory reporting, and sending and stopping
 * messages, each posting a map as a JSON body. sendMessage and stopSend take their full URL per
 * call. sendMessage is marked Streaming and returns the raw response, so its body can be read as
 * it arrives instead of being buffered whole.
 */
package com.valneno.module.ai.main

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

    /**
     * 文本安全检测
     */
    @Headers("Content-type: application/json;charset=UTF-8")
    @POST("/lapi/v1/check/wordCheck")
    suspend fun checkMessage(@Body data: Map<String, Any?>): JDResponse<Boolean>

    /**
     * No return type is declared, so the response body is ignored.
     */
    @Headers("Content-type: application/json;charset=UTF-8")
    @POST("/gapi/v1/chat/memory/blob")
    suspend fun reportMessage(@Body data: Map<String, Any?>)

    /**
     * 消息发送
     */
    @Streaming
    @Headers("Content-type: application/json;charset=UTF-8")
    @POST
    suspend fun sendMessage(@Url url: String, @Body data: Map<String, Any?>): Response<ResponseBody>

    /**
     * 消息停止
     */
    @Headers("Content-type: application/json;charset=UTF-8")
    @POST
    suspend fun stopSend(@Url url: String, @Body data: Map<String, Any?>): JDResponse<Unit>


}
