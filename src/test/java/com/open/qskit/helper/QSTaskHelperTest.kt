/*
 * Tests QSTaskHelper's queue of tasks tied to owning activities. Tasks run one at a time in push
 * order and only while their owner is resumed, and a dialog task holds the queue until the dialog
 * is dismissed. residueSize counts what is still queued, including the one showing. A destroyed
 * owner adds nothing, destroying an owner drops its tasks, and cancelAll closes an owner's dialogs
 * so the next owner's task can run.
 */
package com.open.qskit.helper

import android.app.Dialog
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.open.qskit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QSTaskHelperTest {

    class OwnerActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * The helper posts its work to the main looper, so each step idles it before asserting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun dialogsShowOneAtATimeInPushOrder() {
        val activity = Robolectric.buildActivity(OwnerActivity::class.java).setup().get()
        val helper = QSTaskHelper()
        val first = Dialog(activity)
        val second = Dialog(activity)

        // The dialog can be given as a factory or as an instance, and both go into the same queue.
        helper.pushDialog(activity) { first }
        helper.pushDialog(activity, second)
        idle()
        assertTrue(first.isShowing)
        assertFalse(second.isShowing)
        // The showing dialog still counts, so both remain until the first is dismissed.
        assertEquals(2, helper.residueSize())

        first.dismiss()
        idle()
        assertTrue(second.isShowing)
        assertEquals(1, helper.residueSize())

        second.dismiss()
        idle()
        assertEquals(0, helper.residueSize())
    }

    @Test
    fun aTaskWaitsForItsOwnerToResume() {
        // The activity is created and started but not yet resumed, so the pushed task must wait.
        val controller = Robolectric.buildActivity(OwnerActivity::class.java).create().start()
        val helper = QSTaskHelper()
        var shown = 0

        helper.push(controller.get()) { shown++ }
        idle()
        assertEquals(0, shown)

        controller.resume()
        idle()
        assertEquals(1, shown)
    }

    @Test
    fun aDestroyedOwnerAddsNothingAndDestroyingTheOwnerDropsItsTask() {
        val helper = QSTaskHelper()
        // An owner already driven through destroy is refused at push time.
        val destroyed = Robolectric.buildActivity(OwnerActivity::class.java).setup().pause().stop().destroy().get()
        helper.push(destroyed) { }
        assertEquals(0, helper.residueSize())

        // The activity is only created, so the task stays queued without running until the owner
        // is destroyed.
        val controller = Robolectric.buildActivity(OwnerActivity::class.java).create()
        var shown = false
        helper.push(controller.get()) { shown = true }
        assertEquals(1, helper.residueSize())
        controller.destroy()
        idle()
        assertEquals(0, helper.residueSize())
        assertFalse(shown)
    }

    @Test
    fun cancelAllOfAnOwnerClosesItsDialogAndLetsTheNextOwnerShow() {
        val owner = Robolectric.buildActivity(OwnerActivity::class.java).setup().get()
        val other = Robolectric.buildActivity(OwnerActivity::class.java).setup().get()
        val helper = QSTaskHelper()
        val ownersDialog = Dialog(owner)
        val ownersLater = Dialog(owner)
        val othersDialog = Dialog(other)
        helper.pushDialog(owner, ownersDialog)
        helper.pushDialog(owner, ownersLater)
        helper.pushDialog(other, othersDialog)
        idle()
        assertTrue(ownersDialog.isShowing)

        // Both of the owner's dialogs go, the showing one and the queued one, and the other
        // activity's dialog takes over as the one left.
        helper.cancelAll(owner)
        idle()
        assertFalse(ownersDialog.isShowing)
        assertFalse(ownersLater.isShowing)
        assertTrue(othersDialog.isShowing)
        assertEquals(1, helper.residueSize())
    }
}
