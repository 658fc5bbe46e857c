/*
 * Exercises the search activity over conversations that the IM SDK already holds locally before
 * the activity starts. setUp signs in, has one visitor send a message containing the keyword, then
 * logs into IM and waits until the conversation manager lists that conversation. The test opens
 * the activity with a keyword extra, searches again by typing and pressing the keyboard's search
 * action, and finally opens the chat from a person row.
 */
package com.valneno.module.msg.search

import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.open.qskit.im.conversation.QSIMConversationManager
import com.valneno.module.msg.MsgEnv
import com.valneno.module.msg.MsgTestApp
import com.valneno.module.msg.R
import com.valneno.module.msg.chat.JDMsgChatActivity
import com.valneno.module.msg.findText
import com.valneno.module.msg.tap
import com.valneno.module.msg.rowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Message search over the local conversations and messages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MsgTestApp::class)
class JDMsgSearchActivityTest {

    @Before
    fun setUp() {
        MsgEnv.start()
        MsgEnv.login("13800000001")
        MsgEnv.register("Consultant_100001", "林清老师")
        val visitor = MsgEnv.peer("200001", "小雨")
        visitor.sendText("这周的睡眠日记发你了", to = "Consultant_100001")
        MsgEnv.imLogin("100001")
        // The list may be null before the first load, and the comparison with true treats that as
        // not ready.
        MsgEnv.waitFor("conversations") { QSIMConversationManager.get.conversationInfoList?.any { it.id == "200001" } == true }
    }

    @After
    fun tearDown() {
        MsgEnv.stop()
    }

    @Test
    fun keywordFindsTheMessageAndTheSearchKeyFindsThePersonWhoOpensTheChat() {
        val intent = Intent(MsgEnv.app, JDMsgSearchActivity::class.java).putExtra("keyword", "睡眠")
        // visible() attaches the window, so the decor view holds laid-out rows for the text
        // lookups and taps below.
        val activity = Robolectric.buildActivity(JDMsgSearchActivity::class.java, intent).setup().visible().get()
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        val decor = activity.window.decorView
        // The message-record section header appears once the search started by the keyword extra
        // has finished.
        MsgEnv.waitFor("message results") { decor.findText("消息记录") != null }
        assertNotNull(decor.findText("ID:200001 小雨"))

        // the search key of the keyboard searches the new text
        val input = activity.requireViewById<EditText>(R.id.inputView)
        input.setText("小雨")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        MsgEnv.waitFor("person results") { decor.findText("对话人") != null }
        // The two items are the person section header and the single visitor row, so the earlier
        // message results were replaced.
        assertEquals(2, list.adapter!!.itemCount)

        // Tapping the person row starts the chat activity, which is read from the search
        // activity's shadow.
        decor.findText("ID:200001 小雨")!!.rowOf().tap()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(JDMsgChatActivity::class.java.name, chat.component!!.className)
    }
}
