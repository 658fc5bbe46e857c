/*
 * Runs media playback as a foreground media browser service. It owns a media session whose
 * callback forwards play, pause, skip, seek and stop to the shared QSMedia player, and it listens
 * back to that player through QSMedia's listener list. Commands reach the callback in three ways:
 * media buttons through the session, key-code broadcasts from the notification, and the
 * becoming-noisy broadcast, which pauses. When the player starts, the service moves to the
 * foreground. When it pauses, the service leaves the foreground but the notification stays posted,
 * and when it stops, the notification is removed and the service ends. The notification image
 * starts as the small-icon resource and is replaced by a cover thumbnail once an asynchronous
 * Glide load succeeds.
 */
package com.open.qskit.media

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent

import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver

import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.open.qskit.extension.task
import com.open.qskit.extension.toThumbnailImageUrl
import com.open.qskit.media.notification.QSMediaPlayNotificationManager
import com.open.qskit.media.player.QSMediaPlayer
import com.open.qskit.media.player.QSTXPlayer
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class QSMediaService : MediaBrowserServiceCompat(), QSMediaPlayer.Listener {

    companion object {
        private val TAG = QSMediaService::class.java.name
        /**
         * Broadcasts with this action carry a KeyEvent media key code in the
         * KEY_NOTIFICATION_VALUE extra, and the receiver below turns that code into a session
         * command.
         */
        internal const val ACTION_NOTIFICATION_CONTROL = "action.media.NOTIFICATION_CONTROL"
        internal const val KEY_NOTIFICATION_VALUE = "key_notification_value"
        private const val ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION"
    }

    /**
     * This is captured once at construction, and every session command is sent to this instance.
     */
    private val player = QSMedia.player
    /**
     * bitmap and cover cache the notification image and the URL it came from. cover is assigned
     * only when a thumbnail load succeeds.
     */
    private var bitmap: Bitmap? = null
    private var cover: String? = null
    private val notificationManager = QSMediaPlayNotificationManager()
    /**
     * This holds the pending cover load. Disposing it drops that load's result, so only the latest
     * load reposts the notification.
     */
    private var disposable: Disposable? = null
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            when (intent.action) {
                AudioManager.ACTION_AUDIO_BECOMING_NOISY -> control.onPause()
                ACTION_NOTIFICATION_CONTROL -> {
                    // A missing extra yields 0, which matches no branch, so the broadcast is
                    // ignored.
                    when (intent.getIntExtra(KEY_NOTIFICATION_VALUE, 0)) {
                        KeyEvent.KEYCODE_MEDIA_PLAY -> control.onPlay()
                        KeyEvent.KEYCODE_MEDIA_PAUSE -> control.onPause()
                        KeyEvent.KEYCODE_MEDIA_NEXT -> control.onSkipToNext()
                        KeyEvent.KEYCODE_MEDIA_PREVIOUS -> control.onSkipToPrevious()
                        KeyEvent.KEYCODE_MEDIA_STOP -> control.onStop()
                    }
                }
            }
        }
    }
    private val control = object : MediaSessionCompat.Callback() {
        override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
            val event = mediaButtonEvent?.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            // Only key-down events act, so one press gives one command. Key-up events and unlisted
            // keys fall through to the default handling.
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY -> onPlay()
                    KeyEvent.KEYCODE_MEDIA_PAUSE -> onPause()
                    KeyEvent.KEYCODE_MEDIA_NEXT -> onSkipToNext()
                    KeyEvent.KEYCODE_MEDIA_PREVIOUS -> onSkipToPrevious()
                    KeyEvent.KEYCODE_MEDIA_STOP -> onStop()
                    else -> return super.onMediaButtonEvent(mediaButtonEvent)
                }
                // Returning true marks the button event as consumed.
                return true
            }
            return super.onMediaButtonEvent(mediaButtonEvent)
        }

        override fun onPlay() {
            player.play()
        }

        override fun onPause() {
            player.pause()
        }

        override fun onSkipToNext() {
            player.next()
        }

        override fun onSkipToPrevious() {
            player.previous()
        }

        override fun onFastForward() {
            (player as QSTXPlayer).forward()
        }

        override fun onRewind() {
            (player as QSTXPlayer).rewind()
        }

        override fun onSeekTo(pos: Long) {
            player.seek(pos)
        }

        override fun onStop() {
            player.stop()
        }
    }
    /**
     * The session is created lazily on first access, which happens when onCreate publishes the
     * token. Its immutable pending intent sends ACTION_MEDIA_BUTTON to MediaButtonReceiver.
     */
    private val session: MediaSessionCompat by lazy {
        val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        mediaButtonIntent.setClass(this, MediaButtonReceiver::class.java)
        val flags = PendingIntent.FLAG_IMMUTABLE
        PushAutoTrackHelper.hookIntentGetBroadcast(this, 0, mediaButtonIntent, flags)
        val mediaButtonReceiverPendingIntent = PendingIntent.getBroadcast(
                this,
                0,
                mediaButtonIntent,
                flags
        )
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(mediaButtonReceiverPendingIntent, this, 0, mediaButtonIntent, flags)
        MediaSessionCompat(this, TAG, null, mediaButtonReceiverPendingIntent)
                .apply {
                    setCallback(control)
                    setFlags(
                            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                                    or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                                    or MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS
                    )
                    // The session is activated as soon as it is built, so media buttons and
                    // transport controls reach the callback from the start.
                    isActive = true
                }
    }

    /**
     * Only the state is reported, because position and speed are always 0. For example, playing is
     * published as STATE_PLAYING with position 0 and speed 0f, so clients get no progress from the
     * session.
     */
    private fun updateSessionPlaybackState(state: Int) {
        val stateBuilder = PlaybackStateCompat.Builder()
                .setState(state, 0, 0f)
        session.setPlaybackState(stateBuilder.build())
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        return BrowserRoot(clientPackageName, rootHints)
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // The result is detached and never sent, so no children are delivered.
        result.detach()
    }

    /**
     * Reading session.sessionToken here builds the session. The service then goes to the
     * foreground at once with a notification for the current item, before any play event.
     */
    override fun onCreate() {
        super.onCreate()
        QSMedia.addListener(this)
        sessionToken = session.sessionToken
        ContextCompat.registerReceiver(this, receiver, IntentFilter().apply {
            addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            addAction(ACTION_VOLUME_CHANGED)
            addAction(ACTION_NOTIFICATION_CONTROL)
        }, ContextCompat.RECEIVER_NOT_EXPORTED)
        moveServiceToStartedState()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * This undoes onCreate. It stops player events, unregisters the receiver, drops any pending
     * cover load, and releases the session after clearing its callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        QSMedia.removeListener(this)
        unregisterReceiver(receiver)
        disposable?.dispose()
        disposable = null
        session.setCallback(null)
        session.isActive = false
        session.release()
    }

    /**
     * Every play event runs startForeground again, which also rebuilds the notification with the
     * current playing state.
     */
    override fun onPlay(player: QSMediaPlayer, start: Long, startStr: String, duration: Long, durationStr: String) {
        super.onPlay(player, start, startStr, duration, durationStr)
        moveServiceToStartedState()
        updateSessionPlaybackState(PlaybackStateCompat.STATE_PLAYING)
    }

    override fun onPause(player: QSMediaPlayer) {
        super.onPause(player)
        updateNotificationForPause()
        updateSessionPlaybackState(PlaybackStateCompat.STATE_PAUSED)
    }

    override fun onStop(player: QSMediaPlayer) {
        super.onStop(player)
        moveServiceOutOfStartedState()
    }

    /**
     * On Android 10 and later the media-playback service type is passed. Any exception from
     * startForeground is printed and swallowed, so the listener call returns normally.
     */
    private fun moveServiceToStartedState() {
        val notification = getNotification()
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                        QSMedia.config.notificationId,
                        notification,
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                )
            } else {
                startForeground(
                        QSMedia.config.notificationId,
                        notification
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateNotificationForPause() {
        // Passing false keeps the current notification on screen, and the notify below replaces it
        // under the same id.
        stopForeground(false)
        val notification = getNotification()
        val manager = notificationManager.notificationManager
        manager.notify(QSMedia.config.notificationId, notification)
        PushAutoTrackHelper.onNotify(manager, QSMedia.config.notificationId, notification)
    }

    private fun getNotification(): Notification {
        // Skip controls are shown only for lists with two or more items. A null list counts as 0,
        // while a list of 3 items gives true.
        val isNext = (QSMedia.currentList?.size ?: 0) > 1
        val item = QSMedia.currentItem
        val title = item?.title
        val cover = item?.cover
        // If there is no image yet, or the cover differs from the last one that loaded
        // successfully, the small-icon resource is used as a placeholder and a thumbnail load
        // starts. Because cover changes only on success, a blank cover or a failed load takes this
        // branch again on later calls.
        if (bitmap == null || this.cover != cover) {
            bitmap = BitmapFactory.decodeResource(this.resources, QSMedia.config.notificationSmallIconId)
            updateNotificationBitmap(cover, isNext, title)
        }
        return notificationManager.getNotification(isNext, QSMedia.isPlaying, title, bitmap)
    }


    private fun updateNotificationBitmap(cover: String?, isNext: Boolean, title: String?) {

        // A null or blank cover keeps the placeholder.
        if (cover.isNullOrBlank()) return

        disposable?.dispose()

        // Wraps Glide's callback-based load in an Observable, so the load can be disposed and its
        // bitmap handed to task.
        disposable = Observable.create<Bitmap> { emitter ->
            val size = SizeUtils.dp2px(60f)
            Glide.with(this)
                    .asBitmap()
                    .load(cover.toThumbnailImageUrl(50))
                    .addListener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                            e?.let { emitter.onError(it) }
                            // Returning false lets Glide continue its normal failure handling.
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // Caching the cover and bitmap here lets the next getNotification
                            // reuse this image instead of loading it again.
                            this@QSMediaService.cover = cover
                            bitmap = resource
                            resource?.let { emitter.onNext(it) }
                            emitter.onComplete()
                            return false
                        }
                    })
                    .submit(size, size)
        }.task {
            // The playing flag is read when the bitmap arrives, not when the load began.
            val notification = notificationManager.getNotification(isNext, QSMedia.isPlaying, title, it)
            val notificationM = notificationManager.notificationManager
            notificationM.notify(QSMedia.config.notificationId, notification)
            PushAutoTrackHelper.onNotify(notificationM, QSMedia.config.notificationId, notification)
        }
    }

    private fun moveServiceOutOfStartedState() {
        // Passing true removes the notification together with the foreground state. The service
        // then stops itself and cancels the same id, which also clears a notification that stayed
        // posted after a pause dropped foreground.
        stopForeground(true)
        stopSelf()
        notificationManager.notificationManager.cancel(QSMedia.config.notificationId)
    }
}
