/*
 * Checks page-view reporting: a pause reports the page with its stay, and going to the background
 * adds an "end" report. The next page records the previous one, and a child-fragment screen
 * reports its fragment. QSTrackerWeb.track lets a web page stand in for its activity, with type 1
 * setting the page, 2 an action and 3 displays. The last test calls getTrackPageProperties
 * directly to show how stored and link utm values merge into the page url. Each test consumes
 * every report it causes, so nothingMore() proves there are no extras.
 */
package com.open.qskit.tracker

import android.net.Uri
import com.blankj.utilcode.util.Utils
import com.open.qskit.tracker.TrackerTestServer.Companion.URL_HOST
import com.open.qskit.tracker.TrackerTestServer.Companion.resetTracker
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.tracker.data.QSUtmData
import com.open.qskit.tracker.track.QSTrackerWeb
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QSTrackerPageTest {

    private lateinit var server: TrackerTestServer

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        resetTracker()
        server = TrackerTestServer()
        QSTracker.init(server.host, URL_HOST, false, null)
    }

    @After
    fun tearDown() {
        server.stop()
        resetTracker()
    }

    @Test
    fun pageViewIsReportedOnPauseAndTheStayOnGoingToBackground() {
        // pause and then stop give two reports, and their order is not assumed, so single{} picks
        // each one by its keys.
        val controller = Robolectric.buildActivity(DetailActivity::class.java).setup()
        controller.pause().stop()

        val reports = server.take(2)
        // The page-view report is the one that has "page" but no "end".
        val page = reports.single { it.body.has("page") && !it.body.has("end") }.body.getJSONObject("page")
        assertEquals("course_detail", page.getString("page_id"))
        assertTrue(page.getLong("during_time") >= 0)
        assertTrue(page.getLong("ts") > 0)
        val end = reports.single { it.body.has("end") }.body.getJSONObject("end")
        assertEquals("课程详情", end.getString("page_name"))
        assertTrue(end.getLong("during_time") >= 0)
    }

    @Test
    fun theNextPageNamesThePreviousOne() {
        // server.next() consumes the first page's report, so the following one belongs to the
        // second page.
        Robolectric.buildActivity(DetailActivity::class.java).setup().pause()
        server.next()
        Robolectric.buildActivity(TabsActivity::class.java).setup().pause()

        val page = server.next().body.getJSONObject("page")
        assertEquals("main_msg", page.getString("page_id"))
        assertEquals("course_detail", page.getString("last_page_id"))
        // last_page_id and last_url_path come from the page viewed before, here "course_detail" at
        // "/courses/7".
        assertEquals("/courses/7", page.getString("last_url_path"))
    }

    @Test
    fun childFragmentScreenReportsItsFragmentInsteadOfItself() {
        Robolectric.buildActivity(TabsActivity::class.java).setup().pause()
        assertEquals("main_msg", server.next().body.getJSONObject("page").getString("page_id"))
        // nothingMore() shows that the activity itself sends no second page report.
        assertTrue(server.nothingMore())
    }

    @Test
    fun webPageAndItsActionsAreReportedForItsActivity() {
        val controller = Robolectric.buildActivity(PlainActivity::class.java).setup()
        val activity = controller.get()
        // Type 1 only sets the web page and sends nothing; the type 2 action is sent at once under
        // that page.
        QSTrackerWeb.track(activity, 1, """{"page_id":"h5_article","page_name":"文章","url":"https://m.example.com/a/1"}""")
        QSTrackerWeb.track(activity, 2, """{"action_id":"like","item":"1"}""")

        val action = server.next().body
        assertEquals("h5_article", action.getJSONObject("page").getString("page_id"))
        assertEquals("like", action.getJSONArray("actions").getJSONObject(0).getString("action_id"))

        // On pause the web page, not PlainActivity, is reported as the page view.
        controller.pause()
        val page = server.next().body.getJSONObject("page")
        assertEquals("h5_article", page.getString("page_id"))
        assertTrue(page.getLong("during_time") >= 0)
    }

    @Test
    fun webPageSwitchReportsThePreviousPageAndDestroyForgetsIt() {
        val controller = Robolectric.buildActivity(PlainActivity::class.java).setup()
        val activity = controller.get()
        QSTrackerWeb.track(activity, 1, """{"page_id":"h5_list"}""")
        // Setting a second page sends the first one's page view, so "h5_list" is the next report.
        QSTrackerWeb.track(activity, 1, """{"page_id":"h5_article"}""")
        assertEquals("h5_list", server.next().body.getJSONObject("page").getString("page_id"))

        // displays may come as a list; the page is now the article
        QSTrackerWeb.track(activity, 3, """[{"item":"a"},{"item":"b"}]""")
        val displays = server.next().body
        assertEquals("h5_article", displays.getJSONObject("page").getString("page_id"))
        assertEquals("h5_list", displays.getJSONObject("page").getString("last_page_id"))
        assertEquals(2, displays.getJSONArray("displays").length())

        // Drains the pause report and then the background report, so destroy can be tested by
        // itself.
        controller.pause()
        server.next()
        controller.stop().destroy()
        server.next() // going to the background
        // After destroy the activity's web page is forgotten, so this action is not sent.
        QSTrackerWeb.track(activity, 2, """{"action_id":"like"}""")
        assertTrue(server.nothingMore())
    }

    /**
     * A page tracker with no activity, so getTrackPageProperties can be called directly with any
     * url.
     */
    private class UrlPage(private val url: String) : QSScreenAutoTrackerDefault2 {
        override fun getTrackPageId() = "course_detail"
        override fun getTrackPageName() = "课程详情"
        override fun getTrackPageItemType() = "course"
        override fun getTrackPageUrl() = url
    }

    @Test
    fun storedAndLinkUtmValuesGoIntoThePageUrl() {
        // Worked case: stored jdxl_utm_source=push is added to the url, which has none of its own;
        // the url keeps utm_source=app, while the properties take utm_source=wx from the link.
        val tracker = UrlPage("/courses/7?utm_source=app")
        // kept by the router from a link with jdxl_utm_source, and the link that opened the app
        QSUtmData.utmMap = hashMapOf("jdxl_utm_source" to "push", "jdxl_utm_medium" to "n1")
        QSTracker.putLinkUrl(Uri.parse("https://m.example.com/open?utm_source=wx&utm_campaign=spring"))

        val properties = tracker.getTrackPageProperties()
        val url = Uri.parse(properties["url"] as String)
        assertEquals("push", url.getQueryParameter("jdxl_utm_source"))
        assertEquals("app", url.getQueryParameter("utm_source"))
        assertEquals("push", properties["jdxl_utm_source"])
        assertEquals("n1", properties["jdxl_utm_medium"])
        // the link's utm values win over the page url's
        assertEquals("wx", properties["utm_source"])
        assertEquals("spring", properties["utm_campaign"])
        // A utm key found nowhere is still present, as "".
        assertEquals("", properties["utm_medium"])

        // a url with its own jdxl source keeps it
        val shared = UrlPage("/courses/7?jdxl_utm_source=share")
        assertEquals("share", shared.getTrackPageProperties()["jdxl_utm_source"])
        assertFalse((shared.getTrackPageProperties()["url"] as String).contains("push"))
    }
}
