package com.valneno.consultant

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.open.qskit.im.QSIM
import com.open.qskit.router.QSRouters
import com.open.qskit.rxBus.QSRxBus
import com.qmuiteam.qmui.widget.tab.QMUITabSegment2
import com.valneno.consultant.column.publish.video.JDColumnPubVideoActivity
import com.valneno.consultant.column.publish.video.event.JDColumnCoverSetEvent
import com.valneno.consultant.main.main.JDMainActivity
import com.valneno.consultant.main.mine.JDCertificateNotifyDialog
import com.valneno.consultant.main.mine.JDMainMineCMInfoSheet
import com.valneno.consultant.main.mine.JDMainMineCrisisToolsSheetDialog
import com.valneno.consultant.main.mine.JDMainMineFragment
import com.valneno.consultant.pay.JDOldRechargesPayActivity
import com.valneno.consultant.record.edit.JDConsultProcessRecordActivity
import com.valneno.consultant.record.orders.JDProcessRecordOrderActivity
import com.valneno.consultant.record.visitors.JDProcessRecordVisitorsActivity
import com.valneno.consultant.setting.JDSettingAboutActivity
import com.valneno.module.common.update.JDCommonUpdateDialog
import com.valneno.module.consult.archives.dialog.JDConsultArchivesSafetyCodeSetSheetDialog
import com.valneno.smileback.net.ApiX
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/**
 * One short run of each job of the app, as the counsellor reaches it, over the server replacement.
 */
@RunWith(RobolectricTestRunner::class)
class JDAppJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppTest.startServer()
        }
    }

    @Before
    fun signIn() {
        AppTest.login()
    }

    private fun texts(root: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun dialogText(dialog: Dialog): List<String> = texts(dialog.window!!.decorView)

    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    @Test
    fun theMainScreenBuildsTheCounsellorsTabsAndShowsTheUnreadBadge() {
        // closed at the end, so that it does not go on answering sign-ins of later tests
        Robolectric.buildActivity(JDMainActivity::class.java).setup().use { controller ->
            val main = controller.get()
            val tabs = main.view<QMUITabSegment2>(R.id.jd_main_tab_view)
            // workbench, schedule, the AI study once the server says so, messages, mine (selected)
            AppTest.waitUntil { tabs.tabCount == 5 }
            assertEquals(4, tabs.selectedIndex)
            assertEquals(5, main.view<ViewPager2>(R.id.jd_main_pager_view).adapter!!.itemCount)

            val badge = main.view<TextView>(R.id.jd_main_unread_view)
            // the IM's own count may still arrive from its sign-in (posted); the value set last shows
            AppTest.waitUntil { QSIM.unreadLiveData.value = 3; badge.isShown }
            assertEquals("3", badge.text.toString())
            QSIM.unreadLiveData.value = 0
            assertFalse(badge.isShown)

            // a link to the messages picks its tab
            controller.newIntent(Intent().putExtra(QSRouters.KEY_RAW_URL, "https://consultapp.example/reservation/message"))
            // the tab bar slides over for 200 ms before the pager turns to the page
            val pager = main.view<ViewPager2>(R.id.jd_main_pager_view)
            AppTest.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); pager.currentItem == 3 }
            assertEquals(3, tabs.selectedIndex)
        }
    }

    @Test
    fun theMineTabListsTheCardsAndShowsTheCertificateNoticeThenTheSettlementNotice() {
        // each notice is given once: a counsellor whose notices no other test's main screen fetches
        AppTest.login("13800000002", "Zhou@2024")
        Robolectric.buildActivity(JDMainActivity::class.java).setup().use { controller ->
            val main = controller.get()
            val mine = mineTab(main)
            AppTest.waitUntil { lists(mine).any { (it.adapter?.itemCount ?: 0) > 3 } }

            // the screen's dialogs come one at a time; the forced update (this build is below the
            // server's minimum, see JDCommonUpdateTest) is put aside when its turn comes
            fun shown(check: (Dialog) -> Boolean) = AppTest.waitUntil {
                ShadowDialog.getShownDialogs().filter { it.isShowing }
                    .onEach { if (it is JDCommonUpdateDialog) it.dismiss() }
                    .any(check)
            }
            // the certificate notice with an image and a link comes first; closing it goes on to the
            // settlement notice
            shown { it is JDCertificateNotifyDialog }
            AppTest.tap(ShadowDialog.getShownDialogs().first { it is JDCertificateNotifyDialog }.findViewById<View>(R.id.iv_close)!!)
            shown { dialogText(it).any { t -> t.contains("结算单") } }
        }
    }

    /** The view of the main screen's mine tab, once it is resumed. */
    private fun mineTab(main: JDMainActivity): View {
        AppTest.waitUntil { main.supportFragmentManager.fragments.any { it is JDMainMineFragment && it.isResumed } }
        return main.supportFragmentManager.fragments.first { it is JDMainMineFragment }.requireView()
    }

    /** The outermost lists under [v]. */
    private fun lists(v: View): List<RecyclerView> = if (v is RecyclerView) listOf(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList()

    /** The innermost list row under [root] that shows [text]. */
    private fun row(root: View, text: String): View? {
        if (root is RecyclerView) {
            for (i in 0 until root.childCount) {
                val item = root.getChildAt(i)
                if (texts(item).contains(text)) return row(item, text) ?: item
            }
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) row(root.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun theMineTabsCaseManagerEntryOpensTheCaseManagerSheet() {
        Robolectric.buildActivity(JDMainActivity::class.java).setup().use { controller ->
            val main = controller.get()
            val mine = mineTab(main)
            AppTest.waitUntil { row(mine, "CM简介") != null }
            AppTest.tap(row(mine, "CM简介")!!)
            // the case manager is asked from the server and shown in a sheet
            AppTest.waitUntil { ShadowDialog.getShownDialogs().any { it is JDMainMineCMInfoSheet && it.isShowing && dialogText(it).contains("王晓") } }
        }
    }

    @Test
    fun theMineTabsCrisisToolsTileOpensItsSheetWhoseLinkIsFollowed() {
        Robolectric.buildActivity(JDMainActivity::class.java).setup().use { controller ->
            val main = controller.get()
            val mine = mineTab(main)
            val cards = mine.requireViewById<RecyclerView>(R.id.rv_content)
            AppTest.waitUntil { (cards.adapter?.itemCount ?: 0) > 3 }
            // the counsellor scrolls down the cards to the crisis support card
            val tile = (0 until cards.adapter!!.itemCount).firstNotNullOf {
                cards.scrollToPosition(it)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                row(mine, "危机工具")
            }
            AppTest.tap(tile)
            val sheet = ShadowDialog.getShownDialogs().first { it is JDMainMineCrisisToolsSheetDialog && it.isShowing }
            AppTest.waitUntil { row(sheet.window!!.decorView, "风险评估量表") != null }
            AppTest.tap(row(sheet.window!!.decorView, "风险评估量表")!!)
            assertFalse(sheet.isShowing)
            AppTest.nextStarted(main, JDSettingAboutActivity::class.java)
        }
    }

    @Test
    fun aPinnedQuestionIsClosedOnTheServerAndAnUnknownOneIsNot() {
        val vm = com.valneno.consultant.main.mine.JDMainMineVM()
        assertTrue(kotlinx.coroutines.runBlocking { vm.closeToppingQuestion("tq1") })
        assertFalse(kotlinx.coroutines.runBlocking { vm.closeToppingQuestion("tq404") })
    }

    @Test
    fun publishingAColumnVideoGoesFromPickingTheVideoToTheUploadAndTheReview() {
        val controller = Robolectric.buildActivity(JDColumnPubVideoActivity::class.java).setup()
        val page = controller.get()
        val tags = page.view<RecyclerView>(R.id.rv_tags)
        AppTest.waitUntil { (tags.adapter?.itemCount ?: 0) > 0 }

        // the video picked in the system picker: its size, length and frame size are read from it
        val video = File(page.cacheDir, "talk.mp4").apply { writeBytes(ByteArray(64 * 1024) { it.toByte() }) }
        val uri = Uri.fromFile(video)
        val source = DataSource.toDataSource(page, uri)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "15000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4")
        AppTest.tap(page.view(R.id.btn_select_video))
        val pick = shadowOf(page).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("video/*", pick.intent.type)
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        AppTest.waitUntil { page.view<View>(R.id.layout_video_preview).isShown }

        // the cover comes back from the cover pages as an event
        val cover = File(page.cacheDir, "cover.jpg").apply { writeBytes(ByteArray(2048) { 7 }) }
        QSRxBus.post(JDColumnCoverSetEvent(cover.absolutePath))
        AppTest.waitUntil { page.view<View>(R.id.layout_cover_preview).isShown }

        page.view<EditText>(R.id.et_video_title).setText("如何面对焦虑")
        // the tags are laid out on the next frame
        AppTest.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); tags.findViewHolderForAdapterPosition(0) != null }
        AppTest.tap(tags.findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(page.view<View>(R.id.btn_submit).isEnabled)

        AppTest.tap(page.view(R.id.btn_submit))
        // video, then cover, then the review: the page ends on the server's answer
        AppTest.waitUntil(30_000) {
            ShadowDialog.getLatestDialog()?.let { it.isShowing && dialogText(it).contains("提交成功") } == true
        }
    }

    @Test
    fun theVisitorsListLeadsToTheRecordsOfOneVisitor() {
        val visitors = Robolectric.buildActivity(JDProcessRecordVisitorsActivity::class.java).setup().get()
        val pager = visitors.view<ViewPager2>(R.id.view_pager)
        assertEquals(3, pager.adapter!!.itemCount)
        AppTest.waitUntil { lists(visitors.window.decorView).any { (it.adapter?.itemCount ?: 0) > 0 } }

        // the records of one visitor
        val orders = Robolectric.buildActivity(
            JDProcessRecordOrderActivity::class.java,
            Intent().putExtra("id", "f1001")
        ).setup().get()
        val rows = orders.view<RecyclerView>(R.id.rv_orders)
        AppTest.waitUntil { (rows.adapter?.itemCount ?: 0) > 1 }
        AppTest.waitUntil { orders.view<View>(R.id.layout_relationship).isShown }
    }

    @Test
    fun aFilledProcessRecordOpensBehindTheSafetyCodeSetOnFirstUse() {
        // a record of the seed visitor f1001 with an answer saved
        val recordId = firstRecordId()
        ApiX.post("/mapi/common/form/submit", Any::class.java, mapOf(
            "keyInfo" to recordId,
            "result" to listOf(mapOf("module" to "overview", "values" to listOf(
                mapOf("key" to "complaint", "value" to listOf(mapOf("value" to "入睡困难"))),
            ))),
        )).blockingFirst()
        val host = Robolectric.buildActivity(JDSettingAboutActivity::class.java).setup().get()
        QSRouters.build(host).navigation("https://consultapp.example/artificial/record/$recordId/edit")
        AppTest.waitUntil { ShadowDialog.getLatestDialog() is JDConsultArchivesSafetyCodeSetSheetDialog }
        val sheet = ShadowDialog.getLatestDialog()
        val keys = sheet.findViewById<RecyclerView>(R.id.rv_safe_keyboard)!!
        fun key(label: String) = (0 until keys.childCount).map { keys.getChildAt(it) }
            .firstOrNull { texts(it).contains(label) }
        // the key pad is laid out on the next frame
        AppTest.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); key("1") != null }
        repeat(2) { repeat(6) { AppTest.tap(key("1")!!) } }
        AppTest.tap(sheet.findViewById<View>(R.id.btnConfirm)!!)
        // the notice that the code is now on; the record opens once it is closed
        AppTest.waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && dialogText(it).any { t -> t.startsWith("安全验证已开启") } } == true }
        ShadowDialog.getLatestDialog().dismiss()
        AppTest.waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val record = AppTest.follow(host, JDConsultProcessRecordActivity::class.java).get()
        AppTest.waitUntil { texts(record.window.decorView).any { it.contains("入睡困难") } }
    }

    /** The first record of the seed visitor f1001, as the records list gets it. */
    private fun firstRecordId(): String {
        val page = ApiX.get("/api/v2/scf/processes", com.google.gson.JsonElement::class.java,
            mapOf("following_id" to "f1001", "page" to 1, "proces_type" to "Scf::Counseling", "tips" to 1))
            .blockingFirst()
        val text = page.data.toString()
        return Regex("\"(rec[0-9]+)\"").find(text)?.groupValues?.get(1)
            ?: throw AssertionError("no record in $text")
    }

    @Test
    fun theAboutPageShowsTheAppVersionAndTheUpdateStatus() {
        val about = Robolectric.buildActivity(JDSettingAboutActivity::class.java).setup().get()
        assertEquals("1.6.18", about.view<TextView>(R.id.about_current_version).text.toString())
        // the server's consultant app is at 5.2.0
        AppTest.waitUntil { about.view<TextView>(R.id.textUpdateStatus).text.toString() == "有新版本可更新" }
    }

    @Test
    fun theRechargePageOpensForAnUnpaidRechargeAndStaysWhenThePaymentIsNotMade() {
        val host = Robolectric.buildActivity(JDSettingAboutActivity::class.java).setup().get()
        val request = com.open.qskit.router.QSRouterRequest(host, Uri.parse("https://consultapp.example/recharges/rc8001"))
        request.bundle.putString("rechargesId", "rc8001")
        JDOldRechargesPayActivity.start(request)
        AppTest.waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val pay = AppTest.follow(host, JDOldRechargesPayActivity::class.java).get()
        AppTest.waitUntil { pay.view<TextView>(R.id.pay_value).text.toString() == "500.0" }
        val channels = pay.view<RecyclerView>(R.id.pay_list)
        AppTest.waitUntil { (channels.adapter?.itemCount ?: 0) > 0 }

        AppTest.tap(channels.findViewHolderForAdapterPosition(0)!!.itemView)
        AppTest.tap(pay.view(R.id.pay_enter))
        // the server takes no payment: it gives its reason and the page stays on the unpaid order
        AppTest.waitUntil { (ShadowToast.getLatestToast()?.view as? TextView)?.text.toString() == "支付服务暂不可用，订单仍为待支付" }
        assertFalse(pay.isFinishing)
    }
}
