/*
 * Shows tip dialogs on a started activity and moves the paused main looper clock by hand to see
 * when each closes. A success tip closes after exactly one second, and a loading tip stays until
 * it is replaced or dismissed. A success tip's timer must not close a tip shown after it. The
 * newest dialog is read from Robolectric's record of shown dialogs.
 */
package com.open.qskit.extension

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.open.qskit.R
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QSTipDialogTest {

    class TipActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    private fun activity() = Robolectric.buildActivity(TipActivity::class.java).setup().get()

    private fun latestTip() = ShadowDialog.getLatestDialog() as QMUITipDialog

    /**
     * Walks the dialog's views depth first and collects the text of every TextView, so a test can
     * find its message anywhere in the layout.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun successTipShowsItsTextAndClosesAfterASecond() {
        val activity = activity()

        activity.showTipSuccess("已完成")
        val tip = latestTip()
        assertTrue(tip.isShowing)
        assertTrue(texts(tip.window?.decorView).contains("已完成"))

        // At 999 ms the tip is still up and one more millisecond closes it, pinning the timeout at
        // 1000 ms.
        idleFor(999)
        assertTrue(tip.isShowing)
        idleFor(1)
        assertFalse(tip.isShowing)
    }

    @Test
    fun aSuccessTipsTimerLeavesALaterLoadingTipShowing() {
        val activity = activity()

        activity.showTipSuccess("已完成")
        // The success tip's timer is due at 1000 ms; the loading tip appears at 500 ms and is
        // checked at 1500 ms, after that timer has run.
        idleFor(500)
        activity.showTipLoading("加载中")
        val loading = latestTip()
        idleFor(1000)
        assertTrue(loading.isShowing)
    }

    @Test
    fun loadingTipStaysUntilDismissedOrReplaced() {
        val activity = activity()

        activity.showTipLoading("加载中")
        val loading = latestTip()
        idleFor(3000)
        assertTrue(loading.isShowing)

        activity.showTipFail("失败了")
        val fail = latestTip()
        // Showing the fail tip closes the loading tip it replaces.
        assertFalse(loading.isShowing)
        assertTrue(fail.isShowing)
        assertTrue(texts(fail.window?.decorView).contains("失败了"))

        activity.dismissTipDialog()
        assertFalse(fail.isShowing)
    }
}
