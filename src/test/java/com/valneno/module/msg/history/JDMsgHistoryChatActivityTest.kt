/*
 * Opens the server history screen for one chat and reads what it lists, with no IM session. It
 * checks both speakers in the "all" tab, the file row that opens the download page with the file's
 * name and size, and the single item in the "image" tab. setUp only logs in, because the history
 * comes from the server.
 */
package com.valneno.module.msg.history

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.open.qskit.im.chat.ui.QSIMFileDownloadActivity
import com.open.qskit.im.message.QSIMDownloadInfo
import com.valneno.module.msg.MsgEnv
import com.valneno.module.msg.MsgTestApp
import com.valneno.module.msg.R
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
 * The server's history of a chat, in the "all" and the "image" tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MsgTestApp::class)
class JDMsgHistoryChatActivityTest {

    @Before
    fun setUp() {
        MsgEnv.start()
        MsgEnv.login("13800000001")
    }

    @After
    fun tearDown() {
        MsgEnv.stop()
    }

    @Test
    fun historyListsBothSidesByIdAndTheImagesAndOpensFiles() {
        // The history id joins the visitor id and the consultant id with an underscore.
        val intent = Intent(MsgEnv.app, JDMsgHistoryChatActivity::class.java).putExtra("id", "200001_100001")
        // visible() attaches the window, so views can be found and tapped.
        val activity = Robolectric.buildActivity(JDMsgHistoryChatActivity::class.java, intent).setup().visible().get()
        val decor = activity.window.decorView
        MsgEnv.waitFor("history") { decor.findText("这是我这周的睡眠日记。") != null }
        // without IM profiles the rows name the visitor and the consultant by their ids
        assertNotNull(decor.findText("ID:200001"))
        assertNotNull(decor.findText("100001 咨询师"))

        // a file row opens the download page with the file's name and size
        decor.findText("睡眠日记.pdf")!!.rowOf().tap()
        // Tapping the file row starts the download activity, which the shadow captures as the next
        // started intent.
        val download = shadowOf(activity).nextStartedActivity
        assertEquals(QSIMFileDownloadActivity::class.java.name, download.component!!.className)
        val info = download.getSerializableExtra("downloadInfo") as QSIMDownloadInfo
        assertEquals("睡眠日记.pdf", info.fileName)
        // 204800 bytes, which is 200 × 1024, is the file size the download page must receive.
        assertEquals(204800L, info.fileSize)

        // Page index 1 is the image tab, and it loads its own list once it is selected.
        activity.requireViewById<ViewPager2>(R.id.jd_msg_pager_view).currentItem = 1
        MsgEnv.waitFor("image tab") {
            // The wait passes only when the image fragment exists, its view is created and its
            // list holds exactly one image.
            activity.supportFragmentManager.fragments.filterIsInstance<JDMsgHistoryImageFragment>().firstOrNull()
                ?.view?.requireViewById<RecyclerView>(R.id.jd_msg_recycler_view)?.adapter?.itemCount == 1
        }
    }
}
