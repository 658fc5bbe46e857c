/*
 * Checks the shared Retrofit clients and API helpers against the local test server, which setUp
 * installs and tearDown removes around every test. It checks three things: that each named client
 * is built on the server's URL, how `baseURL` resolves an environment and key through `urlConfig`
 * and its built-in table, and how responses are handled. A successful response envelope is
 * unwrapped into typed data, and a failed one surfaces as `ApiResponseException` carrying the
 * server's code and message.
 */
package com.valneno.smileback.net

import com.open.qskit.mvvm.core.ApiResponseException
import com.open.qskit.mvvm.core.data
import com.valneno.smileback.AccountTestApp
import com.valneno.smileback.AccountTestServer
import com.valneno.smileback.user.login.model.AreaCode
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class JDNetworkTest {

    /**
     * This is a getter rather than a stored value, so it reads `AccountTestServer.server` on each
     * access, after `setUp` has run `install`.
     */
    private val server get() = AccountTestServer.server

    @Before
    fun setUp() {
        AccountTestServer.install()
    }

    @After
    fun tearDown() {
        AccountTestServer.uninstall()
    }

    @Test
    fun everyClientIsBuiltOnItsOwnBaseUrl() {
        val clients = mapOf(
            "WEB" to JDNetwork.web(), "RUBY" to JDNetwork.ruby(), "JAVA" to JDNetwork.java(),
            "CLOUD" to JDNetwork.cloud(), "OP" to JDNetwork.op(), "PO" to JDNetwork.po(), "LG" to JDNetwork.lg(),
        )
        // The key is passed as the assertion message, so a failure names the client whose base URL
        // differs.
        clients.forEach { (key, retrofit) ->
            assertEquals(key, server.url(), retrofit.baseUrl().toString())
        }
    }

    @Test
    fun urlConfigWinsOverTheTableAndABlankEntryFallsBack() {
        // `urlConfig` is global state. The `finally` puts the saved value back even when an
        // assertion fails, so later tests see the original configuration.
        val saved = JDNetwork.urlConfig
        try {
            // A whitespace-only value counts as blank, so the `RUBY` entry is expected to fall
            // back to the built-in table instead of being used.
            JDNetwork.urlConfig = mapOf("TEST" to mapOf("WEB" to "http://127.0.0.1:1/", "RUBY" to " "))
            assertEquals("http://127.0.0.1:1/", JDNetwork.baseURL("TEST", "WEB"))
            assertEquals("http://api.testing.example/", JDNetwork.baseURL("TEST", "RUBY"))
            // `RELEASE` has no entry in the replacement config, so this value comes only from the
            // built-in table.
            assertEquals("https://lg.prod.example/", JDNetwork.baseURL("RELEASE", "LG"))
            // An environment found in neither source is rejected rather than given a default.
            assertThrows(IllegalArgumentException::class.java) { JDNetwork.baseURL("STAGING", "WEB") }
        } finally {
            JDNetwork.urlConfig = saved
        }
    }

    @Test
    fun apiCallsParseTheEnvelopeIntoTypedData() {
        // The declared type is `List<*>`, and `typeArgument` makes each element an `AreaCode`.
        // `data()` unwraps the envelope, and `blockingFirst` waits on the stream's first emission.
        val codes = ApiX.get<List<*>>("japi/v1/online-params/phone-codes", typeArgument = AreaCode::class.java)
            .data().blockingFirst()
        assertEquals(AreaCode("86", "中国大陆"), codes.first())
        // The cast is needed because the list's declared element type is unknown.
        assertEquals("中国香港", (codes[1] as AreaCode).text)
    }

    @Test
    fun aFailedEnvelopeBecomesAnApiResponseException() {
        val e = assertThrows(ApiResponseException::class.java) {
            // `post` must be run inside `runBlocking`, and the exception it throws propagates out
            // of `runBlocking` to `assertThrows`.
            runBlocking { ApiS.post<Map<*, *>>("/japi/v1/auth/token/verify", mapOf("token" to "not-a-token")) }
        }
        // The server's error code is compared as a string, not as a number.
        assertEquals("20010", e.code)
        assertEquals("token 无效或已过期", e.message)
    }
}
