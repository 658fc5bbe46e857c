/*
 * Checks QSIM's login lifecycle and user lookup against the in-process V2TIMServer. Each test logs
 * in through the shared loginQSIM helper, then changes state on the server: it expires a sig, adds
 * a second login or registers users. It then polls with waitUntil until QSIM reflects the change.
 * tearDown logs QSIM out and resets the server, so no login or server data carries into the next
 * test.
 */
package com.open.qskit.im

import com.open.qskit.TestQSApplication
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMServer
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestQSApplication::class)
class QSIMTest {

    @After
    fun tearDown() {
        // QSIM is logged out before the server is reset, so the logout runs against the server
        // state the test used.
        QSIM.logout()
        V2TIMServer.get().reset()
    }

    @Test
    fun anExpiredSigIsFetchedAgainAndTheLoginRecovers() {
        val listener = loginQSIM("alice")
        // The first login fetches exactly one sig; the later assertion counts from this baseline.
        assertEquals(1, listener.sigRequests)

        V2TIMServer.get().expireUserSig("alice")
        // Expiring the sig must make QSIM ask for a second one and log in again, so the wait needs
        // both the count of 2 and a successful login.
        waitUntil(what = "relogin") { listener.sigRequests == 2 && QSIM.isLoginSuccess() }
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGINED, V2TIMManager.getInstance().loginStatus)
        // The asserted user sig is the one from the second fetch, which shows QSIM stores the
        // refreshed sig in its user.
        assertEquals("sig-alice-2", QSIM.user?.userSig)
    }

    @Test
    fun loggingInElsewhereForcesThisDeviceOffline() {
        loginQSIM("alice")
        // the re-check that a connect during the login left pending (every second) runs first
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        val events = mutableListOf<String>()
        val listener = object : QSIMEventListener {
            override fun onForceOffline() {
                events += "offline"
            }
        }
        QSIM.addListener(listener)
        // A second login as the same user id is what the server treats as this device being
        // kicked.
        OtherUser("alice")
        waitUntil(what = "kicked") { QSIM.isForceOffline() }
        // The listener must hear the kick exactly once.
        assertEquals(listOf("offline"), events)
        QSIM.removeListener(listener)
    }

    @Test
    fun userInfoPrefersTheFriendRemarkOverTheNickname() {
        loginQSIM("alice")
        // bob has a nickname and a scheme-relative face URL, and carol has no face URL; only carol
        // becomes a friend below.
        V2TIMServer.get().registerUser("bob", "Bob", "//img.example/bob.png")
        V2TIMServer.get().registerUser("carol", "Carol", null)
        var added = false
        // The remark starts with "#3 ", which QSIM is expected to strip when it shows the remark.
        V2TIMManager.getFriendshipManager().addFriend(V2TIMFriendAddApplication("carol").apply { setFriendRemark("#3 小C") },
            object : V2TIMValueCallback<V2TIMFriendOperationResult> {
                override fun onSuccess(t: V2TIMFriendOperationResult?) {
                    added = true
                }

                override fun onError(code: Int, desc: String?) {}
            })
        waitUntil { added }

        var friends: Map<String, QSIMFriend>? = null
        QSIM.getUserInfo(listOf("bob", "carol"), { friends = it })
        waitUntil(what = "user info") { friends != null }
        assertEquals("Bob", friends!!["bob"]!!.getRemarkOrName())
        // A face URL stored without a scheme comes back with "https:" put in front.
        assertEquals("https://img.example/bob.png", friends!!["bob"]!!.getFaceUrl())
        // The friend remark wins over carol's nickname, with its leading "#3 " removed.
        assertEquals("小C", friends!!["carol"]!!.getRemarkOrName())
        assertTrue(friends!!["carol"]!!.isInMyFriendList())
    }
}
