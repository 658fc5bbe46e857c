/*
 * Drives the one-to-one chat screen under Robolectric against the MsgEnv test environment, with a
 * consultant signed in and a visitor peer on the other end. Each test logs in, registers the
 * consultant and the visitor, signs in to IM, opens JDMsgChatActivity on the visitor, and waits
 * for the status view to hide before it asserts anything. Outgoing messages are checked on the
 * visitor's side, by reading what the visitor's client received, not by reading the screen. The
 * setup steps run in a fixed order, and tearDown finishes the activity's lifecycle before it stops
 * the environment.
 */
package com.valneno.module.msg.chat

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.open.qskit.im.QSIM
import com.open.qskit.im.chat.QSIMChatInfo
import com.open.qskit.im.chat.ui.QSIMChatInputView
import com.open.qskit.im.message.QSIMMessageInfoUtil
import com.tencent.imsdk.v2.V2TIMMessage
import com.valneno.module.msg.MsgEnv
import com.valneno.module.msg.MsgTestApp
import com.valneno.module.msg.R
import com.valneno.module.msg.findText
import com.valneno.module.msg.tap
import com.valneno.smileback.common.view.StatusView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import com.valneno.module.msg.latestToastText

/**
 * The one-to-one chat of a consultant with a visitor, over the IM replacement and the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MsgTestApp::class)
class JDMsgChatActivityTest {

    /**
     * The visitor peer; its received list collects every message that reaches the visitor, which
     * is what the send tests assert on.
     */
    private lateinit var visitor: MsgEnv.Peer
    /**
     * Owns the activity's lifecycle; the activity getter below reads it on each access, so it
     * always returns the instance the controller currently holds.
     */
    private lateinit var controller: ActivityController<JDMsgChatActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        // The environment must be started before any login, registration or peer is created.
        MsgEnv.start()
        MsgEnv.login("13800000001")
        MsgEnv.register("Consultant_100001", "林清老师")
        visitor = MsgEnv.peer("200001", "小雨")
        // The IM login takes the bare number, while the profile registered above uses the
        // Consultant_ prefix that JDIMHelper.getConsultantIMId adds.
        MsgEnv.imLogin("100001")
        val intent = Intent(MsgEnv.app, JDMsgChatActivity::class.java)
            .putExtra("chatInfo", QSIMChatInfo(false, "200001", "小雨"))
        // setup() runs the activity through create, start, resume and visible, so its views exist
        // before the wait below.
        controller = Robolectric.buildActivity(JDMsgChatActivity::class.java, intent).setup()
        // The screen counts as loaded only once its status view stops showing, and every test
        // depends on that state.
        MsgEnv.waitFor("chat status") { !activity.requireViewById<StatusView>(R.id.jd_msg_status_view).isShow }
    }

    @After
    fun tearDown() {
        // The activity goes through pause, stop and destroy before MsgEnv is stopped.
        controller.pause().stop().destroy()
        MsgEnv.stop()
    }

    /**
     * Returns the newest message of the given element type that the visitor received, or null if
     * there is none. lastOrNull makes a later message of the same type win.
     */
    private fun received(type: Int): V2TIMMessage? = visitor.received.lastOrNull { it.elemType == type }

    @Test
    fun openChatShowsTitleAndTagsAndSendsCheckedTextImageAndFile() {
        val decor = activity.window.decorView
        // a consultant sees the visitor's id before the name
        MsgEnv.waitFor("title") { decor.findText("ID:200001 小雨") != null }
        val tags = activity.requireViewById<RecyclerView>(R.id.tagRecyclerView)
        assertEquals(View.VISIBLE, tags.visibility)
        // The tag row must be visible and hold exactly two tags.
        assertEquals(2, tags.adapter!!.itemCount)

        // typed text goes through the word check before it is sent
        val input = activity.requireViewById<QSIMChatInputView>(R.id.jd_msg_input_view)
        input.requireViewById<EditText>(com.open.qskit.R.id.qs_im_input_view).setText("别赌博了")
        // The text goes out through the real send button, so the word check in the send path
        // applies.
        input.requireViewById<View>(com.open.qskit.R.id.qs_im_send_view).tap()
        MsgEnv.waitFor("text") { received(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) != null }
        // The two middle characters reach the visitor as two asterisks, one for each masked
        // character, and the rest of the text is unchanged.
        assertEquals("别**了", received(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT)!!.textElem.text)

        // a picked image and a picked file take the same send path as the text
        val image = File(MsgEnv.app.cacheDir, "photo.png")
        // Writes a real 8×8 PNG, so the image message points at a file that exists and decodes.
        image.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Calls the input view's send listener directly, standing in for the picker result, so the
        // image takes the same path as typed text.
        input.listener!!.onSendMessage(QSIMMessageInfoUtil.buildImageMessage(image.absolutePath))
        MsgEnv.waitFor("image") { received(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) != null }
        val file = File(MsgEnv.app.cacheDir, "睡眠日记.pdf").apply { writeText("%PDF-1.4") }
        input.listener!!.onSendMessage(QSIMMessageInfoUtil.buildFileMessage(file.absolutePath, file.name))
        MsgEnv.waitFor("file") { received(V2TIMMessage.V2TIM_ELEM_TYPE_FILE) != null }
        // Only the file name is checked on the receiving side; the file content merely has to
        // exist.
        assertEquals("睡眠日记.pdf", received(V2TIMMessage.V2TIM_ELEM_TYPE_FILE)!!.fileElem.fileName)
    }

    @Test
    fun theTipOfTheNextSessionHangsBelowTheTopBarOpenAndFolded() {
        // Local helper that returns a view's top edge in screen coordinates, index 1 of the
        // location pair.
        fun top(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]
        // The top bar's bottom edge in screen coordinates, which the tip must never rise above.
        val topBarBottom = top(activity.topBar!!) + activity.topBar!!.height
        MsgEnv.waitFor("tip") { activity.window.decorView.findText("收起") != null }
        assertTrue(top(activity.requireViewById(R.id.tipLayout)) >= topBarBottom)
        // Tapping the tip changes its state, and the check after it requires the tip to stay below
        // the top bar in that state as well.
        activity.requireViewById<View>(R.id.tipView).tap()
        assertNotNull(activity.window.decorView.findText("小提醒"))
        assertTrue(top(activity.requireViewById(R.id.tipView)) >= topBarBottom)
    }

    @Test
    fun manualTagEndsTheManualServiceAndOtherTagsSendTheirName() {
        val decor = activity.window.decorView
        MsgEnv.waitFor("tags") { decor.findText("人工服务") != null }
        decor.findText("人工服务")!!.tap()
        // Tapping the manual service tag sends no message and shows the toast instead; the wait
        // passes only on that exact toast text.
        MsgEnv.waitFor("manual closed") { latestToastText() == "已结束人工服务" }

        // Any other tag sends its own label to the visitor as a plain text message.
        decor.findText("预约咨询")!!.tap()
        MsgEnv.waitFor("tag text") { received(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) != null }
        assertEquals("预约咨询", received(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT)!!.textElem.text)
    }

    @Test
    fun revokeIsConfirmedFirstAndAMessageCanBeReported() {
        var revoke = false
        // The callback must not run when the dialog opens, only once its confirm button is tapped.
        QSIM.imListener.showRevokeConfirmDialog(activity) { revoke = true }
        MsgEnv.idle()
        ShadowDialog.getLatestDialog().window!!.decorView.findText("撤回")!!.tap()
        assertTrue(revoke)

        // Only the text of the error dialog built with true is checked here.
        QSIM.imListener.showRevokeErrorDialog(activity, true)
        MsgEnv.idle()
        assertNotNull(ShadowDialog.getLatestDialog().window!!.decorView.findText("该消息已过撤回时效，不能撤回。"))

        // The message comes from the visitor and is converted to message info, as the chat's
        // report action would receive it.
        val sent = visitor.sendText("你这个骗子", to = "Consultant_100001")
        val message = QSIMMessageInfoUtil.createMessageInfo(sent)!!
        QSIM.imListener.reportMessage(activity, message)
        MsgEnv.idle()
        // The dialog is captured before the tap, so the last line can check that it was dismissed
        // after a successful report.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.window!!.decorView.findText("确认举报")!!.tap()
        MsgEnv.waitFor("report") { latestToastText() == "举报成功，我们将在3-7个工作日反馈" }
        assertFalse(dialog.isShowing)
    }
}
