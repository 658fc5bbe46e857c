/*
 * Robolectric tests for JDCommonLaunchHelper's agreement handling. launch either shows the
 * agreement dialog or, when it was already accepted, posts its callback. checkPrivacyUpdate
 * fetches the server's agreement version and compares it with the stored one. QSApp.showAgreement
 * and QSApp.agreementVersion are global state, so each test sets them before acting. The shown
 * dialog is reached through ShadowDialog.getLatestDialog and bound to its view binding.
 */
package com.valneno.module.common.launch

import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.open.qskit.QSApp
import com.open.qskit.helper.QSTaskHelper
import com.open.qskit.ui.QSBaseActivity
import com.valneno.module.common.CommonTestApp
import com.valneno.module.common.CommonTestEnv
import com.valneno.module.common.R
import com.valneno.module.common.databinding.JdCommonLaunchDialogAgreementBinding
import com.valneno.module.common.launch.dialog.JDCommonAgreementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
class JDCommonLaunchHelperTest {

    class LaunchActivity : QSBaseActivity()

    @Before
    fun setUp() {
        CommonTestEnv.start()
    }

    private fun activity() = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()

    /**
     * Fails unless the newest dialog is a showing agreement dialog. The binding root is the
     * grandparent of the agreement text view.
     */
    private fun shownAgreement(): JdCommonLaunchDialogAgreementBinding {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is JDCommonAgreementDialog && dialog.isShowing)
        val text = dialog.findViewById<View>(R.id.jd_common_launch_agree_text_view)!!
        return JdCommonLaunchDialogAgreementBinding.bind(text.parent.parent as View)
    }

    @Test
    fun aFirstLaunchWaitsForTheAgreementAndGoesOnOnceItIsAccepted() {
        QSApp.showAgreement = true
        val answers = mutableListOf<Boolean>()

        // Returning true means the dialog is now in charge, and the callback has not been called
        // yet.
        assertTrue(JDCommonLaunchHelper.launch(activity()) { answers += it })
        val binding = shownAgreement()
        assertTrue(binding.jdCommonLaunchAgreeTextView.text.toString().startsWith("欢迎使用${AppUtils.getAppName()}"))
        assertTrue(answers.isEmpty())

        CommonTestEnv.tap(binding.jdCommonLaunchAgreeView)
        // Accepting calls the callback once with true and clears the flag, so the agreement is not
        // shown again.
        assertEquals(listOf(true), answers)
        assertFalse(QSApp.showAgreement)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun refusingTheAgreementClosesThePage() {
        QSApp.showAgreement = true
        val page = activity()
        val answers = mutableListOf<Boolean>()

        JDCommonLaunchHelper.launch(page) { answers += it }
        CommonTestEnv.tap(shownAgreement().jdCommonLaunchDisagreeView)

        // Refusing finishes the page without calling the callback and leaves the flag set, so the
        // next launch asks again.
        assertTrue(page.isFinishing)
        assertTrue(answers.isEmpty())
        assertTrue(QSApp.showAgreement)
    }

    @Test
    fun anAcceptedAgreementGoesOnAfterTheCallReturns() {
        QSApp.showAgreement = false
        val answers = mutableListOf<Boolean>()
        val before = ShadowDialog.getLatestDialog()

        // Already accepted: launch returns false and shows no dialog. The callback is posted, so
        // it runs with false only after the looper idles.
        assertFalse(JDCommonLaunchHelper.launch(activity()) { answers += it })
        assertTrue(answers.isEmpty())
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(false), answers)
        // The newest dialog is the same one as before, which proves no agreement was shown.
        assertTrue(before === ShadowDialog.getLatestDialog())
    }

    @Test
    fun aNewAgreementVersionAsksAgainThroughTheTaskQueue() {
        val page = activity()

        // first start: the server's version is only recorded
        QSApp.agreementVersion = null
        // The version arrives from the server off the main thread, so the test waits for it to be
        // stored.
        JDCommonLaunchHelper.checkPrivacyUpdate(page, QSTaskHelper())
        CommonTestEnv.waitUntil { QSApp.agreementVersion != null }
        assertEquals("3", QSApp.agreementVersion)
        // With no earlier version there is nothing to compare against, so no dialog appears.
        assertNull(ShadowDialog.getLatestDialog())

        // an older accepted version: the update wording is shown, accepting records the new one
        QSApp.agreementVersion = "2"
        JDCommonLaunchHelper.checkPrivacyUpdate(page, QSTaskHelper())
        CommonTestEnv.waitUntil { ShadowDialog.getLatestDialog() is JDCommonAgreementDialog }
        val binding = shownAgreement()
        assertTrue(binding.jdCommonLaunchAgreeTextView.text.toString().contains("已更新"))
        CommonTestEnv.tap(binding.jdCommonLaunchAgreeView)
        assertEquals("3", QSApp.agreementVersion)
    }
}
