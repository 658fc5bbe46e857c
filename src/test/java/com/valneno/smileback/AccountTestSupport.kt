package com.valneno.smileback

import android.os.Looper
import appserver.AppServer
import com.open.qskit.QSAppConfig
import com.open.qskit.QSApplication
import com.open.qskit.QSEnvConfig
import com.open.qskit.QSUrlConfig
import com.open.qskit.model.QSEnv
import com.open.qskit.model.QSUrl
import com.open.qskit.net.QSNetwork
import com.valneno.module.common.JDCommonModule
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.user.token.JDAppApiInterceptor
import com.valneno.smileback.user.token.JDAppAuthenticator
import com.valneno.smileback.user.token.JDAppTokenInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The application of the account tests: the app's HTTP stack (the token interceptor, the 401
 * authenticator and the API interceptor, in the order JDUrlConfig adds them) on every client.
 *
 * QSEnv.current is worked out once per test JVM by whichever application starts first, so the env
 * names and url keys here are those of the core tests' TestQSApplication; the account tests reach
 * their server through [AccountTestServer.install], which gives QSNetwork an env with every client key.
 */
class AccountTestApp : QSApplication() {

    override fun config() = object : QSAppConfig {
        override fun isDebug() = false
        override fun logTag() = "AccountTest"
        override fun appUserAgentTag() = "QSTest"
    }

    override val appEnv: QSEnvConfig = object : QSEnvConfig() {
        override val env = mapOf("RELEASE" to QSEnvConfig.QSEnvData("正式"), "DEBUG" to QSEnvConfig.QSEnvData("测试"))
        override val debug = "DEBUG"
        override val release = "RELEASE"
    }

    override val appUrls: QSUrlConfig = object : QSUrlConfig() {
        override val keys = mapOf("WEB" to "网页")
        override fun values(env: String, key: String) =
            QSUrlData("https://${env.lowercase()}.example/${key.lowercase()}/")

        override fun httpBuilder(env: String, key: String, builder: OkHttpClient.Builder): OkHttpClient.Builder {
            builder.addInterceptor(JDAppTokenInterceptor())
            builder.authenticator(JDAppAuthenticator())
            builder.addInterceptor(JDAppApiInterceptor())
            builder.addNetworkInterceptor(RequestLog)
            return super.httpBuilder(env, key, builder)
        }
    }
}

/** What went over the wire: each request as sent (after the app's interceptors) and its answer. */
object RequestLog : Interceptor {

    class Exchange(val request: Request, val body: String, val status: Int, val answer: String) {
        val path: String get() = request.url.encodedPath
    }

    private val exchanges = mutableListOf<Exchange>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
        val response = chain.proceed(request)
        synchronized(exchanges) {
            exchanges += Exchange(request, body, response.code, response.peekBody(Long.MAX_VALUE).string())
        }
        return response
    }

    fun all(method: String, path: String): List<Exchange> =
        synchronized(exchanges) { exchanges.filter { it.request.method == method && it.path == path } }

    fun last(method: String, path: String): Exchange? = all(method, path).lastOrNull()

    fun clear() = synchronized(exchanges) { exchanges.clear() }
}

/** One server replacement per test JVM, with the app pointed at it through JDNetwork.urlConfig. */
object AccountTestServer {

    /** The JDNetwork bases that have a client. */
    val clientBases = listOf(
        JDNetwork.Base.WEB, JDNetwork.Base.RUBY, JDNetwork.Base.JAVA, JDNetwork.Base.CLOUD,
        JDNetwork.Base.OP, JDNetwork.Base.PO, JDNetwork.Base.LG,
    )

    val server: AppServer by lazy { AppServer.start(0) }

    private val network: QSNetwork by lazy {
        val envName = QSEnv.current.name
        JDNetwork.urlConfig = mapOf(envName to clientBases.associate { it.name to server.url() })
        val env = QSEnv().apply {
            name = envName
            clientBases.forEach { base ->
                urls.add(QSUrl().apply {
                    key = base.name
                    value = JDNetwork.baseURL(envName, base.name)
                })
            }
        }
        QSNetwork(env)
    }

    private val networkField = QSNetwork::class.java.getDeclaredField("network").apply { isAccessible = true }

    private var previous: Any? = null

    /** QSNetwork keeps the first env it is given; the tests' network replaces it until [uninstall]. */
    fun install() {
        // QSCommonInterceptor sends the version name as a header; the test manifest has none
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"
        previous = networkField.get(null)
        networkField.set(null, network)
        RequestLog.clear()
        // the account flows as the user client app runs them (an earlier test class may have set the counsellors' app)
        JDCommonModule.isUserClientApp = true
    }

    fun uninstall() {
        networkField.set(null, previous)
    }
}

/** Runs the main looper until [done]; the Rx work runs on IO threads and comes back through it. */
fun idleMainUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "timed out waiting for the main looper" }
        Thread.sleep(5)
    }
}

/** findViewById for a view the layout is known to hold. */
fun <T : android.view.View> android.app.Activity.find(id: Int): T = findViewById<T>(id)!!

/**
 * A tap after the throttle window of QSView.onClick (QMUI throttleClick, by SystemClock.uptimeMillis);
 * refused where a user couldn't tap (0 px, or off the screen with nothing to scroll it in).
 */
fun android.view.View.tap() {
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
    com.valneno.consultant.checkUserCanTap(this)
    performClick()
}

/** The text of the latest toast (QSToastUtil shows it in its own TextView). */
fun latestToast(): String? =
    (org.robolectric.shadows.ShadowToast.getLatestToast()?.view as? android.widget.TextView)?.text?.toString()
