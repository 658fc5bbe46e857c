/*
 * Tests, against the CommonTestEnv server, how JDCommonUpdateHelper fetches version info and when
 * JDCommonUpdateDialog appears. request wraps the listener-based requestUpdateInfo in a Result and
 * polls until onSuccess or onFail has fired. A failure is rethrown, so the test fails with the
 * server's error. shownBinding takes the latest dialog and binds the generated view binding to it,
 * so its texts and buttons can be read. JDCommonModule.isUserClientApp is a shared static flag, so
 * the test that sets it restores it in finally.
 */
package com.valneno.module.common.update

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.open.qskit.QSApp
import com.valneno.module.common.CommonTestApp
import com.valneno.module.common.CommonTestEnv
import com.valneno.module.common.JDCommonModule
import com.valneno.module.common.R
import com.valneno.module.common.databinding.JdCommonUpdateDialogBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
class JDCommonUpdateTest {

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(com.open.qskit.R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    @Before
    fun setUp() {
        CommonTestEnv.start()
    }

    private fun activity() = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    /** Asks the server as the app does and waits for its answer. */
    private fun request(): JDCommonUpdateVersion? {
        // Stays null until one of the listener's callbacks fires; that is what the wait below
        // polls for.
        var answer: Result<JDCommonUpdateVersion?>? = null
        JDCommonUpdateHelper.requestUpdateInfo(null, object : JDCommonUpdateHelper.OnUpdateListener {
            override fun onStart() {}
            override fun onSuccess(version: JDCommonUpdateVersion?) {
                answer = Result.success(version)
            }
            override fun onFail(e: Throwable) {
                answer = Result.failure(e)
            }
        })
        CommonTestEnv.waitUntil { answer != null }
        return answer!!.getOrThrow()
    }

    private fun shownBinding(): JdCommonUpdateDialogBinding {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is JDCommonUpdateDialog && dialog.isShowing)
        // The binding is bound to the parent of the version text view, taken as the root of the
        // dialog layout.
        return JdCommonUpdateDialogBinding.bind(dialog!!.findViewById<View>(R.id.jd_common_update_version)!!.parent as View)
    }

    @Test
    fun anOldVersionOfTheUserClientAppAsksUnderItsOwnNameIsToldToUpdateAndCannotPutItOff() {
        // With this flag set, the request goes out as the user client app; it is reset in finally
        // so that later tests see the default.
        JDCommonModule.isUserClientApp = true
        try {
            val version = request()!!

            // the app is older than the server's minimum for "jdxl"
            assertEquals("8.6.0", version.downloadVersion)
            // A forced update counts as updatable and also as a dialog to show.
            assertTrue(version.forceUpdate && version.canUpdate() && version.canShowUpdateDialog())

            JDCommonUpdateHelper.checkUpdateAutoShowDialog(activity(), null)
            val binding = shownBinding()
            assertEquals("版本号8.6.0", binding.jdCommonUpdateVersion.text.toString())
            assertEquals("体验优化", binding.jdCommonUpdateInfo.text.toString())
            // A forced update hides the 'next time' button, and the dialog cannot be cancelled.
            assertEquals(View.GONE, binding.jdCommonUpdateActionNext.visibility)
            assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
        } finally {
            JDCommonModule.isUserClientApp = false
        }
    }

    @Test
    fun anOptionalUpdateShowsOnlyWhenThePopUpIsWantedAndCanBePutOff() {
        // newVersion is true but popTips is false, so canUpdate holds while canShowUpdateDialog
        // does not.
        val quiet = JDCommonUpdateVersion("x.apk", "6.0.0", forceUpdate = false, newVersion = true, popTips = false, versionNote = null)
        assertTrue(quiet.canUpdate())
        assertFalse(quiet.canShowUpdateDialog())
        // With no download address and newVersion false, there is nothing to update.
        assertFalse(JDCommonUpdateVersion(null, "1.0.0", false, false, true, null).canUpdate())

        // The dialog is built directly with popTips switched on through copyWith, skipping the
        // helper.
        val dialog = JDCommonUpdateDialog(activity(), quiet.copyWith(popTips = true))
        dialog.show()
        val binding = shownBinding()
        assertEquals(View.VISIBLE, binding.jdCommonUpdateActionNext.visibility)
        // Tapping 'next' on an optional update closes the dialog.
        CommonTestEnv.tap(binding.jdCommonUpdateActionNext)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theAutomaticDialogShowsOncePerPageWhileACheckByHandAlwaysShowsIt() {
        val page = activity()
        JDCommonUpdateHelper.checkUpdateAutoShowDialog(page, null)
        CommonTestEnv.waitUntil { ShadowDialog.getLatestDialog() is JDCommonUpdateDialog }
        val first = ShadowDialog.getLatestDialog()
        first.dismiss()

        // The second automatic check on the same activity leaves the latest dialog as the same
        // object, so no new one was shown.
        JDCommonUpdateHelper.checkUpdateAutoShowDialog(page, null)
        // A condition that already holds still runs the looper once, giving any dialog the call
        // posted a chance to appear before the check.
        CommonTestEnv.waitUntil { true }
        assertSame(first, ShadowDialog.getLatestDialog())

        // checkUpdate, the check by hand, shows a new dialog even on a page that already had the
        // automatic one.
        JDCommonUpdateHelper.checkUpdate(page, null)
        CommonTestEnv.waitUntil { ShadowDialog.getLatestDialog() !== first && ShadowDialog.getLatestDialog() is JDCommonUpdateDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // a new page gets the automatic dialog again
        val second = ShadowDialog.getLatestDialog()
        // A freshly built activity counts as a new page for the automatic check.
        JDCommonUpdateHelper.checkUpdateAutoShowDialog(activity(), null)
        CommonTestEnv.waitUntil { ShadowDialog.getLatestDialog() !== second }
        assertTrue(ShadowDialog.getLatestDialog() is JDCommonUpdateDialog)
    }

    /**
     * JDCommonUpdateVersion is built by position, so this copy must list the fields in constructor
     * order.
     */
    private fun JDCommonUpdateVersion.copyWith(popTips: Boolean) =
        JDCommonUpdateVersion(downloadAddress, downloadVersion, forceUpdate, newVersion, popTips, versionNote)
}
