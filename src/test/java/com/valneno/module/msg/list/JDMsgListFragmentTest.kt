/*
 * Drives the message list fragment and its hosting activity under Robolectric, against the server
 * and IM environment that MsgEnv starts before each test and stops after it. Each test signs in
 * through MsgEnv and seeds peers, a group and messages. It then attaches the fragment to a bare
 * AppCompatActivity with commitNow, so the view exists at once, and polls with MsgEnv.waitFor
 * until the asynchronous filter request and conversation load reach the views. Because the
 * delete-conversation guide flag in JDMsgSp is reset to true first, a test can tell whether its
 * own list cleared it.
 */
package com.valneno.module.msg.list

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.open.qskit.im.chat.QSIMChatInfo
import com.open.qskit.im.conversation.ui.QSIMConversationView
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult
import com.valneno.module.msg.JDMsgSp
import com.valneno.module.msg.MsgEnv
import com.valneno.module.msg.MsgTestApp
import com.valneno.module.msg.R
import com.valneno.module.msg.findText
import com.valneno.module.msg.tap
import com.valneno.module.msg.search.JDMsgSearchActivity
import com.valneno.smileback.common.view.StatusView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/**
 * The message tab: the consultant's IM conversations after the server's filter, split into the
 * visitor and the other tab with their unread dots, with the search entry and the one-time guide.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MsgTestApp::class)
class JDMsgListFragmentTest {

    /**
     * An empty AppCompat host gives the fragment a plain support fragment manager to be added to,
     * outside JDMsgListActivity.
     */
    class HostActivity : AppCompatActivity()

    @Before
    fun setUp() {
        MsgEnv.start()
        MsgEnv.login("13800000001")
        /**
         * Each test starts with the guide still due, so the assertions on the flag see only what
         * this test's list did.
         */
        JDMsgSp.setShowDeleteConversationGuide(true)
    }

    @After
    fun tearDown() {
        MsgEnv.stop()
    }

    @Test
    fun aChatHandedToTheListOpensOnceAndNotAgainWhenTheListIsRebuilt() {
        val app = RuntimeEnvironment.getApplication()
        // start only records the launch intent carrying the chat; the next line builds the
        // activity from that recorded intent so the chat extra reaches its onCreate.
        JDMsgListActivity.start(app, QSIMChatInfo(false, "200002", "阿杰"))
        val controller = Robolectric.buildActivity(JDMsgListActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The activity started by setup is the chat opened from the handed-over chat info.
        assertNotNull(shadowOf(app).nextStartedActivity)

        // recreate rebuilds the activity with the same intent, so an empty start queue afterwards
        // shows the chat is not opened a second time.
        controller.recreate()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun conversationsAreFilteredAndSplitIntoTabsWithUnreadDots() {
        MsgEnv.register("Consultant_100001", "林清老师")
        val visitor = MsgEnv.peer("200001", "小雨")
        val hidden = MsgEnv.peer("200003", "Momo")
        val colleague = MsgEnv.peer("Consultant_100002", "周明老师")
        visitor.sendText("老师好", to = "Consultant_100001")
        hidden.sendText("在吗", to = "Consultant_100001")
        // MsgEnv.value blocks until the SDK callback answers, so the group exists and the
        // consultant is a member before the colleague sends to it.
        MsgEnv.value<String>("create group") { colleague.client.createGroup("Public", "Public_grp_1", "督导群", it) }
        MsgEnv.value<List<V2TIMGroupMemberOperationResult>>("invite") { colleague.client.groups().inviteUserToGroup("Public_grp_1", listOf("Consultant_100001"), it) }
        colleague.sendText("本周督导改到周四", group = "Public_grp_1")

        // IM login comes after all the seeding, so the fragment's first load already has the
        // direct chats and the group.
        MsgEnv.imLogin("100001")
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = JDMsgListFragment()
        // commitNow attaches the fragment synchronously, so requireView below does not throw.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        val list = root.requireViewById<QSIMConversationView>(R.id.jd_msg_conversation_view)
        val tabs = root.requireViewById<JDMsgListUserTabView>(R.id.userTabView)

        // The visitor tab is the one shown first, and its only entry is 200001.
        MsgEnv.waitFor("visitor conversation") { list.adapter.data.map { it.id } == listOf("200001") }
        // a consultant gets the tabs; the filtered visitor 200003 never shows
        assertEquals(View.VISIBLE, tabs.visibility)
        // Each tab is flagged unread, the visitor tab by its chat and the other tab by the group
        // message.
        assertTrue(tabs.isTabUnread(JDMsgListUserTabView.TAB_VISITOR))
        assertTrue(tabs.isTabUnread(JDMsgListUserTabView.TAB_OTHER))
        assertEquals(View.GONE, root.requireViewById<View>(R.id.jd_msg_empty_msg_view).visibility)

        // Switching to the other tab shows only the group conversation.
        tabs.requireViewById<View>(R.id.tabLayout2).tap()
        assertEquals(listOf("Public_grp_1"), list.adapter.data.map { it.id })

        // the guide shows once, after the first non-empty list
        assertFalse(JDMsgSp.isShowDeleteConversationGuide())

        // the admin flag from the server goes with the search
        root.findText(activity.getString(R.string.jd_msg_list_search_hint))!!.tap()
        // The search is started from the host activity, so its intent is read from that activity's
        // shadow.
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(JDMsgSearchActivity::class.java.name, search.component!!.className)
        // The default is false, so only an explicit true extra passes.
        assertTrue(search.getBooleanExtra("isAdmin", false))
    }

    @Test
    fun aFailedFilterOffersARetryAndAnEmptyListShowsTheEmptyView() {
        // Logging out before the fragment is built makes its first filter request go without a
        // session.
        MsgEnv.logout()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = JDMsgListFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()
        val status = root.requireViewById<StatusView>(R.id.jd_msg_status_view)
        val empty = root.requireViewById<View>(R.id.jd_msg_empty_msg_view)
        // signed out, the server refuses the filter
        MsgEnv.waitFor("failed filter") { status.isFail }
        // The empty view stays hidden while the status view shows the failure.
        assertEquals(View.GONE, empty.visibility)

        // Signing back in, and into IM, before the retry lets the retried filter succeed; no peer
        // has sent anything, so the list comes back empty.
        MsgEnv.login("13800000001")
        MsgEnv.register("Consultant_100001", "林清老师")
        MsgEnv.imLogin("100001")
        // Clicking the status view is the retry, which reruns the filter request.
        status.onClick(status)
        MsgEnv.waitFor("empty view") { empty.visibility == View.VISIBLE }
        // The status view hides once the retried load has finished.
        assertFalse(status.isShow)
        // nothing listed, so no guide yet
        assertTrue(JDMsgSp.isShowDeleteConversationGuide())
    }
}
