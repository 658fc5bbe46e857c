/*
 * Tests how JDLoginActivity.startLogin picks the first login screen from the login type stored in
 * AuthConfig, with the account test server installed. setUp resets the private static
 * lastLoginTime by reflection and advances the main looper, so each test's first call is not
 * dropped. Each test runs startLogin from a bare JDBaseActivity and reads from its shadow which
 * activities were started; tearDown puts the login type back to 0.
 */
package com.valneno.module.user.rich

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.valneno.smileback.AccountTestApp
import com.valneno.smileback.AccountTestServer
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.valneno.smileback.user.login.helper.AuthConfig
import com.valneno.smileback.user.loginbypwd.activity.JDLoginByPasswordActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class JDRichLoadingActivityTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        AccountTestServer.install()
        // startLogin drops calls within a second of the last one, and the test clock restarts with each test
        JDLoginActivity::class.java.getDeclaredField("lastLoginTime").apply { isAccessible = true }.setLong(null, 0L)
        // With lastLoginTime at 0, advancing two seconds puts the clock past the one-second
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @After
    fun tearDown() {
        AuthConfig.getInstance().setLoginType(0)
        AccountTestServer.uninstall()
    }

    @Test
    fun withoutCarrierLoginTheLoginEntryFallsBackToTheCodeScreen() {
        // Login type 1 sends startLogin to the one-click loading screen.
        AuthConfig.getInstance().setLoginType(1)
        JDRichAuthHelper.initRichAuth(RuntimeEnvironment.getApplication(), "test-app-id")
        val host = Robolectric.buildActivity(JDBaseActivity::class.java).setup().get()
        var ended = false

        // The end callback marks that the login entry has finished handing over.
        JDLoginActivity.startLogin(host, false, null) { ended = true }

        // the one-click screen opens, the pre-login reports no carrier login, and it hands over
        val loading = shadowOf(host).nextStartedActivity
        assertEquals(JDRichLoadingActivity::class.java.name, loading.component?.className)
        // Building from the recorded intent runs the loading screen's pre-login within setup, so
        // its next start can be read straight afterwards.
        val controller = Robolectric.buildActivity(JDRichLoadingActivity::class.java, loading).setup()
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(JDLoginActivity::class.java.name, next.component?.className)
        // The default is false, so only an explicit true extra passes.
        assertTrue(next.getBooleanExtra("jumpLogin", false))
        assertTrue(controller.get().isFinishing)
        // The end callback passed to startLogin has run by the time the loading screen hands over.
        assertTrue(ended)
    }

    @Test
    fun theLastLoginTypeChoosesTheScreenAndTheEntryIgnoresARepeatWithinASecond() {
        // the one-click SDK has not answered its init
        JDRichAuthHelper.initFinish = false
        // Login type 2 selects the password screen, as the assertion below shows.
        AuthConfig.getInstance().setLoginType(2)
        val host = Robolectric.buildActivity(JDBaseActivity::class.java).setup().get()

        // Both calls come at the same clock time, so the second falls inside the one-second
        // window.
        JDLoginActivity.startLogin(host)
        JDLoginActivity.startLogin(host)

        assertEquals(JDLoginByPasswordActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        // The second call started nothing.
        assertEquals(null, shadowOf(host).nextStartedActivity)
    }
}
