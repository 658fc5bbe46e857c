/*
 * Runs real network loads through Glide against a local HTTP server and records what the per-url
 * progress listener hears. Setup starts a server on a free loopback port that serves a small PNG
 * at one path, and puts a 60 by 60 ImageView in a started activity. Each test starts a load
 * through GlideUtils and polls the main looper until the image or an event arrives. It then checks
 * the events and that JDImageLoadProgressHelper no longer holds a listener for the url.
 */
package com.open.qskit.glide

import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.open.qskit.glide.progress.JDImageLoadProgressHelper
import com.open.qskit.glide.progress.JDImageLoadProgressListener
import com.open.qskit.utils.GlideUtils
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Network images go through the OkHttp loader that the app's Glide module registers, which reports
 * download progress to the listener registered for the url.
 */
@RunWith(RobolectricTestRunner::class)
class JDGlideModuleTest {

    class TestActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.open.qskit.R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    class RecordingListener : JDImageLoadProgressListener {
        /**
         * Events are kept in arrival order, so the tests can assert the exact sequence.
         */
        val events = mutableListOf<String>()
        override fun onProgress(progress: Int) { events += "progress:$progress" }
        override fun onSuccess() { events += "success" }
        override fun onFail() { events += "fail" }
    }

    private lateinit var server: HttpServer
    private lateinit var baseUrl: String
    private lateinit var imageView: ImageView

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        val png = Base64.decode(PNG_1X1, Base64.DEFAULT)
        val loopback = InetAddress.getLoopbackAddress()
        // Port 0 lets the system pick a free port, which is read back below for the base url.
        server = HttpServer.create(InetSocketAddress(loopback, 0), 0).apply {
            createContext("/poster.png") { exchange ->
                exchange.responseHeaders.add("Content-Type", "image/png")
                // The body length is sent in the headers, so the download has a known total to
                // measure progress against.
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.use { it.write(png) }
            }
            start()
        }
        baseUrl = "http://${loopback.hostAddress}:${server.address.port}"

        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        imageView = ImageView(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(imageView, ViewGroup.LayoutParams(60, 60)) })
    }

    @After
    fun tearDown() {
        // Glide is torn down before the server stops, so no load is left running against a closed
        // port.
        Glide.tearDown()
        server.stop(0)
    }

    /**
     * Polls for up to ten seconds, idling the main looper in between so Glide's main-thread
     * callbacks run; on timeout it returns and the assertions fail instead.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun networkImageReportsFullProgressThenSuccess() {
        val url = "$baseUrl/poster.png"
        val listener = RecordingListener()

        GlideUtils.loadImageWithProgressListen(imageView, url, progressListener = listener)
        waitUntil { imageView.drawable != null }

        // For this tiny body the test expects a single progress report of 100, then success.
        assertEquals(listOf("progress:100", "success"), listener.events)
        assertNotNull(imageView.drawable)
        // the listener is dropped once the download is complete
        assertFalse(JDImageLoadProgressHelper.hasListener(url))
    }

    @Test
    fun failedDownloadReportsFailAndDropsTheListener() {
        // Only /poster.png has a handler, so the server answers this path with an error status.
        val url = "$baseUrl/missing.png"
        val listener = RecordingListener()

        GlideUtils.loadImageWithProgressListen(imageView, url, progressListener = listener)
        // Waits for any event, since a failed load leaves the view without a drawable.
        waitUntil { listener.events.isNotEmpty() }

        assertEquals(listOf("fail"), listener.events)
        assertFalse(JDImageLoadProgressHelper.hasListener(url))
    }

    companion object {
        const val PNG_1X1 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    }
}
