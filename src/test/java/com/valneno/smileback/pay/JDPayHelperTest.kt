/*
 * Drives `JDPayHelper.thirdPay` on a resumed `JDBaseActivity` and records every outcome the
 * callback receives as a line in `results`. `PingppTestAnswer.set` chooses the answer the payment
 * SDK gives. With no answer set, the SDK path ends in cancel, and `tearDown` clears the answer so
 * it cannot leak into the next test. After each `thirdPay` the main looper is idled, because the
 * outcome is compared only after the queued main-thread work has run.
 */
package com.valneno.smileback.pay

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.pingplusplus.android.PingppTestAnswer
import com.valneno.smileback.AccountTestApp
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.pay.pingpp.JDPingPPPayFragment
import com.valneno.smileback.pay.pingpp.JDThirdPayRequest
import com.valneno.smileback.pay.pingpp.JDThirdPayResultCallback
import com.valneno.smileback.pay.pingpp.JDThirdPayType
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
class JDPayHelperTest {

    /**
     * Outcomes are kept in call order and compared as a whole list, so a missing, extra or
     * duplicated callback fails the assertion.
     */
    private val results = mutableListOf<String>()

    private val callback = object : JDThirdPayResultCallback {
        override fun onSuccess(request: JDThirdPayRequest) {
            results += "success ${request.payType}"
        }

        override fun onFail(request: JDThirdPayRequest, message: String?) {
            results += "fail ${request.payType} $message"
        }

        override fun onCancel(request: JDThirdPayRequest) {
            results += "cancel ${request.payType}"
        }

        override fun onUnknownException(request: JDThirdPayRequest, message: String?) {
            results += "unknown ${request.payType} $message"
        }
    }

    private lateinit var activity: JDBaseActivity

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // `setup()` takes the activity through create, start and resume, so the fragment manager
        // can commit the headless fragment that `thirdPay` uses.
        activity = Robolectric.buildActivity(JDBaseActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        PingppTestAnswer.set(null)
    }

    @Test
    fun aSdkPaymentEndsUnpaidAndTheHeadlessFragmentGoes() {
        JDPayHelper.thirdPay(activity, """{"id":"ch_1","channel":"wx"}""", callback)
        shadowOf(Looper.getMainLooper()).idle()

        // With no answer set, the charge ends as a single cancel of type `SDK`.
        assertEquals(listOf("cancel ${JDThirdPayType.SDK}"), results)
        // The payment fragment must be removed once the result is delivered.
        assertTrue(activity.supportFragmentManager.fragments.none { it is JDPingPPPayFragment })
    }

    @Test
    fun aPaidAnswerReachesTheCallbackAsSuccess() {
        // A "success" answer produces the success callback rather than cancel.
        PingppTestAnswer.set("success")
        JDPayHelper.thirdPay(activity, """{"id":"ch_2","channel":"alipay"}""", callback)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("success ${JDThirdPayType.SDK}"), results)
    }

    @Test
    fun aMiniProgramPaymentNeedsWeChatAndAnEmptyTokenDoesNothing() {
        // A token carrying a `skipUrl` is expected to be reported with type `MINI` rather than
        // `SDK`. No WeChat package is installed here, so it fails with that message.
        JDPayHelper.thirdPay(activity, """{"skipUrl":"/wxminiprogram?app_id=gh_1&path=pay"}""", callback)
        // An empty token must produce no callback at all.
        JDPayHelper.thirdPay(activity, "", callback)
        shadowOf(Looper.getMainLooper()).idle()

        // A single entry proves the empty token added nothing.
        assertEquals(listOf("fail ${JDThirdPayType.MINI} 微信未安装"), results)
    }
}
