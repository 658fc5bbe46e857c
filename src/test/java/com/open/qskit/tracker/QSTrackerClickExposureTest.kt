/*
 * Checks the click and exposure trackers against a local TrackerTestServer that QSTracker.init
 * points at. Each test builds an activity with Robolectric and fires a tracker call. It then reads
 * the posted JSON with server.next(), or asserts server.nothingMore() when nothing may be sent.
 * The page block comes from the screen that holds the view, so choosing DetailActivity,
 * TabsActivity or PlainActivity decides what page data appears. resetTracker runs on both sides of
 * each test, so state such as the stored ops list does not carry over.
 */
package com.open.qskit.tracker

import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.open.qskit.tracker.TrackerTestServer.Companion.URL_HOST
import com.open.qskit.tracker.TrackerTestServer.Companion.resetTracker
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerExposure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QSTrackerClickExposureTest {

    /**
     * A new server for each test, stopped in tearDown.
     */
    private lateinit var server: TrackerTestServer

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // Reset comes before the new server and init, so nothing set up by an earlier test is
        // still in effect.
        resetTracker()
        server = TrackerTestServer()
        // The fourth argument is the oaid provider; null means the tests never wait for one.
        QSTracker.init(server.host, URL_HOST, false, null)
    }

    @After
    fun tearDown() {
        server.stop()
        resetTracker()
    }

    @Test
    fun clickIsReportedWithItsPageAndTheButtonText() {
        val activity = Robolectric.buildActivity(DetailActivity::class.java).setup().get()
        // The button's text is expected back as element_content, and its class simple name as
        // element_type.
        val button = Button(activity).apply { text = "立即购买" }

        // Only the item id is set here; the item_type "course" checked below comes from the page.
        QSTrackerClick.track(button, "buy") { putItemId("42") }

        val body = server.next().body
        val page = body.getJSONObject("page")
        assertEquals("course_detail", page.getString("page_id"))
        assertEquals("课程详情", page.getString("page_name"))
        // url keeps the full link with its query, url_path is only its path, and utm_source is
        // parsed from the query, so "?utm_source=app" gives "app".
        assertEquals("https://m.example.com/courses/7?utm_source=app", page.getString("url"))
        assertEquals("/courses/7", page.getString("url_path"))
        assertEquals("app", page.getString("utm_source"))
        val actions = body.getJSONArray("actions")
        assertEquals(1, actions.length())
        val action = actions.getJSONObject(0)
        assertEquals("AppClick", action.getString("event"))
        assertEquals("buy", action.getString("action_id"))
        assertEquals("42", action.getString("item"))
        assertEquals("course", action.getString("item_type"))
        assertEquals("立即购买", action.getString("element_content"))
        assertEquals("Button", action.getString("element_type"))
    }

    @Test
    fun clickOnAScreenWithoutTrackingIsDropped() {
        // PlainActivity has no page tracking, so the click is dropped and not sent without a page.
        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
        QSTrackerClick.track(Button(activity).apply { text = "立即购买" }, "buy")
        assertTrue(server.nothingMore())
    }

    @Test
    fun clickInAChildFragmentScreenIsReportedOnTheResumedFragmentsPage() {
        // TabsActivity reports the page of its resumed fragment, "main_msg", and not a page of its
        // own.
        val activity = Robolectric.buildActivity(TabsActivity::class.java).setup().get()
        QSTrackerClick.track(Button(activity), "open")
        assertEquals("main_msg", server.next().body.getJSONObject("page").getString("page_id"))
    }

    @Test
    fun elementTextIsTheFirstNonBlankTextInsideAGroup() {
        val activity = Robolectric.buildActivity(DetailActivity::class.java).setup().get()
        // Worked case: the first TextView is empty and is skipped, so the second one's text is
        // used and the third is ignored; element_type is the group's class.
        val card = LinearLayout(activity).apply {
            addView(TextView(activity))
            addView(TextView(activity).apply { text = "心理学入门" })
            addView(TextView(activity).apply { text = "¥99" })
        }
        QSTrackerClick.track(card, "card")
        val action = server.next().body.getJSONArray("actions").getJSONObject(0)
        assertEquals("心理学入门", action.getString("element_content"))
        assertEquals("LinearLayout", action.getString("element_type"))
    }

    @Test
    fun opsClicksGoWithTheNextPaymentAndAreClearedAfterIt() {
        val activity = Robolectric.buildActivity(DetailActivity::class.java).setup().get()
        val view = Button(activity)

        // The ops click is reported at once and also stores "banner_top" as the current ops list.
        QSTrackerClick.trackAppOpsClick(view, "banner_top", "9", QSTrackerClick.ITEM_TYPE_BANNER, 0)
        val ops = server.next().body.getJSONArray("actions").getJSONObject(0)
        assertEquals("AppOpsClick", ops.getString("event"))
        assertEquals("banner_top", ops.getString("action_id"))
        assertEquals("banner", ops.getString("item_type"))
        assertEquals("banner_top", ops.getString("ops_list"))

        // The payment carries the stored ops list and then clears it, which is why getOpsList()
        // returns "" right after.
        QSTrackerClick.trackAppPayment(view, "pay", "42", "course", payment_method = "wechat")
        val payment = server.next().body.getJSONArray("actions").getJSONObject(0)
        assertEquals("Payment", payment.getString("event"))
        assertEquals("wechat", payment.getString("payment_method"))
        assertEquals("banner_top", payment.getString("ops_list"))
        assertEquals("", QSTracker.getOpsList())
    }

    @Test
    fun exposuresAreSentAsOneBatchWhenThePagePauses() {
        // The helper is built on the created activity before start and resume; the batch is sent
        // when the page pauses.
        val controller = Robolectric.buildActivity(DetailActivity::class.java).create()
        val exposure = QSTrackerExposure(controller.get())
        controller.start().resume()

        // With displayType given, "column" becomes both item_type and display_type; without it,
        // both fall back to the page's "course".
        exposure.display(2, "c2", displayType = "column")
        exposure.display(0, "c0")
        // the same order is kept once per batch, and blank items are skipped
        exposure.display(0, "again")
        // The batch is sorted by position: of c2@2, c0@0, again@0 and " "@1, only c0 and c2 are
        // left, in that order.
        exposure.display(1, " ")
        controller.pause()

        // the pause also ends the page view
        val body = server.take(2).single { it.body.has("displays") }.body
        assertEquals("course_detail", body.getJSONObject("page").getString("page_id"))
        val displays = body.getJSONArray("displays")
        // Two entries, because the repeated position 0 and the blank item were dropped.
        assertEquals(2, displays.length())
        assertEquals("c0", displays.getJSONObject(0).getString("item"))
        assertEquals("course", displays.getJSONObject(0).getString("item_type"))
        assertEquals("course", displays.getJSONObject(0).getString("display_type"))
        assertEquals("c2", displays.getJSONObject(1).getString("item"))
        assertEquals("column", displays.getJSONObject(1).getString("item_type"))
        assertEquals("column", displays.getJSONObject(1).getString("display_type"))
    }

    @Test
    fun exposuresOutsideATrackedScreenAreIgnored() {
        val controller = Robolectric.buildActivity(PlainActivity::class.java).create()
        val exposure = QSTrackerExposure(controller.get())
        controller.start().resume()
        exposure.display(0, "c0")
        // displayAndReport on an untracked screen sends nothing either, before or at the pause.
        exposure.displayAndReport("banner_top", 0, "9", "banner")
        controller.pause()
        assertTrue(server.nothingMore())
    }
}
