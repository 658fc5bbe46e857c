/*
 * Tests the group chat screen against MsgEnv. setUp uses the colleague peer's client to create a
 * group, invite the signed-in consultant and a third consultant, and make the signed-in consultant
 * an admin. Each step is awaited through MsgEnv before the next one starts, and only then does the
 * test sign in to IM and open JDMsgChatGroupActivity. One test follows an @-mention from typing it
 * to the member receiving it, and the other opens a consultant's card from that consultant's
 * message.
 */
package com.valneno.module.msg.chat

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.open.qskit.im.chat.QSIMChatInfo
import com.open.qskit.im.chat.ui.QSIMMessageView
import com.open.qskit.im.message.QSIMMessageInfoUtil
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult
import com.valneno.module.msg.MsgEnv
import com.valneno.module.msg.MsgTestApp
import com.valneno.module.msg.R
import com.valneno.module.msg.findText
import com.valneno.module.msg.tap
import com.valneno.module.msg.rowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A group chat of consultants: the admin @-mentions a member, and opens a consultant's card from
 * the consultant's message.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MsgTestApp::class)
class JDMsgChatGroupActivityTest {

    /**
     * The group id starts with "Public_", a prefix JDIMRulesTest shows the consultant app lists.
     */
    private val groupId = "Public_grp_supervision_01"
    private lateinit var colleague: MsgEnv.Peer
    private lateinit var controller: ActivityController<JDMsgChatGroupActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        MsgEnv.start()
        MsgEnv.login("13800000001")
        MsgEnv.register("Consultant_100001", "林清老师")
        MsgEnv.register("Consultant_100003", "陈助理")
        // The colleague is the group's creator and the only peer whose received messages the tests
        // read.
        colleague = MsgEnv.peer("Consultant_100002", "周明老师")
        MsgEnv.value<String>("create group") { colleague.client.createGroup("Public", groupId, "林清督导小组", it) }
        MsgEnv.value<List<V2TIMGroupMemberOperationResult>>("invite") { colleague.client.groups().inviteUserToGroup(groupId, listOf("Consultant_100001", "Consultant_100003"), it) }
        // The admin role has to be in place before the activity opens, because the mention sheet
        // and the card both depend on it.
        MsgEnv.ok("admin") { colleague.client.groups().setGroupMemberRole(groupId, "Consultant_100001", V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN, it) }
        MsgEnv.imLogin("100001")
        val intent = Intent(MsgEnv.app, JDMsgChatGroupActivity::class.java)
            .putExtra("chatInfo", QSIMChatInfo(true, groupId, "林清督导小组"))
        controller = Robolectric.buildActivity(JDMsgChatGroupActivity::class.java, intent).setup()
        // The group name from chatInfo showing as the title marks the screen as ready.
        MsgEnv.waitFor("group title") { activity.window.decorView.findText("林清督导小组") != null }
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        MsgEnv.stop()
    }

    @Test
    fun typingAtOpensTheMemberSheetAndTheMentionReachesTheMember() {
        val input = activity.requireViewById<View>(R.id.jd_msg_input_view)
        val edit = input.requireViewById<EditText>(R.id.qs_im_input_view)
        edit.setText("@")
        // The caret must sit right after the "@" for the member sheet to open.
        edit.setSelection(1)
        MsgEnv.waitFor("member sheet") { ShadowDialog.getLatestDialog()?.window?.decorView?.findText("周明老师") != null }
        val sheet = ShadowDialog.getLatestDialog()
        // an admin may mention everyone; the sheet lists the others, not the user
        assertNotNull(sheet.window!!.decorView.findText("陈助理"))
        // The sheet lists the other members, but the signed-in user never appears in it.
        assertTrue(sheet.window!!.decorView.findText("林清老师") == null)
        // rowOf taps the whole member row rather than the name label.
        sheet.window!!.decorView.findText("周明老师")!!.rowOf().tap()
        MsgEnv.idle()
        assertTrue(edit.text.toString().contains("@周明老师"))

        input.requireViewById<View>(R.id.qs_im_send_view).tap()
        MsgEnv.waitFor("mention") { colleague.received.isNotEmpty() }
        // The mention list on the received message holds the IM id of the one member picked in the
        // sheet.
        assertEquals(listOf("Consultant_100002"), colleague.received.last().groupAtUserList)
    }

    @Test
    fun anAdminTappingAConsultantsMessageSeesTheConsultantsCard() {
        val sent = colleague.sendText("周四下午的督导挪到晚上", group = groupId)
        val messageView = activity.requireViewById<QSIMMessageView>(R.id.jd_msg_message_view)
        // the admin list arrives after the group info
        val adminList = JDMsgChatGroupActivity::class.java.getDeclaredField("adminList").apply { isAccessible = true }
        MsgEnv.waitFor("admin list") { (adminList.get(activity) as Set<*>).contains("Consultant_100001") }
        // Invokes the message view's click listener directly with the colleague's message, which
        // is what opens the card.
        messageView.onAdvertClickListener!!.invoke(messageView, QSIMMessageInfoUtil.createMessageInfo(sent)!!)
        MsgEnv.waitFor("card") { ShadowDialog.getLatestDialog()?.window?.decorView?.findText("周明老师") != null }
        val card = ShadowDialog.getLatestDialog().window!!.decorView
        // The card shows the id without the Consultant_ prefix, after a full-width colon.
        assertNotNull(card.findText("ID：100002"))
        assertNotNull(card.findText("13800000002"))
    }
}
