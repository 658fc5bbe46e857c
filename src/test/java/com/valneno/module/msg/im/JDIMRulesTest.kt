/*
 * Checks the id rules that JDIMHelper, JDIMListener, JDSystemConstant and JDMsgListFragment use to
 * route, list, notify and title conversations. Most of these rules depend on the global
 * JDCommonModule.isUserClientApp flag and on JDIMHelper.conversationFilter, so setUp puts the
 * consultant app in place with no filter, and tearDown restores user-app mode and clears the
 * filter. Tests that switch to the user app flip the flag inside the test. The cases start
 * activities only through shadowOf(app), and none of them needs MsgEnv.
 */
package com.valneno.module.msg.im

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.open.qskit.im.chat.QSIMChatInfo
import com.open.qskit.im.conversation.QSIMConversationInfo
import com.tencent.imsdk.v2.V2TIMConversation
import com.valneno.module.common.JDCommonModule
import com.valneno.module.msg.JDSystemConstant
import com.valneno.module.msg.MsgTestApp
import com.valneno.module.msg.chat.JDMsgChatActivity
import com.valneno.module.msg.chat.JDMsgChatGroupActivity
import com.valneno.module.msg.interaction.JDMsgInteractionActivity
import com.valneno.module.msg.list.JDMsgListFragment
import com.valneno.module.msg.system.JDSystemMsgActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The id rules the IM helper, listener and system constants route and filter conversations by.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MsgTestApp::class)
class JDIMRulesTest {

    /**
     * A getter, so each use reads the application Robolectric currently provides.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The utility library gets the application before any helper runs.
        Utils.init(app)
        // The consultant app is the default mode for every test in this class.
        JDCommonModule.isUserClientApp = false
        // A filter left by an earlier test would hide conversations that these cases expect to
        // see.
        JDIMHelper.conversationFilter = null
    }

    @After
    fun tearDown() {
        // Both static values are restored after each test so they do not leak into the next one.
        JDCommonModule.isUserClientApp = true
        JDIMHelper.conversationFilter = null
    }

    @Test
    fun imIdsSplitIntoConsultantsUsersAndSingleTypeGroups() {
        assertEquals("Consultant_42", JDIMHelper.getConsultantIMId("42"))
        assertEquals("42", JDIMHelper.getUserIdFromIMId("Consultant_42"))
        // A null IM id gives an empty user id rather than null.
        assertEquals("", JDIMHelper.getUserIdFromIMId(null))
        assertTrue(JDIMHelper.isConsult("Consultant_42"))
        assertTrue(JDIMHelper.isUser("200001"))
        assertFalse(JDIMHelper.isUser("Consultant_42"))
        // A null id is never a user.
        assertFalse(JDIMHelper.isUser(null))

        assertTrue(JDIMHelper.isGroupSingleType("Public_1_2_a_7"))
        // In a single-type group id, the user id is the segment after "_a_", so "Public_1_2_a_7"
        // gives "7".
        assertEquals("7", JDIMHelper.getGroupSingleTypeUserId("Public_1_2_a_7"))
        // Without that segment there is no user id, and the result is null rather than an empty
        // string.
        assertNull(JDIMHelper.getGroupSingleTypeUserId("Public_1_2"))
        assertFalse(JDIMHelper.isGroupSingleType("Public_grp"))
    }

    @Test
    fun consultantAppListsUsersConsultantsAndPublicGroupsButNotFilteredOrFixedIds() {
        val listener = JDIMListener()
        assertTrue(listener.isShowConversation(false, "200001"))
        assertTrue(listener.isShowConversation(false, "Consultant_100002"))
        // consys_ ids are the consultant app's system conversations and are listed.
        assertTrue(listener.isShowConversation(false, "consys_1"))
        assertTrue(listener.isShowConversation(true, "Public_grp"))
        // Only groups with the Public_ prefix are listed; "Work_grp" is not.
        assertFalse(listener.isShowConversation(true, "Work_grp"))
        assertFalse(listener.isShowConversation(false, "listen"))
        assertFalse(listener.isShowConversation(false, "ai_user_1"))
        // A blank id is never listed.
        assertFalse(listener.isShowConversation(false, " "))

        JDIMHelper.conversationFilter = setOf("200001")
        // An id in conversationFilter is hidden even though it would otherwise pass the user rule.
        assertFalse(listener.isShowConversation(false, "200001"))

        // system and AI conversations never notify one-to-one; groups always do
        assertFalse(listener.isShowNotification(false, "consys_99"))
        assertTrue(listener.isShowNotification(false, "200001"))
        assertTrue(listener.isShowNotification(true, "Public_grp"))

        // In the consultant app, a user's title is "ID:" and the id before the name, while a
        // consultant's title is the name alone.
        assertEquals("ID:200001 小雨", listener.conversationCustomerTitle(false, "200001", "小雨"))
        assertEquals("林清", listener.conversationCustomerTitle(false, "Consultant_1", "林清"))
    }

    @Test
    fun userAppHasItsOwnSystemIdsAndAiConversations() {
        // Switching to the user app changes which system ids are listed and allows ai_user_
        // conversations.
        JDCommonModule.isUserClientApp = true
        val listener = JDIMListener()
        assertTrue(listener.isShowConversation(false, "ai_user_1"))
        assertTrue(listener.isShowConversation(false, "usersys_99"))
        assertFalse(listener.isShowConversation(false, "consys_99"))
        // In the user app a plain user id is not listed, and its title drops the "ID:" prefix.
        assertFalse(listener.isShowConversation(false, "200001"))
        assertTrue(JDSystemConstant.isSystemMsg("usersys_0"))
        assertTrue(JDSystemConstant.isInteractionMsg("usersys_0"))
        assertEquals("小雨", listener.conversationCustomerTitle(false, "200001", "小雨"))

        JDCommonModule.isUserClientApp = false
        // The same usersys_ id stops counting as system or interaction once the flag is back on
        // the consultant app.
        assertFalse(JDSystemConstant.isSystemMsg("usersys_0"))
        assertFalse(JDSystemConstant.isInteractionMsg("usersys_0"))
        assertTrue(JDSystemConstant.isSystemMsg("consys_1"))
    }

    @Test
    fun visitorTabHoldsUsersAndSingleTypeGroupsWithUnreadNotMuted() {
        // Builds conversation info on an empty V2TIMConversation and sets only the group flag, the
        // id and the unread count.
        fun conversation(group: Boolean, id: String, unread: Int = 0) =
            QSIMConversationInfo(V2TIMConversation()).apply {
                this.isGroup = group
                this.id = id
                this.unRead = unread
            }
        assertTrue(JDMsgListFragment.isVisitorConversation(conversation(false, "200001")))
        // A single-type group counts as a visitor conversation, but a plain Public_ group does
        // not.
        assertTrue(JDMsgListFragment.isVisitorConversation(conversation(true, "Public_1_2_a_200001")))
        assertFalse(JDMsgListFragment.isVisitorConversation(conversation(false, "Consultant_100002")))
        assertFalse(JDMsgListFragment.isVisitorConversation(conversation(false, "consys_99")))
        assertFalse(JDMsgListFragment.isVisitorConversation(conversation(true, "Public_grp")))
        assertTrue(JDMsgListFragment.isUnread(conversation(false, "200001", unread = 2)))
        // Unread means a count above zero; the default of 0 is read.
        assertFalse(JDMsgListFragment.isUnread(conversation(false, "200001")))
    }

    @Test
    fun startChatOpensTheScreenTheIdCallsFor() {
        // Calls startChat and returns the class of the next started activity, or null if nothing
        // was started.
        fun opened(chat: QSIMChatInfo): String? {
            JDIMHelper.startChat(app, chat)
            return shadowOf(app).nextStartedActivity?.component?.className
        }
        assertEquals(JDMsgChatActivity::class.java.name, opened(QSIMChatInfo(false, "200001")))
        assertEquals(JDMsgChatGroupActivity::class.java.name, opened(QSIMChatInfo(true, "Public_grp")))
        assertEquals(JDSystemMsgActivity::class.java.name, opened(QSIMChatInfo(false, "consys_99")))
        // A blank id starts no activity.
        assertNull(opened(QSIMChatInfo(false, " ")))

        JDCommonModule.isUserClientApp = true
        // In the user app, usersys_0 opens the interaction screen, while other usersys_ ids open
        // the system message screen.
        assertEquals(JDMsgInteractionActivity::class.java.name, opened(QSIMChatInfo(false, "usersys_0")))
        assertEquals(JDSystemMsgActivity::class.java.name, opened(QSIMChatInfo(false, "usersys_99")))
    }
}
