/*
 * Checks that the push module binds the device's push token to the app server and unbinds it
 * again, through the account test HTTP stack. setUp installs the test server and logs in by phone
 * and password, then clears RequestLog so that only push requests remain in it. The tests read
 * what RequestLog captured on the push-token path: the request body, and the code field of the
 * answer. tearDown clears the stored token, logs out and restores QSNetwork's previous network.
 */
package com.valneno.module.push

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonParser
import com.valneno.smileback.AccountTestApp
import com.valneno.smileback.AccountTestServer
import com.valneno.smileback.RequestLog
import com.valneno.smileback.auth.model.AuthInfo
import com.valneno.smileback.idleMainUntil
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.user.login.JDAuthVM
import com.valneno.smileback.user.token.JDUserHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class JDPushTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        AccountTestServer.install()
        var done = false
        JDAuthVM().loginByPhonePassword("86", "13800000001", "Lin@2024", null, object : JDObserver<AuthInfo>() {
            override fun onSuccess(data: AuthInfo?) {
                done = true
            }

            override fun onFail(error: Throwable) {
                // A failed login throws, so setUp stops with the login's own error.
                throw AssertionError(error)
            }
        })
        // Waiting on both the callback and JDUserHelper's login state makes sure userId() below
        // returns the signed-in user.
        idleMainUntil { done && JDUserHelper.get.isLogin() }
        // Removes the login's own requests from the log.
        RequestLog.clear()
    }

    @After
    fun tearDown() {
        JDPushConfig.token = null
        JDUserHelper.get.logoutByClear()
        // Runs the work posted by the logout before the server is taken away.
        shadowOf(Looper.getMainLooper()).idle()
        AccountTestServer.uninstall()
    }

    /**
     * Takes the latest exchange on the push-token path for the given method and parses the code
     * field from its answer body; it returns null while no such request has been logged, which is
     * what the waits below poll on.
     */
    private fun answerCode(method: String): Int? =
        RequestLog.last(method, "/japi/v1/device/push-token")?.let { JsonParser.parseString(it.answer).asJsonObject.get("code").asInt }

    @Test
    fun theDeviceTokenIsBoundToTheUserAndUnboundAgain() {
        JDPush.setToken("device-push-token-1")
        JDPush.bind(JDUserHelper.get.userId())
        // bind sends its request off the main thread, so the wait ends only once the POST and its
        // answer are logged.
        idleMainUntil { answerCode("POST") != null }
        assertEquals(200, answerCode("POST"))
        assertEquals("device-push-token-1", JsonParser.parseString(RequestLog.last("POST", "/japi/v1/device/push-token")!!.body).asJsonObject.get("push_token").asString)

        JDPush.unbind()
        idleMainUntil { answerCode("DELETE") != null }
        assertEquals(200, answerCode("DELETE"))
        // the delete carries the token in its body; a second one finds nothing bound
        assertTrue(RequestLog.last("DELETE", "/japi/v1/device/push-token")!!.body.contains("device-push-token-1"))
        // Clearing the log makes the next wait see only the second DELETE.
        RequestLog.clear()
        JDPush.unbind()
        idleMainUntil { answerCode("DELETE") != null }
        assertEquals(40401, answerCode("DELETE"))
    }

    @Test
    fun withoutATokenOrAUserNothingIsSent() {
        // The first bind runs before any token is set; the next two run with a token but with a
        // null and then a blank user id.
        JDPush.bind(JDUserHelper.get.userId())
        JDPush.setToken("device-push-token-2")
        JDPush.bind(null)
        JDPush.bind(" ")
        // Idling, sleeping and idling again gives any request made off the main thread time to
        // finish and post back, so an empty log means nothing was sent, not just that nothing had
        // been sent yet.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(emptyList<Any>(), RequestLog.all("POST", "/japi/v1/device/push-token"))
    }
}
