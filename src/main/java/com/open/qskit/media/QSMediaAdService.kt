/*
 * Runs playback of the shared ad media player as a foreground service that shows a media
 * notification. The service listens to the player: while it is playing or buffering the service
 * stays in the foreground, when paused it leaves the foreground but keeps the notification posted,
 * and on stop it removes the notification and stops itself. Notification buttons send a broadcast
 * with a media key code, which the receiver maps to play, pause or stop. The cover loads
 * asynchronously through Glide, with the configured small icon shown until it arrives.
 */
package com.open.qskit.media

import android.app.Notification
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder
import android.view.KeyEvent

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.open.qskit.extension.toThumbnailImageUrl
import com.open.qskit.extension.task
import com.open.qskit.media.notification.QSMediaAdPlayNotificationManager
import com.open.qskit.media.player.QSMediaAdPlayer
import com.open.qskit.media.player.QSPlayerListener
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class QSMediaAdService : Service(), QSPlayerListener {

    companion object {

        private val TAG = QSMediaAdService::class.java.name

        const val ACTION_NOTIFICATION_CONTROL = "action.media.ad.NOTIFICATION_CONTROL"

        const val KEY_NOTIFICATION_VALUE = "key_notification_value"
    }

    /**
     * Shared player instance; the service registers as its listener in onCreate and must remove
     * itself in onDestroy.
     */
    private val player = QSMediaAdPlayer.player
    private val notificationManager = QSMediaAdPlayNotificationManager()

    /**
     * URL of the image now held in bitmap; getNotification compares it with the current item's
     * cover to decide whether to reload.
     */
    internal var cover: String? = null
    internal var bitmap: Bitmap? = null

    /**
     * Pending cover load, kept so a newer load or onDestroy can cancel it.
     */
    private var disposable: Disposable? = null

    override fun onCreate() {
        super.onCreate()
        player.addListener(this)
        // 注册通知栏控制广播
        ContextCompat.registerReceiver(this, receiver, IntentFilter(ACTION_NOTIFICATION_CONTROL), ContextCompat.RECEIVER_EXPORTED)
        // Enters the foreground with the current notification as soon as the service is created.
        moveServiceToStartedState()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        player.removeListener(this)
        disposable?.dispose()
        // 注销通知栏控制广播
        unregisterReceiver(receiver)
    }

    override fun onPlayerStatusChanged() {
        super.onPlayerStatusChanged()
        if (player.isPlayingOrBuffering()) {
            moveServiceToStartedState()
        } else {
            updateNotificationForPause()
        }
    }

    override fun onPlayerStop() {
        super.onPlayerStop()
        moveServiceOutOfStartedState()
    }

    private fun moveServiceToStartedState() {

        val notification = getNotification()

        // Failures from startForeground are only printed, so the service keeps running even if it
        // did not reach the foreground.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android Q the foreground service type is passed explicitly as media
                // playback.
                startForeground(QSMedia.config.notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            } else {
                startForeground(QSMedia.config.notificationId, notification)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val receiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            when (intent.action) {
                ACTION_NOTIFICATION_CONTROL -> {
                    // The extra defaults to 0, which matches none of the handled key codes, so a
                    // broadcast without it does nothing.
                    when (intent.getIntExtra(KEY_NOTIFICATION_VALUE, 0)) {
                        KeyEvent.KEYCODE_MEDIA_PLAY -> {
                            player.play()
                        }

                        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                            player.pause()
                        }

                        KeyEvent.KEYCODE_MEDIA_STOP -> {
                            player.stop()
                        }
                    }
                }
            }
        }
    }

    private fun updateNotificationForPause() {
        // false leaves the foreground state but keeps the notification, so the paused version can
        // be reposted under the same id.
        stopForeground(false)
        val notification = getNotification()
        val manager = notificationManager.notificationManager
        val notificationId = QSMedia.config.notificationId
        manager.notify(notificationId, notification)
        PushAutoTrackHelper.onNotify(manager, notificationId, notification)
    }

    private fun getNotification(): Notification {

        val title = player.item?.title

        val cover = player.item?.cover

        // With no cached bitmap, or when the item's cover changed, the small icon is used as a
        // placeholder, and an async load replaces the notification once the real cover arrives.
        if (bitmap == null || this@QSMediaAdService.cover != cover) {
            bitmap = BitmapFactory.decodeResource(resources, QSMedia.config.notificationSmallIconId)
            updateNotificationBitmap(cover, false, title)
        }

        return notificationManager.getNotification(false, player.isPlayingOrBuffering(), title, bitmap)
    }

    private fun updateNotificationBitmap(cover: String?, mayNext: Boolean, title: String?) {
        // A null or blank cover starts no load, so the placeholder icon stays.
        if (cover.isNullOrBlank()) return

        // Cancels the previous load so a slow image for an older item cannot overwrite the
        // notification for a newer one.
        disposable?.dispose()
        disposable = Observable.create<Bitmap> {
            // The requested size is 60dp in pixels, e.g. 180px at density 3.
            val size = SizeUtils.dp2px(60F)
            Glide.with(this).asBitmap()
                .load(cover.toThumbnailImageUrl(50))
                .addListener(AdNotificationBitmapListener(it, this, cover))
                .submit(size, size)
        }.task {
            // Rebuilds the notification with the loaded bitmap and reposts it under the same id.
            val notification = notificationManager.getNotification(mayNext, player.isPlayingOrBuffering(), title, it)
            val manager = notificationManager.notificationManager
            val notificationId = QSMedia.config.notificationId
            manager.notify(notificationId, notification)
            PushAutoTrackHelper.onNotify(manager, notificationId, notification)
        }
    }

    private fun moveServiceOutOfStartedState() {
        // true removes the notification along with the foreground state; the explicit cancel also
        // clears one posted by notify while paused.
        stopForeground(true)
        stopSelf()
        notificationManager.notificationManager.cancel(QSMedia.config.notificationId)
    }
}
