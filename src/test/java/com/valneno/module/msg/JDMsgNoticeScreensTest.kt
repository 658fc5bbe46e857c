/*
 * Opens the interaction and system message screens against the MsgEnv server, signed in as the
 * seeded account. Each test then checks that the lists fill from the server's seed data. It waits
 * twice: first until the adapter reports the item count, then until a row's text can be found
 * among the views.
 */
package com.valneno.module.msg

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.valneno.module.msg.interaction.JDMsgInteractionActivity
import com.valneno.module.msg.R
import com.valneno.module.msg.findText
import com.valneno.module.msg.system.JDSystemMsgActivity
import com.open.qskit.im.chat.QSIMChatInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The interaction and the system message screens, filled from the server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MsgTestApp::class)
class JDMsgNoticeScreensTest {

    @Before
    fun setUp() {
        MsgEnv.start()
        MsgEnv.login("13800000001")
    }

    @After
    fun tearDown() {
        // Each test starts its own server in setUp, so it is stopped here.
        MsgEnv.stop()
    }

    @Test
    fun interactionScreenListsWhoDidWhat() {
        val intent = Intent(MsgEnv.app, JDMsgInteractionActivity::class.java).putExtra("senderID", "usersys_0")
        val activity = Robolectric.buildActivity(JDMsgInteractionActivity::class.java, intent).setup().visible().get()
        val list = activity.requireViewById<RecyclerView>(R.id.jd_msg_recycler_view)
        MsgEnv.waitFor("interactions") { list.adapter!!.itemCount == 3 }
        val decor = activity.window.decorView
        // The adapter can hold its items before the rows are laid out, so the texts are waited for
        // separately.
        MsgEnv.waitFor("rows") { decor.findText("小雨") != null }
        assertNotNull(decor.findText("like"))
        assertNotNull(decor.findText("《三分钟学会情绪觉察》"))
    }

    @Test
    fun systemScreenListsTheConversationsLetters() {
        // The chat info names the conversation whose letters are listed, and supplies the title
        // the screen shows.
        val intent = Intent(MsgEnv.app, JDSystemMsgActivity::class.java)
            .putExtra("chatInfo", QSIMChatInfo(false, "consys_99", "系统通知"))
        val activity = Robolectric.buildActivity(JDSystemMsgActivity::class.java, intent).setup().visible().get()
        val list = activity.requireViewById<RecyclerView>(R.id.rvSystemMsgList)
        // The seed holds three letters for consys_99.
        MsgEnv.waitFor("letters") { list.adapter!!.itemCount == 3 }
        assertEquals("系统通知", activity.title.toString())
        MsgEnv.waitFor("rows") { activity.window.decorView.findText("排班提醒") != null }
    }
}
