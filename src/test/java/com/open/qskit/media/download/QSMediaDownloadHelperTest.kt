/*
 * Tests the download helper against a local HttpServer on a free port that serves a 200,000-byte
 * body. storedItem writes a QSMediaItem to Realm and returns the stored instance, so state the
 * helper writes to the store can be checked through that instance. The downloads run away from the
 * test thread, so waitFor sleeps in real time and idles the main looper until a condition holds.
 * downloadList and downloadingList are shared objects that tearDown clears between tests.
 */
package com.open.qskit.media.download

import com.open.qskit.media.MediaTestSupport
import com.open.qskit.media.MediaTestSupport.idle
import com.open.qskit.media.QSMediaDatabase
import com.open.qskit.media.player.QSMediaItem
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Offline downloads of playlist items: queued, run through the VOD downloader, marked done with
 * their local path, and reset when the last filter that wanted them is removed.
 */
@RunWith(RobolectricTestRunner::class)
class QSMediaDownloadHelperTest {

    /**
     * Replaced per test and stopped in tearDown.
     */
    private lateinit var server: HttpServer
    /**
     * A repeating byte pattern, so the downloaded file can be compared byte for byte.
     */
    private val body = ByteArray(200_000) { (it % 251).toByte() }

    @Before
    fun setUp() {
        MediaTestSupport.setUp()
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/video.mp4") { exchange ->
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
    }

    @After
    fun tearDown() {
        server.stop(0)
        // Static queues would otherwise carry entries into the next test.
        QSMediaDownloadHelper.downloadList.clear()
        QSMediaDownloadHelper.downloadingList.clear()
        MediaTestSupport.tearDown()
    }

    private val url get() = "http://127.0.0.1:${server.address.port}/video.mp4"

    private fun storedItem(id: String, src: String): QSMediaItem {
        // The item is created with id as its primary key.
        QSMediaDatabase.query().executeTransaction { realm ->
            realm.createObject(QSMediaItem::class.java, id).apply {
                this.src = src
                this.title = "课程 $id"
                this.size = body.size.toLong()
            }
        }
        // Read back from the store so later status checks see what the helper writes.
        return QSMediaItem.get(id, QSMediaDatabase.query())!!
    }

    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 10 seconds, so a download that never finishes fails the test.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            // Idling after each sleep runs the status updates that were posted to the main looper.
            idle()
        }
    }

    @Test
    fun anItemIsDownloadedAndThenPlaysFromItsFile() {
        val item = storedItem("v1", url)

        QSMediaDownloadHelper.startDownload(listOf(item), "course")
        idle()
        // downloadingList pairs each running URL with other data; only the URL is checked.
        assertTrue(QSMediaDownloadHelper.downloadingList.any { it.first == url })

        waitFor { item.isDownloaded() && QSMediaDownloadHelper.downloadingList.isEmpty() }
        assertTrue(QSMediaDownloadHelper.isDownloaded(item, "course"))
        // An item counts as downloaded only for the filter it was downloaded under.
        assertFalse(QSMediaDownloadHelper.isDownloaded(item, "other"))
        // Once finished, progress equals the full byte count.
        assertEquals(body.size.toLong(), item.progress)
        assertArrayEquals(body, File(item.path!!).readBytes())
        assertTrue(QSMediaDownloadHelper.getDownloadMediaInfo(url)!!.isDownloadFinished)
    }

    @Test
    fun removingTheLastFilterResetsTheDownload() {
        val item = storedItem("v2", url)
        QSMediaDownloadHelper.startDownload(listOf(item), "course")
        waitFor { item.isDownloaded() && QSMediaDownloadHelper.downloadingList.isEmpty() }
        // The same item gains a second filter, album, without downloading again.
        QSMediaDownloadHelper.startDownload(listOf(item), "album")
        idle()

        QSMediaDownloadHelper.removeDownload(listOf(item), "course")
        idle()
        assertTrue(item.isDownloaded())
        // Removing course leaves the download in place, with album as the remaining filter.
        assertEquals("album", item.filter)

        val path = item.path!!
        QSMediaDownloadHelper.removeDownload(listOf(item), "album")
        // The file is deleted after the call returns, so the test waits for it to be gone.
        waitFor { !File(path).exists() }
        assertTrue(item.isDownloadNull())
        assertEquals(null, item.path)
        // The reset clears the path and sets progress back to 0.
        assertEquals(0L, item.progress)
    }

    @Test
    fun aMissingFileFailsTheItemAndFreesItsSlot() {
        // No handler serves this path, so the server answers 404.
        val item = storedItem("v3", "http://127.0.0.1:${server.address.port}/missing.mp4")

        QSMediaDownloadHelper.startDownload(listOf(item), "course")

        waitFor { item.isDownloadFail() && QSMediaDownloadHelper.downloadingList.isEmpty() }
        assertEquals(null, item.path)
    }

    @Test
    fun atMostFiveDownloadsRunAndTheRestWaitInTheQueue() {
        // The query makes each of the seven URLs distinct, so none is treated as a repeat of
        // another.
        val items = (1..7).map { storedItem("q$it", "$url?n=$it") }
        // Swaps in a handler that delays each reply by 500 ms.
        server.removeContext("/video.mp4")
        server.createContext("/video.mp4") { exchange ->
            // Held open so the first downloads are still running when the queue is looked at.
            Thread.sleep(500)
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }

        QSMediaDownloadHelper.startDownload(items, "course")
        idle()

        // Five run and the other two wait in downloadList, and the item states match that split.
        assertEquals(5, QSMediaDownloadHelper.downloadingList.size)
        assertEquals(2, QSMediaDownloadHelper.downloadList.size)
        assertEquals(5, items.count { it.isDownloading() })
        assertEquals(2, items.count { it.isDownloadQueued() })

        // The queued two start as running slots free up, so all seven finish and the queue
        // empties.
        waitFor { items.all { it.isDownloaded() } }
        assertTrue(QSMediaDownloadHelper.downloadList.isEmpty())
    }
}
