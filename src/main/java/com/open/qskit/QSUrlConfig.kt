/*
 * Maps each URL key to a base URL for each environment, and QSApplication stores these per
 * environment in debuggable builds. The gson hook returns QSGson.create() by default, and both
 * builder hooks return the builder they receive unchanged, so subclasses can customise clients per
 * environment and key.
 */
package com.open.qskit

import com.google.gson.Gson
import com.open.qskit.net.QSGson
import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class QSUrlConfig : QSConfig {
    abstract val keys: Map<String, String>

    abstract fun values(env: String, key: String): QSUrlData

    open fun gson(): Gson {
        return QSGson.create()
    }

    open fun clientBuilder(env: String, key: String, builder: Retrofit.Builder): Retrofit.Builder {
        return builder
    }

    open fun httpBuilder(env: String, key: String, builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder
    }

    data class QSUrlData(
        val url: String,
        val des: String? = null
    )
}
