/*
 * Builds and caches one Retrofit client per URL key of a QSEnv, and lets the application's appUrls
 * hooks adjust both the OkHttp builder and the Retrofit builder. Every client sends device and app
 * headers through QSCommonInterceptor. createSseClient builds a separate, uncached client with a
 * long read timeout. The companion holds a single instance, which init creates and instance
 * returns, and it also caches a user agent string.
 */
package com.open.qskit.net

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.QSApplication
import com.open.qskit.model.QSEnv
import com.open.qskit.net.converter.AppGsonConverterFactory
import com.open.qskit.net.converter.OnGsonConverterExceptionListener
import com.open.qskit.utils.JDLogUtils
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

open class QSNetwork(private val env: QSEnv) {
    /**
     * Filled by getClient only; createSseClient builds a new client on every call.
     */
    private val baseClient = mutableMapOf<String, Retrofit>()
    /**
     * Copies env.urls on first lookup.
     */
    private val urls: Map<String, String> by lazy {
        val map = mutableMapOf<String, String>()
        for (url in env.urls) {
            map[url.key] = url.value
        }
        map
    }

    init {
        // Warms the shared user agent cache; the result is not used here.
        getUserAgent()

    }

    open fun getClient(key: String): Retrofit {
        var retrofit = baseClient[key]
        if (retrofit == null) {
            // An unknown key throws before anything is built.
            val baseUrl = urls[key] ?: throw IllegalArgumentException("该地址不存在")
            val appUrls = (Utils.getApp() as QSApplication).appUrls
            val builder = OkHttpClient.Builder().apply {
                readTimeout(30L, TimeUnit.SECONDS)
                writeTimeout(30L, TimeUnit.SECONDS)
                // Debug builds log full request and response bodies through JDLogUtils.logLong.
                if (AppUtils.isAppDebug()) {
                    addNetworkInterceptor(HttpLoggingInterceptor(object :
                        HttpLoggingInterceptor.Logger {
                        override fun log(message: String) {
                            JDLogUtils.logLong(TAG, message)
                        }
                    }).apply {
                        level = HttpLoggingInterceptor.Level.BODY
                    })
                }
                addInterceptor(QSCommonInterceptor())
            }.let {
                // The app hook receives the env name and key and may return a different builder,
                // which is the one used from here on.
                appUrls.httpBuilder(env.name, key, it)
            }
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(AppGsonConverterFactory.create(appUrls.gson()))
                .let {
                    appUrls.clientBuilder(env.name, key, it)
                }
                .build()
            baseClient[key] = retrofit
        }
        return retrofit
    }

    fun createSseClient(key: String): Retrofit {
        val baseUrl = urls[key] ?: throw IllegalArgumentException("该地址不存在")
        val appUrls = (Utils.getApp() as QSApplication).appUrls
        val builder = OkHttpClient.Builder().apply {
            // 300-second read timeout for long-lived streams. There is no RxJava call adapter and
            // no logging, and the plain GsonConverterFactory is used.
            readTimeout(300L, TimeUnit.SECONDS)
            writeTimeout(30L, TimeUnit.SECONDS)
            addInterceptor(QSCommonInterceptor())
        }.let {
            appUrls.httpBuilder(env.name, key, it)
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(builder.build())
            .addConverterFactory(GsonConverterFactory.create(appUrls.gson()))
            .let {
                appUrls.clientBuilder(env.name, key, it)
            }
            .build()

    }

    companion object {
        private val TAG = "QSNetwork"

        private var network: QSNetwork? = null

        /**
         * The first env wins; later calls return the existing instance and ignore their argument.
         */
        @Synchronized
        fun init(env: QSEnv): QSNetwork {
            if (network == null) {
                network = QSNetwork(env)
            }
            return network!!
        }

        /**
         * Throws until init has run.
         */
        val instance: QSNetwork get() {
            if (network == null) {
                throw RuntimeException("请先调用init()进行初始化")
            }
            return network!!
        }

        var gsonConverterExceptionListener: OnGsonConverterExceptionListener? = null

        private var userAgent: String? = null

        /**
         * Built from the http.agent system property. When that property is empty the cached value
         * is an empty string, which is not null, so it is never recomputed.
         */
        fun getUserAgent(): String? {
            if (userAgent == null) {
                StringBuilder().apply {
                    val property = System.getProperty("http.agent")
                    if (!StringUtils.isEmpty(property)) {
                        append(property)
                    }

                }.toString().apply {
                    userAgent = this
                }
            }
            return userAgent
        }
    }

    class QSCommonInterceptor : Interceptor {

        /**
         * Rebuilds each request with these headers; header() replaces any existing header of the
         * same name.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            chain.request().newBuilder().apply {
                header("device_model", DeviceUtils.getModel())
                header("device_id", DeviceUtils.getUniqueDeviceId())
                header("sdk_name", DeviceUtils.getSDKVersionName())
                header("sdk_version", DeviceUtils.getSDKVersionCode().toString())
                header("os", "Android")
                header("app_version", AppUtils.getAppVersionName())
                header("app_build", AppUtils.getAppVersionCode().toString())
                header("app_id", AppUtils.getAppPackageName())
                // Manufacturer and model are URL-encoded so that non-ASCII characters do not make
                // OkHttp reject the header value.
                header("br", URLEncoder.encode(Build.MANUFACTURER, "UTF-8"))
                header("md", URLEncoder.encode(Build.MODEL, "UTF-8"))
            }.build().let {
                return chain.proceed(it)
            }
        }
    }
}
