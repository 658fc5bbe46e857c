/*
 * Reaches JDAiTankFileActivity the way a user would, through the AI tab's drawer, and then follows
 * one upload from start to finish: privacy consent, picking files, the queue, the server's
 * document list and deletion. setUp logs in and registers AiDocProvider so picked files can be
 * opened. It also sets the JDAiSp flags so the privacy prompt is due while the tab's guide and
 * mark are not. The activity is built from the intent that the drawer tap leaves on the host's
 * shadow. tearDown destroys the file screen, then the host, then clears the login.
 */
package com.valneno.module.ai.tank

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import com.valneno.module.ai.AiDocProvider
import com.valneno.module.ai.AiHostActivity
import com.valneno.module.ai.AiTestApp
import com.valneno.module.ai.AiTestServer
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.R
import com.valneno.module.ai.answerPicker
import com.valneno.module.ai.idleUntil
import com.valneno.module.ai.tap
import com.valneno.smileback.user.token.JDUserHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = AiTestApp::class)
class JDAiTankFileActivityTest {

    private lateinit var host: ActivityController<AiHostActivity>
    private lateinit var controller: ActivityController<JDAiTankFileActivity>

    @Before
    fun setUp() {
        AiTestServer.login("13800000002", "Zhou@2024", "100002")
        // The provider is registered under its authority before any file is added, so the URIs
        // returned by AiDocProvider.add can be opened.
        Robolectric.setupContentProvider(AiDocProvider::class.java, AiDocProvider.AUTHORITY)
        JDAiSp.showAiPrivacy = true
        JDAiSp.setShowAitankLeading(false)
        JDAiSp.setShowAitankLighterMark(false)
        // the tab's drawer → 我的知识库
        host = Robolectric.buildActivity(AiHostActivity::class.java).setup()
        val tab = JDAiTankFragment()
        host.get().show(tab)
        val menu = tab.requireView().find(R.id.topBarMenuView, View::class.java)
        // The menu button shows only once the tab has loaded, so it is tapped after this wait.
        idleUntil { menu.visibility == View.VISIBLE }
        menu.tap()
        // the drawer's slide runs as frames are drawn, which the scene doesn't do: it ends where the slide would
        val drawer = tab.requireView().find(R.id.drawerLayout, androidx.drawerlayout.widget.DrawerLayout::class.java)
        // The drawer is opened without animation, and the wait then checks that it reports open
        // before its menu row is tapped.
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false)
        idleUntil { drawer.isDrawerOpen(androidx.core.view.GravityCompat.START) }
        tab.requireView().find(R.id.drawerMenuView, View::class.java).find(R.id.mineTankLayout, View::class.java).tap()
        controller = Robolectric.buildActivity(JDAiTankFileActivity::class.java, shadowOf(host.get()).nextStartedActivity)
        // The theme is set before setup so that it applies when the activity creates its views.
        controller.get().setTheme(com.open.qskit.R.style.AppThemeLight)
        controller.setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        host.pause().stop().destroy()
        JDUserHelper.get.logoutByClear()
    }

    /**
     * This reads only the newest dialog, so each call must come after the intended dialog is
     * showing.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().window!!.decorView.find(id, View::class.java)

    @Test
    fun uploadsTheChosenFilesToTheKnowledgeBase() {
        val activity = controller.get()
        val root = activity.window.decorView
        // nothing is queued, so the screen opens on the finished files
        val count = root.find(R.id.countView, TextView::class.java)
        // The state text lists the count label and the latest toast alongside the wait's
        // condition.
        idleUntil(state = { "count '${count.text}', toast ${com.valneno.module.ai.latestToast()}" }) { count.text.toString() == "已完成 (0)" }

        // the first upload asks for consent to the privacy policy
        root.find(R.id.addView, View::class.java).tap()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        dialogView(R.id.confirmView).tap()
        // Confirming the consent clears the showAiPrivacy flag.
        assertFalse(JDAiSp.showAiPrivacy)

        // a file of a type the knowledge base doesn't take is named and left out
        val notes = AiDocProvider.add("督导笔记.md", "督导笔记：来访者的依恋模式影响了咨询关系，需要关注移情与反移情。")
        val tool = AiDocProvider.add("setup.exe", "MZ")
        // Two files are picked, and the dialog that follows must name setup.exe before it is
        // confirmed.
        answerPicker(activity, notes, tool)
        idleUntil { ShadowDialog.getLatestDialog()?.let { it.isShowing && it.window!!.decorView.collect { v -> v is TextView && v.text.toString() == "setup.exe" }.isNotEmpty() } == true }
        dialogView(R.id.confirmView).tap()

        // the queue uploads it, hands it to the server's workflow and moves it to the finished list
        idleUntil(15_000) { JDAiTankUploadHelper.getUploadList().isEmpty() && count.text.toString() == "已完成 (1)" }
        // the names of the user's documents on the server
        fun docs() = AiTestServer.call(
            "POST", "/gapi/v1/knowledge/document/list", """{"channel":"attachKnowledge","page":1,"page_size":100}""",
            JDUserHelper.user()?.accessToken
        ).getAsJsonObject("data").getAsJsonArray("data").map { it.asJsonObject.get("name").asString }
        // docs lists up to 100 document names from the attachKnowledge channel, using the user's
        // token. Worked case: two files are picked and the .exe is left out, so the finished count
        // goes from 0 to 1 and the list holds only the notes file.
        assertEquals(listOf("督导笔记.md"), docs())

        // the finished tab lists it on screen, and it is deleted from there
        root.find(R.id.tabFinishedView, View::class.java).tap()
        lateinit var title: View
        // The title view is captured through also inside the condition; a true visible rect means
        // its row is actually on screen.
        idleUntil { root.collect { it is TextView && it.text.toString() == "督导笔记.md" }.firstOrNull()?.also { title = it }?.getGlobalVisibleRect(Rect()) == true }
        // The delete button is looked up inside the title's own parent, so it belongs to that
        // file's row.
        val delete = (title.parent as View).find(R.id.deleteView, View::class.java)
        assertTrue(delete.getGlobalVisibleRect(Rect()))
        delete.tap()
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        dialogView(R.id.confirmView).tap()
        // After confirming, the count drops back to 0, the toast reports the delete and the
        // server's list is empty.
        idleUntil { count.text.toString() == "已完成 (0)" }
        assertEquals("删除成功", com.valneno.module.ai.latestToast())
        assertEquals(emptyList<String>(), docs())
    }
}
