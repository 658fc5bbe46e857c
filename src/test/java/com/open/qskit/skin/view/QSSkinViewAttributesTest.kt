/*
 * Runs each skin-aware widget inside a skin-enabled activity under Robolectric, builds its layout
 * attributes by hand, and checks what it shows under the light skin and again after
 * QSSkinManager.changeSkinType switches to dark. setUp clears the stored skin preference and
 * installs the light skin before it builds the activity, so every view starts out light. tearDown
 * destroys the activity and puts the manager back, so no test sees another's skin. Colours are
 * compared as ARGB ints, for example 0xFF171D33.toInt().
 */
package com.open.qskit.skin.view

import android.app.Application
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.text.Spanned
import android.text.TextPaint
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.skin.view.tab.QSSkinTabLayout
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.HtmlUtil
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Skin views read their light/dark pairs and shapes from their layout attributes, then follow the
 * skin of the screen they are in.
 */
@RunWith(RobolectricTestRunner::class)
class QSSkinViewAttributesTest {

    /**
     * Host screen for every test here: it turns skin switching on and the top bar off, and views
     * are added to its container before anything is asserted.
     */
    class SkinScreen : QSBaseActivity() {
        override fun isEnableSkin() = true
        override fun hasTopBar() = false
    }

    /**
     * This is a getter rather than a stored value, so it always returns the application
     * Robolectric created for the running test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Kept so tearDown can drive the same activity through pause, stop and destroy.
     */
    private lateinit var controller: ActivityController<SkinScreen>
    private lateinit var screen: SkinScreen

    @Before
    fun setUp() {
        Utils.init(app)
        // Clears the skin preference file first, so a skin saved by an earlier test cannot
        // override the light install below.
        SPUtils.getInstance("QSSKinSP").clear()
        QSSkinManager.install(QSSkinManager.SKIN_TYPE_LIGHT)
        controller = Robolectric.buildActivity(SkinScreen::class.java)
        // The theme goes onto the unstarted activity before setup(), because setTheme has to come
        // before the activity creates its views.
        controller.get().setTheme(R.style.AppThemeLight)
        screen = controller.setup().get()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        SPUtils.getInstance("QSSKinSP").clear()
        // The null receiver means openSkin is a static field; reflection sets it back to false so
        // the next setUp's install starts from a fresh manager.
        QSSkinManager::class.java.getDeclaredField("openSkin").apply { isAccessible = true }
            .setBoolean(null, false)
    }

    private fun attrs(vararg pairs: Pair<Int, String>): AttributeSet =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    /**
     * Reads a solid fill; the ColorStateList is null when the drawable was given a colour array,
     * so the !! fails the test instead of returning a colour.
     */
    private fun GradientDrawable.solid() = color!!.defaultColor

    @Test
    fun aSkinViewTakesItsBackgroundPairAndCornersFromItsLayout() {
        // A pixel value is the same at every density, so "8px" can be checked as exactly 8f of
        // corner radius.
        val view = QSSkinView(
            screen, attrs(
                R.attr.skin_background_color_light to "#FFFFFFFF",
                R.attr.skin_background_color_dark to "#FF171D33",
                R.attr.skin_radius to "8px",
            )
        )
        screen.container!!.addView(view)

        val light = view.background as GradientDrawable
        assertEquals(0xFFFFFFFF.toInt(), light.solid())
        assertEquals(8f, light.cornerRadius)
        // A uniform radius lets the view clip to its outline.
        assertTrue(view.clipToOutline)

        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_DARK)

        // The background is read again after the switch because the dark drawable may be a new
        // object; the radius must carry over to it.
        val dark = view.background as GradientDrawable
        assertEquals(0xFF171D33.toInt(), dark.solid())
        assertEquals(8f, dark.cornerRadius)
    }

    @Test
    fun aPlainBackgroundColourWinsOverThePairAndGradientsSplitOnUnderscores() {
        // Sets a plain colour and a light/dark pair together; after the switch to dark it still
        // shows 0xFF00FF00, so the plain colour wins.
        val fixed = QSSkinView(
            screen, attrs(
                R.attr.skin_background_color to "#FF00FF00",
                R.attr.skin_background_color_light to "#FFFFFFFF",
                R.attr.skin_background_color_dark to "#FF171D33",
            )
        )
        // "#FFFF0000_#FF0000FF" splits on the underscore into two colour stops, and the
        // orientation is given by its enum name.
        val gradient = QSSkinView(
            screen, attrs(
                R.attr.skin_background_gradient to "#FFFF0000_#FF0000FF",
                R.attr.skin_background_gradient_orientation to "LEFT_RIGHT",
            )
        )
        val single = QSSkinView(screen, attrs(R.attr.skin_background_gradient to "#FFFF0000"))
        listOf(fixed, gradient, single).forEach { screen.container!!.addView(it) }
        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_DARK)

        assertEquals(0xFF00FF00.toInt(), (fixed.background as GradientDrawable).solid())
        (gradient.background as GradientDrawable).let {
            assertArrayEquals(intArrayOf(0xFFFF0000.toInt(), 0xFF0000FF.toInt()), it.colors)
            assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, it.orientation)
        }
        // A gradient with a single colour comes back as two equal stops, [red, red].
        assertArrayEquals(
            intArrayOf(0xFFFF0000.toInt(), 0xFFFF0000.toInt()),
            (single.background as GradientDrawable).colors
        )
    }

    @Test
    fun aSkinTextViewTakesItsColoursAndPaintTypeFromItsLayout() {
        val view = QSSkinTextView(
            screen, attrs(
                R.attr.skin_text_color_light to "#FF171D33",
                R.attr.skin_text_color_dark to "#FFFFFFFF",
                R.attr.skin_text_paint_type to "underline",
            )
        )
        screen.container!!.addView(view)

        assertEquals(0xFF171D33.toInt(), view.currentTextColor)
        // The paint type is tested bit by bit: "underline" sets UNDERLINE_TEXT_FLAG and leaves
        // STRIKE_THRU_TEXT_FLAG clear.
        assertTrue(view.paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
        assertFalse(view.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)

        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_DARK)
        assertEquals(0xFFFFFFFF.toInt(), view.currentTextColor)
    }

    @Test
    fun aSkinLinkTextViewShowsTheLinksOfItsLayoutTextInTheLinkColour() {
        // No container and no skin switch here, because the link colour is checked on the span
        // itself and not on the attached view.
        val view = QSSkinLinkTextView(screen, attrs(android.R.attr.text to "见<a href=\"https://x.example/a\">说明</a>"))

        // single() fails unless the HTML text turns into exactly one clickable span.
        val link = (view.text as Spanned).getSpans(0, view.text.length, HtmlUtil.MyClickableSpan::class.java).single()
        // updateDrawState writes into a fresh TextPaint, so the span's colour can be read without
        // drawing anything.
        assertEquals(0xFF6CB9E0.toInt(), TextPaint().also { link.updateDrawState(it) }.color)
    }

    @Test
    fun aSkinSwitchKeepsTheTrackAndThumbPairsOfItsLayout() {
        // The colour resources arrive as ColorDrawables, and the light and dark pairs are
        // opposites, so each switch is visible in both track and thumb.
        val view = QSSkinSwitchView(
            screen, attrs(
                R.attr.skin_track_light to "@android:color/white",
                R.attr.skin_track_dark to "@android:color/black",
                R.attr.skin_thumb_light to "@android:color/black",
                R.attr.skin_thumb_dark to "@android:color/white",
            )
        )
        screen.container!!.addView(view)

        assertEquals(0xFFFFFFFF.toInt(), (view.trackDrawable as ColorDrawable).color)
        assertEquals(0xFF000000.toInt(), (view.thumbDrawable as ColorDrawable).color)

        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_DARK)

        assertEquals(0xFF000000.toInt(), (view.trackDrawable as ColorDrawable).color)
        assertEquals(0xFFFFFFFF.toInt(), (view.thumbDrawable as ColorDrawable).color)
    }

    @Test
    fun aTabBarScalesTheSelectedTabByItsLayoutScaleAndRecoloursWithTheSkin() {
        // The scale is passed as the string "1.5" and is parsed as a float by the bar.
        val bar = QSSkinTabLayout(screen, attrs(R.attr.skin_tab_tab_selected_scale to "1.5"))
        screen.container!!.addView(bar)
        // The four colours map as the asserts show: unselected light 0xFF999999, selected light
        // 0xFF171D33, unselected dark 0xFF666666, selected dark 0xFFFFFFFF.
        bar.notifyTabChanged {
            listOf("A", "B").forEach {
                addTab(
                    tabBuilder().setText(it)
                        .setTextColor(0xFF999999, 0xFF171D33, 0xFF666666, 0xFFFFFFFF)
                        .build()
                )
            }
        }
        // Runs the work posted to the main looper, so the labels are laid out and coloured before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle()

        // Walks the bar's own view tree: its first child holds the tabs, and child 1 of each tab
        // is the label; this breaks if that layout changes.
        fun label(index: Int): TextView =
            ((bar.getChildAt(0) as ViewGroup).getChildAt(index) as ViewGroup).getChildAt(1) as TextView
        // Tab 0 starts selected, so only its label is scaled, by 1.5 against 1 for tab 1.
        assertEquals(1.5f, label(0).scaleX)
        assertEquals(1f, label(1).scaleX)
        assertEquals(0xFF171D33.toInt(), label(0).currentTextColor)
        assertEquals(0xFF999999.toInt(), label(1).currentTextColor)

        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_DARK)
        // The looper is idled again because the recolour after the switch also runs as posted
        // work.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0xFFFFFFFF.toInt(), label(0).currentTextColor)
        assertEquals(0xFF666666.toInt(), label(1).currentTextColor)
    }

    @Test
    fun aRadiusImageViewClipsToItsCornersAndSwapsItsSourceWithTheSkin() {
        // A single 6px radius, plus light and dark sources given as colour resources.
        val view = QSSkinRadiusImageView(
            screen, attrs(
                R.attr.skin_radius to "6px",
                R.attr.skin_src_light to "@android:color/white",
                R.attr.skin_src_dark to "@android:color/black",
            )
        )
        screen.container!!.addView(view)

        assertTrue(view.clipToOutline)
        assertEquals(0xFFFFFFFF.toInt(), (view.drawable as ColorDrawable).color)

        QSSkinManager.changeSkinType(QSSkinManager.SKIN_TYPE_DARK)
        assertEquals(0xFF000000.toInt(), (view.drawable as ColorDrawable).color)

        // Different corners are drawn as a path, which cannot clip.
        view.setRadius(1f, 2f, 3f, 4f)
        assertFalse(view.clipToOutline)
    }
}
