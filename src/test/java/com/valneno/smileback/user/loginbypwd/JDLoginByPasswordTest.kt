/*
 * Tests password login on `JDLoginByPasswordActivity`, whose `ViewPager2` holds one
 * `JDLoginByPasswordFragment` per tab. A `phone` argument of true marks tab 0, and tab 1 has it
 * false. `open` accepts the agreement, switches tab and waits for that page's view. `fill` then
 * sets the account and password inside it. The tests check a phone login that ends with login type
 * 2 and the request body, whose password must decrypt with AES-GCM under the sent key. They also
 * check that a wrong password shows the server's message. Finally, an email account with no phone
 * is sent through phone binding and a code screen before it is logged in.
 */
package com.valneno.smileback.user.loginbypwd

import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonParser
import com.valneno.module.user.R
import com.valneno.smileback.AccountTestApp
import com.valneno.smileback.AccountTestServer
import com.valneno.smileback.RequestLog
import com.valneno.smileback.find
import com.valneno.smileback.idleMainUntil
import com.valneno.smileback.latestToast
import com.valneno.smileback.tap
import com.valneno.smileback.user.bindphone.JDBindPhoneActivity
import com.valneno.smileback.user.login.helper.AuthConfig
import com.valneno.smileback.user.loginbypwd.activity.JDLoginByPasswordActivity
import com.valneno.smileback.user.loginbypwd.fragment.JDLoginByPasswordFragment
import com.valneno.smileback.user.token.JDAppApiHelper
import com.valneno.smileback.user.token.JDUserHelper
import com.valneno.smileback.user.verifycode.JDVerifyCodeActivity
import com.valneno.smileback.view.AccountEditView
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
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
class JDLoginByPasswordTest {

    private val server get() = AccountTestServer.server

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        AccountTestServer.install()
    }

    @After
    fun tearDown() {
        JDUserHelper.get.logoutByClear()
        shadowOf(Looper.getMainLooper()).idle()
        AccountTestServer.uninstall()
    }

    private fun open(tab: Int): Pair<JDLoginByPasswordActivity, View> {
        val activity = Robolectric.buildActivity(JDLoginByPasswordActivity::class.java, Intent()).setup().get()
        activity.find<View>(R.id.auth_agreement_tip).tap()
        // Pages may not exist until after the switch, so the matching fragment is polled for
        // instead of being read at once.
        activity.find<ViewPager2>(R.id.view_pager).currentItem = tab
        var page: View? = null
        idleMainUntil {
            // The fragment is matched by its `phone` argument rather than its position, so tab 0
            // finds the phone page and any other tab the non-phone page.
            page = activity.supportFragmentManager.fragments.filterIsInstance<JDLoginByPasswordFragment>()
                .firstOrNull { it.arguments?.getBoolean("phone") == (tab == 0) }?.view
            page != null
        }
        return activity to page!!
    }

    private fun fill(page: View, account: String, password: String) {
        page.findViewById<AccountEditView>(R.id.account)!!.setAccount(account)
        // The password field is a compound view, so the text goes into its inner `password_edit`.
        page.findViewById<View>(R.id.password)!!.findViewById<EditText>(R.id.password_edit)!!.setText(password)
    }

    @Test
    fun aPhoneAndPasswordLogIn() {
        val (_, page) = open(0)
        fill(page, "13800000001", "Lin@2024")
        page.findViewById<View>(R.id.loginView)!!.tap()
        idleMainUntil { JDUserHelper.get.isLogin() && AuthConfig.getInstance().loginType == 2 }

        assertEquals("100001", JDUserHelper.get.userId())
        assertEquals("林清老师", JDUserHelper.get.user()!!.name)
        assertEquals(2, AuthConfig.getInstance().loginType)
        assertTrue(AuthConfig.getInstance().isPasswordLoginType)
    }

    @Test
    fun thePasswordTravelsAesGcmEncryptedWithTheServersLoginKey() {
        val (_, page) = open(0)
        fill(page, "13800000001", "Lin@2024")
        page.findViewById<View>(R.id.loginView)!!.tap()
        idleMainUntil { JDUserHelper.get.isLogin() }

        // `last` returns the most recent logged POST to `/japi/v1/auth`, and its body is read as
        // JSON.
        val sent = JsonParser.parseString(RequestLog.last("POST", "/japi/v1/auth")!!.body).asJsonObject
        val key = sent.get("ak").asString
        // The `ak` field must carry the client's login key, which is the same key used to encrypt
        // the password.
        assertEquals(JDAppApiHelper.loginKey, key)
        assertEquals("phone", sent.get("type").asString)
        assertEquals("86", sent.get("nation").asString)
        val encrypted = sent.get("password").asString
        assertNotEquals("Lin@2024", encrypted)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // Decrypts with AES-GCM using the bytes of `ak` as the key, a 128-bit tag and the bytes of
        // the fixed string as the nonce. Getting the original password back proves the client
        // encrypts with exactly these parameters before Base64-encoding.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), GCMParameterSpec(128, "ghAuUEc1Pz91wBVq".toByteArray()))
        assertEquals("Lin@2024", String(cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT))))
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersMessage() {
        val (_, page) = open(0)
        fill(page, "13800000001", "wrong-password")
        page.findViewById<View>(R.id.loginView)!!.tap()
        // A refused login is reported only as a toast, so the test waits for it.
        idleMainUntil { latestToast() != null }

        assertEquals("账号或密码错误", latestToast())
        assertFalse(JDUserHelper.get.isLogin())
    }

    @Test
    fun anAccountWithoutAPhoneIsSentToBindOneAndThenLoggedIn() {
        val (activity, page) = open(1)
        fill(page, "chen.assist@counsel-site.example", "Chen@2024")
        page.findViewById<View>(R.id.loginView)!!.tap()
        idleMainUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The account has no phone, so the password step alone must not log the user in; a bind
        // screen is started instead.
        assertFalse(JDUserHelper.get.isLogin())
        val bindIntent = shadowOf(activity).nextStartedActivity
        assertEquals(JDBindPhoneActivity::class.java.name, bindIntent.component?.className)
        // The bind screen receives a `bindCode` that ties the phone binding to this login attempt.
        assertNotNull(bindIntent.getStringExtra("bindCode"))

        val phone = "13700000201"
        val bind = Robolectric.buildActivity(JDBindPhoneActivity::class.java, bindIntent).setup().get()
        bind.find<AccountEditView>(R.id.accountView).setAccount(phone)
        bind.find<View>(R.id.getCodeView).tap()
        idleMainUntil { shadowOf(bind).peekNextStartedActivity() != null }
        val verify = Robolectric.buildActivity(JDVerifyCodeActivity::class.java, shadowOf(bind).nextStartedActivity).setup().get()
        // The code is put into the first `EditText` of the code view, using the code the server
        // last sent to the new phone.
        val codeView = verify.find<android.view.ViewGroup>(R.id.code_view)
        (0 until codeView.childCount).map { codeView.getChildAt(it) }.filterIsInstance<EditText>().first()
            .setText(server.lastCode(phone))
        // After binding, the login still counts as a password login, type 2.
        idleMainUntil { JDUserHelper.get.isLogin() && AuthConfig.getInstance().loginType == 2 }

        assertEquals("100003", JDUserHelper.get.userId())
        // The stored user now carries the phone that was just bound.
        assertEquals(phone, JDUserHelper.get.phone())
        assertEquals(2, AuthConfig.getInstance().loginType)
    }
}
