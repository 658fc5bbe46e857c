/*
 * Tests QSMediaAdPlayer, both the shared QSMediaAdPlayer.player and separate instances, together
 * with QSMedia as the main player. The saved position is read through QSSimpleMediaItem.get by
 * src, and idle(ms) moves the looper clock so playback progresses. The tests check turn-taking
 * between the two players, resuming, restarting near the end, reset, and the QSMediaAdService
 * following the shared player. tearDown stops the shared player before the common teardown.
 */
package com.open.qskit.media.player

import android.content.Intent
import android.view.KeyEvent
import com.open.qskit.media.MediaTestSupport
import com.open.qskit.media.MediaTestSupport.app
import com.open.qskit.media.MediaTestSupport.idle
import com.open.qskit.media.MediaTestSupport.media
import com.open.qskit.media.QSMedia
import com.open.qskit.media.QSMediaAdService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The secondary ("ad") player: one item at a time, its position kept in QSSimpleMediaItem, and the
 * shared instance taking turns with the main player.
 */
@RunWith(RobolectricTestRunner::class)
class QSMediaAdPlayerTest {

    /**
     * A getter, so each use reads QSMediaAdPlayer.player again.
     */
    private val shared get() = QSMediaAdPlayer.player

    @Before
    fun setUp() {
        MediaTestSupport.setUp()
    }

    @After
    fun tearDown() {
        // Stopped here because it is shared and would otherwise carry into the next test.
        shared.stop()
        MediaTestSupport.tearDown()
    }

    /**
     * Each call builds a new item, but media("ad") always writes the same file, so every copy has
     * the same src and finds the same saved position.
     */
    private fun adItem(reset: Boolean = false) = QSSimpleMediaItem().apply {
        src = media("ad", 30_000).src
        title = "广告"
        this.reset = reset
    }

    @Test
    fun theSharedAdPlayerAndTheMainPlayerTakeTurns() {
        QSMedia.prepare(items = listOf(media("a", 60_000)))
        idle()
        assertTrue(QSMedia.isPlaying)

        // Starting the ad pauses the main player and starts QSMediaAdService.
        shared.prepare(adItem())
        idle()
        assertTrue(shared.isPlaying())
        assertEquals(QSPlayStatus.Pause, QSMedia.playStatus)
        assertEquals(
            QSMediaAdService::class.java.name,
            shadowOf(app).nextStartedService.component?.className
        )

        // Resuming the main player halts the ad.
        QSMedia.play()
        idle()
        assertTrue(QSMedia.isPlaying)
        assertFalse(shared.isPlaying())
    }

    @Test
    fun anAdResumesFromItsSavedPositionUnlessReset() {
        // A new instance, not the shared one.
        val player = QSMediaAdPlayer()
        player.prepare(adItem())
        // Ten seconds of playback are saved under the ad's src.
        idle(10_000)
        assertEquals(10_000, QSSimpleMediaItem.get(adItem().src))
        player.stop()

        player.prepare(adItem())
        idle()
        // The new prepare resumes at the saved 10,000 ms.
        assertEquals(10_000, player.currentProgress)
        assertTrue(player.isCurrent(adItem().src))
        player.stop()
        // isCurrent turns false once the player is stopped.
        assertFalse(player.isCurrent(adItem().src))

        player.prepare(adItem(reset = true))
        idle()
        // reset = true starts at 0 despite the saved position.
        assertEquals(0, player.currentProgress)
        player.stop()
    }

    @Test
    fun anAdNearItsEndStartsAgain() {
        val player = QSMediaAdPlayer()
        player.prepare(adItem())
        // Stopped 2,000 ms before the end of the 30,000 ms file; on the next prepare it starts
        // from 0.
        idle(28_000)
        player.stop()

        player.prepare(adItem())
        idle()
        assertEquals(0, player.currentProgress)
        player.stop()
    }

    @Test
    fun theAdServiceFollowsTheSharedPlayerAndTakesNotificationCommands() {
        shared.prepare(adItem())
        idle()
        // The service is created while the shared player is already playing.
        val controller = Robolectric.buildService(QSMediaAdService::class.java).create()

        app.sendBroadcast(
            Intent(QSMediaAdService.ACTION_NOTIFICATION_CONTROL)
                .setPackage(app.packageName)
                .putExtra(QSMediaAdService.KEY_NOTIFICATION_VALUE, KeyEvent.KEYCODE_MEDIA_PAUSE)
        )
        idle()
        // The pause key in the broadcast pauses the shared player.
        assertEquals(QSPlayStatus.Pause, shared.playStatus)

        shared.stop()
        idle()
        // When the shared player stops, the service stops itself.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        controller.destroy()
    }
}
