/*
 * Holds one lazily built OkHttp client for file transfers, with 30 s connect, 60 s read and 300 s
 * write timeouts.
 */
package com.valneno.consultant.column.publish.video

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object JDColumnFileHttpHolder {
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(300, TimeUnit.SECONDS)
            .build()
    }
}
