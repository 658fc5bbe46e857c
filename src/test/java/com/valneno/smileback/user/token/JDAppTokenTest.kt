/*
 * Robolectric tests of how the app attaches, refreshes and drops login tokens, run against
 * AccountTestServer, which is installed before each test and removed after it. Each test logs in
 * through JDAuthVM, triggers an app call, then reads the recorded HTTP exchanges from RequestLog
 * to check headers, statuses and the order of requests. Asynchronous results are awaited with
 * idleMainUntil, given a condition that the callbacks set. tearDown clears the stored user before
 * the server goes away, so no test starts with another test's session.
 */
package com.valneno.smileback.user.token

import android.os.Looper
import com.blankj.utilcode.util.Utils
import com.valneno.module.user.db.JDUser
import com.valneno.smileback.AccountTestApp
import com.valneno.smileback.AccountTestServer
import com.valneno.smileback.RequestLog
import com.valneno.smileback.auth.model.AuthInfo
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.idleMainUntil
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.user.login.JDAuthVM
import com.valneno.smileback.user.login.UserLoginApi
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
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
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class JDAppTokenTest {

    @Before
    fun setUp() {
        // The utility library is initialised with the Robolectric application before any app code
        // that uses it runs.
        Utils.init(RuntimeEnvironment.getApplication())
        AccountTestServer.install()
    }

    @After
    fun tearDown() {
        JDUserHelper.get.logoutByClear()
        // Runs whatever the logout posted to the main looper while the test server is still
        // installed.
        shadowOf(Looper.getMainLooper()).idle()
        AccountTestServer.uninstall()
    }

    /**
     * Logs in through the same view model the app uses, with a default phone and password. Any
     * failure throws an AssertionError, which fails the test. The wait needs both the callback and
     * the helper's login state, and the `!!` fails the test if no user was stored.
     */
    private fun login(phone: String = "13800000001", password: String = "Lin@2024"): JDUser {
        var done = false
        JDAuthVM().loginByPhonePassword("86", phone, password, null, object : JDObserver<AuthInfo>() {
            override fun onSuccess(data: AuthInfo?) {
                done = true
            }

            override fun onFail(error: Throwable) {
                throw AssertionError(error)
            }
        })
        idleMainUntil { done && JDUserHelper.get.isLogin() }
        return JDUserHelper.get.user()!!
    }

    /** Refreshes the user info the way the app does and waits for the answer. */
    private fun refreshUserInfo(): Throwable? {
        // Stays null until one of the two callbacks runs. A null return therefore means the
        // refresh succeeded, and a non-null return is the error given to onFail.
        var result: Result<Unit>? = null
        JDUserHelper.refreshUserInfo(onFail = { result = Result.failure(it) }) { result = Result.success(Unit) }
        idleMainUntil { result != null }
        return result!!.exceptionOrNull()
    }

    @Test
    fun everyRequestOfALoggedInUserCarriesItsAccessToken() {
        val user = login()
        // Cleared after login, so that `last` only sees requests made by the refresh.
        RequestLog.clear()

        assertNull(refreshUserInfo())

        val sent = RequestLog.last("GET", "/japi/v1/user/info")!!
        assertEquals("Bearer ${user.accessToken}", sent.request.header("Authorization"))
        assertEquals(200, sent.status)
        // the app's user agent goes with it
        assertTrue(sent.request.header("User-Agent")!!.endsWith("QSTest/1.0.0"))
    }

    @Test
    fun a401IsAnsweredWithTheRefreshTokenAndTheRequestRepeated() {
        val user = login()
        val refreshToken = user.refreshToken!!
        // Keeps the real refresh token but swaps in an access token the server will reject, so the
        // next call first gets a 401.
        JDTokenHelper.get.updateToken("expired.token.value", refreshToken)
        RequestLog.clear()

        assertNull(refreshUserInfo())

        val tries = RequestLog.all("GET", "/japi/v1/user/info")
        // There are exactly two tries of the same GET: the rejected one, then the repeat after the
        // refresh.
        assertEquals(listOf(401, 200), tries.map { it.status })
        val refresh = RequestLog.last("POST", "/japi/v1/auth")!!
        // The refresh is a POST whose grant type travels in the query string and whose body
        // carries the old refresh token.
        assertEquals("refresh_token", refresh.request.url.queryParameter("grant_type"))
        assertTrue(refresh.body.contains(refreshToken))
        // the new pair is stored and the repeated request used it
        val newAccess = JDTokenHelper.get.accessToken!!
        assertNotEquals("expired.token.value", newAccess)
        // The refresh token is also rotated, not only the access token.
        assertNotEquals(refreshToken, JDTokenHelper.get.refreshToken)
        assertEquals("Bearer $newAccess", tries.last().request.header("Authorization"))
        assertTrue(JDUserHelper.get.isLogin())
    }

    @Test
    fun aRefreshTheServerRefusesLogsTheUserOut() {
        login()
        JDTokenHelper.get.updateToken("expired.token.value", "unknown-refresh-token")

        val error = refreshUserInfo()

        // The error from onFail wraps the HTTP failure, so the 401 is read from its cause.
        assertEquals(401, (error!!.cause as HttpException).code())
        // Logging out happens after the failure callback, so the test waits for it separately.
        idleMainUntil { !JDUserHelper.get.isLogin() }
        assertNull(JDUserHelper.get.user())
    }

    @Test
    fun logoutEndsTheSessionOnTheServerAndHere() {
        val user = login()
        var next: Any? = null
        JDUserHelper.get.logout(true, object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: Any) {
                next = t
            }
            override fun onError(e: Throwable) {
                throw AssertionError(e)
            }
            override fun onComplete() {}
        })
        idleMainUntil { next != null && !JDUserHelper.get.isLogin() }

        assertEquals(200, RequestLog.last("DELETE", "/japi/v1/auth")!!.status)
        // the old token is no longer accepted
        val api = JDNetwork.java().create(UserLoginApi::class.java)
        val e = assertThrows(HttpException::class.java) {
            api.userInfoByLogin(JDAppTokenUtil.tokenValue(user.accessToken!!)).blockingFirst()
        }
        assertEquals(401, e.code())
    }

    @Test
    fun aLogoutTheUserDidNotAskForIsExplainedInADialog() {
        login()
        // setup() creates and resumes an activity, so the logout dialog has a foreground activity
        // to show on.
        Robolectric.buildActivity(JDBaseActivity::class.java).setup()
        var done = false
        JDUserHelper.get.logout(false, object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(t: Any) {
                done = true
            }
            override fun onError(e: Throwable) {
                throw AssertionError(e)
            }
            override fun onComplete() {}
        })
        idleMainUntil { done && ShadowDialog.getLatestDialog() != null }

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<android.view.View>(android.R.id.content))
        // The message is searched for among the texts of all TextViews under the dialog's decor
        // view.
        assertTrue(textsOf(dialog.window!!.decorView).contains("您的登录已失效，请重新登录"))
        assertFalse(JDUserHelper.get.isLogin())
    }

    /**
     * Walks the view tree depth-first. Any TextView, subclasses included, yields its text, groups
     * flatten their children, and other views give nothing.
     */
    private fun textsOf(view: android.view.View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theUserIdsComeFromTheTokensSubjectAndABadTokenIsNotLoggedIn() {
        val user = login()
        // Both ids are expected to come from the subject inside the issued access token.
        assertEquals("100001", user.uid)
        assertEquals("5f1c2a7e9b3d4c6a8e0f1a2b", user.newUid)

        val copy = JDUser().apply {
            // A three-part token whose payload has a subject that is an empty object, so it
            // carries neither id.
            accessToken = "header.${android.util.Base64.encodeToString("{\"sub\":\"{}\"}".toByteArray(), android.util.Base64.NO_WRAP)}.sig"
            refreshToken = "r"
        }
        assertFalse(JDTokenHelper.get.parseToken(copy))
        assertFalse(JDUserHelper.get.login(copy))
        // A failed login leaves the earlier user stored.
        assertEquals("100001", JDUserHelper.get.userId())

        // A valid access token without a refresh token is also rejected.
        val noRefresh = JDUser().apply { accessToken = user.accessToken }
        assertFalse(JDTokenHelper.get.parseToken(noRefresh))
    }
}
