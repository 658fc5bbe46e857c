/*
 * Checks WeChat login from `JDLoginActivity`, where `openAgreed` accepts the agreement before any
 * tap. With no WeChat package on the device, tapping the WeChat button shows a toast and nobody is
 * logged in. When the package is made to look installed but authorisation returns no user, the
 * platform's error text is shown. In that case the `RequestLog` records no POST to the WeChat
 * login endpoint, so nothing reaches the server.
 */
package com.valneno.smileback.user.login

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import com.blankj.utilcode.util.Utils
import com.valneno.module.user.R
import com.valneno.smileback.AccountTestApp
import com.valneno.smileback.AccountTestServer
import com.valneno.smileback.RequestLog
import com.valneno.smileback.find
import com.valneno.smileback.idleMainUntil
import com.valneno.smileback.latestToast
import com.valneno.smileback.tap
import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.valneno.smileback.user.token.JDUserHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class JDThirdLoginTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        AccountTestServer.install()
    }

    @After
    fun tearDown() {
        AccountTestServer.uninstall()
    }

    private fun openAgreed(): JDLoginActivity {
        val activity = Robolectric.buildActivity(JDLoginActivity::class.java, Intent()).setup().get()
        activity.find<View>(R.id.auth_agreement_tip).tap()
        return activity
    }

    @Test
    fun weChatLoginWithoutTheWeChatAppSaysSo() {
        val activity = openAgreed()
        // The not-installed check runs synchronously, so the toast is read without idling the
        // looper.
        activity.find<View>(R.id.wechat).tap()

        assertEquals("未安装微信", latestToast())
        assertFalse(JDUserHelper.get.isLogin())
    }

    @Test
    fun aFailedAuthorisationShowsThePlatformsErrorAndSendsNothing() {
        // WeChat is installed, but the platform gives no user info
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val activity = openAgreed()
        activity.find<View>(R.id.wechat).tap()
        // Here the error arrives only after the authorisation attempt completes, so the test waits
        // for the toast.
        idleMainUntil { latestToast() != null }

        assertEquals("WEIXIN client is not installed", latestToast())
        // An empty log for this method and path shows that the failed authorisation never became a
        // login request.
        assertEquals(emptyList<Any>(), RequestLog.all("POST", "/japi/v1/user/wechat"))
    }
}
