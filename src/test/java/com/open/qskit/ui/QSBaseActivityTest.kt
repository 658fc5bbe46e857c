/*
 * Robolectric tests of QSBaseActivity's layout and font scale. Every test subclass sets the light
 * app theme before the base onCreate runs. The variants then add a lazily created view binding,
 * hide the nav bar, or force font scaling on or off. Each test builds its activity with setup(),
 * which runs it through to resumed. The tests then check where the binding's root was placed,
 * whether the top bar and back view exist, and the resulting configuration font scale.
 */
package com.open.qskit.ui

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.Utils
import com.open.qskit.QSApp
import com.open.qskit.R
import com.open.qskit.databinding.QsItemDefaultPickerViewBinding
import com.open.qskit.extension.lazyCreateBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QSBaseActivityTest {

    open class ThemedActivity : QSBaseActivity() {
        /**
         * setTheme comes before super.onCreate so the theme is already in place while the base
         * class's onCreate runs.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    class ContentActivity : ThemedActivity() {
        /**
         * The binding is created on first access. Both tests expect its root to end up as a direct
         * child of the activity's container.
         */
        val binding by lazyCreateBinding(QsItemDefaultPickerViewBinding::class.java)

        override fun onViewCreated(rootView: View) {
            super.onViewCreated(rootView)
            title = "标题"
            binding.tvText.text = "内容"
        }
    }

    class BareActivity : ThemedActivity() {
        init {
            // Set in the initializer, so the flag already holds before any lifecycle call reaches
            // the base class. The test then expects no top bar and no back view.
            navHidden = true
        }

        val binding by lazyCreateBinding(QsItemDefaultPickerViewBinding::class.java)

        override fun onViewCreated(rootView: View) {
            super.onViewCreated(rootView)
            binding.tvText.text = "内容"
        }
    }

    class ScaledActivity : ThemedActivity() {
        override fun isEnableFontScale() = true
    }

    class PinnedActivity : ThemedActivity() {
        override fun isEnableFontScale() = false
    }

    @Before
    fun setUp() {
        // Utils needs the application before any activity is built.
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun bindingContentGoesIntoTheContainerBelowATopBarWithBack() {
        val activity = Robolectric.buildActivity(ContentActivity::class.java).setup().get()

        // The non-null assertion also fails the test if the base class created no container.
        val container = activity.container!!
        assertSame(container, activity.binding.root.parent)
        assertEquals("内容", activity.findViewById<android.widget.TextView>(R.id.tv_text)!!.text.toString())
        assertNotNull(activity.topBar)
        assertEquals("标题", activity.title.toString())
        // a child without background gives the container the default one
        assertNotNull(container.background)

        // Tapping the top bar's back view must finish the activity.
        activity.leftBackView!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withNavHiddenTheContainerIsTheWholeContent() {
        val activity = Robolectric.buildActivity(BareActivity::class.java).setup().get()

        assertNull(activity.topBar)
        assertNull(activity.leftBackView)
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        // With the nav bar hidden, nothing wraps the container. It is the first child of
        // android.R.id.content.
        assertSame(activity.container, content.getChildAt(0))
        assertSame(activity.container, activity.binding.root.parent)
    }

    @Test
    fun fontScaleIsTheAppsWhenEnabledOneWhenDisabledAndTheSystemsOtherwise() {
        // The system scale is 1.5 and the app scale is 1.3. ScaledActivity opts in and gets 1.3,
        // PinnedActivity opts out and gets 1.0, and the plain subclass leaves the system's 1.5
        // untouched.
        RuntimeEnvironment.setFontScale(1.5f)
        QSApp.fontScale = 1.3f

        val scaled = Robolectric.buildActivity(ScaledActivity::class.java).setup().get()
        val pinned = Robolectric.buildActivity(PinnedActivity::class.java).setup().get()
        val plain = Robolectric.buildActivity(ThemedActivity::class.java).setup().get()

        assertEquals(1.3f, scaled.resources.configuration.fontScale, 0.001f)
        assertEquals(1f, pinned.resources.configuration.fontScale, 0.001f)
        assertEquals(1.5f, plain.resources.configuration.fontScale, 0.001f)
    }
}
