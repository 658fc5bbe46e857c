/*
 * Runs the real QSMediaService under Robolectric. setUp creates the service, asks it for its media
 * browser binder, and registers that binder with the application shadow, so a bind from
 * QSMediaBrowserHelper reaches this same instance. MediaTestSupport.setUp(bindBrowser = true)
 * leaves the browser action bindable for this reason. The tests drive QSMedia and then read the
 * session through the helper's mediaController, the notification through the shadow
 * NotificationManager, and the player's state after command broadcasts. Each step is followed by
 * idle() so posted main-looper work has run.
 */
package com.open.qskit.media

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.media.MediaBrowserServiceCompat
import com.open.qskit.media.MediaTestSupport.app
import com.open.qskit.media.MediaTestSupport.idle
import com.open.qskit.media.MediaTestSupport.media
import com.open.qskit.media.client.QSMediaBrowserHelper
import com.open.qskit.media.player.QSPlayStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * Background playback: QSMediaBrowserHelper binds QSMediaService while the player plays, and the
 * service mirrors the player in its media session and notification and takes commands back.
 */
@RunWith(RobolectricTestRunner::class)
class QSMediaServiceTest {

    /**
     * Kept so tearDown can destroy the service and tests can check that it stopped itself.
     */
    private lateinit var controller: ServiceController<QSMediaService>

    @Before
    fun setUp() {
        MediaTestSupport.setUp(bindBrowser = true)
        // Only create is run; the service is reached through the bind, not through a start.
        controller = Robolectric.buildService(QSMediaService::class.java).create()
        // The browser service interface action makes onBind return the media browser binder.
        val binder = controller.get().onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        // From here on, a bind to QSMediaService receives this binder instead of failing.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, QSMediaService::class.java),
            binder
        )
    }

    @After
    fun tearDown() {
        MediaTestSupport.tearDown()
        // The player is stopped first, then the service is destroyed.
        controller.destroy()
    }

    private val notificationManager
        get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun playingConnectsTheBrowserAndStoppingDisconnectsIt() {
        // Prepare starts playing right away, as the STATE_PLAYING check below shows.
        QSMedia.prepare(items = listOf(media("a", 60_000), media("b", 60_000)))
        idle()

        // get is a property, so this is the single helper instance that playback connected.
        val helper = QSMediaBrowserHelper.get
        assertTrue(helper.isConnected)
        val mediaController = helper.mediaController!!
        assertEquals(PlaybackStateCompat.STATE_PLAYING, mediaController.playbackState.state)

        // The session follows the player.
        QSMedia.pause()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, mediaController.playbackState.state)
        QSMedia.next()
        idle()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, mediaController.playbackState.state)

        QSMedia.stop()
        idle()
        // Stopping drops the browser connection and clears the controller, and the service stops
        // itself.
        assertFalse(helper.isConnected)
        assertNull(helper.mediaController)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
    }

    @Test
    fun aPauseLeavesANotificationThatStopRemoves() {
        QSMedia.prepare(items = listOf(media("a", 60_000)))
        idle()

        QSMedia.pause()
        idle()
        // The notification is posted under the id taken from the config set in MediaTestSupport.
        val notification = shadowOf(notificationManager).getNotification(MediaTestSupport.NOTIFICATION_ID)
        assertNotNull(notification)
        // The notification title is the current item's title.
        assertEquals("title a", notification.extras.getCharSequence("android.title")?.toString())

        QSMedia.stop()
        idle()
        // Stopping removes the notification as well as the session.
        assertNull(shadowOf(notificationManager).getNotification(MediaTestSupport.NOTIFICATION_ID))
    }

    @Test
    fun unpluggingTheHeadphonesPausesPlayback() {
        QSMedia.prepare(items = listOf(media("a", 60_000)))
        idle()
        assertTrue(QSMedia.isPlaying)

        // The audio-becoming-noisy broadcast is what the service answers by pausing.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idle()
        assertEquals(QSPlayStatus.Pause, QSMedia.playStatus)
    }

    @Test
    fun notificationButtonsControlThePlayer() {
        QSMedia.prepare(items = listOf(media("a", 60_000), media("b", 60_000)))
        idle()

        // The broadcast is limited to the app's own package and carries the key code as its extra.
        fun press(keyCode: Int) {
            app.sendBroadcast(
                Intent(QSMediaService.ACTION_NOTIFICATION_CONTROL)
                    .setPackage(app.packageName)
                    .putExtra(QSMediaService.KEY_NOTIFICATION_VALUE, keyCode)
            )
            idle()
        }

        press(KeyEvent.KEYCODE_MEDIA_PAUSE)
        assertEquals(QSPlayStatus.Pause, QSMedia.playStatus)

        press(KeyEvent.KEYCODE_MEDIA_PLAY)
        assertTrue(QSMedia.isPlaying)

        press(KeyEvent.KEYCODE_MEDIA_NEXT)
        // Next moves from item 0 to item 1.
        assertEquals(1, QSMedia.currentIndex)

        press(KeyEvent.KEYCODE_MEDIA_STOP)
        // Stop returns the player to None, not Pause.
        assertEquals(QSPlayStatus.None, QSMedia.playStatus)
    }
}
