/*
 * Glide app module that fetches network images through its own OkHttp client. A network
 * interceptor wraps the response body for urls that have a progress listener, so download progress
 * can be reported while Glide reads the stream.
 */
package com.open.qskit.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.open.qskit.glide.progress.JDGlideProgressResponseBody
import com.open.qskit.glide.progress.JDImageLoadProgressHelper
import java.io.InputStream
import okhttp3.OkHttpClient

/**
 * 生成 GlideApp；网络图片走 OkHttp，有进度监听的 url 的响应包装成 [JDGlideProgressResponseBody]
 */
@GlideModule
class JDGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // The client is built once, when Glide registers components, and is shared by every
        // network image load.
        val client = OkHttpClient.Builder()
            .addNetworkInterceptor { chain ->
                val response = chain.proceed(chain.request())
                // 监听按 load() 时的 url 查找
                val url = chain.request().url.toString()
                val body = response.body
                // A response without a body, or for a url with no listener, passes through
                // untouched.
                if (body != null && JDImageLoadProgressHelper.hasListener(url)) {
                    response.newBuilder().body(JDGlideProgressResponseBody(url, body)).build()
                } else {
                    response
                }
            }
            .build()
        // Replaces the default GlideUrl loader, so GlideUrl loads go through this client and its
        // interceptor.
        registry.replace(GlideUrl::class.java, InputStream::class.java, JDOkHttpGlideUrlLoader.Factory(client))
    }

    /**
     * Glide does not look for modules declared in the manifest; only this annotated module
     * configures it.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
