/*
 * Tests QSSkinManager's global skin state against real QSBaseActivity screens built with
 * Robolectric. Skin state lives in static QSSkinManager fields and in the QSSKinSP preferences, so
 * setUp and tearDown clear the preferences, turn the private openSkin flag off by reflection, and
 * tearDown also drops the onActivitySkinChanged hook. tearDown also winds down every screen opened
 * through open. The tests call install with a default type and an optional version, open screens,
 * add skin views to their container, then change the type or the configuration and check colours,
 * the saved choice, the current index and the listeners.
 */
package com.open.qskit.skin

import android.app.Application
import android.graphics.drawable.GradientDrawable
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.open.qskit.skin.view.QSSkinTextView
import com.open.qskit.skin.view.QSSkinView
import com.open.qskit.skin.view.QSSkinViewHelper
import com.open.qskit.ui.QSBaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class QSSkinManagerTest {

    /** A screen that takes part in skinning, without the top bar. */
    open class SkinScreen : QSBaseActivity() {
        /**
         * Returning true makes this screen take part in skinning.
         */
        override fun isEnableSkin() = true
        override fun hasTopBar() = false
    }

    class AlwaysDarkScreen : SkinScreen() {
        /**
         * Puts this screen on the dark config whatever the app-wide type is.
         */
        override fun isAlwaysDarkSkin() = true
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Kept so tearDown can pause, stop and destroy every screen a test opened.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    private fun <T : QSBaseActivity> open(cls: Class<T>): T {
        val controller = Robolectric.buildActivity(cls)
        // The theme is set on the activity before setup runs onCreate.
        controller.get().setTheme(R.style.AppThemeLight)
        controllers.add(controller)
        return controller.setup().get()
    }

    private fun backgroundColor(view: QSSkinView) =
        (view.background as GradientDrawable).color!!.defaultColor

    @Before
    fun setUp() {
        Utils.init(app)
        // The saved skin choice lives in this preference file, so clearing it leaves each test
        // with no saved choice.
        SPUtils.getInstance("QSSKinSP").clear()
        setSkinOpen(false)
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        QSSkinManager.onActivitySkinChanged = null
        SPUtils.getInstance("QSSKinSP").clear()
        setSkinOpen(false)
    }

    /** install() cannot be undone through the API, so each test starts with skinning off. */
    private fun setSkinOpen(open: Boolean) {
        // openSkin is read as a static field, so setBoolean takes a null receiver, and
        // isAccessible allows writing a private field.
        QSSkinManager::class.java.getDeclaredField("openSkin").apply { isAccessible = true }
            .setBoolean(null, open)
    }

    @Test
    fun changingTheSkinTypeRecoloursTheSkinViewsOfAnOpenScreen() {
        QSSkinManager.install(QSSkinManager.SKIN_TYPE_LIGHT)
        val changes = mutableListOf<Pair<Int, Int>>()
        // Records each old and new index pair the manager reports.
        QSSkinManager.onActivitySkinChanged = { _, old, new -> changes.add(old to new) }
        val screen = open(SkinScreen::class.java)
        // Each view gets a light and a dark value, and the one shown follows the screen's current
        // skin.
        val panel = QSSkinView(screen).apply { setSkinBackgroundColor(LIGHT_BG, DARK_BG) }
        val label = QSSkinTextView(screen).apply { setSkinTextColor(LIGHT_TEXT, DARK_TEXT) }
        screen.container!!.addView(panel)
        screen.container!!.addView(label)

        assertEquals(LIGHT_BG, backgroundColor(panel))
        assertEquals(LIGHT_TEXT, label.currentTextColor)
        assertFalse(QSSkinManager.isDarkSkin(screen))

        // Changing the type recolours views already on screen, saves the type, and reports the
        // index change.
        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_DARK)

        assertEquals(DARK_BG, backgroundColor(panel))
        assertEquals(DARK_TEXT, label.currentTextColor)
        assertTrue(QSSkinManager.isDarkSkin(screen))
        assertTrue(QSSkinManager.isAppDarkSkin())
        assertEquals(QSSkinManager.SKIN_TYPE_DARK, QSSkinSP.getSkin())
        assertEquals(QSSkinManager.SKIN_INDEX_LIGHT to QSSkinManager.SKIN_INDEX_DARK, changes.last())

        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_LIGHT)

        assertEquals(LIGHT_BG, backgroundColor(panel))
        assertEquals(LIGHT_TEXT, label.currentTextColor)
    }

    @Test
    fun installKeepsTheSavedChoiceUntilTheVersionChanges() {
        // Nothing saved yet: the default is taken and saved.
        QSSkinManager.install(QSSkinManager.SKIN_TYPE_LIGHT, version = 1)
        assertEquals(QSSkinManager.SKIN_TYPE_LIGHT, QSSkinManager.currentSkinType())
        assertEquals(QSSkinManager.SKIN_TYPE_LIGHT, QSSkinSP.getSkin())

        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_DARK)
        // Same version: the user's choice survives a restart.
        QSSkinManager.install(QSSkinManager.SKIN_TYPE_LIGHT, version = 1)
        assertEquals(QSSkinManager.SKIN_TYPE_DARK, QSSkinManager.currentSkinType())
        // The index follows the restored type.
        assertEquals(QSSkinManager.SKIN_INDEX_DARK, QSSkinManager.currentSkinIndex())

        // A new version forces the default once.
        QSSkinManager.install(QSSkinManager.SKIN_TYPE_LIGHT, version = 2)
        assertEquals(QSSkinManager.SKIN_TYPE_LIGHT, QSSkinManager.currentSkinType())
        assertEquals(QSSkinManager.SKIN_INDEX_LIGHT, QSSkinManager.currentSkinIndex())
        assertEquals(QSSkinManager.SKIN_TYPE_LIGHT, QSSkinSP.getSkin())
    }

    @Test
    @Config(qualifiers = "night")
    fun autoFollowsTheSystemNightModeAndAnExplicitTypeDoesNot() {
        // AUTO follows the configuration, and the night qualifier makes it dark.
        QSSkinManager.install(QSSkinManager.SKIN_TYPE_AUTO)
        assertTrue(QSSkinManager.isSystemDarkMode())
        assertEquals(QSSkinManager.SKIN_INDEX_DARK, QSSkinManager.currentSkinIndex())

        RuntimeEnvironment.setQualifiers("notnight")
        // The manager picks up the new mode through onConfigurationChanged.
        QSSkinManager.onConfigurationChanged(app.resources.configuration)
        assertEquals(QSSkinManager.SKIN_INDEX_LIGHT, QSSkinManager.currentSkinIndex())

        RuntimeEnvironment.setQualifiers("night")
        // After an explicit LIGHT, returning to night no longer changes the index.
        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_LIGHT)
        QSSkinManager.onConfigurationChanged(app.resources.configuration)
        assertEquals(QSSkinManager.SKIN_INDEX_LIGHT, QSSkinManager.currentSkinIndex())
    }

    @Test
    fun beforeInstallThereIsNoSkinManagerAndNothingIsDark() {
        // A saved DARK choice has no effect before install runs.
        QSSkinSP.setSkin(QSSkinManager.SKIN_TYPE_DARK)
        val screen = open(SkinScreen::class.java)

        // Before install there is neither a common manager nor a per-screen manager.
        assertNull(QSSkinManager.getCommonSkinManager())
        assertNull(screen.skinManager)
        assertFalse(QSSkinManager.isAppDarkSkin())
        assertFalse(QSSkinManager.isDarkSkin(screen))
    }

    @Test
    fun anAlwaysDarkScreenIsDarkUnderTheLightSkinAndSpeaksForTheAppContext() {
        QSSkinManager.install(QSSkinManager.SKIN_TYPE_LIGHT)
        val screen = open(AlwaysDarkScreen::class.java)
        val panel = QSSkinView(screen).apply { setSkinBackgroundColor(LIGHT_BG, DARK_BG) }
        screen.container!!.addView(panel)

        // The screen uses the same manager that getSkinManager returns for QSCommonDarkSkinConfig.
        assertSame(QSSkinManager.getSkinManager(QSCommonDarkSkinConfig::class.java), screen.skinManager)
        assertTrue(QSSkinManager.isDarkSkin(screen))
        assertEquals(DARK_BG, backgroundColor(panel))
        // An application context has no screen of its own: the top one decides.
        assertTrue(QSSkinManager.isDarkSkin(app))
        // Only a QSBaseActivity names a skin config.
        assertNull(QSSkinManager.getSkinManager(app))
    }

    @Test
    fun viewHelperReportsOnlyWhileAttachedAndOnlyWhenTheSkinDiffers() {
        QSSkinManager.install(QSSkinManager.SKIN_TYPE_DARK)
        val screen = open(SkinScreen::class.java)
        val calls = mutableListOf<Boolean>()
        // The lambda receives whether the skin is dark.
        val helper = QSSkinViewHelper(screen) { calls.add(it) }

        // The helper is not attached yet, so nothing is reported.
        helper.handleSkin()
        assertEquals(emptyList<Boolean>(), calls)

        helper.onAttachedToWindow()
        // Attaching reports the current skin once, which is true under DARK.
        assertEquals(listOf(true), calls)
        helper.handleSkin()
        // handleSkin stays silent when the skin is unchanged since the last report, while
        // changeSkinUI reports again.
        assertEquals(listOf(true), calls)
        helper.changeSkinUI()
        assertEquals(listOf(true, true), calls)

        helper.onDetachedFromWindow()
        // Once detached, changeSkinUI reports nothing.
        helper.changeSkinUI()
        assertEquals(listOf(true, true), calls)
    }

    @Test
    fun liveSkinChangedFollowsTheSkinOnlyWhileTheViewIsAttached() {
        QSSkinManager.install(QSSkinManager.SKIN_TYPE_LIGHT)
        val screen = open(SkinScreen::class.java)
        val calls = mutableListOf<Boolean>()
        // The liveSkinChanged extension on View hands its listener whether the skin is dark.
        val plain = android.view.View(screen).apply { liveSkinChanged { calls.add(it) } }

        screen.container!!.addView(plain)
        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_DARK)
        // One report comes on attach (false, light), then one on the change to dark.
        assertEquals(listOf(false, true), calls)

        screen.container!!.removeView(plain)
        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_LIGHT)
        // After the view is removed, the change back to light is not reported.
        assertEquals(listOf(false, true), calls)
    }

    companion object {
        /**
         * LIGHT_BG equals DARK_TEXT and DARK_BG equals LIGHT_TEXT. Each assertion compares only
         * one property, so the values still tell the skins apart.
         */
        const val LIGHT_BG = 0xFFFFFFFF.toInt()
        const val DARK_BG = 0xFF171D33.toInt()
        const val LIGHT_TEXT = 0xFF171D33.toInt()
        const val DARK_TEXT = 0xFFFFFFFF.toInt()
    }
}
