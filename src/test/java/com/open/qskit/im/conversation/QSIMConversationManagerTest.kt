/*
 * Checks QSIMConversationManager's list against conversations built on the test server by other
 * users. setUp logs alice in and adds a listener that records every list it is given. Tests then
 * send messages, pin, draft, delete or mute, and poll conversationInfoList until the order and
 * unread counts match. unreadTotal idles the main looper before reading QSIM.unreadLiveData, so
 * any work queued on the main thread runs first. tearDown removes the listener before logout and
 * reset, because the manager is a shared object used by every test.
 */
package com.open.qskit.im.conversation

import com.open.qskit.TestQSApplication
import com.open.qskit.im.OtherUser
import com.open.qskit.im.QSIM
import com.open.qskit.im.loginQSIM
import com.open.qskit.im.waitUntil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMServer
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestQSApplication::class)
class QSIMConversationManagerTest {

    /**
     * The manager is a single object shared across tests, so the listener added in setUp must be
     * removed in tearDown.
     */
    private val manager = QSIMConversationManager
    /**
     * Each change event appends the full list it carried.
     */
    private val heard = mutableListOf<List<QSIMConversationInfo>>()
    private val listener = object : QSIMConversationListener {
        override fun onConversationChanged(conversations: List<QSIMConversationInfo>) {
            heard += conversations
        }
    }

    @Before
    fun setUp() {
        loginQSIM("alice")
        manager.addListener(listener)
    }

    @After
    fun tearDown() {
        manager.removeListener(listener)
        QSIM.logout()
        V2TIMServer.get().reset()
    }

    /**
     * The list is null while logged out, so it is read as empty.
     */
    private fun ids() = manager.conversationInfoList.orEmpty().map { it.id }

    private fun conversation(id: String) = manager.conversationInfoList.orEmpty().first { it.id == id }

    /**
     * Runs queued main-looper work, then reads the unread total that QSIM publishes.
     */
    private fun unreadTotal(): Int? {
        shadowOf(Looper.getMainLooper()).idle()
        return QSIM.unreadLiveData.value
    }

    @Test
    fun conversationsAreListedNewestFirstWithTheirUnreadCounts() {
        val bob = OtherUser("bob")
        val carol = OtherUser("carol")
        bob.sendText("1", to = "alice")
        bob.sendText("2", to = "alice")
        carol.sendText("3", to = "alice")
        // The conversation with the newest message comes first: carol sent last.
        waitUntil(what = "both conversations") { ids() == listOf("carol", "bob") }

        assertEquals(2, conversation("bob").unRead)
        assertEquals(1, conversation("carol").unRead)
        assertEquals("3", conversation("carol").lastMessage?.extra)
        // A one-to-one conversation id is "c2c_" followed by the user id.
        assertEquals("c2c_bob", conversation("bob").conversationId)
        // The total adds bob's 2 and carol's 1.
        assertEquals(3, unreadTotal())
        assertEquals(listOf("carol", "bob"), heard.last().map { it.id })

        // a newer message moves its conversation to the top
        bob.sendText("4", to = "alice")
        waitUntil(what = "bob on top") { ids() == listOf("bob", "carol") }
        // bob's fourth message makes his conversation the newest, and the total rises to 4.
        assertEquals(4, unreadTotal())
    }

    @Test
    fun aFreshLoadReadsWhatIsAlreadyThere() {
        // The message is stored before alice logs out, so it is already there when she logs in
        // again.
        OtherUser("bob").sendText("早", to = "alice")
        QSIM.logout()
        // Logging out clears the cached list to null.
        assertNull(manager.conversationInfoList)
        QSIM.login("alice")
        waitUntil(what = "list after login") { ids() == listOf("bob") }
        assertEquals(1, conversation("bob").unRead)
    }

    @Test
    fun cleaningAndMarkingUnread() {
        val bob = OtherUser("bob")
        bob.sendText("1", to = "alice")
        bob.sendText("2", to = "alice")
        waitUntil { conversation("bob").unRead == 2 }

        // Clears by user id; the later call clears by conversation id.
        manager.cleanUnreadMessage(false, "bob")
        waitUntil(what = "cleaned") { conversation("bob").unRead == 0 }
        assertEquals(0, unreadTotal())

        // A manual unread mark is separate from the unread count, which stays 0 here.
        manager.markUnreadMessage("c2c_bob")
        waitUntil(what = "marked") { conversation("bob").isMarkUnRead() }
        // cleaning by conversation id also drops the mark
        manager.cleanUnreadMessage("c2c_bob")
        waitUntil(what = "unmarked") { !conversation("bob").isMarkUnRead() }
    }

    @Test
    fun pinnedComeFirstButTheAiAssistantStaysOnTop() {
        val bob = OtherUser("bob")
        val carol = OtherUser("carol")
        // This user id is the one the test expects to stay at the top.
        val ai = OtherUser("ai_user_1")
        ai.sendText("我是助手", to = "alice")
        bob.sendText("b", to = "alice")
        carol.sendText("c", to = "alice")
        // Without pins, the AI conversation is first even though carol and bob sent later.
        waitUntil { ids() == listOf("ai_user_1", "carol", "bob") }

        manager.setPinned("c2c_bob", true)
        // Pinning bob moves him ahead of carol but not ahead of the AI conversation.
        waitUntil(what = "pinned") { ids() == listOf("ai_user_1", "bob", "carol") }
        assertTrue(conversation("bob").isPinned())

        manager.setPinned("c2c_bob", false)
        waitUntil(what = "unpinned") { ids() == listOf("ai_user_1", "carol", "bob") }
    }

    @Test
    fun draftsAreKeptPerConversationAndMoveItUp() {
        val bob = OtherUser("bob")
        val carol = OtherUser("carol")
        bob.sendText("b", to = "alice")
        carol.sendText("c", to = "alice")
        waitUntil { ids() == listOf("carol", "bob") }

        // Setting a draft puts bob above carol, even though carol sent the newer message.
        manager.setConversationDraft(false, "bob", "还没写完")
        waitUntil(what = "draft") { manager.getConversationDraft(false, "bob") == "还没写完" }
        assertEquals(listOf("bob", "carol"), ids())
        // A conversation with no draft returns null.
        assertNull(manager.getConversationDraft(false, "carol"))

        manager.setConversationDraft(false, "bob", null)
        waitUntil(what = "draft cleared") { manager.getConversationDraft(false, "bob") == null }
    }

    @Test
    fun hiddenAndDeletedConversationsAreLeftOut() {
        val bob = OtherUser("bob")
        // hidden_1's unread message counts neither in the list nor in the total of 1 below.
        OtherUser("hidden_1").sendText("看不见", to = "alice")
        bob.sendText("b", to = "alice")
        waitUntil { ids() == listOf("bob") }
        assertEquals(1, unreadTotal())
        // known to the manager, only not shown
        assertEquals("hidden_1", manager.getConversationById(false, "hidden_1")?.id)

        manager.deleteConversation("c2c_bob")
        waitUntil(what = "deleted") { ids().isEmpty() }
        // A deleted conversation cannot be found by id either, and its unread count leaves the
        // total.
        assertNull(manager.getConversationById(false, "bob"))
        assertEquals(0, unreadTotal())
    }

    @Test
    fun doNotDisturbGroupsShowButDoNotCountTowardsTheTotal() {
        val bob = OtherUser("bob")
        var created = false
        // bob creates the group and then invites alice, so alice joins without any action on her
        // side.
        bob.client.createGroup(V2TIMManager.GROUP_TYPE_WORK, "g1", "小组", object : V2TIMValueCallback<String> {
            override fun onSuccess(t: String?) {
                bob.client.groups().inviteUserToGroup("g1", listOf("alice"), object : V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> {
                    override fun onSuccess(t: List<V2TIMGroupMemberOperationResult>?) {
                        created = true
                    }

                    override fun onError(code: Int, desc: String?) {}
                })
            }

            override fun onError(code: Int, desc: String?) {}
        })
        waitUntil(what = "group") { created }
        var quiet = false
        // alice's group is set to receive messages without notification before any group message
        // is sent.
        V2TIMManager.getMessageManager().setGroupReceiveMessageOpt("g1", V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE, object : V2TIMCallback {
            override fun onSuccess() {
                quiet = true
            }

            override fun onError(code: Int, desc: String?) {}
        })
        waitUntil { quiet }
        bob.sendText("群消息", group = "g1")
        bob.sendText("私聊", to = "alice")
        // The set is compared because the order of the two conversations is not asserted here.
        waitUntil(what = "group conversation") { ids().toSet() == setOf("g1", "bob") && conversation("g1").unRead == 1 }

        val group = conversation("g1")
        assertTrue(group.isGroup)
        assertEquals("小组", group.title)
        assertTrue(group.isDoNotDisturb())
        // The muted group's unread message is left out, so only bob's private message counts.
        assertEquals(1, unreadTotal())
        assertFalse(conversation("bob").isDoNotDisturb())

        // a single-type group can show another title, which a reload keeps
        manager.updateGroupSingleTypeTitle("g1", "张三")
        assertEquals("张三", conversation("g1").title)
        bob.sendText("再来一条", group = "g1")
        // A new group message reloads the conversation, and the custom title still holds
        // afterwards.
        waitUntil(what = "reload") { conversation("g1").unRead == 2 }
        assertEquals("张三", conversation("g1").title)
    }
}
