package com.valneno.module.ai.tank

import android.content.Intent
import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.GsonUtils
import com.valneno.module.ai.AiDocProvider
import com.valneno.module.ai.AiTestApp
import com.valneno.module.ai.AiTestServer
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.R
import com.valneno.module.ai.answerPicker
import com.valneno.module.ai.idleUntil
import com.valneno.module.ai.tap
import com.valneno.module.ai.main.JDAiMainRepository
import com.valneno.smileback.user.token.JDUserHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = AiTestApp::class)
class JDAiTankFileActivityTest {

    private lateinit var controller: ActivityController<JDAiTankFileActivity>

    @Before
    fun setUp() {
        AiTestServer.login("13800000002", "Zhou@2024", "100002")
        Robolectric.setupContentProvider(AiDocProvider::class.java, AiDocProvider.AUTHORITY)
        JDAiSp.showAiPrivacy = true
        val info = runBlocking { JDAiMainRepository.info("consultLibrary") }
        val intent = Intent(RuntimeEnvironment.getApplication(), JDAiTankFileActivity::class.java)
            .putExtra(JDAiTankFileActivity.EXTRA_INFO, GsonUtils.toJson(info))
        controller = Robolectric.buildActivity(JDAiTankFileActivity::class.java, intent)
        controller.get().setTheme(com.open.qskit.R.style.AppThemeLight)
        controller.setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        JDUserHelper.get.logoutByClear()
    }

    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().window!!.decorView.find(id, View::class.java)

    @Test
    fun uploadsTheChosenFilesToTheKnowledgeBase() {
        val activity = controller.get()
        val root = activity.window.decorView
        // nothing is queued, so the screen opens on the finished files
        val count = root.find(R.id.countView, TextView::class.java)
        idleUntil(state = { "count '${count.text}', toast ${com.valneno.module.ai.latestToast()}" }) { count.text.toString() == "已完成 (0)" }

        // the first upload asks for consent to the privacy policy
        root.find(R.id.addView, View::class.java).tap()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        dialogView(R.id.confirmView).tap()
        assertFalse(JDAiSp.showAiPrivacy)

        // a file of a type the knowledge base doesn't take is named and left out
        val notes = AiDocProvider.add("督导笔记.md", "督导笔记：来访者的依恋模式影响了咨询关系，需要关注移情与反移情。")
        val tool = AiDocProvider.add("setup.exe", "MZ")
        answerPicker(activity, notes, tool)
        idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.window!!.decorView.collect { v -> v is TextView && v.text.toString() == "setup.exe" }.isNotEmpty() } == true }
        dialogView(R.id.confirmView).tap()

        // the queue uploads it, hands it to the server's workflow and moves it to the finished list
        idleUntil(15_000) { JDAiTankUploadHelper.getUploadList().isEmpty() && count.text.toString() == "已完成 (1)" }
        val docs = AiTestServer.call(
            "POST", "/gapi/v1/knowledge/document/list", """{"channel":"knowledgeBase","page":1,"page_size":100}""",
            JDUserHelper.user()?.accessToken
        ).getAsJsonObject("data").getAsJsonArray("data").map { it.asJsonObject.get("name").asString }
        assertEquals(listOf("督导笔记.md"), docs)
    }
}
