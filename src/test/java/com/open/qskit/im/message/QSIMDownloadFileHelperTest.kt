/*
 * Checks QSIMDownloadFileHelper against a local HTTP server that setUp starts for each test on a
 * free loopback port. Each test builds a QSIMDownloadInfo pointing at that server, starts a
 * download with a Recorder, and waits for a success or a failure before it asserts. Recorder only
 * appends what the helper reports, so a test reads the count and order of callbacks from its
 * lists. The server answers a single byte range cut from content. The last test gets its download
 * info from a file message received in a chat, then logs out and resets V2TIMServer.
 */
package com.open.qskit.im.message

import com.blankj.utilcode.util.Utils
import com.liulishuo.okdownload.OkDownload
import com.open.qskit.TestQSApplication
import com.open.qskit.im.OtherUser
import com.open.qskit.im.QSIM
import com.open.qskit.im.loginQSIM
import com.open.qskit.im.waitUntil
import com.sun.net.httpserver.HttpServer
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = TestQSApplication::class)
class QSIMDownloadFileHelperTest {

    /**
     * Collects every callback in call order. success keeps the download flag, so listOf(true)
     * means one call that downloaded, and listOf(false) means one call that found the file already
     * there.
     */
    private class Recorder : QSIMDownloadFileHelper.DownloadStatusCallback {
        val progress = mutableListOf<Pair<Long, Long>>()
        val success = mutableListOf<Boolean>()
        val fail = mutableListOf<String>()

        override fun onDownloadProgress(info: QSIMDownloadInfo, currentSize: Long, totalSize: Long) {
            progress += currentSize to totalSize
        }

        override fun onDownloadSuccess(info: QSIMDownloadInfo, download: Boolean) {
            success += download
        }

        override fun onDownloadFail(info: QSIMDownloadInfo, msg: String) {
            fail += msg
        }
    }

    /**
     * 200 000 bytes whose values repeat every 251 bytes, so a chunk written at the wrong offset
     * fails assertArrayEquals.
     */
    private val content = ByteArray(200_000) { (it % 251).toByte() }
    private lateinit var server: HttpServer
    private lateinit var base: String

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        try {
            OkDownload.setSingletonInstance(OkDownload.Builder(app).build())
        } catch (e: IllegalArgumentException) {
            // already set up by an earlier test in this process
        }
        // the emulated file system reports no free space unless told; the downloader checks it
        ShadowStatFs.registerStats(QSIMDownloadInfo("x", "y").downloadFile.parentFile, 100_000, 100_000, 100_000)
        // Port 0 lets the system pick a free port, which base reads back once the server has
        // started; a backlog of 0 means the default backlog.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/files/report.pdf") { exchange ->
            // a single byte range as download clients ask, e.g. "bytes=0-0" or "bytes=100-"
            val range = exchange.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.split("-")
            // For "bytes=100-" the split gives ["100", ""], so from is 100 and to falls back to
            // 199 999, which makes a 199 900-byte body; with no Range header the whole array goes
            // out with status 200.
            val from = range?.getOrNull(0)?.toIntOrNull() ?: 0
            val to = range?.getOrNull(1)?.toIntOrNull() ?: (content.size - 1)
            if (range != null) {
                exchange.responseHeaders.add("Content-Range", "bytes $from-$to/${content.size}")
            }
            // The declared length must equal the bytes written, which is to - from + 1; for
            // "bytes=0-0" that is one byte.
            exchange.sendResponseHeaders(if (range != null) 206 else 200, (to - from + 1).toLong())
            exchange.responseBody.use { it.write(content, from, to - from + 1) }
        }
        // Always answers 404 with length -1, which tells HttpServer that no body follows.
        server.createContext("/missing") { exchange ->
            exchange.sendResponseHeaders(404, -1)
            exchange.close()
        }
        server.start()
        base = "http://${InetAddress.getLoopbackAddress().hostAddress}:${server.address.port}"
    }

    @After
    fun tearDown() {
        // stop(0) closes the server without waiting for open exchanges to finish.
        server.stop(0)
    }

    @Test
    fun aFileIsDownloadedOnceAndThenReportedAsThere() {
        val info = QSIMDownloadInfo("$base/files/report.pdf", "report.pdf", content.size.toLong())
        // A file left from an earlier run would be reported as already there instead of being
        // downloaded.
        info.downloadFile.delete()
        val first = Recorder()
        QSIMDownloadFileHelper.registerDownloadFile(info, first)
        // Registering before the file exists reports no success.
        assertTrue(first.success.isEmpty())

        QSIMDownloadFileHelper.downloadFile(info, first)
        // Waits for either outcome, so a failure ends the wait early and its message shows in the
        // next assertion.
        waitUntil(what = "download") { first.success.isNotEmpty() || first.fail.isNotEmpty() }
        assertEquals("failures: ${first.fail}", listOf(true), first.success)
        assertArrayEquals(content, info.downloadFile.readBytes())
        // No partial file with a .tmp suffix may remain next to the finished one.
        assertFalse(File(info.downloadFile.path + ".tmp").exists())
        assertTrue(info.isDownloaded())
        // The last progress report carries the full size as its total.
        assertEquals(content.size.toLong(), first.progress.last().second)

        // a later screen is told at once that the file is there
        val later = Recorder()
        QSIMDownloadFileHelper.registerDownloadFile(info, later)
        assertEquals(listOf(false), later.success)
        // Removed so that later tests start without the file.
        info.downloadFile.delete()
    }

    @Test
    fun aFailedDownloadLeavesNoFile() {
        val info = QSIMDownloadInfo("$base/missing", "gone.doc", 10)
        info.downloadFile.delete()
        val recorder = Recorder()
        QSIMDownloadFileHelper.downloadFile(info, recorder)
        waitUntil(what = "failure") { recorder.fail.isNotEmpty() || recorder.success.isNotEmpty() }
        // A 404 ends in exactly one failure with this fixed message and no success.
        assertEquals(listOf("下载失败"), recorder.fail)
        assertFalse(info.downloadFile.exists())
        assertFalse(info.isDownloaded())
    }

    @Test
    fun aFileSentInTheChatCanBeDownloadedByTheReceiver() {
        // alice logs in as the receiver, while bob sends through his own client.
        loginQSIM("alice")
        try {
            val bob = OtherUser("bob")
            val source = File(RuntimeEnvironment.getApplication().cacheDir, "plan.pdf").apply { writeBytes(content) }
            val message = bob.client.messages().createFileMessage(source.absolutePath, "plan.pdf")
            var sent = false
            bob.client.messages().sendMessage(message, "alice", null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
                object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onSuccess(t: V2TIMMessage) {
                        sent = true
                    }

                    override fun onError(code: Int, desc: String?) {}
                    override fun onProgress(progress: Int) {}
                })
            // onError leaves sent false, so a failed send shows up only as this wait not being
            // met.
            waitUntil(what = "file message") { sent }

            var received: QSIMMessageInfo? = null
            // Reads the history with bob and keeps its only message, which must be the file that
            // was just sent.
            com.open.qskit.im.chat.QSIMChatManager.getHistoryMessageList(false, "bob") { _, list -> received = list?.single() }
            waitUntil(what = "download info") { received?.downloadInfo != null }
            val info = received!!.downloadInfo!!
            assertEquals("plan.pdf", info.fileName)
            assertEquals(content.size.toLong(), info.fileSize)
            assertFalse(info.isDownloaded())

            val recorder = Recorder()
            QSIMDownloadFileHelper.downloadFile(info, recorder)
            waitUntil(what = "download") { recorder.success.isNotEmpty() || recorder.fail.isNotEmpty() }
            assertEquals("failures: ${recorder.fail}", listOf(true), recorder.success)
            // The bytes are read through getExitsFile and must match what bob sent.
            assertArrayEquals(content, info.getExitsFile().readBytes())
            info.downloadFile.delete()
        } finally {
            // Runs even when an assertion fails, so alice's login and the V2TIMServer state do not
            // carry into later tests.
            QSIM.logout()
            V2TIMServer.get().reset()
        }
    }
}
