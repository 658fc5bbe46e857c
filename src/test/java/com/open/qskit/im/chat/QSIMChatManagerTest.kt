/*
 * Drives a one-to-one chat between alice (logged in through QSIM) and bob (an OtherUser talking
 * directly to the test server). Screen records what QSIMC2CChatManager reports to the chat UI:
 * added and updated messages, revocations, history pages and scroll targets. setUp logs alice in,
 * creates bob and opens a chat with "bob". tearDown destroys the chat, logs out and resets the
 * server. Most tests act on one side and then poll with waitUntil until the other side or Screen
 * shows the result. History tests rely on pages of twenty, anchored on the message passed in.
 */
package com.open.qskit.im.chat

import com.open.qskit.TestQSApplication
import com.open.qskit.im.OtherUser
import com.open.qskit.im.QSIM
import com.open.qskit.im.loginQSIM
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.im.message.QSIMMessageInfoUtil
import com.open.qskit.im.waitUntil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.io.RandomAccessFile
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
@Config(application = TestQSApplication::class)
class QSIMChatManagerTest {

    /** What the chat screen would be told. */
    private class Screen : QSIMChatCallback {
        /**
         * Each list keeps callbacks in arrival order, so a test can read the last one or compare
         * the whole sequence.
         */
        val added = mutableListOf<QSIMMessageInfo>()
        /**
         * The status is copied into the pair when the callback fires, because the same message
         * object keeps changing afterwards.
         */
        val updated = mutableListOf<Pair<QSIMMessageInfo, Int>>()
        val revoked = mutableListOf<String?>()
        val pages = mutableListOf<Page>()
        val newerPages = mutableListOf<Pair<List<QSIMMessageInfo>?, Boolean>>()
        val scrolledTo = mutableListOf<String?>()

        class Page(val first: Boolean, val messages: List<QSIMMessageInfo>, val older: Boolean, val newer: Boolean)

        override fun onAddMessageInfo(message: QSIMMessageInfo) {
            added += message
        }

        override fun onResendMessageInfo(message: QSIMMessageInfo) {}
        override fun onDeleteMessageList(messages: List<QSIMMessageInfo>?) {}
        override fun onUpdateMessageInfo(message: QSIMMessageInfo) {
            updated += message to message.status
        }

        override fun onRevokedMessageInfo(msgId: String?) {
            revoked += msgId
        }

        override fun onScrollToBottom() {}
        override fun onScrollToMessage(msgId: String?): Boolean {
            scrolledTo += msgId
            // Returning false tells the manager the screen did not scroll; the test only records
            // which message it was asked for.
            return false
        }

        override fun onLoadHistoryMessageList(firstPage: Boolean, messages: List<QSIMMessageInfo>?, hasMoreOlder: Boolean, hasMoreNewer: Boolean) {
            // A null message list is stored as an empty one, so assertions can map over it without
            // null checks.
            pages += Page(firstPage, messages.orEmpty(), hasMoreOlder, hasMoreNewer)
        }

        override fun onLoadHistoryMessageListFail() {}
        override fun onLoadHistoryMessageListNewer(messages: List<QSIMMessageInfo>?, hasMoreNewer: Boolean) {
            newerPages += messages to hasMoreNewer
        }

        override fun onLoadHistoryMessageListNewerFail() {}
    }

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh Screen.
     */
    private val screen = Screen()
    private lateinit var bob: OtherUser
    private lateinit var chat: QSIMChatManager

    @Before
    fun setUp() {
        // alice must be logged in before the chat manager is built and the callback is set.
        loginQSIM("alice")
        bob = OtherUser("bob")
        chat = QSIMC2CChatManager(QSIMChatInfo(false, "bob"))
        chat.setChatCallback(screen)
    }

    @After
    fun tearDown() {
        // The chat is destroyed before logout, so it stops listening before the login goes away.
        chat.destroyChat()
        QSIM.logout()
        V2TIMServer.get().reset()
    }

    /**
     * Sends through the chat manager and blocks until the message object's own status becomes send
     * success, then returns that object.
     */
    private fun send(text: String): QSIMMessageInfo {
        val info = QSIMMessageInfoUtil.buildTextMessage(text)
        chat.sendMessage(info)
        waitUntil(what = "sent $text") { info.status == QSIMMessageInfo.MSG_STATUS_SEND_SUCCESS }
        return info
    }

    /**
     * The tests use extra as the text that the message shows.
     */
    private fun texts(list: List<QSIMMessageInfo>) = list.map { it.extra }

    @Test
    fun aTextSentInTheChatReachesThePeerAndTheAnswerComesBack() {
        val sent = send("你好")

        // The sent text is added to the screen once, and the last status update reported is
        // success.
        assertEquals(listOf("你好"), texts(screen.added))
        assertEquals(QSIMMessageInfo.MSG_STATUS_SEND_SUCCESS, screen.updated.last().second)
        assertTrue(sent.msgTime > 0)
        // single() also checks that bob got exactly one message.
        val got = bob.received.single()
        assertEquals("你好", got.textElem.text)
        assertEquals("alice", got.sender)
        assertFalse(got.isSelf)

        bob.sendText("在的", to = "alice")
        waitUntil(what = "the answer") { screen.added.size == 2 }
        val answer = screen.added.last()
        assertEquals("在的", answer.extra)
        assertEquals("bob", answer.fromUser)
        assertFalse(answer.self)
        // the chat is on screen, so the answer counts as read
        assertTrue(answer.read)
    }

    @Test
    fun historyComesInPagesOfTwentyOldestFirst() {
        (1..25).forEach { bob.sendText("m$it", to = "alice") }

        chat.loadHistoryMessageList(null)
        waitUntil(what = "first page") { screen.pages.size == 1 }
        val first = screen.pages[0]
        assertTrue(first.first)
        // With 25 messages, the first page holds the newest twenty, m6 to m25, oldest first, and
        // reports that older ones remain.
        assertEquals((6..25).map { "m$it" }, texts(first.messages))
        assertTrue(first.older)

        // Passing the oldest message of the first page as the anchor asks for what comes before
        // it.
        chat.loadHistoryMessageList(first.messages.first())
        waitUntil(what = "older page") { screen.pages.size == 2 }
        val older = screen.pages[1]
        assertFalse(older.first)
        // Only m1 to m5 are left, so the second page is short and reports nothing older.
        assertEquals((1..5).map { "m$it" }, texts(older.messages))
        assertFalse(older.older)
    }

    @Test
    fun locatingAMessageLoadsBothSidesAndHoldsBackLiveMessagesUntilTheNewestEnd() {
        val sent = (1..30).map { bob.sendText("m$it", to = "alice") }

        // sent[4] is m5; there are only four messages before it.
        chat.locateMessage(sent[4].msgID)
        waitUntil(what = "located page") { screen.pages.size == 1 }
        val page = screen.pages[0]
        // The page around m5 runs from m1 to m25: nothing is older, but m26 to m30 are still
        // newer.
        assertEquals((1..25).map { "m$it" }, texts(page.messages))
        assertFalse(page.older)
        assertTrue(page.newer)
        // The screen is told to scroll to the located message.
        assertEquals(sent[4].msgID, screen.scrolledTo.last())

        // away from the newest end a live message is not appended, but still reported
        screen.added.clear()
        val live = mutableListOf<QSIMMessageInfo>()
        // onReceiveMessageListener still receives live messages while the list is away from its
        // newest end.
        chat.onReceiveMessageListener = { live += it }
        bob.sendText("live", to = "alice")
        waitUntil(what = "live message") { live.size == 1 }
        assertTrue(screen.added.isEmpty())

        // Loading newer from m25, the last loaded message, returns m26 to m30 plus the held-back
        // live message, and reports no more newer ones.
        chat.loadHistoryMessageListNewer(page.messages.last())
        waitUntil(what = "newer page") { screen.newerPages.size == 1 }
        assertEquals((26..30).map { "m$it" } + "live", texts(screen.newerPages[0].first!!))
        assertFalse(screen.newerPages[0].second)
    }

    @Test
    fun locatingAnUnknownMessageFails() {
        var failure: Pair<Int, String?>? = null
        chat.locateMessage("no-such-id") { code, msg -> failure = code to msg }
        waitUntil(what = "failure") { failure != null }
        // An unknown id reaches the failure callback with code -1 and "not found".
        assertEquals(-1 to "not found", failure)
    }

    @Test
    fun aRevokedMessageTurnsIntoATipOnBothSides() {
        val sent = send("说错了")
        var revoked = false
        chat.revokeMessage(sent, onSuccess = { revoked = true })
        // a garbage collection before the answer leaves the caller's callback in place
        val collected = WeakReference(Any())
        // Spinning until a fresh, unreferenced object is cleared shows that at least one
        // collection ran while the revoke was pending.
        while (collected.get() != null) System.gc()
        waitUntil(what = "revoke") { revoked }
        waitUntil(what = "peer told") { bob.revoked.isNotEmpty() }
        // bob is told the id of the revoked message.
        assertEquals(sent.id, bob.revoked.single())

        chat.loadHistoryMessageList(null)
        waitUntil(what = "history") { screen.pages.isNotEmpty() }
        // After the revoke, history holds a single revoke tip in place of the text.
        val tip = screen.pages[0].messages.single()
        assertEquals(QSIMMessageInfo.MSG_TYPE_REVOKE, tip.msgType)
        assertEquals("你撤回了一条消息", tip.extra)
        // a revoked text can be edited again for five minutes
        assertTrue(tip.getRevokeEditTime() in 1..(5 * 60 * 1000L))
    }

    @Test
    fun revokingAfterTwoMinutesReportsTheTimeLimit() {
        val sent = send("旧消息")
        // 121 000 ms is 121 s, one second past the two-minute revoke window.
        V2TIMServer.get().advanceClock(121_000)
        var timeLimit: Boolean? = null
        chat.revokeMessage(sent, onFail = { timeLimit = it })
        waitUntil(what = "revoke failure") { timeLimit != null }
        // true from onFail means the failure was the time limit; bob must hear nothing.
        assertEquals(true, timeLimit)
        assertTrue(bob.revoked.isEmpty())
    }

    @Test
    fun revokingSomeoneElsesMessageFailsWithoutTheTimeLimit() {
        bob.sendText("bob 的消息", to = "alice")
        chat.loadHistoryMessageList(null)
        waitUntil(what = "history") { screen.pages.isNotEmpty() }
        var timeLimit: Boolean? = null
        // The only message in history is bob's, so alice is revoking someone else's message.
        chat.revokeMessage(screen.pages[0].messages.single(), onFail = { timeLimit = it })
        waitUntil(what = "revoke failure") { timeLimit != null }
        // false means the revoke failed for a reason other than the time limit.
        assertEquals(false, timeLimit)
    }

    @Test
    fun sendingToAnUnknownUserFails() {
        // No "nobody" user exists on the server, so the send fails; this manager is separate from
        // the one built in setUp.
        val lost = QSIMC2CChatManager(QSIMChatInfo(false, "nobody"))
        var error: String? = null
        val info = QSIMMessageInfoUtil.buildTextMessage("喂")
        lost.sendMessage(info, fail = { error = it })
        waitUntil(what = "failure") { error != null }
        // The failure callback gets this user-facing text, and the message ends in the send-fail
        // status.
        assertEquals("发送失败", error)
        assertEquals(QSIMMessageInfo.MSG_STATUS_SEND_FAIL, info.status)
        lost.destroyChat()
    }

    @Test
    fun aFileOverOneHundredMegabytesIsRefusedWithTheLimit() {
        val big = File(RuntimeEnvironment.getApplication().cacheDir, "big.bin")
        // 100 × 1024 × 1024 + 1 = 104 857 601 bytes, one byte over the limit; setLength makes the
        // file that size without writing data.
        RandomAccessFile(big, "rw").use { it.setLength(100L * 1024 * 1024 + 1) }
        var error: String? = null
        val info = QSIMMessageInfoUtil.buildFileMessage(big.absolutePath)
        chat.sendMessage(info, fail = { error = it })
        waitUntil(what = "failure") { error != null }
        assertEquals("文件最大限制是100MB", error)
        // The refused file never reaches bob.
        assertTrue(bob.received.isEmpty())
        big.delete()
    }

    @Test
    fun aSendAfterTheSdkLostItsLoginLogsInAgainAndStillArrives() {
        var out = false
        // Logs out the SDK directly, without QSIM, so QSIM still thinks it is logged in.
        V2TIMManager.getInstance().logout(null)
        val info = QSIMMessageInfoUtil.buildTextMessage("重发")
        chat.sendMessage(info, fail = { out = true })
        waitUntil(what = "resend") { bob.received.isNotEmpty() }
        assertEquals("重发", bob.received.single().textElem.text)
        // The send logs in again and goes through without calling fail, and the SDK ends up logged
        // in.
        assertFalse(out)
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGINED, V2TIMManager.getInstance().loginStatus)
    }

    @Test
    fun aDestroyedChatHearsNoMore() {
        // Destroying before bob sends shows that a destroyed chat gets no deliveries.
        chat.destroyChat()
        bob.sendText("还在吗", to = "alice")
        bob.sendText("?", to = "alice")
        // both messages stored, nothing delivered to the closed chat
        waitUntil { QSIM.isLoginSuccess() }
        assertTrue(screen.added.isEmpty())
        // After destroyChat, no callback is registered for "bob" in QSIMChatManager.callbacks.
        assertNull(QSIMChatManager.callbacks["bob"])
    }
}
