package com.valneno.module.msg

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import appserver.AppServer
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.open.qskit.QSAppConfig
import com.open.qskit.QSApplication
import com.open.qskit.QSEnvConfig
import com.open.qskit.QSUrlConfig
import com.open.qskit.im.QSIM
import com.open.qskit.model.QSEnv
import com.open.qskit.model.QSUrl
import com.open.qskit.net.QSNetwork
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMServer
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.valneno.module.common.JDCommonModule
import com.valneno.module.msg.im.JDIMHelper
import java.nio.file.Files
import java.time.Duration
import java.nio.file.Path
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/**
 * The application of the msg tests: a QSApplication like JDApp whose every url key points at the
 * app server replacement, sending the token of the account signed in with [MsgEnv.login].
 */
class MsgTestApp : QSApplication() {

    override fun onCreate(isMainProcess: Boolean) {
        super.onCreate(isMainProcess)
        // The app's activities take the AppCompat theme the manifest gives the application.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                activity.setTheme(R.style.AppThemeLight_Msg)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    override fun config(): QSAppConfig = object : QSAppConfig {
        override fun isDebug() = false
        override fun logTag() = "msg"
        override fun appUserAgentTag() = "msg"
    }

    override val appEnv: QSEnvConfig = object : QSEnvConfig() {
        override val env = mapOf("RELEASE" to QSEnvConfig.QSEnvData(), "DEBUG" to QSEnvConfig.QSEnvData())
        override val debug = "DEBUG"
        override val release = "RELEASE"
    }

    override val appUrls: QSUrlConfig = object : QSUrlConfig() {
        override val keys = MsgEnv.URL_KEYS.associateWith { it }
        override fun values(env: String, key: String) = QSUrlConfig.QSUrlData(MsgEnv.url)
        override fun httpBuilder(env: String, key: String, builder: OkHttpClient.Builder): OkHttpClient.Builder =
            builder.addInterceptor { chain ->
                val token = MsgEnv.token
                // Services the app builds once per process (ApiX, ApiS) keep the address of the
                // first test's server; every request goes to this test's server.
                val url = chain.request().url
                val request = chain.request().newBuilder().url(
                    if (url.host != "127.0.0.1") url else url.newBuilder().port(MsgEnv.url.toHttpUrl().port).build()
                )
                chain.proceed(
                    if (token == null) request.build()
                    else request.header("Authorization", "Bearer $token").build()
                )
            }
    }
}

/**
 * One app server per test, the app's network pointed at it, and the IM replacement emptied.
 */
object MsgEnv {
    val URL_KEYS = listOf("WEB", "JAVA", "RUBY", "LG", "CLOUD", "OP", "PO")
    const val SDK_APP_ID = 1400000001

    lateinit var server: AppServer
        private set
    var token: String? = null
        private set
    val url: String get() = if (::server.isInitialized) server.url() else "http://127.0.0.1/"

    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * [seed] edits a copy of the server's seed data before the server starts.
     */
    fun start(seed: (JsonObject) -> Unit = {}) {
        Utils.init(app)
        val data = JsonParser.parseString(Files.readString(Path.of(AppServer.DEFAULT_SEED))).asJsonObject
        seed(data)
        val file = Files.createTempFile("msg-seed", ".json")
        Files.writeString(file, Gson().toJson(data))
        server = AppServer.start(0, file)
        token = null
        tokens.clear()
        // A fresh Robolectric clock starts at 100 ms; the app's clicks (QMUI throttleClick) drop
        // any click within 500 ms of time 0.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // QSNetwork keeps the first instance of the process; each test gets one for its server.
        val env = QSEnv().apply {
            name = "RELEASE"
            URL_KEYS.forEach { k -> urls.add(QSUrl().apply { key = k; value = server.url() }) }
        }
        QSNetwork::class.java.getDeclaredField("network").apply { isAccessible = true }.set(null, QSNetwork(env))
        V2TIMServer.get().reset()
        JDCommonModule.isUserClientApp = false
        JDIMHelper.conversationFilter = null
        // as the app's start does
        JDIMHelper.init(app, SDK_APP_ID)
    }

    fun stop() {
        server.stop()
    }

    /**
     * Signs in through the server's SMS-code login, as the login screen does.
     */
    fun login(phone: String) {
        // The server sends one code a minute: signing in again reuses the session it gave.
        tokens[phone]?.let { token = it; return }
        post("/japi/v1/auth/sms/code/sendV2", """{"phone":"$phone"}""")
        val code = server.lastCode(phone)
        val data = post("/japi/v1/auth?grant_type=authorization_code", """{"phone":"$phone","code":"$code"}""")
        token = data.getAsJsonObject("data").get("access_token").asString
        tokens[phone] = token!!
    }

    private val tokens = mutableMapOf<String, String>()

    /**
     * A token of another account, for what the other side of a test does on the server.
     */
    fun tokenOf(phone: String): String {
        val own = token
        login(phone)
        val other = token!!
        token = own
        return other
    }

    /**
     * A request of another account (see [tokenOf]) straight to the server.
     */
    fun postAs(token: String, path: String, json: String): JsonObject {
        val request = Request.Builder().url(server.url() + path.removePrefix("/"))
            .header("Authorization", "Bearer $token")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use {
            return JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    /**
     * Requests go out without a token again.
     */
    fun logout() {
        token = null
    }

    private fun post(path: String, json: String): JsonObject {
        val request = Request.Builder().url(server.url() + path.removePrefix("/"))
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use {
            return JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    /**
     * Logs the signed-in consultant in to IM, as the app does after its login.
     */
    fun imLogin(userId: String) {
        JDIMHelper.login(userId)
        waitFor("IM login") { QSIM.isLoginSuccess() }
    }

    /**
     * An IM account with its profile, as the account import of the real service makes it.
     */
    fun register(imId: String, nickName: String) {
        V2TIMServer.get().registerUser(imId, nickName, null)
    }

    /**
     * Another IM user, e.g. the visitor on the other side of a chat; [received] collects what it
     * gets.
     */
    fun peer(imId: String, nickName: String = imId): Peer {
        register(imId, nickName)
        val client = V2TIMManager.newClient()
        client.initSDK(app, SDK_APP_ID, V2TIMSDKConfig())
        ok("$imId login") { client.login(imId, "sig-$imId", it) }
        return Peer(imId, client)
    }

    class Peer(val imId: String, val client: V2TIMManager) {
        val received = mutableListOf<V2TIMMessage>()

        init {
            client.messages().addAdvancedMsgListener(object : V2TIMAdvancedMsgListener() {
                override fun onRecvNewMessage(msg: V2TIMMessage) {
                    received += msg
                }
            })
        }

        fun send(message: V2TIMMessage, to: String? = null, group: String? = null): V2TIMMessage {
            var sent: V2TIMMessage? = null
            var error: String? = null
            client.messages().sendMessage(message, to, group, 0, false, null, object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}
                override fun onSuccess(t: V2TIMMessage?) {
                    sent = t
                }

                override fun onError(code: Int, desc: String?) {
                    error = "$code $desc"
                }
            })
            waitFor("$imId send") { sent != null || error != null }
            return sent ?: throw AssertionError("send failed: $error")
        }

        fun sendText(text: String, to: String? = null, group: String? = null) =
            send(client.messages().createTextMessage(text), to, group)
    }

    fun ok(what: String, call: (V2TIMCallback) -> Unit) {
        var done = false
        var error: String? = null
        call(object : V2TIMCallback {
            override fun onSuccess() {
                done = true
            }

            override fun onError(code: Int, desc: String?) {
                error = "$code $desc"
            }
        })
        waitFor(what) { done || error != null }
        if (error != null) throw AssertionError("$what failed: $error")
    }

    fun <T> value(what: String, call: (V2TIMValueCallback<T>) -> Unit): T? {
        var done = false
        var result: T? = null
        var error: String? = null
        call(object : V2TIMValueCallback<T> {
            override fun onSuccess(t: T?) {
                result = t
                done = true
            }

            override fun onError(code: Int, desc: String?) {
                error = "$code $desc"
            }
        })
        waitFor(what) { done || error != null }
        if (error != null) throw AssertionError("$what failed: $error")
        return result
    }

    /**
     * Runs the main looper, a frame at a time (and lets the io threads work), until [condition]
     * holds.
     */
    fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The first view under [root] showing exactly [text].
 */
fun View.findText(text: String): TextView? {
    if (this is TextView && this.text?.toString() == text) return this
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            getChildAt(i).findText(text)?.let { return it }
        }
    }
    return null
}

/**
 * A user's tap on this view: refused where a user couldn't tap it (0 px, or off the screen with
 * nothing to scroll it in).
 */
fun View.tap() {
    // the screen is laid out and the views' 500 ms click throttle has passed before the user taps
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    com.valneno.consultant.checkUserCanTap(this)
    assertTrue(performClick())
}

/**
 * The list row (the RecyclerView's child) that holds this view.
 */
fun View.rowOf(): View {
    var view: View = this
    while (view.parent !is androidx.recyclerview.widget.RecyclerView) view = view.parent as View
    return view
}

/**
 * The text of the latest toast: the app's toasts (QSToastUtil) carry their text in a custom view,
 * which ShadowToast.getTextOfLatestToast does not read.
 */
fun latestToastText(): String? =
    org.robolectric.shadows.ShadowToast.getLatestToast()?.view?.let { it as? TextView }?.text?.toString()
