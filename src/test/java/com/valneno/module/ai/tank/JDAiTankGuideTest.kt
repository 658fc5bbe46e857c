/*
 * Robolectric tests for the AI tank tab's first-visit guide and its later highlight, each driven
 * by a flag in JDAiSp that the test sets before opening the tab. openTab must run in every test:
 * it creates the host activity and shows the fragment, and tearDown takes that activity down and
 * signs the user out. The guide is found among the window manager's views, because it has a window
 * of its own. The highlight is found by class name in the decor view tree. Each test ends by
 * checking that the flag which allowed the screen to show has been cleared.
 */
package com.valneno.module.ai.tank

import android.view.View
import android.view.ViewGroup
import com.valneno.module.ai.AiHostActivity
import com.valneno.module.ai.AiTestApp
import com.valneno.module.ai.AiTestServer
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.R
import com.valneno.module.ai.idleUntil
import com.valneno.module.ai.tap
import com.valneno.module.ai.tank.view.JDAiTankDefaultView
import com.valneno.module.ai.tank.view.JDAiTankLeadingView
import com.valneno.smileback.user.token.JDUserHelper
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
@Config(application = AiTestApp::class)
class JDAiTankGuideTest {

    /**
     * Set only by openTab, while tearDown reads it unconditionally, so a test that never calls
     * openTab fails in tearDown on the uninitialized lateinit.
     */
    private lateinit var controller: ActivityController<AiHostActivity>

    @Before
    fun setUp() {
        AiTestServer.login()
    }

    @After
    fun tearDown() {
        // Takes the activity through its closing lifecycle in order, then clears the signed-in
        // user so the next test's setUp starts from a fresh login.
        controller.pause().stop().destroy()
        JDUserHelper.get.logoutByClear()
    }

    private fun openTab(): JDAiTankFragment {
        // setup() carries the activity through create, start and resume, so the fragment is shown
        // on a resumed host.
        controller = Robolectric.buildActivity(AiHostActivity::class.java).setup()
        val fragment = JDAiTankFragment()
        controller.get().show(fragment)
        return fragment
    }

    /** The guide lives in its own window, over the screen. */
    private fun leadingView(): JDAiTankLeadingView? {
        val windowViews = Shadow.extract<ShadowWindowManagerImpl>(controller.get().windowManager).views
        // Returns null once the guide has removed its window, which is how the first test sees
        // that the guide has closed.
        return windowViews.filterIsInstance<JDAiTankLeadingView>().firstOrNull()
    }

    @Test
    fun theFirstVisitShowsTheThreePageGuideOnce() {
        // Both flags set is the state of a first visit: the guide has not been seen and the
        // highlight is still owed.
        JDAiSp.setShowAitankLeading(true)
        JDAiSp.setShowAitankLighterMark(true)
        openTab()
        val guide = leadingView()
        assertNotNull(guide)

        // One tap per page, three pages in all. Idling a second before each tap lets the work
        // posted on the main looper run before the next button is pressed.
        repeat(3) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            guide!!.find(R.id.nextView, View::class.java).tap()
        }
        assertNull(leadingView())
        // neither the guide nor the highlight comes back
        assertFalse(JDAiSp.isShowAitankLeading())
        assertFalse(JDAiSp.isShowAitankLighterMark())
    }

    @Test
    fun afterTheGuideTheStartViewHighlightsFileAndVoiceOnce() {
        // The guide is marked as already seen, so only the highlight may appear.
        JDAiSp.setShowAitankLeading(false)
        JDAiSp.setShowAitankLighterMark(true)
        val fragment = openTab()
        // loaded: both channels allow several conversations, so the drawer's menu button shows
        idleUntil { fragment.requireView().find(R.id.topBarMenuView, View::class.java).visibility == View.VISIBLE }
        // the highlight waits for the loaded start view: coming back to the tab shows it
        controller.pause().resume()
        // Gives the highlight time to be posted and attached after the resume.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        val decor = controller.get().window.decorView as ViewGroup
        // The failure message lists the flag and the decor view's direct children, so a missing
        // highlight can be diagnosed from the log.
        assertTrue(
            "flag ${JDAiSp.isShowAitankLighterMark()} decor ${decor.collect { it.parent === decor }.map { it.javaClass.simpleName }}",
            decor.collect { it.javaClass.name == "me.samlss.lighter.LighterView" }.isNotEmpty()
        )
        // The flag is cleared once the highlight has shown, so it appears only once.
        assertFalse(JDAiSp.isShowAitankLighterMark())
    }
}
