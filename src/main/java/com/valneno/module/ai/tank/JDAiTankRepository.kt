/*
 * Wraps the tank flow's backend endpoints as suspend calls through ApiS. They check whether the
 * feature is available, fetch upload token data for a channel and file name, and start a blocking
 * workflow run over an uploaded file's name and URL.
 */
package com.valneno.module.ai.tank

import com.valneno.module.ai.tank.model.JDAiTankTokenData
import com.valneno.smileback.net.ApiS

object JDAiTankRepository {

    suspend fun hasAi(): Boolean {
        val path = "/capi/consultation/gallery/target"
        // The response body is unwrapped with data() and returned as the Boolean.
        return ApiS.get(path, Boolean::class.java, null, null, null).data()
    }

    suspend fun uploadInputFile() {
    }

    suspend fun uploadToken(channel: String?, fileName: String?): JDAiTankTokenData {
        val path = "/gapi/v1/oss/token"
        // Kotlin's mapOf keeps null entries, so a null channel or fileName is still passed as a
        // key with a null value.
        val params = mapOf(
            "channel" to channel,
            "fileName" to fileName
        )
        val type = JDAiTankTokenData::class.java
        return ApiS.post(path, type, params, null, null).data()
    }

    suspend fun uploadResult(channel: String?, name: String?, url: String?) {
        val path = "/gapi/v1/workflows/run"
        val params = mapOf(
            "channel" to channel,
            "response_mode" to "blocking",
            "files" to listOf(
                mapOf(
                    "file_name" to name,
                    "file_url" to url
                )
            )
        )
        // The unchecked cast only gives ApiS a generic list type to parse into. The result of the
        // post is not read.
        val type = MutableList::class.java as Class<MutableList<Any?>>
        ApiS.post(path, type, params, null, null)
    }
}
