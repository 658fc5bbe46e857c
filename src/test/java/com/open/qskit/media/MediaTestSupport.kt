package com.open.qskit.media

import android.app.Activity
import android.app.Application
import android.media.MediaMetadataRetriever
import android.os.Looper
import androidx.media.MediaBrowserServiceCompat
import com.blankj.utilcode.util.Utils
import com.open.qskit.media.notification.QSMediaNotificationConfig
import com.open.qskit.media.player.QSMediaItem
import com.open.qskit.media.player.QSPlayerListener
import io.realm.Realm
import java.io.File
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/**
 * Shared set-up of the media tests: a fresh Realm store, the notification config the services read,
 * local media files whose durations the player stand-in reads, and a recorder of player events.
 */
object MediaTestSupport {

    const val NOTIFICATION_ID = 7001

    lateinit var app: Application
        private set

    /**
     * bindBrowser = false makes the media browser's bind fail at once (no service is created), for
     * the tests that look at the playlist only.
     */
    fun setUp(bindBrowser: Boolean = false) {
        app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        Realm.init(app)
        QSMedia.config = QSMediaNotificationConfig(
            NOTIFICATION_ID,
            R.drawable.qs_media_icon_play,
            Activity::class.java
        )
        if (!bindBrowser) {
            shadowOf(app).declareActionUnbindable(MediaBrowserServiceCompat.SERVICE_INTERFACE)
        }
    }

    fun tearDown() {
        QSMedia.stop()
        QSMedia.changeTimer(QSMedia.TIMER_NONE)
        QSMedia.fileIdSignResultListener = null
        idle()
    }

    /** A local file of the given duration, as a stored playlist item would point at. */
    fun media(id: String, durationMs: Long, reset: Boolean = false): QSMediaItem {
        val file = File(app.filesDir, "$id.mp3").apply { writeBytes(ByteArray(32)) }
        ShadowMediaMetadataRetriever.addMetadata(
            file.path,
            MediaMetadataRetriever.METADATA_KEY_DURATION,
            durationMs.toString()
        )
        return QSMediaItem().apply {
            this.id = id
            this.src = file.path
            this.title = "title $id"
            this.duration = durationMs
            this.reset = reset
        }
    }

    /** Runs what is due on the main looper after the clock moves on by ms. */
    fun idle(ms: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    class Recorder : QSPlayerListener {
        val events = mutableListOf<String>()
        val errors = mutableListOf<Int>()
        var lastProgress = -1L

        override fun onPlayerPlay() {
            events += "play"
        }

        override fun onPlayerPause() {
            events += "pause"
        }

        override fun onPlayerEnd() {
            events += "end"
        }

        override fun onPlayerStop() {
            events += "stop"
        }

        override fun onPlayerError(event: Int) {
            errors += event
        }

        override fun onPlayerSeek(progress: Long, buffered: Long, duration: Long) {
            lastProgress = progress
        }
    }
}
