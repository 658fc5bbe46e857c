/*
 * Robolectric tests of the Sensors events the tracker sends from screens. setUp resets the
 * tracker's process-wide state, starts a local TrackerTestServer, initialises QSTracker against it
 * and starts the Sensors SDK. It then installs a track-event callback that copies each event's
 * name and properties into a queue. The tests build activities, trigger tracking, and read events
 * back with next or nothingMore. tearDown removes the callback, stops the server and resets the
 * tracker again, so no state carries into the next test.
 */
package com.open.qskit.tracker

import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.open.qskit.tracker.TrackerTestServer.Companion.URL_HOST
import com.open.qskit.tracker.TrackerTestServer.Companion.resetTracker
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.ui.QSDataStore
import com.open.qskit.ui.QSDataStoreProvider
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject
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
class QSTrackerSensorsTest {

    /** A page on the manual page-browse path. */
    class ManualPageActivity : FragmentActivity(), QSScreenAutoTrackerDefault, QSDataStoreProvider {
        override val dataStore = QSDataStore()
        /**
         * The test checks that these page values appear in the PageBrowser event once it is opened
         * by hand.
         */
        override fun getTrackPageId() = "live_room"
        override fun getTrackPageName() = "直播间"
        override fun getTrackPageItemType() = "course"
        override fun getTrackPageUrl() = "/live/3"
    }

    private lateinit var server: TrackerTestServer
    /**
     * The SDK's callback fills this queue, and the test thread polls it with a timeout.
     */
    private val events = LinkedBlockingQueue<Pair<String, JSONObject>>()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        resetTracker()
        server = TrackerTestServer()
        QSTracker.init(server.host, URL_HOST, false, null)
        SensorsDataAPI.startWithConfigOptions(app, SAConfigOptions("http://127.0.0.1:9/sa"))
        SensorsDataAPI.sharedInstance().setTrackEventCallBack { name, properties ->
            events.add(name to JSONObject(properties.toString()))
            false
        }
    }

    @After
    fun tearDown() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(null)
        server.stop()
        resetTracker()
    }

    /** The next Sensors event with this name, skipping others. */
    private fun next(name: String): JSONObject {
        while (true) {
            // Events with other names are consumed and dropped. Each poll restarts the 5 s wait,
            // so a steady stream of other events delays the failure.
            val event = events.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("no $name event")
            if (event.first == name) return event.second
        }
    }

    private fun nothingMore(name: String): Boolean {
        while (true) {
            // Returns true after 500 ms with no event at all, and false at the first event with
            // this name. Other names are consumed along the way.
            val event = events.poll(500, TimeUnit.MILLISECONDS) ?: return true
            if (event.first == name) return false
        }
    }

    @Test
    fun buttonClickCarriesItsPageAndTheGivenProperties() {
        val activity = Robolectric.buildActivity(DetailActivity::class.java).setup().get()

        // The lambda adds "status" to the click's properties, and the event should also carry the
        // page's tracking data.
        QSTrackerSensorsClick.trackButtonClick(Button(activity), "message_feedback_good") { put("status", 1) }

        val click = next("ButtonClick")
        assertEquals("message_feedback_good", click.getString("\$element_content"))
        assertEquals(1, click.getInt("status"))
        assertEquals("course_detail", click.getString("page_id"))
        assertEquals("课程详情", click.getString("\$screen_name"))
        assertEquals("https://m.example.com/courses/7?utm_source=app", click.getString("\$url"))
    }

    @Test
    fun autoPageBrowserIsSentWhenTheScreenResumes() {
        Robolectric.buildActivity(DetailActivity::class.java).setup()
        assertEquals("course_detail", next("PageBrowser").getString("page_id"))
    }

    @Test
    fun manualPageBrowserIsSentOnceWithTheStoredData() {
        val activity = Robolectric.buildActivity(ManualPageActivity::class.java).setup().get()
        // A screen on the manual path sends no PageBrowser when it resumes.
        assertTrue(nothingMore("PageBrowser"))

        activity.openSensorsAutoPageBrowser("live_status", "living")
        val browse = next("PageBrowser")
        assertEquals("live_room", browse.getString("page_id"))
        assertEquals("living", browse.getString("live_status"))

        // A second call, even with a new value, sends nothing more, so only the first call's data
        // is reported.
        activity.openSensorsAutoPageBrowser("live_status", "ended")
        assertTrue(nothingMore("PageBrowser"))
    }

    @Test
    fun eventFromAScreenWithoutTrackingCarriesOnlyItsOwnProperties() {
        val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()

        QSTrackerSensorsClick.trackEvent(activity, "PictureSlide") { it.put("picture_sequence", 2) }

        val slide = next("PictureSlide")
        assertEquals(2, slide.getInt("picture_sequence"))
        // The screen has no page tracking, so the event gains no page_id.
        assertFalse(slide.has("page_id"))
    }
}
