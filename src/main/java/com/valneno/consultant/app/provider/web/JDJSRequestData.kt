/*
 * Holds the payload of an http.request action: a path for JDNetwork.getWebURL plus options with
 * method, headers and body. @Keep preserves field names for Gson.
 */
package com.valneno.consultant.app.provider.web

import androidx.annotation.Keep

@Keep
class JDJSRequestData constructor(
        val path: String? = null,
        val options: Options? = null
) {

    companion object {
        const val GET = "GET"
        const val POST = "POST"
        const val PUT = "PUT"
        const val DELETE = "DELETE"
    }

    @Keep
    class Options constructor(
            val method: String = GET,
            val headers: Map<String, String>? = null,
            val body: String? = null
    )
}
