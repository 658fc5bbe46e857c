/*
 * Checks that QSIMMessageAdapter picks the right view holder for each message type, drives its
 * refresh row, and hides the edit button on a revoked text once the edit window closes. The
 * message helper builds a successfully sent QSIMMessageInfo. revokedText builds a revoke tip of
 * mine that wraps an original text message and is backdated by a set number of milliseconds. show
 * puts the adapter in a 1080 × 20000 RecyclerView and measures and lays it out by hand, so every
 * row gets a holder at once. The time-window tests depend on the real clock, because the rules
 * compare msgTime with System.currentTimeMillis().
 */
package com.open.qskit.im.chat.ui

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.open.qskit.im.QSIM
import com.open.qskit.im.TestIMListener
import com.open.qskit.im.chat.ui.holder.QSIMMessageCardHolder
import com.open.qskit.im.chat.ui.holder.QSIMMessageFileHolder
import com.open.qskit.im.chat.ui.holder.QSIMMessageRevokeHolder
import com.open.qskit.im.chat.ui.holder.QSIMMessageTextHolder
import com.open.qskit.im.chat.ui.holder.QSIMMessageTextQuoteHolder
import com.open.qskit.im.chat.ui.holder.QSIMMessageTipHolder
import com.open.qskit.im.message.QSIMCardInfo
import com.open.qskit.im.message.QSIMCloudCustomData
import com.open.qskit.im.message.QSIMDownloadInfo
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.im.message.QSIMQuoteInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QSIMMessageAdapterTest {

    /**
     * Hosts the RecyclerView under test with a linear layout.
     */
    class ListActivity : AppCompatActivity() {
        lateinit var list: RecyclerView

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the AppCompat views are built with it.
            setTheme(R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
            list = RecyclerView(this).apply { layoutManager = LinearLayoutManager(this@ListActivity) }
            // The list is 20000 px tall, so every row in these tests is laid out rather than
            // recycled.
            setContentView(list, FrameLayout.LayoutParams(1080, 20000))
        }
    }

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // The server is reset before QSIM.init, so the IM SDK starts from empty state.
        V2TIMServer.get().reset()
        QSIM.init(RuntimeEnvironment.getApplication(), 1400000001, TestIMListener())
    }

    /**
     * The message is marked as sent successfully by default; block runs last, so it can override
     * any field set here.
     */
    private fun message(type: Int, text: String, self: Boolean = false, block: QSIMMessageInfo.() -> Unit = {}) =
        QSIMMessageInfo().apply {
            msgType = type
            extra = text
            this.self = self
            status = QSIMMessageInfo.MSG_STATUS_SEND_SUCCESS
            block()
        }

    /** A text message of mine revoked [ago] ms ago. */
    private fun revokedText(ago: Long) = message(QSIMMessageInfo.MSG_TYPE_REVOKE, "你撤回了一条消息", self = true) {
        // The revoke rules look at the original message kept in timMessage; only a text original
        // can be edited again.
        timMessage = V2TIMManager.getMessageManager().createTextMessage("原来的话")
        msgTime = System.currentTimeMillis() - ago
    }

    private fun show(adapter: QSIMMessageAdapter): RecyclerView {
        val activity = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        activity.list.adapter = adapter
        // Measuring and laying out by hand creates the holders straight away, without waiting for
        // a frame.
        activity.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        activity.list.layout(0, 0, 1080, 20000)
        return activity.list
    }

    @Test
    fun eachMessageTypeGetsItsHolder() {
        val quote = QSIMQuoteInfo().apply { messageSender = "bob"; text = "被引用的话" }
        val messages = listOf(
            message(QSIMMessageInfo.MSG_TYPE_TIPS, "会话已开启"),
            message(QSIMMessageInfo.MSG_TYPE_TEXT, "你好"),
            message(QSIMMessageInfo.MSG_TYPE_TEXT, "回复", self = true) { cloudCustomData = QSIMCloudCustomData(quote) },
            message(QSIMMessageInfo.MSG_TYPE_FILE, "[文件]") { downloadInfo = QSIMDownloadInfo("", "计划.pdf", 2048) },
            message(QSIMMessageInfo.MSG_TYPE_CARD, "卡片") { cardInfo = QSIMCardInfo("标题", "内容", "", "/link") },
            message(QSIMMessageInfo.MSG_TYPE_NOT_SUPPORT, "当前版本暂不支持该消息类型"),
            revokedText(60_000),
            message(0x7777, "不认识的类型"),
        )
        val adapter = QSIMMessageAdapter()
        adapter.setNewData(messages)
        val list = show(adapter)

        val expected = listOf(
            QSIMMessageTipHolder::class.java, QSIMMessageTextHolder::class.java, QSIMMessageTextQuoteHolder::class.java,
            QSIMMessageFileHolder::class.java, QSIMMessageCardHolder::class.java, QSIMMessageTipHolder::class.java,
            QSIMMessageRevokeHolder::class.java, null,
        )
        expected.forEachIndexed { index, cls ->
            val holder = list.findViewHolderForAdapterPosition(index)!!
            // null marks the unknown type, which must take up no height rather than use a
            // particular holder.
            if (cls == null) assertEquals(0, holder.itemView.height) else assertEquals(cls, holder.javaClass)
        }
    }

    @Test
    fun theRefreshRowLoadsOlderMessagesWhenItShows() {
        var refreshed = 0
        val adapter = QSIMMessageAdapter()
        adapter.setOnRefreshListener { refreshed++ }
        adapter.setNewData(listOf(message(QSIMMessageInfo.MSG_TYPE_TEXT, "一")))
        // Turning refresh on adds one row, so refreshCount becomes 1.
        adapter.enableRefresh(true)
        assertEquals(1, adapter.refreshCount)
        show(adapter)
        shadowOf(Looper.getMainLooper()).idle()
        // Binding the refresh row when it shows fires the refresh listener once.
        assertEquals(1, refreshed)

        // while a refresh runs the row does not ask again
        adapter.notifyItemChanged(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, refreshed)

        adapter.refreshEnd()
        adapter.enableRefresh(false)
        assertEquals(0, adapter.refreshCount)
        // After refreshEnd and turning refresh off, only the single message row is left.
        assertEquals(1, adapter.itemCount)
    }

    @Test
    fun theRevokeEditWindowRules() {
        // Revoked 60 s ago leaves 300 000 − 60 000 = 240 000 ms; the range allows a little elapsed
        // time.
        assertTrue(revokedText(60_000).getRevokeEditTime() in 239_000..240_000)
        // At exactly five minutes the window is closed.
        assertEquals(0, revokedText(5 * 60 * 1000L).getRevokeEditTime())
        // The window is zero for a revoked message that is not mine, and for a revoked custom
        // (non-text) message.
        assertEquals(0, revokedText(60_000).apply { self = false }.getRevokeEditTime())
        assertEquals(0, revokedText(60_000).apply { timMessage = V2TIMManager.getMessageManager().createCustomMessage("x".toByteArray()) }.getRevokeEditTime())
        // my content messages can be revoked for two minutes after sending
        val text = message(QSIMMessageInfo.MSG_TYPE_TEXT, "hi", self = true) { msgTime = System.currentTimeMillis() - 119_000 }
        assertTrue(text.isCanShowRevoke())
        text.msgTime = System.currentTimeMillis() - 121_000
        // 119 s after sending is inside the two-minute limit, 121 s is outside it.
        assertFalse(text.isCanShowRevoke())
    }

    @Test
    fun theEditButtonGoesWhenTheWindowCloses() {
        // Revoked 5 min − 400 ms ago, so the edit window has 400 ms left.
        val revoked = revokedText(5 * 60 * 1000L - 400)
        val adapter = QSIMMessageAdapter()
        adapter.setNewData(listOf(revoked))
        val list = show(adapter)
        // The holder is looked up again on each call, because a rebind after layout may replace
        // it.
        val edit = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.open.qskit.im.R.id.editView)!! }
        assertEquals(View.VISIBLE, edit().visibility)

        // the window closes 400 ms from now, however long the list took to show
        revoked.msgTime = System.currentTimeMillis() - (5 * 60 * 1000L - 400)
        adapter.checkDelayUpdateRevokeMessage(listOf(revoked))
        // The real clock must pass the window end, because getRevokeEditTime reads
        // System.currentTimeMillis().
        Thread.sleep(450)
        // Advancing the looper by 450 ms runs the delayed update that the adapter posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450))
        // Laying out again rebinds the changed row, so the button's new visibility can be seen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        assertEquals(View.GONE, edit().visibility)
    }
}
