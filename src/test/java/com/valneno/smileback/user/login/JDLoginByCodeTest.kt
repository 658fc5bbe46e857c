/*
 * Walks the code-login flow through real screens. The phone is entered on `JDLoginActivity`, the
 * agreement is accepted and a code is requested. The server's code is then read with `lastCode`
 * and typed into `JDVerifyCodeActivity`. Robolectric only records started intents, so each next
 * screen is built by hand from the intent the previous one started. Further tests cover the
 * 60-second resend window, the missing agreement, a wrong code, area-code picking from the server
 * list and the rules that make the account field complete. `setUp` resets `loginType` to 0, and
 * `tearDown` logs out, flushes the main looper and removes the server, so user state does not
 * carry between tests.
 */
package com.valneno.smileback.user.login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.valneno.module.user.R
import com.valneno.smileback.AccountTestApp
import com.valneno.smileback.AccountTestServer
import com.valneno.smileback.find
import com.valneno.smileback.idleMainUntil
import com.valneno.smileback.latestToast
import com.valneno.smileback.tap
import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.valneno.smileback.user.login.dialog.AreaCodeSelectDialog
import com.valneno.smileback.user.login.helper.AuthCodeHelper
import com.valneno.smileback.user.login.helper.AuthConfig
import com.valneno.smileback.user.login.model.AreaCode
import com.valneno.smileback.user.token.JDUserHelper
import com.valneno.smileback.user.verifycode.JDVerifyCodeActivity
import com.valneno.smileback.view.AccountEditView
import com.valneno.smileback.view.code.VerifyCodeView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class JDLoginByCodeTest {

    private val server get() = AccountTestServer.server

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        AccountTestServer.install()
        // no earlier login in this process
        AuthConfig.getInstance().setLoginType(0)
    }

    @After
    fun tearDown() {
        JDUserHelper.get.logoutByClear()
        // Runs main-looper work queued by the logout before the server is removed.
        shadowOf(Looper.getMainLooper()).idle()
        AccountTestServer.uninstall()
    }

    /**
     * The account is set before any tap, so the get-code button has a complete number to act on.
     */
    private fun openLogin(phone: String): JDLoginActivity {
        val activity = Robolectric.buildActivity(JDLoginActivity::class.java, Intent()).setup().get()
        activity.find<AccountEditView>(R.id.accountView).setAccount(phone)
        return activity
    }

    /**
     * Every test that expects a code to be sent calls this first;
     * `withoutTheAgreementNoCodeIsSent` shows what happens without it.
     */
    private fun agree(activity: JDLoginActivity) {
        activity.find<View>(R.id.auth_agreement_tip).tap()
    }

    /**
     * The whole code is set at once into the first `EditText` inside the code view, instead of
     * being typed digit by digit.
     */
    private fun typeCode(activity: JDVerifyCodeActivity, code: String) {
        val codeView = activity.find<VerifyCodeView>(R.id.code_view)
        (0 until codeView.childCount).map { codeView.getChildAt(it) }.filterIsInstance<EditText>().first().setText(code)
    }

    @Test
    fun aPhoneLogsInWithTheCodeTheServerSent() {
        val phone = "13700000101"
        val login = openLogin(phone)
        agree(login)
        login.find<View>(R.id.getCodeView).tap()

        // Polls the main looper until the code request has finished and the next screen's intent
        // has been recorded. `peek` leaves the intent in the queue, and `nextStartedActivity` on
        // the following line takes it out.
        idleMainUntil { shadowOf(login).peekNextStartedActivity() != null }
        val verifyIntent = shadowOf(login).nextStartedActivity
        assertEquals(JDVerifyCodeActivity::class.java.name, verifyIntent.component?.className)
        val code = server.lastCode(phone)
        assertNotNull(code)

        val verify = Robolectric.buildActivity(JDVerifyCodeActivity::class.java, verifyIntent).setup().get()
        // The number is shown after its area code in a 3-4-4 grouping, for example 13700000101
        // becomes "137 0000 0101".
        assertEquals("验证码已发送至 +86 137 0000 0101", verify.find<TextView>(R.id.tipView).text.toString())
        // The `!!` is safe here because `assertNotNull` above has already passed.
        typeCode(verify, code!!)
        // the user is stored off the main thread, before the screen hears of the success
        idleMainUntil { shadowOf(verify).peekNextStartedActivity() != null }

        val user = JDUserHelper.get.user()!!
        assertEquals(phone, user.phone)
        assertFalse(user.uid.isNullOrBlank())
        assertFalse(user.newUid.isNullOrBlank())
        // the login screen is told to close, and the code login is remembered
        assertEquals(JDLoginActivity::class.java.name, shadowOf(verify).nextStartedActivity.component?.className)
        assertEquals(1, AuthConfig.getInstance().loginType)
    }

    @Test
    fun withinSixtySecondsTheSamePhoneGoesStraightToTheCodeScreen() {
        val phone = "13700000102"
        val login = openLogin(phone)
        agree(login)
        login.find<View>(R.id.getCodeView).tap()
        idleMainUntil { shadowOf(login).peekNextStartedActivity() != null }
        val verify = Robolectric.buildActivity(JDVerifyCodeActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val firstCode = server.lastCode(phone)
        val retry = verify.find<TextView>(R.id.retry_send)
        // While the first code's countdown is running, resending is disabled.
        assertFalse(retry.isEnabled)

        // a second tap opens the code screen at once, without a new code
        login.find<View>(R.id.getCodeView).tap()
        // No idling is needed here, because inside the window the second tap starts the code
        // screen straight away and no request is made.
        assertEquals(JDVerifyCodeActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertEquals(firstCode, server.lastCode(phone))
        val area = AreaCode("86", "中国大陆")
        // The sent record is keyed by phone and area code together, so the same digits under 852
        // count as not yet sent.
        assertTrue(AuthCodeHelper.getInstance().isAlreadySent(phone, area))
        // another area code is another account
        assertFalse(AuthCodeHelper.getInstance().isAlreadySent(phone, AreaCode("852", null)))

        // the window runs out after 60 seconds, and the code screen offers a resend; the server,
        // whose own window runs on the wall clock, still refuses, and the screen says so
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertFalse(AuthCodeHelper.getInstance().isAlreadySent(phone, area))
        assertTrue(retry.isEnabled)
        assertEquals("重新发送", retry.text.toString())
        retry.tap()
        // The refusal arrives as a toast after the resend request completes.
        idleMainUntil { latestToast() != null }
        assertEquals("验证码发送过于频繁，请稍后再试", latestToast())
        // After the refusal, resend stays enabled and no new window is opened, so the user can try
        // again.
        assertTrue(retry.isEnabled)
        assertFalse(AuthCodeHelper.getInstance().isAlreadySent(phone, area))
        // The refused resend did not replace the first code on the server.
        assertEquals(firstCode, server.lastCode(phone))
    }

    @Test
    fun withoutTheAgreementNoCodeIsSent() {
        val phone = "13700000103"
        val login = openLogin(phone)
        login.find<View>(R.id.getCodeView).tap()
        // Idles first, so that any request a tap might have queued would have had time to run
        // before the checks that nothing happened.
        shadowOf(Looper.getMainLooper()).idle()

        // Without the agreement, no screen is started and no code is sent; instead the protocol
        // tip is shown.
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(server.lastCode(phone))
        assertEquals(View.VISIBLE, login.find<View>(R.id.protocol_tip_view).visibility)
    }

    @Test
    fun aWrongCodeShowsTheServerMessageAndKeepsTheUserOut() {
        val phone = "13700000104"
        val login = openLogin(phone)
        agree(login)
        login.find<View>(R.id.getCodeView).tap()
        idleMainUntil { shadowOf(login).peekNextStartedActivity() != null }
        val verify = Robolectric.buildActivity(JDVerifyCodeActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        val code = server.lastCode(phone)!!
        // Picks the first all-zeros or all-ones code that differs from the real one. For example,
        // a real code of 000000 gives 111111, and any other code gives 000000.
        val wrong = if (code == "000000") "111111" else "000000"

        typeCode(verify, wrong)
        val error = verify.find<TextView>(R.id.error)
        // The error text appears only once the server has answered the verification.
        idleMainUntil { error.visibility == View.VISIBLE }
        assertEquals("验证码错误，请重新输入", error.text.toString())
        assertFalse(JDUserHelper.get.isLogin())
        assertNotEquals(wrong, code)
    }

    @Test
    fun theAreaCodeIsPickedFromTheServersList() {
        val login = openLogin("91234567")
        val account = login.find<AccountEditView>(R.id.accountView)
        account.getAreaView().tap()
        // Waits until the dialog on screen is the area-code picker and is showing, which follows
        // the area list being loaded.
        idleMainUntil { (ShadowDialog.getLatestDialog() as? AreaCodeSelectDialog)?.isShowing == true }

        val list = ShadowDialog.getLatestDialog().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.list)!!
        // The dialog's list is measured with an unspecified size and given a 1080x1920 box, so
        // that the `RecyclerView` creates and binds its rows before they are searched.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val hongKong = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.name)!!.text.toString() == "中国香港 +852" }
        hongKong.performClick()

        // Picking a row sets the area code, updates the label, closes the dialog and re-checks
        // completeness.
        assertEquals(AreaCode("852", "中国香港"), account.areaCode)
        assertEquals("+852", (account.getAreaView() as TextView).text.toString())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(login.find<View>(R.id.getCodeView).isEnabled)
    }

    @Test
    fun theAccountFieldIsCompleteForElevenDigitsInMainlandChinaAndAnEmailAddress() {
        // Seven digits under 86 is incomplete, so the get-code button starts disabled.
        val login = openLogin("1370000")
        val account = login.find<AccountEditView>(R.id.accountView)
        val getCode = login.find<View>(R.id.getCodeView)
        assertFalse(account.isInputComplete)
        assertFalse(getCode.isEnabled)

        account.setAccount("13700000105")
        // The field displays the digits grouped 3-4-4, while `account` returns the digits without
        // spaces.
        assertEquals("137 0000 0105", (account.getEditView() as EditText).text.toString())
        assertEquals("13700000105", account.account)
        assertTrue(getCode.isEnabled)

        account.setAreaCode(AreaCode("852", "中国香港"))
        // Under 852, the same eleven digits still count as complete, and four digits do not.
        assertTrue(account.isInputComplete)
        account.setAccount("1234")
        assertFalse(account.isInputComplete)

        // With account type 2, completeness follows the email inputs tested below: a full address
        // is complete, and "someone@" is not.
        account.setAccountType(2)
        account.setAccount("someone@example.com")
        assertTrue(account.isInputComplete)
        account.setAccount("someone@")
        assertFalse(account.isInputComplete)
    }
}
