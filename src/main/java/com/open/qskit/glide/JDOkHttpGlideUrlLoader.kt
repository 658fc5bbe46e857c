/*
 * Plugs the OkHttp fetcher into Glide for GlideUrl models. The Factory shares one ModelCache
 * across every loader it builds. Each buildLoadData call looks the URL up in that cache, stores it
 * on a miss, and pairs the cached key with a new JDOkHttpFetcher.
 */
package com.open.qskit.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream
import okhttp3.OkHttpClient

/**
 *  @param modelCache URL缓冲，避免重复URL解析
 */
class JDOkHttpGlideUrlLoader(
    private val client: OkHttpClient,
    private val modelCache: ModelCache<GlideUrl, GlideUrl>
) : ModelLoader<GlideUrl, InputStream> {
    override fun buildLoadData(
        model: GlideUrl,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
        // Width and height are passed as 0, so entries depend only on the URL and not on the
        // requested size.
        var url: GlideUrl? = modelCache.get(model, 0, 0)
        if (url == null) {
            modelCache.put(model, 0, 0, model)
            url = model
        }
        return ModelLoader.LoadData(url!!, JDOkHttpFetcher(client, url))
    }

    override fun handles(model: GlideUrl): Boolean {
        // Accepts every GlideUrl model.
        return true
    }

    class Factory(private val client: OkHttpClient? = null) :
        ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Holds up to 500 URLs and is shared by all loaders this factory builds.
         */
        private val modelCache = ModelCache<GlideUrl, GlideUrl>(500L)

        /**
         * 创建，未传入client时使用默认的[OkHttpClient]
         */
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
            // Each build without a client creates its own new OkHttpClient.
            return JDOkHttpGlideUrlLoader(client ?: OkHttpClient(), modelCache)
        }

        override fun teardown() {
        }
    }

}
