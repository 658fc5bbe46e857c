package com.open.qskit.tracker

import android.net.Uri
import com.open.qskit.tracker.base.QSTrackerPageHelper
import com.open.qskit.tracker.data.QSUtmData
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * The tracker's backend for tests: a local HTTP server that records every request.
 */
class TrackerTestServer {

    class Received(val method: String, val path: String, val contentType: String?, val body: JSONObject)

    private val received = LinkedBlockingQueue<Received>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @Volatile
    var responseCode = 200

    val host: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            received.add(
                Received(
                    exchange.requestMethod,
                    exchange.requestURI.path,
                    exchange.requestHeaders.getFirst("Content-Type"),
                    JSONObject(body)
                )
            )
            exchange.sendResponseHeaders(responseCode, -1)
            exchange.close()
        }
        server.start()
    }

    fun next(): Received = received.poll(5, TimeUnit.SECONDS) ?: throw AssertionError("no report reached the server")

    /** The next [count] reports, in whatever order they arrived. */
    fun take(count: Int): List<Received> = List(count) { next() }

    fun nothingMore(): Boolean = received.poll(500, TimeUnit.MILLISECONDS) == null

    fun stop() = server.stop(0)

    companion object {

        const val URL_HOST = "https://m.example.com"

        /**
         * QSTracker and its helpers are process-wide objects: put back the state that one test
         * leaves behind (not initialised, nothing reported today, no link or stored utm, no last
         * page, no ops list).
         */
        fun resetTracker() {
            QSTracker::class.java.getDeclaredField("init").apply { isAccessible = true }.setBoolean(null, false)
            QSTracker.trackReportSuccessDay = 0
            QSTracker.clearOpsList()
            QSTracker.putLinkUrl(Uri.parse("https://m.example.com/"))
            QSUtmData.utmMap = HashMap()
            QSTrackerPageHelper.lastPageProperties = null
        }

        fun waitUntil(condition: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + 5000
            while (System.currentTimeMillis() < end) {
                if (condition()) return true
                Thread.sleep(20)
            }
            return condition()
        }
    }
}
