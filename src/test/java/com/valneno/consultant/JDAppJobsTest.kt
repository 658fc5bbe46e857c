package com.valneno.consultant

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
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
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMServer
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.valneno.consultant.app.config.JDAppSettings
import com.valneno.consultant.column.publish.video.JDColumnPubVideoActivity
import com.valneno.consultant.column.publish.video.JDColumnVideoCoverCropActivity
import com.valneno.consultant.column.publish.video.JDColumnVideoCoverEditActivity
import com.valneno.consultant.column.publish.video.JDColumnVideoSeekCoverActivity
import com.valneno.consultant.column.publish.video.event.JDColumnCoverSetEvent
import com.valneno.consultant.main.main.JDMainActivity
import com.valneno.consultant.main.mine.JDCertificateNotifyDialog
import com.valneno.consultant.main.mine.JDMainMineCMInfoSheet
import com.valneno.consultant.main.mine.JDMainMineCrisisToolsSheetDialog
import com.valneno.consultant.main.mine.JDMainMineFragment
import com.valneno.consultant.main.msg.JDMainMsgFragment
import com.valneno.consultant.pay.JDOldRechargesPayActivity
import com.valneno.consultant.record.edit.JDConsultProcessRecordActivity
import com.valneno.consultant.record.orders.JDProcessRecordOrderActivity
import com.valneno.consultant.record.visitors.JDProcessRecordVisitorsActivity
import com.valneno.consultant.record.visitors.JDProcessRecordVisitorsSearchActivity
import com.valneno.consultant.setting.JDSettingAboutActivity
import com.valneno.module.common.update.JDCommonUpdateDialog
import com.valneno.module.consult.archives.dialog.JDConsultArchivesSafetyCodeSetSheetDialog
import com.valneno.module.consult.archives.dialog.JDConsultArchivesSafetyCodeVerifySheetDialog
import com.valneno.module.msg.chat.JDMsgChatActivity
import com.valneno.module.msg.findText
import com.valneno.module.msg.chat.JDMsgChatGroupActivity
import com.valneno.module.msg.videoConsult.JDVideoConsulService
import com.valneno.module.msg.videoConsult.JDVideoConsultActivity
import com.valneno.module.msg.videoConsult.JDVideoConsultManager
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
import org.robolectric.RuntimeEnvironment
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
    fun withoutTheAiStudyALinkToItLeavesTheTabAsItIs() {
        AppTest.login("13800000002", "Zhou@2024")
        Robolectric.buildActivity(JDMainActivity::class.java).setup().use { controller ->
            val main = controller.get()
            val tabs = main.view<QMUITabSegment2>(R.id.jd_main_tab_view)
            val pager = main.view<ViewPager2>(R.id.jd_main_pager_view)
            AppTest.waitUntil { tabs.tabCount > 0 }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
            val shown = pager.currentItem

            controller.newIntent(Intent().putExtra(QSRouters.KEY_RAW_URL, "https://consultapp.example/artificial/ask"))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
            assertEquals(shown, pager.currentItem)
            assertEquals(shown, tabs.selectedIndex)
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

    /** The counsellor scrolls down the mine tab's cards until [find] finds its view. */
    private fun <T : Any> scrollTo(mine: View, find: () -> T?): T {
        val cards = mine.requireViewById<RecyclerView>(R.id.rv_content)
        AppTest.waitUntil { (cards.adapter?.itemCount ?: 0) > 3 }
        return (0 until cards.adapter!!.itemCount).firstNotNullOf {
            cards.scrollToPosition(it)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            find()
        }
    }

    @Test
    fun theMineTabsCardsShowTheirBannerBadgesAndListsAndThePublishVideoButtonOpensThePublishPage() {
        Robolectric.buildActivity(JDMainActivity::class.java).setup().use { controller ->
            val main = controller.get()
            val mine = mineTab(main)
            // the banner takes the height of the server's ratio (16:5)
            val banner = scrollTo(mine) { mine.findViewById<View>(R.id.banner)?.takeIf { it.isShown } }
            assertEquals(banner.width * 5 / 16f, banner.height.toFloat(), 1f)
            assertTrue(scrollTo(mine) { row(mine, "笔酣墨饱") }.height > 0)
            val publish = scrollTo(mine) { row(mine, "发视频") }
            assertTrue(row(mine, "鼓励收藏")!!.height > 0 && row(mine, "已发布")!!.height > 0)
            AppTest.tap(publish)
            AppTest.nextStarted(main, JDColumnPubVideoActivity::class.java)
        }
    }

    @Test
    fun theMineTabsCrisisToolsTileOpensItsSheetWhoseLinkIsFollowed() {
        Robolectric.buildActivity(JDMainActivity::class.java).setup().use { controller ->
            val main = controller.get()
            val mine = mineTab(main)
            val tile = scrollTo(mine) { row(mine, "危机工具") }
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
        pickVideo(page)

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

    /** The video picked in the system picker: its size, length and frame size are read from it. */
    private fun pickVideo(page: JDColumnPubVideoActivity) {
        val video = File(page.cacheDir, "talk.mp4").apply { writeBytes(ByteArray(64 * 1024) { it.toByte() }) }
        val uri = Uri.fromFile(video)
        val source = DataSource.toDataSource(page, uri)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "15000")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4")
        // the page has loaded (its tags show) before the user picks: what it loads fills the form
        AppTest.waitUntil { (page.view<RecyclerView>(R.id.rv_tags).adapter?.itemCount ?: 0) > 0 }
        AppTest.tap(page.view(R.id.btn_select_video))
        val pick = shadowOf(page).nextStartedActivityForResult
        // the picker is outside the app
        assertEquals(pick.intent, shadowOf(page).nextStartedActivity)
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("video/*", pick.intent.type)
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        AppTest.waitUntil { page.view<View>(R.id.layout_video_preview).isShown }
    }

    /** The screen the routed [link] opens from a screen of the app. */
    private fun <T : Activity> open(link: String, cls: Class<T>): T {
        val host = Robolectric.buildActivity(JDSettingAboutActivity::class.java).setup().get()
        QSRouters.build(host).navigation("https://consultapp.example$link")
        AppTest.waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        return AppTest.follow(host, cls).get()
    }

    @Test
    fun aFrameChosenFromTheVideoBecomesTheCover() {
        val page = open("/columns/publish/video", JDColumnPubVideoActivity::class.java)
        pickVideo(page)
        AppTest.tap(page.view(R.id.btn_use_video_frame))
        // the frame at the bar's place, then its crop, then its title: each page's next step
        var screen: Activity = page
        for (cls in listOf(JDColumnVideoSeekCoverActivity::class.java, JDColumnVideoCoverCropActivity::class.java,
            JDColumnVideoCoverEditActivity::class.java)) {
            AppTest.waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
            screen = AppTest.follow(screen, cls).get()
            AppTest.tap(screen.view(R.id.nextButton))
        }
        AppTest.waitUntil { page.view<View>(R.id.layout_cover_preview).isShown }
        // the chosen cover shows (it has pixels), and it can be taken off again
        assertTrue(userCanTap(page.view(R.id.iv_cover_preview)))
        AppTest.tap(page.view(R.id.iv_cover_preview_close))
        assertTrue(page.view<View>(R.id.layout_cover_buttons).isShown)
    }

    @Test
    fun aVisitorIsFoundByPartOfTheName() {
        val search = open("/visit_record/visit-list/search", JDProcessRecordVisitorsSearchActivity::class.java)
        search.view<EditText>(R.id.etSearchInput).setText("莫")
        AppTest.tap(search.view(R.id.tv_nav_search))
        AppTest.waitUntil { row(search.window.decorView, "Momo") != null }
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
        type(sheet, "111111111111")
        AppTest.tap(sheet.findViewById<View>(R.id.btnConfirm)!!)
        // the notice that the code is now on; the record opens once it is closed
        AppTest.waitUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && dialogText(it).any { t -> t.startsWith("安全验证已开启") } } == true }
        ShadowDialog.getLatestDialog().dismiss()
        AppTest.waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val record = AppTest.follow(host, JDConsultProcessRecordActivity::class.java).get()
        AppTest.waitUntil { texts(record.window.decorView).any { it.contains("入睡困难") } }
    }

    /** Types [keys] on the safety code key pad of [sheet] ("<" is its delete key). */
    private fun type(sheet: Dialog, keys: String) {
        val pad = sheet.findViewById<RecyclerView>(R.id.rv_safe_keyboard)!!
        for (k in keys) {
            val key = "123456789 0<".indexOf(k)
            // the key pad is laid out on the next frame
            AppTest.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); pad.findViewHolderForAdapterPosition(key) != null }
            AppTest.tap(pad.findViewHolderForAdapterPosition(key)!!.itemView)
        }
    }

    @Test
    fun aRecordIsAnsweredSavedAndPreviewedThenOpensAgainBehindTheSafetyCode() {
        // a counsellor whose safety code is set, in a new session not yet verified
        AppTest.login("13800000002", "Zhou@2024")
        runCatching { ApiX.post("/japi/v1/user/safeCode/verifyEasySafe", Any::class.java,
            mapOf("easy_safe_password" to "246810", "easy_safe_password_confirmation" to "246810")).blockingFirst() }
        AppTest.login("13800000002", "Zhou@2024")
        val link = "/artificial/record/${firstRecordId("f1004")}/edit"
        // no answer yet: the editor opens at once, a page of questions at a time
        val record = open(link, JDConsultProcessRecordActivity::class.java)
        AppTest.waitUntil { row(record.window.decorView, "视频咨询") != null }
        AppTest.tap(row(record.window.decorView, "视频咨询")!!)
        for (answer in listOf("入睡困难", "认知重构练习", "")) {
            if (answer.isNotEmpty()) edits(record.view(R.id.layout_q_content)).first { it.isShown }.apply { requestFocus() }.setText(answer)
            AppTest.tap(record.view(R.id.btn_next))
        }
        // saved: the record is shown as it reads now
        AppTest.waitUntil { texts(record.window.decorView).containsAll(listOf("入睡困难", "认知重构练习")) }
        // answered, it opens behind the safety code: a wrong one, then the right one with a slip deleted
        val host = Robolectric.buildActivity(JDSettingAboutActivity::class.java).setup().get()
        QSRouters.build(host).navigation("https://consultapp.example$link")
        AppTest.waitUntil { ShadowDialog.getLatestDialog() is JDConsultArchivesSafetyCodeVerifySheetDialog }
        val sheet = ShadowDialog.getLatestDialog()
        type(sheet, "135790")
        AppTest.waitUntil { dialogText(sheet).contains("安全密码错误，请重新输入") }
        type(sheet, "24689<10")
        AppTest.waitUntil { shadowOf(host).peekNextStartedActivity() != null }
        val again = AppTest.follow(host, JDConsultProcessRecordActivity::class.java).get()
        AppTest.waitUntil { texts(again.window.decorView).contains("入睡困难") }
    }

    private fun edits(v: View): List<EditText> = if (v is EditText) listOf(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { edits(g.getChildAt(it)) } } ?: emptyList()

    /** The first record of a seed visitor, as the records list gets it. */
    private fun firstRecordId(following: String = "f1001"): String {
        val page = ApiX.get("/api/v2/scf/processes", com.google.gson.JsonElement::class.java,
            mapOf("following_id" to following, "page" to 1, "proces_type" to "Scf::Counseling", "tips" to 1))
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

    /** Another IM user on a second client of the IM replacement; [received] collects what it gets. */
    private fun imUser(id: String, name: String, received: MutableList<V2TIMMessage> = mutableListOf()): V2TIMManager {
        V2TIMServer.get().registerUser(id, name, null)
        return V2TIMManager.newClient().apply {
            initSDK(AppTest.app, JDAppSettings.getInt(JDAppSettings.IM_SDK_APP_ID), V2TIMSDKConfig())
            login(id, "sig-$id", null)
            messages().addAdvancedMsgListener(object : V2TIMAdvancedMsgListener() {
                override fun onRecvNewMessage(msg: V2TIMMessage) {
                    received += msg
                }
            })
        }
    }

    private fun V2TIMManager.send(message: V2TIMMessage, to: String? = null, group: String? = null) =
        messages().sendMessage(message, to, group, 0, false, null, null)

    /** The main screen's messages tab, tapped in the tab bar. */
    private fun msgTab(main: JDMainActivity): View {
        val tab = (main.view<QMUITabSegment2>(R.id.jd_main_tab_view).getChildAt(0) as ViewGroup).getChildAt(3)
        val time = SystemClock.uptimeMillis()
        tab.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        tab.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        AppTest.waitUntil { main.supportFragmentManager.fragments.any { it is JDMainMsgFragment && it.isResumed } }
        return main.supportFragmentManager.fragments.first { it is JDMainMsgFragment }.requireView()
    }

    /** The conversation of the messages tab's list that shows [title], opened with a tap. */
    private fun <T : Activity> openChat(main: JDMainActivity, list: View, title: String, cls: Class<T>): T {
        AppTest.waitUntil { row(list, title) != null }
        AppTest.tap(row(list, title)!!)
        return AppTest.follow(main, cls).get()
    }

    @Test
    fun aMessageTheCounsellorRevokesChangesInTheOpenChatAtOnce() {
        imUser("200001", "小雨").send(V2TIMManager.getMessageManager().createTextMessage("老师好"), to = "Consultant_100001")
        Robolectric.buildActivity(JDMainActivity::class.java).setup().use { controller ->
            val main = controller.get()
            val chat = openChat(main, msgTab(main), "ID:200001 小雨", JDMsgChatActivity::class.java)
            chat.view<EditText>(R.id.qs_im_input_view).setText("周三见")
            AppTest.tap(chat.view(R.id.qs_im_send_view))
            AppTest.waitUntil { row(chat.window.decorView, "周三见") != null }
            // a long press on the bubble gives the menu (once the press has settled); the revoke is confirmed
            assertTrue(row(chat.window.decorView, "周三见")!!.requireViewById<View>(R.id.qs_im_content_view).performLongClick())
            val app = shadowOf(RuntimeEnvironment.getApplication())
            AppTest.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); app.latestPopupWindow != null }
            AppTest.tap(app.latestPopupWindow.contentView.findText("撤回")!!)
            AppTest.tap(ShadowDialog.getLatestDialog().window!!.decorView.findText("撤回")!!)
            AppTest.waitUntil { texts(chat.window.decorView).containsAll(listOf("你撤回了一条消息", "重新编辑")) }
        }
    }

    @Test
    fun aListedGroupOpensWithItsMembersAndOneIsMentioned() {
        // the server's seed group, made on the IM by a colleague who invites the counsellor as an admin
        val group = "Public_grp_supervision_01"
        val received = mutableListOf<V2TIMMessage>()
        val colleague = imUser("Consultant_100002", "周明老师", received)
        V2TIMServer.get().registerUser("Consultant_100003", "陈助理", null)
        colleague.createGroup("Public", group, "林清督导小组", null)
        colleague.groups().inviteUserToGroup(group, listOf("Consultant_100001", "Consultant_100003"), null)
        colleague.groups().setGroupMemberRole(group, "Consultant_100001", V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_ADMIN, null)
        colleague.send(colleague.messages().createTextMessage("周四督导改到晚上"), group = group)
        Robolectric.buildActivity(JDMainActivity::class.java).setup().use { controller ->
            val main = controller.get()
            val list = msgTab(main)
            AppTest.tap(list.requireViewById(R.id.tabLayout2))
            val chat = openChat(main, list, "林清督导小组", JDMsgChatGroupActivity::class.java)
            val edit = chat.view<EditText>(R.id.qs_im_input_view)
            edit.setText("@")
            edit.setSelection(1)
            AppTest.waitUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.let { row(it, "周明老师") } != null }
            AppTest.tap(row(ShadowDialog.getLatestDialog().window!!.decorView, "周明老师")!!)
            AppTest.tap(chat.view(R.id.qs_im_send_view))
            AppTest.waitUntil { received.any { it.groupAtUserList == listOf("Consultant_100002") } }
            // the admin taps the colleague's picture: the server's card of this member of the group
            AppTest.tap(row(chat.window.decorView, "周四督导改到晚上")!!.requireViewById(R.id.qs_im_left_photo_view))
            AppTest.waitUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.let { texts(it).contains("13800000002") } == true }
        }
    }

    @Test
    fun aVideoConsultLinkedInAChatEntersItsRoomAndTheVisitorIsSeenArriving() {
        val visitor = imUser("200002", "阿杰")
        val card = """{"type":"card","title":"视频咨询","content":"点击进入咨询室","link":"/counselings/video?roomId=room1004&type=video"}"""
        visitor.send(visitor.messages().createCustomMessage(card.toByteArray()), to = "Consultant_100001")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        // the service the page binds, as the system starts it
        val intent = Intent(AppTest.app, JDVideoConsulService::class.java)
        val service = Robolectric.buildService(JDVideoConsulService::class.java, intent).create()
        shadowOf(AppTest.app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(AppTest.app, JDVideoConsulService::class.java), service.get().onBind(intent)
        )
        val remote = TRTCCloud.sharedInstance(AppTest.app).createSubCloud()
        Robolectric.buildActivity(JDMainActivity::class.java).setup().use { controller ->
            val main = controller.get()
            val chat = openChat(main, msgTab(main), "ID:200002 阿杰", JDMsgChatActivity::class.java)
            AppTest.waitUntil { row(chat.window.decorView, "视频咨询") != null }
            AppTest.tap(row(chat.window.decorView, "视频咨询")!!.requireViewById(R.id.qs_im_card_view))
            AppTest.follow(chat, JDVideoConsultActivity::class.java).use { consult ->
                // the consult starts in an hour: the counsellor enters the room early
                val page = consult.get()
                AppTest.waitUntil { page.view<View>(R.id.btnEnterRoom).isShown }
                AppTest.tap(page.view(R.id.btnEnterRoom))
                AppTest.waitUntil { JDVideoConsultManager.sharedInstance().isEnteredRoom() }
                // the visitor's device enters the same room
                remote.enterRoom(TRTCCloudDef.TRTCParams(JDAppSettings.getInt(JDAppSettings.IM_SDK_APP_ID), "200002", "sig", "room1004", "", ""), TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
                AppTest.waitUntil { texts(page.window.decorView).contains("开始视频咨询") }
                remote.exitRoom()
            }
        }
        service.destroy()
    }
}
