package com.valneno.module.common

import android.os.Looper
import android.webkit.WebView
import appserver.AppServer
import com.blankj.utilcode.util.Utils
import com.open.qskit.QSAppConfig
import com.open.qskit.QSApplication
import com.open.qskit.QSEnvConfig
import com.open.qskit.QSUrlConfig
import com.open.qskit.model.QSEnv
import com.open.qskit.model.QSUrl
import com.open.qskit.net.QSNetwork
import com.valneno.module.common.web.JDWebCallback
import com.valneno.module.common.web.JDWebProvider
import com.valneno.module.common.web.model.JDJSAction
import com.valneno.module.common.web.web.JDWebView
import com.valneno.smileback.net.JDNetwork
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Shadows.shadowOf

/**
 * The application these tests start with: the base library's start-up, every server address on the
 * server replacement, and the web callback the app supplies (it records the JS actions the module
 * leaves to the app).
 */
class CommonTestApp : QSApplication(), JDWebProvider {

    override fun config() = object : QSAppConfig {
        override fun isDebug() = false
        override fun logTag() = "CommonTest"
        override fun appUserAgentTag() = "CommonTest"
    }

    override val appEnv: QSEnvConfig = object : QSEnvConfig() {
        override val env = mapOf("RELEASE" to QSEnvConfig.QSEnvData("正式"), "DEBUG" to QSEnvConfig.QSEnvData("测试"))
        override val debug = "DEBUG"
        override val release = "RELEASE"
    }

    override val appUrls: QSUrlConfig = object : QSUrlConfig() {
        override val keys = JDNetwork.Base.values().associate { it.name to it.des }
        override fun values(env: String, key: String) = QSUrlConfig.QSUrlData(CommonTestEnv.server.url())

        // the signed-in user's token, as the app's own interceptor sends it
        override fun httpBuilder(env: String, key: String, builder: okhttp3.OkHttpClient.Builder) =
            builder.addInterceptor { chain ->
                val token = CommonTestEnv.token
                chain.proceed(
                    if (token == null) chain.request()
                    else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                )
            }
    }

    override fun providerWebCallback(): JDWebCallback = CommonTestEnv.webCallback
}

object CommonTestEnv {

    /** One server for the whole run: the network keeps the first environment it is given. */
    val server: AppServer by lazy { AppServer.start(0) }

    /** The signed-in user's access token, null when nobody is signed in. */
    var token: String? = null

    /** Signs a user in on the server with a text-message code, as the login screens do. */
    fun signIn(phone: String = "13800000009") {
        if (token != null) return
        val http = okhttp3.OkHttpClient()
        fun post(path: String, json: String): com.google.gson.JsonObject {
            val body = json.toRequestBody("application/json".toMediaType())
            http.newCall(okhttp3.Request.Builder().url(server.url() + path).post(body).build()).execute().use {
                return com.google.gson.JsonParser.parseString(it.body!!.string()).asJsonObject
            }
        }
        post("japi/v1/auth/sms/code/sendV2", """{"phone":"$phone"}""")
        val code = server.lastCode(phone)
        val answer = post("japi/v1/auth?grant_type=authorization_code", """{"phone":"$phone","code":"$code"}""")
        token = answer.getAsJsonObject("data").get("access_token").asString
    }

    /** The actions the module handed on to the app. */
    val appActions = mutableListOf<String?>()

    val webCallback = object : JDWebCallback {
        override fun initWebView(webView: WebView) {}
        override fun userAgentExtra(): String? = null
        override fun onLongClickListener(webView: WebView) = false
        override fun jsActionHandle(webView: JDWebView, action: JDJSAction) {
            appActions += action.method
        }
    }

    /**
     * Points JDNetwork and QSNetwork at the server. The network of an earlier test class (with
     * other addresses) is replaced, as the app's start would have made it with these.
     */
    fun start() {
        val app = Utils.getApp()
        // the common headers carry the version name; the test manifest has none
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        val url = server.url()
        JDNetwork.urlConfig = JDNetwork.Env.values().associate { env ->
            env.name to JDNetwork.Base.values().associate { it.name to url }
        }
        val env = QSEnv().apply {
            name = QSEnv.current.name
            JDNetwork.Base.values().forEach { base -> urls.add(QSUrl().apply { key = base.name; value = url }) }
        }
        QSNetwork::class.java.getDeclaredField("network").apply {
            isAccessible = true
            set(null, QSNetwork(env))
        }
        appActions.clear()
        JDCommonModule.isUserClientApp = false
        check(app is QSApplication)
    }

    /**
     * Taps like a person: after the 500 ms the app's click throttle waits between taps; refused where a
     * user couldn't tap (0 px, or off the screen with nothing to scroll it in).
     */
    fun tap(view: android.view.View) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        com.valneno.consultant.checkUserCanTap(view)
        check(view.performClick())
    }

    /** Runs the main looper until [done] holds (answers come from the server on other threads). */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
