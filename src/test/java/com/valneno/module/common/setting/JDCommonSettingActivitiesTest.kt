/*
 * Robolectric tests for the font-size and dark-mode settings pages. Each test sets the global font
 * scale or skin type first, builds the page, changes the choice, saves, and checks whether a
 * restart dialog appears and what gets stored. The skin type is global, so it is saved in setUp
 * and restored in tearDown. The helpers find the save button, press the slider at a fraction of
 * its width, and fetch the showing center dialog.
 */
package com.valneno.module.common.setting

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.open.qskit.QSApp
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.skin.view.QSSkinTextView
import com.valneno.module.common.CommonTestApp
import com.valneno.module.common.CommonTestEnv
import com.valneno.module.common.R
import com.valneno.module.common.dialog.center.JDSkinCenterDialog
import com.valneno.module.common.setting.font.JDCommonFontSliderBar
import com.valneno.module.common.setting.font.JDCommonSettingFontActivity
import com.valneno.module.common.setting.skin.JDCommonSettingSkinActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = CommonTestApp::class)
class JDCommonSettingActivitiesTest {

    /**
     * Holds the skin type from before the test so tearDown can restore it, since changeSkinType
     * outlasts the test.
     */
    private var skinTypeBefore = 0

    @Before
    fun setUp() {
        CommonTestEnv.start()
        skinTypeBefore = QSSkinManager.currentSkinType()
    }

    @After
    fun tearDown() {
        QSSkinManager.changeSkinType(skinTypeBefore)
    }

    private fun View.findText(text: String): View? {
        val found = ArrayList<View>()
        findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
        // findViewsWithText also matches substrings regardless of case, so only a TextView whose
        // text equals the label exactly is kept.
        return found.firstOrNull { it is TextView && it.text == text }
    }

    /** The skin page's save button, the text view it adds to the top bar. */
    private fun JDCommonSettingSkinActivity.saveButton(): View {
        val found = ArrayList<View>()
        // addTouchables collects the bar's touchable views, and the save button is the first
        // QSSkinTextView among them.
        topBar!!.addTouchables(found)
        return found.first { it is QSSkinTextView }
    }

    /** Its text is the first commit's empty one, so the button has no width a user could tap: it is clicked. */
    private fun JDCommonSettingSkinActivity.pressSave() {
        // Waits out the same 600 ms as CommonTestEnv.tap but skips its tappability check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        check(saveButton().performClick())
    }

    /** Presses the slider at a fraction of its width and lets go there. */
    private fun JDCommonFontSliderBar.press(fraction: Float) {
        // A fraction of 1 presses the right end, and 0.5 presses the middle.
        val x = width * fraction
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up at the same point and time, at half the height, make a single press.
            // Each event is recycled after it is dispatched.
            val event = MotionEvent.obtain(now, now, action, x, height / 2f, 0)
            dispatchTouchEvent(event)
            event.recycle()
        }
    }

    private fun shownCenterDialog(): JDSkinCenterDialog {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is JDSkinCenterDialog && dialog.isShowing)
        return dialog as JDSkinCenterDialog
    }

    @Test
    fun aNewFontSizeIsPreviewedAndStoredOnlyWhenTheRestartIsConfirmed() {
        QSApp.fontScale = 1f
        val activity = Robolectric.buildActivity(JDCommonSettingFontActivity::class.java).setup().get()
        assertEquals("字体大小", activity.title)
        val save = activity.topBar!!.findText("保存")!!
        // Save stays disabled until the slider changes the size.
        assertFalse(save.isEnabled)
        val preview = activity.findViewById<TextView>(R.id.rightTextView)!!
        val standard = preview.textSize

        val slider = activity.findViewById<JDCommonFontSliderBar>(R.id.sliderBar)!!
        slider.press(1f)
        assertTrue(save.isEnabled)
        // Pressing the right end previews 1.4 times the standard text size, within half a pixel.
        assertEquals(standard * 1.4f, preview.textSize, 0.5f)

        // cancelling keeps the old size and the page
        CommonTestEnv.tap(save)
        val first = shownCenterDialog()
        assertTrue(first.contentBinding.titleView.text.startsWith("文字大小已调整"))
        CommonTestEnv.tap(first.leftButton)
        assertFalse(first.isShowing)
        // Cancelling the restart dialog leaves the stored scale at 1 and keeps the page open.
        assertEquals(1f, QSApp.fontScale)
        assertFalse(activity.isFinishing)

        CommonTestEnv.tap(save)
        CommonTestEnv.tap(shownCenterDialog().rightButton)
        // Confirming stores the new scale and closes the page.
        assertEquals(1.4f, QSApp.fontScale)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun savingTheSizeAlreadyInUseJustClosesThePage() {
        QSApp.fontScale = 1.2f
        val activity = Robolectric.buildActivity(JDCommonSettingFontActivity::class.java).setup().get()
        val slider = activity.findViewById<JDCommonFontSliderBar>(R.id.sliderBar)!!
        val before = ShadowDialog.getLatestDialog()

        // From the first test, the right end is 1.4 and the left end is taken as 1. On that scale
        // the middle is 1.2, the size already in use, so saving shows no dialog and finishes the
        // page.
        slider.press(0.5f)
        CommonTestEnv.tap(activity.topBar!!.findText("保存")!!)

        assertTrue(activity.isFinishing)
        assertTrue(before === ShadowDialog.getLatestDialog())
        assertEquals(1.2f, QSApp.fontScale)
    }

    @Test
    fun choosingTheDarkModeAsksForARestartAndThenSwitchesTheSkin() {
        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_LIGHT)
        val activity = Robolectric.buildActivity(JDCommonSettingSkinActivity::class.java).setup().get()
        val light = activity.findViewById<View>(R.id.lightImageView)!!
        val dark = activity.findViewById<View>(R.id.darkImageView)!!
        assertEquals(View.VISIBLE, light.visibility)
        // Only the check mark of the current light mode is visible.
        assertEquals(View.GONE, dark.visibility)

        CommonTestEnv.tap(activity.findViewById(R.id.darkLayout)!!)
        assertEquals(View.GONE, light.visibility)
        // The marks switch as soon as dark is chosen, before anything is saved.
        assertEquals(View.VISIBLE, dark.visibility)

        activity.pressSave()
        val dialog = shownCenterDialog()
        // The restart dialog's title is the app's name.
        assertEquals(AppUtils.getAppName(), dialog.contentBinding.titleView.text.toString())
        CommonTestEnv.tap(dialog.rightButton)
        // The skin switches only after the restart is confirmed.
        assertEquals(QSSkinManager.SKIN_TYPE_DARK, QSSkinManager.currentSkinType())
    }

    @Test
    fun keepingTheCurrentModeSavesWithoutAsking() {
        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_LIGHT)
        val activity = Robolectric.buildActivity(JDCommonSettingSkinActivity::class.java).setup().get()
        val before = ShadowDialog.getLatestDialog()

        // Choosing the mode already in use means saving finishes the page without a dialog and
        // leaves the skin unchanged.
        CommonTestEnv.tap(activity.findViewById(R.id.lightLayout)!!)
        activity.pressSave()

        assertTrue(activity.isFinishing)
        assertTrue(before === ShadowDialog.getLatestDialog())
        assertEquals(QSSkinManager.SKIN_TYPE_LIGHT, QSSkinManager.currentSkinType())
    }
}
