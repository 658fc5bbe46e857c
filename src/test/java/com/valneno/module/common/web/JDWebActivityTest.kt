/*
 * Tests JDWebActivity as its own start method launches it. open calls start on the application,
 * takes the intent Robolectric recorded and builds the activity from that intent, so start's
 * handling of the address and extras is exercised too. The page's JavaScript bridge is driven by
 * calling the shadow WebView's chrome client onJsPrompt with the 'JDXL' message and a JSON action.
 * Answers to the page are read back as the last JavaScript the WebView evaluated.
 * QSApp.showAgreement and JDCommonModule.isUserClientApp are process-wide flags, so tests that
 * change them put them back in finally.
 */
package com.valneno.module.common.web

import android.app.Application
import android.content.Intent
import android.view.WindowManager
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import android.widget.TextView
import com.open.qskit.QSApp
import com.valneno.module.common.CommonTestApp
import com.valneno.module.common.CommonTestEnv
import com.valneno.module.common.JDCommonModule
import com.valneno.module.common.R
import com.valneno.module.common.web.web.JDWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
class JDWebActivityTest {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        CommonTestEnv.start()
        // the user has accepted the agreement
        QSApp.showAgreement = false
    }

    /** Starts the page the way the app does and returns the activity built from that intent. */
    private fun open(path: String, immersion: String? = null): ActivityController<JDWebActivity> {
        JDWebActivity.start(app, path, immersion)
        // nextStartedActivity takes the intent off Robolectric's queue, so a later null means no
        // further activity was started.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(JDWebActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(JDWebActivity::class.java, intent).setup()
    }

    private fun JDWebActivity.innerWebView(): WebView = findViewById<WebView>(R.id.jd_common_tb_web_view)!!

    
    /** Sends an action as the page does: prompt("JDXL", json). */
    private fun JDWebActivity.prompt(json: String) {
        val webView = innerWebView()
        // JsPromptResult needs a receiver; its completion is ignored, because answers come back as
        // evaluated JavaScript.
        val result = JsPromptResult(object : JsResult.ResultReceiver {
            override fun onJsResultComplete(result: JsResult) {}
        })
        // onJsPrompt must return true, meaning the client handled the prompt itself.
        assertTrue(shadowOf(webView).webChromeClient.onJsPrompt(webView, webView.url, "JDXL", json, result))
    }

    private fun JDWebActivity.lastJs() = shadowOf(innerWebView()).lastEvaluatedJavascript

    @Test
    fun aRelativePathOpensOnTheWebAddressWithTheNavigationBar() {
        val activity = open("/landings/about").get()

        // The expected address is the server url followed by the path without its leading slash,
        // so '/landings/about' loads as that url plus 'landings/about'.
        val expected = CommonTestEnv.server.url() + "landings/about"
        assertEquals(expected, shadowOf(activity.innerWebView()).lastLoadedUrl)
        assertFalse(activity.navHidden)
        // The user agent must contain ' CommonTest/', leading space included.
        assertTrue(activity.innerWebView().settings.userAgentString.contains(" CommonTest/"))
    }

    @Test
    fun immersionComesFromTheExtraOrElseFromTheAddress() {
        // Either an immersion extra of '1' or an immersion=1 query on the address hides the
        // navigation bar.
        assertTrue(open("/landings/about", immersion = "1").get().navHidden)
        assertTrue(open("/landings/about?immersion=1").get().navHidden)
        // Each open consumed its own intent, so none is left over.
        assertNull(shadowOf(app).nextStartedActivity)

        // a blank address opens nothing
        JDWebActivity.start(app, " ")
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun theBridgeSetsTheTitleAndAddsAButtonThatRunsThePagesCode() {
        val activity = open("/landings/about").get()

        // navbar.title takes a plain string as data and sets the activity title.
        activity.prompt("""{"method":"navbar.title","data":"关于我们"}""")
        assertEquals("关于我们", activity.title)

        // A 'text' button shows its title, and a click on it evaluates the given code in the page.
        activity.prompt("""{"method":"navbar.addButton","data":{"key":"text","title":"保存","code":"save()"}}""")
        val button = activity.topBar!!.findViewWithText("保存")!!
        button.performClick()
        assertEquals("save()", activity.lastJs())

        // the same key again adds nothing
        activity.prompt("""{"method":"navbar.addButton","data":{"key":"text","title":"另存","code":"other()"}}""")
        // The key, not the title, decides whether a button is new.
        assertNull(activity.topBar!!.findViewWithText("另存"))
    }

    @Test
    fun actionsWithACallbackIdAnswerThePage() {
        val activity = open("/landings/about").get()

        // A cid marks an action that expects an answer.
        activity.prompt("""{"method":"navigator.statusBarHeight","cid":"c-1"}""")

        val js = activity.lastJs()
        // The reply calls the page's handle function with the cid and a JSON result; the script
        // itself is the assertion message if the prefix does not match.
        assertTrue(js, js.startsWith("Vue.prototype.\$native.handle(\"c-1\", JSON.stringify({\"result\":"))
    }

    @Test
    fun windowActionsReloadAndKeepTheScreenOn() {
        val activity = open("/landings/about").get()
        val webView = activity.innerWebView()

        // keepScreenOn takes 'true' or 'false' as strings and sets or clears FLAG_KEEP_SCREEN_ON;
        // with a cid, the answer is handle("k") with no result.
        activity.prompt("""{"method":"window.keepScreenOn","data":"true","cid":"k"}""")
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertTrue(activity.lastJs().startsWith("Vue.prototype.\$native.handle(\"k\")"))

        activity.prompt("""{"method":"window.keepScreenOn","data":"false"}""")
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val loads = shadowOf(webView).lastLoadedUrl
        // After reload, the last loaded address is still the page's own.
        activity.prompt("""{"method":"window.reload"}""")
        assertEquals(loads, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun actionsTheModuleDoesNotKnowGoToTheAppAndCloseEndsThePage() {
        val activity = open("/landings/about").get()

        // A method outside the module's own set is handed on to the app, where CommonTestEnv
        // records its name.
        activity.prompt("""{"method":"user.info","cid":"u"}""")
        assertEquals(listOf("user.info"), CommonTestEnv.appActions)

        // navigator.close finishes the activity.
        activity.prompt("""{"method":"navigator.close"}""")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noButtonIsAddedWhileTheAgreementIsPending() {
        val activity = open("/landings/about").get()
        // The flag is set after the page is open, so only the bridge's handling of addButton sees
        // the pending agreement.
        QSApp.showAgreement = true
        try {
            activity.prompt("""{"method":"navbar.addButton","data":{"key":"text","title":"保存","code":"save()"}}""")
            assertNull(activity.topBar!!.findViewWithText("保存"))
        } finally {
            QSApp.showAgreement = false
        }
        // Once the agreement is accepted, the same action adds the button.
        activity.prompt("""{"method":"navbar.addButton","data":{"key":"text","title":"保存","code":"save()"}}""")
        assertNotNull(activity.topBar!!.findViewWithText("保存"))
    }

    @Test
    fun shareButtonsShowOnlyInTheUserClientApp() {
        val activity = open("/landings/about").get()
        // Counts every view in the top bar, so a button of any layout shows up as a change.
        val before = activity.topBar!!.countViews()

        activity.prompt("""{"method":"navbar.addButton","data":{"key":"share","code":"share()"}}""")
        // Outside the user client app, a share button is silently dropped.
        assertEquals(before, activity.topBar!!.countViews())

        JDCommonModule.isUserClientApp = true
        try {
            activity.prompt("""{"method":"navbar.addButton","data":{"key":"share","code":"share()"}}""")
            assertEquals(before + 1, activity.topBar!!.countViews())
        } finally {
            JDCommonModule.isUserClientApp = false
        }
    }

    /**
     * Counts this view and all its descendants; a bar with two children that each hold one text
     * view counts 1 + 2 + 2 = 5.
     */
    private fun android.view.View.countViews(): Int =
        1 + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).sumOf { g.getChildAt(it).countViews() } } ?: 0)

    /**
     * findViewsWithText matches by case-insensitive containment, so the result is narrowed to a
     * TextView whose text equals the string exactly.
     */
    private fun android.view.View.findViewWithText(text: String): android.view.View? {
        val found = ArrayList<android.view.View>()
        findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT)
        return found.firstOrNull { it is TextView && it.text == text }
    }
}
