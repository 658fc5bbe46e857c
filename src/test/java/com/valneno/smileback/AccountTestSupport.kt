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
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.user.token.JDAppApiInterceptor
import com.valneno.smileback.user.token.JDAppAuthenticator
import com.valneno.smileback.user.token.JDAppTokenInterceptor
import okhttp3.OkHttpClient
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
            return super.httpBuilder(env, key, builder)
        }
    }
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
