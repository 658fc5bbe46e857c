/*
 * Follows password recovery, starting from the password login screen. `openFromPasswordLogin`
 * enters a phone there, clicks "forgot password" and builds the recovery screen from the recorded
 * intent. `phonePage` waits for that screen's phone page. A code is requested and the server's
 * code is typed into `JDVerifyCodeActivity`, which then opens `JDSetPasswordActivity` and finishes
 * itself without logging in. Setting a password enables the confirm button, and confirming logs
 * the account in. The PATCH body is then checked for the verified code, the new password as typed
 * and the nation.
 */
package com.valneno.smileback.user.password

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonParser
import com.valneno.module.user.R
import com.valneno.smileback.AccountTestApp
import com.valneno.smileback.AccountTestServer
import com.valneno.smileback.RequestLog
import com.valneno.smileback.find
import com.valneno.smileback.idleMainUntil
import com.valneno.smileback.tap
import com.valneno.smileback.user.loginbypwd.activity.JDLoginByPasswordActivity
import com.valneno.smileback.user.loginbypwd.fragment.JDLoginByPasswordFragment
import com.valneno.smileback.user.password.activity.JDForgetPasswordActivity
import com.valneno.smileback.user.password.activity.JDSetPasswordActivity
import com.valneno.smileback.user.token.JDUserHelper
import com.valneno.smileback.user.verifycode.JDVerifyCodeActivity
import com.valneno.smileback.view.AccountEditView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class JDForgetPasswordTest {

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

    private fun typeCode(activity: JDVerifyCodeActivity, code: String) {
        val codeView = activity.find<ViewGroup>(R.id.code_view)
        (0 until codeView.childCount).map { codeView.getChildAt(it) }.filterIsInstance<EditText>().first().setText(code)
    }

    /** The forgotten-password screen as the password login opens it for [phone]. */
    private fun openFromPasswordLogin(phone: String): JDForgetPasswordActivity {
        val login = Robolectric.buildActivity(JDLoginByPasswordActivity::class.java, Intent()).setup().get()
        var page: View? = null
        idleMainUntil {
            // On this screen the first fragment found serves as the page, and its view is polled
            // until it exists.
            page = login.supportFragmentManager.fragments.filterIsInstance<JDLoginByPasswordFragment>().firstOrNull()?.view
            page != null
        }
        page!!.findViewById<AccountEditView>(R.id.account)!!.setAccount(phone)
        // The intent is read straight after the click with no idling, so the recovery screen must
        // be started synchronously.
        page!!.findViewById<View>(R.id.forgot_password)!!.performClick()
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(JDForgetPasswordActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(JDForgetPasswordActivity::class.java, intent).setup().get()
    }

    private fun phonePage(activity: JDForgetPasswordActivity): View {
        var page: View? = null
        idleMainUntil {
            // Only the page whose `phone` argument is true is used, so a page without that
            // argument is never picked.
            page = activity.supportFragmentManager.fragments.firstOrNull { it.arguments?.getBoolean("phone") == true }?.view
            page != null
        }
        return page!!
    }

    @Test
    fun aVerifiedCodeLetsTheUserSetANewPasswordAndLogsThemIn() {
        val phone = "13800000002"
        val forget = openFromPasswordLogin(phone)
        val page = phonePage(forget)
        // The phone typed on the login page must be carried into the recovery screen's field.
        assertEquals(phone, page.findViewById<AccountEditView>(R.id.accountView)!!.account)
        page.findViewById<View>(R.id.getCodeView)!!.tap()
        idleMainUntil { shadowOf(forget).peekNextStartedActivity() != null }

        val verify = Robolectric.buildActivity(JDVerifyCodeActivity::class.java, shadowOf(forget).nextStartedActivity).setup().get()
        val code = server.lastCode(phone)!!
        typeCode(verify, code)
        idleMainUntil { shadowOf(verify).peekNextStartedActivity() != null }
        val setIntent = shadowOf(verify).nextStartedActivity
        assertEquals(JDSetPasswordActivity::class.java.name, setIntent.component?.className)
        // After a verified code, the code screen starts the set-password screen and finishes. No
        // user is logged in until a new password is set.
        assertTrue(verify.isFinishing)
        assertFalse(JDUserHelper.get.isLogin())

        val set = Robolectric.buildActivity(JDSetPasswordActivity::class.java, setIntent).setup().get()
        val ok = set.find<View>(R.id.okView)
        // Confirm stays disabled until a password has been typed.
        assertFalse(ok.isEnabled)
        set.find<EditText>(R.id.password_edit).setText("Zhou@2025")
        assertTrue(ok.isEnabled)
        ok.tap()
        // Confirming the new password is what logs the user in.
        idleMainUntil { JDUserHelper.get.isLogin() }

        assertEquals("100002", JDUserHelper.get.userId())
        val sent = JsonParser.parseString(RequestLog.last("PATCH", "/japi/v1/user/password")!!.body).asJsonObject
        // The request carries the code that was verified, along with the new password in plain
        // text and the default nation 86.
        assertEquals(code, sent.get("code").asString)
        assertEquals("Zhou@2025", sent.get("new_password").asString)
        assertEquals("86", sent.get("nation").asString)
    }
}
