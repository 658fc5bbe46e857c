/*
 * Shows that a UiLoadingStateCallback attached to an execute result opens a dialog while the work
 * is pending and closes it once the result arrives. The activity gets its theme before setup. A
 * CompletableDeferred holds the work open so the dialog can be checked mid-load.
 */
package com.open.qskit.mvvm.common

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.open.qskit.mvvm.idleUntilFinished
import com.open.qskit.mvvm.core.execute
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class LoadingHostActivity : AppCompatActivity()

@RunWith(RobolectricTestRunner::class)
class UiLoadingStateCallbackTest {

    @Test
    fun loadingDialogShowsOnTheTopActivityUntilTheResult() {
        Utils.init(RuntimeEnvironment.getApplication())
        val controller = Robolectric.buildActivity(LoadingHostActivity::class.java)
        // Set before setup() so the theme is in place when the activity is created.
        controller.get().setTheme(R.style.AppThemeLight)
        val activity = controller.setup().get()
        val scope = MainScope()
        val gate = CompletableDeferred<Unit>()

        val liveData = execute(scope) {
            gate.await()
            "done"
        }
        liveData.observe(activity) { addCallback(UiLoadingStateCallback()) }

        // Taken while the gate is still closed, so the work has not finished yet.
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)

        // Opening the gate lets execute finish; once it succeeds, the dialog is no longer showing.
        gate.complete(Unit)
        idleUntilFinished(liveData)

        assertFalse(dialog.isShowing)
        scope.cancel()
    }
}
