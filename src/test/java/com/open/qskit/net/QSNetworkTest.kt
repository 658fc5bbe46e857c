/*
 * Runs QSNetwork against a loopback HTTP server that starts fresh for each test. setUp points the
 * WEB url key of a QSEnv at that server, so getClient builds a Retrofit client whose calls reach
 * the server's /echo and /broken handlers. tearDown clears the static converter listener and stops
 * the server. NetTestApp supplies the QSApplication configuration under Robolectric and does no
 * start-up work. The echo handler copies the os and app_id request headers into its JSON body, so
 * assertions on the parsed EchoBody show which common headers the client added.
 */
package com.open.qskit.net

import com.open.qskit.QSAppConfig
import com.open.qskit.QSApplication
import com.open.qskit.QSEnvConfig
import com.open.qskit.QSUrlConfig
import com.open.qskit.model.QSEnv
import com.open.qskit.model.QSUrl
import com.open.qskit.net.converter.OnGsonConverterExceptionListener
import com.sun.net.httpserver.HttpServer
import java.lang.reflect.Type
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.http.GET

/** A QSApplication like JDApp, without its start-up work (Realm, skin, ...). */
class NetTestApp : QSApplication() {
    override fun onCreate(isMainProcess: Boolean) {}

    /**
     * Fixed answers for the config QSApplication asks for; none of them is asserted on below.
     */
    override fun config(): QSAppConfig = object : QSAppConfig {
        override fun isDebug() = false
        override fun logTag() = "test"
        override fun appUserAgentTag() = "test"
    }

    /**
     * Two environments, DEBUG and RELEASE, each with an empty QSEnvData; debug and release name
     * keys of that map.
     */
    override val appEnv: QSEnvConfig = object : QSEnvConfig() {
        override val env = mapOf("DEBUG" to QSEnvConfig.QSEnvData(), "RELEASE" to QSEnvConfig.QSEnvData())
        override val debug = "DEBUG"
        override val release = "RELEASE"
    }

    /**
     * Every key in every environment resolves to the same fixed localhost url, but setUp passes
     * its own QSEnv with the real server address to QSNetwork.
     */
    override val appUrls: QSUrlConfig = object : QSUrlConfig() {
        override val keys = mapOf("WEB" to "web")
        override fun values(env: String, key: String) = QSUrlConfig.QSUrlData("http://localhost/")
    }
}

/**
 * A missing header would be interpolated by the handler as the text null inside quotes, so os or
 * appId would come back as that string, not as a Kotlin null.
 */
data class EchoBody(val name: String?, val count: Int, val os: String?, val appId: String?)

/**
 * The paths are relative to the base url, which ends in a slash, so echo resolves to the server's
 * /echo context and broken resolves to /broken.
 */
interface EchoApi {
    @GET("echo")
    fun echo(): Call<EchoBody>

    @GET("broken")
    fun broken(): Call<EchoBody>
}

@RunWith(RobolectricTestRunner::class)
@Config(application = NetTestApp::class)
class QSNetworkTest {

    private lateinit var server: HttpServer
    private lateinit var network: QSNetwork

    @Before
    fun setUp() {
        // QSCommonInterceptor sends the version name as a header; the test manifest has none
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0.0"

        // Port 0 lets the OS pick a free port, which is read back from server.address below. A
        // backlog of 0 uses the system default.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/echo") { exchange ->
            val headers = exchange.requestHeaders
            // name and count are fixed at qs and 2; only os and appId vary with the request.
            val body = """{"name":"qs","count":2,"os":"${headers.getFirst("os")}","appId":"${headers.getFirst("app_id")}"}"""
                .toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // The exact byte length is sent as Content-Length, and use closes the body stream,
            // which ends the exchange.
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/broken") { exchange ->
            val body = """{"name":"qs","count":"""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()

        // QSNetwork gets this env rather than the app's appUrls, so the WEB key maps to the
        // loopback server's host and port.
        val env = QSEnv().apply {
            name = "DEBUG"
            urls.add(QSUrl().apply {
                key = "WEB"
                value = "http://${server.address.address.hostAddress}:${server.address.port}/"
            })
        }
        network = QSNetwork(env)
    }

    @After
    fun tearDown() {
        // The listener is static on QSNetwork, so leaving it set would carry over into later
        // tests.
        QSNetwork.gsonConverterExceptionListener = null
        server.stop(0)
    }

    @Test
    fun clientForAUrlKeyCallsTheServerWithCommonHeaders() {
        val response = network.getClient("WEB").create(EchoApi::class.java).echo().execute()

        assertEquals(200, response.code())
        val body = response.body()!!
        assertEquals("qs", body.name)
        assertEquals(2, body.count)
        // These two fields echo whatever os and app_id headers the request carried, which shows
        // the client attached them.
        assertEquals("Android", body.os)
        assertEquals(RuntimeEnvironment.getApplication().packageName, body.appId)
    }

    @Test
    fun clientsAreCachedPerKeyAndUnknownKeysFail() {
        // The same instance comes back for the same key, so a client is built once per key and
        // then reused.
        assertSame(network.getClient("WEB"), network.getClient("WEB"))
        // LG is not among the env's url keys, so getClient throws instead of returning a client;
        // the message is compared verbatim.
        val e = assertThrows(IllegalArgumentException::class.java) { network.getClient("LG") }
        assertEquals("该地址不存在", e.message)
    }

    @Test
    fun badJsonBodyIsReportedToTheListenerAndRethrown() {
        var reportedType: Type? = null
        var reported: Throwable? = null
        // The anonymous listener writes into these captured locals, so the test can inspect what
        // it was handed.
        QSNetwork.gsonConverterExceptionListener = object : OnGsonConverterExceptionListener {
            override fun onException(type: Type, e: Throwable) {
                reportedType = type
                reported = e
            }
        }

        val api = network.getClient("WEB").create(EchoApi::class.java)
        // runCatching keeps the thrown exception so it can be compared by identity with the one
        // the listener received.
        val thrown = runCatching { api.broken().execute() }.exceptionOrNull()

        assertNotNull(thrown)
        // assertSame shows that the exception execute threw is the very one given to the listener,
        // not a wrapper.
        assertSame(thrown, reported)
        // The reported type is the response body type, EchoBody, not Call or Response.
        assertEquals(EchoBody::class.java, reportedType)
        // a good body reports nothing
        reported = null
        assertTrue(api.echo().execute().isSuccessful)
        assertEquals(null, reported)
    }
}
