package com.valneno.consultant

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.valneno.consultant.main.main.JDMainActivity
import com.open.qskit.router.QSRouters
import com.valneno.consultant.setting.JDSettingAboutActivity
import com.valneno.module.ai.main2.JDAiMainActivity
import com.valneno.module.ai.main2.messages
import com.valneno.module.ai.main2.view.JDAiMainMessageView
import com.valneno.module.common.web.JDWebActivity
import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.valneno.smileback.user.loginbypwd.activity.JDLoginByPasswordActivity
import com.valneno.smileback.user.loginbypwd.fragment.JDLoginByPasswordFragment
import com.valneno.smileback.user.token.JDUserHelper
import com.valneno.smileback.user.verifycode.JDVerifyCodeActivity
import com.valneno.smileback.view.code.VerifyCodeView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs as a user meets them from the launcher, tapping and typing, with the manifest's launch
 * modes: the logins, the password screen's switches, the settings icon, the about page and the
 * update offer, the mine tab's web pages, the consult assistant's chat.
 */
@RunWith(RobolectricTestRunner::class)
class JDLauncherJobsTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppTest.startServer()
        }
    }

    private val drive = AppDrive()

    @After
    fun close() = drive.finish()

    private fun id(name: String) = drive.top.resources.getIdentifier(name, "id", drive.top.packageName)

    /** Puts off the optional update offer the screen on top shows. */
    private fun putOffUpdate() {
        drive.waitUntil { drive.byText("稍后再说") != null }
        drive.tapText("稍后再说")
    }

    /**
     * A start signed out, up to the login screen, the agreement accepted and the update put off;
     * then to the code or the password screen, as the user picks.
     */
    private fun toLogin(byPassword: Boolean) {
        JDUserHelper.get.logoutByClear()
        drive.launch()
        drive.byText("同意")?.let { drive.tap(it) }
        // the screen of the last login's type comes first
        drive.waitUntil { drive.top is JDLoginActivity || drive.top is JDLoginByPasswordActivity }
        putOffUpdate()
        if (byPassword && drive.top is JDLoginActivity) drive.tapText("密码登录")
        if (!byPassword && drive.top is JDLoginByPasswordActivity) drive.tapText("验证码登录")
    }

    private fun passwordPage(phone: Boolean): View = (drive.top as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<JDLoginByPasswordFragment>().first { it.arguments?.getBoolean("phone") == phone }.requireView()

    @Test
    fun aPasswordLoginFromTheLauncherEndsOnTheMainScreen() {
        toLogin(byPassword = true)
        val page = passwordPage(true)
        val edits = drive.views().filter { generateSequence(it) { v -> v.parent as? View }.contains(page) }.filterIsInstance<EditText>()
        drive.type(edits[0], "13800000001")
        drive.type(edits[1], "Lin@2024")
        drive.tap(drive.byId(id("auth_agreement_tip"))!!)
        drive.tap(page.findViewById<View>(id("loginView"))!!)

        drive.waitUntil { drive.top is JDMainActivity }
        assertEquals(listOf(JDMainActivity::class.java), drive.screens.map { it.javaClass })
    }

    @Test
    fun aCodeLoginFromTheLauncherEndsOnTheMainScreen() {
        toLogin(byPassword = false)
        drive.type(drive.views().filterIsInstance<EditText>().first(), "13800000003")
        drive.tap(drive.byId(id("auth_agreement_tip"))!!)
        drive.tapText("获取验证码")
        drive.waitUntil { drive.top is JDVerifyCodeActivity }
        val code = AppTest.server!!.lastCode("13800000003")!!
        val codeView = drive.top.findViewById<VerifyCodeView>(id("code_view"))!!
        drive.type((0 until codeView.childCount).map { codeView.getChildAt(it) }.filterIsInstance<EditText>().first(), code)

        drive.waitUntil { drive.top is JDMainActivity }
        assertEquals(listOf(JDMainActivity::class.java), drive.screens.map { it.javaClass })
    }

    @Test
    fun thePasswordScreensTabsTurnItsPagesAndCodeLoginLeadsToTheCodeScreen() {
        toLogin(byPassword = true)
        val pager = drive.top.findViewById<ViewPager2>(id("view_pager"))!!
        drive.tapText("邮箱")
        assertEquals(1, pager.currentItem)
        drive.tapText("手机号")
        assertEquals(0, pager.currentItem)
        assertTrue(drive.top is JDLoginByPasswordActivity)

        drive.tapText("验证码登录")
        assertTrue(drive.top is JDLoginActivity)
        assertTrue(drive.byText("获取验证码") != null)
    }

    /** Signed in, from the launcher to the mine tab of the main screen. */
    private fun toMainScreen() {
        AppTest.login()
        drive.launch()
        drive.waitUntil { drive.top is JDMainActivity }
        putOffUpdate()
    }

    @Test
    fun theMineTabsSettingsIconOpensTheSettingsPage() {
        toMainScreen()
        drive.waitUntil { drive.byId(id("iv_setting")) != null }
        drive.tap(drive.byId(id("iv_setting"))!!)
        assertTrue(drive.top is JDWebActivity)
        val url = Uri.parse(drive.top.intent.getStringExtra("url"))
        // a page of the partner host, which the app's router opens
        assertTrue(url.host!!.endsWith("consultapp.example"))
        assertEquals("/setting", url.path)
    }

    @Test
    fun theAboutPageOpensEachEntryAndItsUpdateDownloadsFromTheServer() {
        toMainScreen()
        drive.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://consultapp.example/landings/experts_users_about")))
        drive.waitUntil { drive.top is JDSettingAboutActivity }
        for (entry in listOf("关于我们", "用户服务协议", "隐私政策")) {
            drive.tapText(entry)
            assertTrue(entry, drive.top is JDWebActivity)
            drive.top.onBackPressed()
            drive.settle()
        }
        assertTrue(drive.top is JDSettingAboutActivity)
        assertTrue(drive.byText("有新版本可更新") != null)

        drive.tapText("检查更新")
        drive.tapText("立即更新")
        val file = File(drive.top.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "5.2.0.apk")
        // downloaded, the file is handed to the installer
        drive.waitUntil { drive.outside.any { it.type == "application/vnd.android.package-archive" } }
        assertEquals("consultation 5.2.0", file.readText())
    }

    /** Scrolls the mine tab's cards, as a user does, until one shows [text]. */
    private fun scrollToText(text: String): View {
        val cards = drive.byId(id("rv_content")) as RecyclerView
        drive.waitUntil { (cards.adapter?.itemCount ?: 0) > 3 }
        return (0 until cards.adapter!!.itemCount).firstNotNullOf {
            cards.scrollToPosition(it)
            drive.settle(100)
            drive.byText(text)?.takeIf(::userCanTap)
        }
    }

    /** Taps the mine tab's [text] and gives the path of the web page it opens on the app's web address. */
    private fun webPathOf(text: String): String {
        drive.tap(scrollToText(text))
        assertTrue(text, drive.top is JDWebActivity)
        val url = Uri.parse(drive.top.intent.getStringExtra("url"))
        assertEquals(text, Uri.parse(AppTest.serverUrl).authority, url.authority)
        drive.top.onBackPressed()
        drive.settle()
        return url.path!!
    }

    @Test
    fun theMineTabsColumnAndCourseCardsOpenTheirPagesOnTheAppsWebAddress() {
        toMainScreen()
        assertEquals("/columns/authors/col100001", webPathOf("进入专栏"))
        // an inner course, an advanced course
        assertEquals("/learn/contents/ch101", webPathOf("咨询伦理的基本原则"))
        assertEquals("/courses/301", webPathOf("认知行为疗法进阶"))
    }

    @Test
    fun theColumnCardsPublishedCountsAndContentManagementOpenTheirPages() {
        toMainScreen()
        for ((count, state) in mapOf("已发布" to "published", "审核中" to "reviewing", "未通过" to "rejected")) assertEquals("/columns/contents/$state", webPathOf(count))
        // the first state with content (one published)
        assertEquals("/columns/contents/published", webPathOf("管理内容"))
    }

    @Test
    fun theConsultAssistantAnswersTwoQuestionsInARowAndGoesOnTakingTaps() {
        toMainScreen()
        // the AI conversation of the messages tab opens this route
        QSRouters.build(drive.top).navigation("/artificial/chat?channel=consult")
        drive.waitUntil { drive.top is JDAiMainActivity }
        val root = drive.top.window.decorView
        val list = root.findViewById<JDAiMainMessageView>(id("messageView"))!!
        drive.waitUntil { list.messages().firstOrNull()?.isHello == true }
        // a screen that lays itself out again and again fails here instead of never letting the clock move on
        var passes = 0
        root.viewTreeObserver.addOnGlobalLayoutListener { check(++passes < 500) { "the screen keeps laying itself out" } }
        if (drive.views().none { it is EditText }) drive.tap(drive.byId(id("changeTypeLayout"))!!)
        for (question in listOf("焦虑的时候怎么呼吸放松", "怎么缓解失眠")) {
            drive.type(drive.views().filterIsInstance<EditText>().first(), question)
            drive.tap(drive.byId(id("sendView"))!!)
            drive.waitUntil(20_000) {
                list.messages().lastOrNull { it.query == question }?.let { !it.isConnecting && !it.answer.isNullOrEmpty() } == true
            }
        }
        // the input bar still takes a tap: it turns to voice input
        drive.tap(drive.byId(id("changeTypeLayout"))!!)
        drive.waitUntil { drive.byId(id("audioLayout")) != null }
    }
}
