/*
 * Drives QSMedia through whole playback runs under Robolectric. Each test prepares a list, lets
 * time pass with idle, and checks the current index, progress, play status and the progress stored
 * for each item. A Recorder listener is added before each test and removed after it, so its events
 * and errors lists show what the player reported, in order. The groups cover playing through a
 * list, resume positions after stop, the repeat modes, the end-of-item timer, next and previous,
 * seek limits and load errors.
 */
package com.open.qskit.media.player

import com.open.qskit.media.MediaTestSupport
import com.open.qskit.media.MediaTestSupport.idle
import com.open.qskit.media.MediaTestSupport.media
import com.open.qskit.media.QSMedia
import com.open.qskit.media.QSMediaDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QSMediaPlayerTest {

    /**
     * JUnit builds a new test object for each test, so every test starts with an empty recorder.
     */
    private val recorder = MediaTestSupport.Recorder()

    @Before
    fun setUp() {
        MediaTestSupport.setUp()
        QSMedia.addListener(recorder)
    }

    @After
    fun tearDown() {
        // Removed before the support tearDown, so the shared QSMedia does not keep a listener from
        // a finished test.
        QSMedia.removeListener(recorder)
        MediaTestSupport.tearDown()
    }

    /**
     * Builds items m0, m1 and so on with the given durations, prepares them under the default list
     * and runs pending work once. startList(30_000, 30_000, index = 1, progress = 12_000)
     * therefore starts m1 at 12 s.
     */
    private fun startList(vararg durations: Long, index: Int = 0, progress: Long? = null): List<QSMediaItem> {
        val items = durations.mapIndexed { i, d -> media("m$i", d) }
        QSMedia.prepare(index = index, progress = progress, items = items)
        idle()
        return items
    }

    /**
     * Reads the stored row for an id, failing the test if it is missing; used to check what
     * progress was written.
     */
    private fun stored(id: String) = QSMediaItem.get(id, QSMediaDatabase.query())!!

    // ---------------------------------------------------------------- the job: a playlist plays through

    @Test
    fun playlistPlaysItsItemsInTurnAndStoresTheirProgress() {
        startList(10_000, 20_000)

        assertTrue(QSMedia.isPlaying)
        assertEquals(0, QSMedia.currentIndex)
        assertEquals("m0", QSMedia.currentItem?.id)
        assertEquals(10_000, QSMedia.currentDuration)

        // After 4 s, both the live progress and the stored current field read 4 000, so progress
        // is written while playing.
        idle(4_000)
        assertEquals(4_000, QSMedia.currentProgress)
        assertEquals(4_000, stored("m0").current)
        assertEquals(10_000, stored("m0").duration)

        // The first item ends; the list cycles on to the second.
        idle(6_000)
        // The extra idle() lets the end of m0 be handled after the last 6 s. m0 is then stored at
        // its full 10 000, and a pause event falls between the two plays.
        idle()
        assertEquals(1, QSMedia.currentIndex)
        assertTrue(QSMedia.isPlaying)
        assertEquals(10_000, stored("m0").current)
        assertEquals(listOf("play", "pause", "play"), recorder.events)
    }

    @Test
    fun pauseAndToggleFollowTheUsersChoice() {
        startList(60_000)
        idle(5_000)

        // While paused, 5 more seconds of idle leave progress at 5 000.
        QSMedia.pause()
        assertEquals(QSPlayStatus.Pause, QSMedia.playStatus)
        idle(5_000)
        assertEquals(5_000, QSMedia.currentProgress)

        // toggle from Pause plays again, and one more second moves progress from 5 000 to 6 000.
        QSMedia.toggle()
        idle()
        assertTrue(QSMedia.isPlaying)
        idle(1_000)
        assertEquals(6_000, QSMedia.currentProgress)
    }

    @Test
    fun stopClearsTheListSoTheSameIdLoadsAgain() {
        startList(60_000)
        QSMedia.stop()

        assertEquals(QSPlayStatus.None, QSMedia.playStatus)
        assertNull(QSMedia.list)
        assertTrue(recorder.events.contains("stop"))

        // stop left QSMedia with no list, so prepare() with no arguments loads the default list
        // again and plays m0.
        QSMedia.prepare()
        idle()
        assertEquals("m0", QSMedia.currentItem?.id)
        assertTrue(QSMedia.isPlaying)
    }

    @Test
    fun anIndexOutsideTheItemsPreparesNothing() {
        val items = listOf(media("a", 1_000))
        // Index 1 is outside a one-item list, so no list is set and the status stays None.
        QSMedia.prepare(index = 1, items = items)
        idle()

        assertNull(QSMedia.list)
        assertEquals(QSPlayStatus.None, QSMedia.playStatus)
    }

    // ---------------------------------------------------------------- resume positions

    @Test
    fun aStoppedItemResumesWhereItWasLeft() {
        startList(60_000)
        idle(20_000)
        // Stopping at 20 s keeps that position, so the next prepare() resumes at 20 000 and keeps
        // counting.
        QSMedia.stop()

        QSMedia.prepare()
        idle()
        assertEquals(20_000, QSMedia.currentProgress)
        idle(1_000)
        assertEquals(21_000, QSMedia.currentProgress)
    }

    @Test
    fun anItemWithinThreeSecondsOfItsEndStartsAgainFromZero() {
        startList(60_000)
        // 57 500 is 2.5 s before the 60 s end, inside the three-second margin, so the next prepare
        // starts from 0.
        QSMedia.seek(57_500)
        idle(100)
        QSMedia.stop()

        QSMedia.prepare()
        idle()
        assertEquals(0, QSMedia.currentProgress)
    }

    @Test
    fun aResetItemAlwaysStartsFromZero() {
        // With reset = true, progress is still stored (10 000 below) but is ignored on the next
        // prepare.
        val item = media("r", 60_000, reset = true)
        QSMedia.prepare(items = listOf(item))
        idle(10_000)
        QSMedia.stop()
        assertEquals(10_000, stored("r").current)

        QSMedia.prepare()
        idle()
        assertEquals(0, QSMedia.currentProgress)
    }

    @Test
    fun aGivenProgressIsWhereTheChosenItemStarts() {
        // The given progress applies only to the chosen item and is stored for it at once.
        startList(30_000, 30_000, index = 1, progress = 12_000)

        assertEquals(1, QSMedia.currentIndex)
        assertEquals(12_000, QSMedia.currentProgress)
        assertEquals(12_000, stored("m1").current)
    }

    // ---------------------------------------------------------------- repeat modes

    private fun playToEnd(durationMs: Long) {
        // Runs the item's whole duration, then one more idle so that its end is handled.
        idle(durationMs)
        idle()
    }

    @Test
    fun repeatNoneStopsAtTheEndOfTheItem() {
        startList(5_000, 5_000)
        // REPEAT_SINGLE_NONE keeps index 0 and pauses at the end, with end reported after pause.
        QSMedia.setRepeat(QSMediaList.REPEAT_SINGLE_NONE)

        playToEnd(5_000)

        assertEquals(0, QSMedia.currentIndex)
        assertEquals(QSPlayStatus.Pause, QSMedia.playStatus)
        assertEquals(listOf("play", "pause", "end"), recorder.events)
    }

    @Test
    fun repeatSingleCyclePlaysTheSameItemAgainFromTheStart() {
        startList(5_000, 5_000)
        // REPEAT_SINGLE_CYCLE restarts index 0 from the start: one more second reads 1 000, and no
        // end event fires.
        QSMedia.setRepeat(QSMediaList.REPEAT_SINGLE_CYCLE)

        playToEnd(5_000)

        assertEquals(0, QSMedia.currentIndex)
        assertTrue(QSMedia.isPlaying)
        idle(1_000)
        assertEquals(1_000, QSMedia.currentProgress)
        assertFalse(recorder.events.contains("end"))
    }

    @Test
    fun repeatListNoneAdvancesButStopsAfterTheLastItem() {
        startList(5_000, 5_000)
        // REPEAT_LIST_NONE: the first end moves on to index 1 and keeps playing; the second end,
        // on the last item, pauses and reports end.
        QSMedia.setRepeat(QSMediaList.REPEAT_LIST_NONE)

        playToEnd(5_000)
        assertEquals(1, QSMedia.currentIndex)
        assertTrue(QSMedia.isPlaying)

        playToEnd(5_000)
        assertEquals(1, QSMedia.currentIndex)
        assertEquals(QSPlayStatus.Pause, QSMedia.playStatus)
        assertEquals("end", recorder.events.last())
    }

    @Test
    fun repeatListCycleWrapsFromTheLastItemToTheFirst() {
        startList(5_000, 5_000, index = 1)
        // No setRepeat call here, so REPEAT_LIST_CYCLE is the mode a new list starts with.
        // Starting at the last index, its end wraps to 0.
        assertEquals(QSMediaList.REPEAT_LIST_CYCLE, QSMedia.getRepeat())

        playToEnd(5_000)

        assertEquals(0, QSMedia.currentIndex)
        assertTrue(QSMedia.isPlaying)
    }

    @Test
    fun randomModeInAOneItemListPlaysThatItemAgain() {
        startList(5_000)
        // In random mode the only choice in a one-item list is that item, so it plays again
        // without an end event.
        QSMedia.setRepeat(QSMediaList.REPEAT_RANDOM_NONE)

        playToEnd(5_000)

        assertEquals(0, QSMedia.currentIndex)
        assertTrue(QSMedia.isPlaying)
        assertFalse(recorder.events.contains("end"))
    }

    @Test
    fun theRepeatModeIsStoredWithTheList() {
        startList(5_000)
        QSMedia.setRepeat(QSMediaList.REPEAT_SINGLE_CYCLE)
        // The mode outlives stop and prepare because it is kept on the stored list as
        // currentRepeat.
        QSMedia.stop()

        QSMedia.prepare()
        idle()
        assertEquals(QSMediaList.REPEAT_SINGLE_CYCLE, QSMedia.getRepeat())
        assertEquals(
            QSMediaList.REPEAT_SINGLE_CYCLE,
            QSMediaList.get(QSMediaList.DEFAULT_ID)?.currentRepeat
        )
    }

    @Test
    fun theEndOfItemTimerPausesInsteadOfGoingOnOnce() {
        startList(5_000, 5_000)
        // TIMER_CURRENT pauses at the end of the current item instead of moving on, then falls
        // back to TIMER_NONE.
        QSMedia.changeTimer(QSMedia.TIMER_CURRENT)

        playToEnd(5_000)
        assertEquals(0, QSMedia.currentIndex)
        assertEquals(QSPlayStatus.Pause, QSMedia.playStatus)
        assertEquals(QSMedia.TIMER_NONE, QSMedia.timerType)

        // The timer was used up: after replaying, the list goes on again.
        QSMedia.play(0)
        idle()
        playToEnd(5_000)
        assertEquals(1, QSMedia.currentIndex)
    }

    // ---------------------------------------------------------------- next / previous

    @Test
    fun nextAndPreviousWrapAroundTheList() {
        startList(5_000, 5_000, 5_000)

        // previous from index 0 wraps to the last index, 2, and plays; next from 2 wraps back to
        // 0.
        QSMedia.previous()
        idle()
        assertEquals(2, QSMedia.currentIndex)
        assertTrue(QSMedia.isPlaying)

        QSMedia.next()
        idle()
        assertEquals(0, QSMedia.currentIndex)
    }

    @Test
    fun aSingleItemHasNoNextOrPrevious() {
        startList(5_000)

        // With one item, hasNext and hasPrevious are both false, and next leaves the index at 0.
        assertFalse(QSMedia.hasNext())
        assertFalse(QSMedia.hasPrevious())
        QSMedia.next()
        idle()
        assertEquals(0, QSMedia.currentIndex)
    }

    // ---------------------------------------------------------------- seeking

    @Test
    fun forwardAndRewindStayWithinTheItem() {
        startList(30_000)
        idle(10_000)

        // Rewinding 15 s from 10 s stops at 0; forwarding 40 s stops at the 30 s duration.
        QSMedia.rewind(15_000)
        assertEquals(0, QSMedia.currentProgress)

        QSMedia.forward(40_000)
        assertEquals(30_000, QSMedia.currentProgress)
    }

    // ---------------------------------------------------------------- errors

    @Test
    fun aMissingFileIsReportedAndLeavesThePlayerPaused() {
        val item = QSMediaItem().apply {
            id = "gone"
            // Points into filesDir at a file this test does not create.
            src = MediaTestSupport.app.filesDir.path + "/gone.mp3"
        }
        QSMedia.prepare(items = listOf(item))
        idle()

        // Exactly one error code, -2303, is reported, and the status is Pause rather than None.
        assertEquals(listOf(-2303), recorder.errors)
        assertEquals(QSPlayStatus.Pause, QSMedia.playStatus)
    }

    @Test
    fun aFileIdWithoutSignatureIsAnError() {
        val requests = mutableListOf<String>()
        // Answers every sign request with null; each request carries the item's src as fileId.
        QSMedia.fileIdSignResultListener = { result ->
            requests += result.fileId
            result.resultSign(null)
        }
        val item = QSMediaItem().apply {
            id = "cloud"
            src = "5285890799710173650"
        }
        QSMedia.prepare(items = listOf(item))
        idle()

        // The src was sent out as a file id exactly once.
        assertEquals(listOf("5285890799710173650"), requests)
        // A null signature is reported as error -999 and leaves the player paused.
        assertEquals(listOf(-999), recorder.errors)
        assertEquals(QSPlayStatus.Pause, QSMedia.playStatus)
    }

    @Test
    fun aFileIdStaysLoadingUntilASignatureArrives() {
        // This test sets no sign listener; after 5 s of idle the item is still buffering and no
        // error has been reported.
        val item = QSMediaItem().apply {
            id = "cloud"
            src = "5285890799710173650"
        }
        QSMedia.prepare(items = listOf(item))
        idle(5_000)

        assertTrue(QSMedia.isBuffering)
        assertTrue(recorder.errors.isEmpty())
    }
}
