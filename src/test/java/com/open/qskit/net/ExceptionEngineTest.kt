/*
 * Checks how ExceptionEngine.handleException turns a throwable into an exception whose message
 * comes from a string resource. HTTP, connect, timeout and unknown-host failures share one network
 * message. JSON errors get their own message, and any other throwable falls to a general one.
 */
package com.open.qskit.net

import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ExceptionEngineTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Gives the library an application context before handleException is called.
        Utils.init(app)
    }

    @Test
    fun networkFailuresMapToTheNetworkMessage() {
        // An HTTP 500 with an empty body, built only so HttpException has a response to hold.
        val http = HttpException(Response.error<Any>(500, "".toResponseBody(null)))
        for (e in listOf(http, ConnectException(), SocketTimeoutException(), UnknownHostException())) {
            assertEquals(app.getString(R.string.net_error_http_error), ExceptionEngine.handleException(e).message)
        }
    }

    @Test
    fun jsonAndOtherFailuresMapToTheirMessages() {
        assertEquals(
            app.getString(R.string.net_error_json_error),
            ExceptionEngine.handleException(JSONException("x")).message
        )
        assertEquals(
            app.getString(R.string.net_error_other_error),
            ExceptionEngine.handleException(IllegalStateException("x")).message
        )
    }
}
