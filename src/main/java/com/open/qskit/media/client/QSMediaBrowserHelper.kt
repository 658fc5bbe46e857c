/*
 * Keeps one shared browser connection to the playback service and exposes the session controller
 * it yields. connect() creates and starts a browser only while none exists. The callback fills
 * mediaController once the connection completes, clears it on suspension, and on failure also
 * drops the browser so a later connect() starts over. disconnect() clears both, so isConnected
 * reads false and mediaController null until the next successful connection.
 */
package com.open.qskit.media.client

import android.content.ComponentName
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import com.blankj.utilcode.util.Utils
import com.open.qskit.media.QSMediaService

/**
 * 播放时连接 QSMediaService（MediaBrowserServiceCompat），使后台播放、媒体按键与通知栏随播放开始，停止时断开
 */
class QSMediaBrowserHelper private constructor() {

    companion object {
        val get: QSMediaBrowserHelper by lazy(LazyThreadSafetyMode.NONE) { QSMediaBrowserHelper() }
    }

    private var mediaBrowser: MediaBrowserCompat? = null

    //连接成功后可用的会话控制器
    var mediaController: MediaControllerCompat? = null
        private set

    val isConnected: Boolean
        get() = mediaBrowser?.isConnected == true

    private val connectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            val browser = mediaBrowser ?: return
            // The controller is built from the session token the service hands back, so it exists
            // only after this callback; reading mediaController right after connect() still gives
            // null.
            mediaController = MediaControllerCompat(Utils.getApp(), browser.sessionToken)
        }

        override fun onConnectionSuspended() {
            mediaController = null
        }

        override fun onConnectionFailed() {
            // A failed browser can't connect again, so the next connect() builds a new one.
            mediaBrowser = null
            mediaController = null
        }
    }

    /**
     * Called on every play; only the first call after a disconnect binds the service.
     */
    fun connect() {
        if (mediaBrowser != null) return
        val app = Utils.getApp()
        mediaBrowser = MediaBrowserCompat(
            app,
            ComponentName(app, QSMediaService::class.java),
            connectionCallback,
            null
        ).also {
            it.connect()
        }
    }

    fun disconnect() {
        mediaController = null
        mediaBrowser?.disconnect()
        // Clearing the field lets the next connect() build a fresh browser instead of returning
        // early.
        mediaBrowser = null
    }
}
