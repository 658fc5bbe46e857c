/*
 * Checks how reports are sent and gated: a launch becomes one JSON POST with ts, common and start
 * blocks. Nothing is sent before init or with an empty service host, and events wait for an oaid
 * provider to answer. A successful report stores today's day of year in trackReportSuccessDay, and
 * once that is set the backup ids a_aid and a_oaid are left out. Unlike the other tracker tests,
 * setUp does not call init, so each test picks its own host and provider.
 */
package com.open.qskit.tracker

import com.blankj.utilcode.util.Utils
import com.open.qskit.tracker.TrackerTestServer.Companion.URL_HOST
import com.open.qskit.tracker.TrackerTestServer.Companion.resetTracker
import com.open.qskit.tracker.TrackerTestServer.Companion.waitUntil
import com.open.qskit.tracker.track.QSTrackerLauncher
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QSTrackerReportTest {

    private lateinit var server: TrackerTestServer

    /**
     * Day of year, computed on each read, compared with trackReportSuccessDay.
     */
    private val today get() = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        resetTracker()
        server = TrackerTestServer()
    }

    @After
    fun tearDown() {
        server.stop()
        resetTracker()
    }

    @Test
    fun launchIsPostedToTheServiceHostAndTheSuccessDayRecorded() {
        // Every common property is sent in the common block; this one is removed in finally so it
        // is gone even when an assertion fails.
        QSTracker.init(server.host, URL_HOST, false, null)
        QSTracker.addCommonProperty("uid", "u1")
        try {
            QSTrackerLauncher().loadingTime(120).track(QSTrackerLauncher.TYPE_ICON)

            val report = server.next()
            assertEquals("POST", report.method)
            assertEquals("/lg/et", report.path)
            assertTrue(report.contentType!!.startsWith("application/json"))
            assertTrue(report.body.getLong("ts") > 0)
            val common = report.body.getJSONObject("common")
            assertEquals("Android", common.getString("ct"))
            assertEquals("u1", common.getString("uid"))
            assertTrue(common.getString("sid").isNotBlank())
            val start = report.body.getJSONObject("start")
            assertEquals(QSTrackerLauncher.TYPE_ICON, start.getInt("entry"))
            assertEquals(120, start.getInt("loading_time"))
            // The success day is only stored once the server has answered, so the test polls for
            // it instead of reading it once.
            assertTrue(waitUntil { QSTracker.trackReportSuccessDay == today })
        } finally {
            QSTracker.removeCommonProperty("uid")
        }
    }

    @Test
    fun nothingIsSentBeforeInitOrWithoutAServiceHost() {
        // JDApp has not called init yet
        QSTracker.serviceHost = server.host
        // Setting serviceHost by hand is not enough: the tracker stays off until init.
        assertFalse(QSTracker.isEnableTracker())
        QSTrackerLauncher().track(QSTrackerLauncher.TYPE_ICON)

        // An empty service host also keeps it off, so neither launch below reaches the server.
        QSTracker.init("", URL_HOST, false, null)
        assertFalse(QSTracker.isEnableTracker())
        QSTrackerLauncher().track(QSTrackerLauncher.TYPE_ICON)

        assertTrue(server.nothingMore())
    }

    @Test
    fun eventsWaitForTheOaidAndThenCarryIt() {
        // Captures the provider's callback without calling it, so events stay queued until the
        // test answers.
        var answer: ((String?) -> Unit)? = null
        QSTracker.init(server.host, URL_HOST, false, object : QSOaidProvider() {
            override fun getOaid(callback: ((String?) -> Unit)?) {
                answer = callback
            }
        })
        QSTrackerLauncher().track(QSTrackerLauncher.TYPE_PUSH)
        QSTrackerLauncher().track(QSTrackerLauncher.TYPE_SHARE_LINK)
        assertTrue(server.nothingMore())

        // Answering releases both queued launches.
        answer!!.invoke("oaid-1")

        // The two reports may arrive in either order, so their entries are compared as a set.
        val reports = server.take(2)
        assertEquals(
            setOf(QSTrackerLauncher.TYPE_PUSH, QSTrackerLauncher.TYPE_SHARE_LINK),
            reports.map { it.body.getJSONObject("start").getInt("entry") }.toSet()
        )
        // Once a report has succeeded today the ids are left out, so a report composed after the
        // first answer may lack it; every id that is sent is the one the provider gave.
        val oaids = reports.map { it.body.getJSONObject("common").optString("a_oaid", "") }.filter { it.isNotEmpty() }
        assertTrue(oaids.isNotEmpty())
        oaids.forEach { assertEquals("oaid-1", it) }
    }

    @Test
    fun backupIdsAreLeftOutOnceAReportSucceededToday() {
        QSTracker.init(server.host, URL_HOST, false, null)
        QSTrackerLauncher().track(QSTrackerLauncher.TYPE_ICON)
        // The first report of the day carries both backup ids.
        val first = server.next().body.getJSONObject("common")
        assertTrue(first.has("a_aid"))
        assertTrue(first.has("a_oaid"))
        assertTrue(waitUntil { QSTracker.trackReportSuccessDay == today })

        QSTrackerLauncher().track(QSTrackerLauncher.TYPE_ICON)
        val second = server.next().body.getJSONObject("common")
        assertFalse(second.has("a_aid"))
        assertFalse(second.has("a_oaid"))
    }

    @Test
    fun aRejectedReportRecordsNoDay() {
        // Every request gets a 500 answer.
        server.responseCode = 500
        QSTracker.init(server.host, URL_HOST, false, null)
        QSTrackerLauncher().track(QSTrackerLauncher.TYPE_ICON)
        // Takes the one attempt; nothingMore() shows it is not sent again, and the day stays 0,
        // the value after reset.
        server.next()
        assertTrue(server.nothingMore())
        assertEquals(0, QSTracker.trackReportSuccessDay)
    }

    @Test
    fun theInstallStartIsSentOnlyOnce() {
        QSTracker.init(server.host, URL_HOST, false, null)
        QSTrackerLauncher().track(QSTrackerLauncher.TYPE_INSTALL)
        // The second install launch is not sent, so only one report with entry TYPE_INSTALL
        // arrives.
        QSTrackerLauncher().track(QSTrackerLauncher.TYPE_INSTALL)
        assertEquals(QSTrackerLauncher.TYPE_INSTALL, server.next().body.getJSONObject("start").getInt("entry"))
        assertTrue(server.nothingMore())
    }
}
