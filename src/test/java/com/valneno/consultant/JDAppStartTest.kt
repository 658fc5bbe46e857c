package com.valneno.consultant

import android.content.Intent
import android.net.Uri
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.QSApp
import com.open.qskit.push.QSPush
import com.open.qskit.router.QSRouters
import com.open.qskit.tracker.QSTracker
import com.valneno.consultant.app.JDApp
import com.valneno.consultant.app.JDSophixStubApplication
import com.valneno.consultant.app.config.JDEnvConfig
import com.valneno.consultant.launch.JDLaunchActivity
import com.valneno.consultant.launch.JDLinkHandlerActivity
import com.valneno.consultant.main.main.JDMainActivity
import com.valneno.consultant.main.main.JDMainCheckActivity
import com.valneno.consultant.setting.JDSettingAboutActivity
import com.valneno.module.common.JDCommonModule
import com.valneno.module.common.launch.dialog.JDCommonAgreementDialog
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.user.token.JDUserHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The start as the manifest makes it: the Sophix stand-in hands over to JDApp, the launcher shows
 * the agreement on a first start, then the login gate or the main screen; links reach their
 * screens through the router.
 */
@RunWith(RobolectricTestRunner::class)
class JDAppStartTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun server() {
            AppTest.startServer()
        }
    }

    @Test
    fun theManifestApplicationHandsOverToJDAppPointedAtTheServerSetting() {
        assertTrue(RuntimeEnvironment.getApplication() is JDSophixStubApplication)
        val app = Utils.getApp()
        assertTrue(app is JDApp)
        // every env reaches the server replacement through the setting, every client key included
        for (env in JDEnvConfig.env.keys) {
            for (base in listOf("WEB", "JAVA", "RUBY", "LG", "CLOUD", "OP", "PO", "SA")) {
                assertEquals(AppTest.serverUrl, JDNetwork.baseURL(env, base))
            }
        }
        AppTest.ensureNetwork()
        assertEquals(AppTest.serverUrl, JDNetwork.lg().baseUrl().toString())
        assertFalse(JDCommonModule.isUserClientApp())
        assertEquals("JDXL-CONSULTANT", QSApp.appUserAgentTag)
        // the partner host has no setting here: the env's own host, relative paths joined once
        val partner = JDEnvConfig.getPartnerUrl("/workbench?a=1")
        assertTrue(partner, partner.startsWith("http") && partner.endsWith(".example/workbench?a=1"))
        assertEquals(partner, JDEnvConfig.getPartnerUrl("workbench?a=1"))
        assertEquals("https://x.example/a", JDEnvConfig.getPartnerUrl("https://x.example/a"))
    }

    @Test
    fun aFirstStartShowsTheAgreementAndAcceptingItOpensTheLoginGate() {
        JDUserHelper.get.logoutByClear()
        // a first start: the agreement was never accepted (set without the setter, which starts the SDKs)
        SPUtils.getInstance("jdxl_launch_config").put("agreement", true, true)
        assertTrue(QSApp.showAgreement)
        val launch = Robolectric.buildActivity(JDLaunchActivity::class.java).setup().get()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is JDCommonAgreementDialog && dialog.isShowing)
        AppTest.tap(dialog.findViewById<View>(com.valneno.module.common.R.id.jd_common_launch_agree_view)!!)

        assertFalse(QSApp.showAgreement)
        // what gathers personal data started only now
        assertTrue(QSTracker.isEnableTracker())
        AppTest.nextStarted(launch, JDMainCheckActivity::class.java)
        assertTrue(launch.isFinishing)
    }

    @Test
    fun aSignedInStartOpensTheMainScreen() {
        AppTest.login()
        val launch = Robolectric.buildActivity(JDLaunchActivity::class.java).setup().get()
        AppTest.waitUntil { launch.isFinishing }
        AppTest.nextStarted(launch, JDMainActivity::class.java)
    }

    @Test
    fun aChangedAgreementVersionIsAskedAgainOnTheMainScreen() {
        AppTest.login()
        QSApp.agreementVersion = "0"
        val main = Robolectric.buildActivity(JDMainActivity::class.java).setup()
        // the update check's dialog may come first in the main screen's queue
        AppTest.waitUntil {
            ShadowDialog.getShownDialogs().filter { it.isShowing && it !is JDCommonAgreementDialog }
                .forEach { it.dismiss() }
            ShadowDialog.getShownDialogs().any { it is JDCommonAgreementDialog && it.isShowing }
        }
        val dialog = ShadowDialog.getShownDialogs().first { it is JDCommonAgreementDialog && it.isShowing }
        AppTest.tap(dialog.findViewById<View>(com.valneno.module.common.R.id.jd_common_launch_agree_view)!!)
        // the server's version (seed: 3) is kept, so it is not asked again
        assertEquals("3", QSApp.agreementVersion)
        main.close()
    }

    /**
     * Follows what [first] starts, building each started screen, until a [target] is started. The
     * screens built are closed at the end, so that they do not go on answering later sign-ins.
     */
    private fun reaches(first: android.app.Activity, target: Class<*>): List<String> {
        val seen = mutableListOf<String>()
        val pending = ArrayDeque(listOf(first))
        val built = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()
        try {
            while (pending.isNotEmpty()) {
                val activity = pending.removeFirst()
                AppTest.waitUntil(5_000) { true }
                while (true) {
                    val started = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity ?: break
                    val name = started.component?.className ?: continue
                    seen += name
                    if (name == target.name) return seen
                    @Suppress("UNCHECKED_CAST")
                    val cls = Class.forName(name) as Class<out android.app.Activity>
                    pending += Robolectric.buildActivity(cls, started).setup().also { built += it }.get()
                    // JDMainActivity reads its link 50 ms after onCreate
                    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                }
            }
            throw AssertionError("${target.simpleName} not reached; started: $seen")
        } finally {
            built.forEach { it.close() }
        }
    }

    @Test
    fun aDeepLinkReachesItsScreenThroughTheRouter() {
        AppTest.login()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("jdxl://consultapp.example/landings/experts_users_about"))
        val handler = Robolectric.buildActivity(JDLinkHandlerActivity::class.java, link).setup().get()
        assertTrue(handler.isFinishing)

        val path = reaches(handler, JDSettingAboutActivity::class.java)
        // a first screen goes through the launcher and the main screen, which hands the link on
        if (path.first() == JDLaunchActivity::class.java.name) {
            assertEquals(JDMainActivity::class.java.name, path[1])
        }
    }

    @Test
    fun aPushLinkOpensItsPage() {
        AppTest.login()
        val push = Intent().putExtra("QSPushUrl", "https://consultapp.example/landings/experts_users_about")
        assertEquals("https://consultapp.example/landings/experts_users_about", QSPush.parsePush(push))
        val handler = Robolectric.buildActivity(JDLinkHandlerActivity::class.java, push).setup().get()

        reaches(handler, JDSettingAboutActivity::class.java)
        assertTrue(handler.isFinishing)
    }

    @Test
    fun linksOnOtherHostsStopAtTheRouterHookAndUnknownPathsOpenTheWebPage() {
        AppTest.login()
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val router = QSRouters.build(host)
        assertFalse(router.navigation("https://elsewhere.example/landings/experts_users_about"))
        assertEquals(null, org.robolectric.Shadows.shadowOf(host).nextStartedActivity)
        assertFalse(router.navigation("https://consultapp.example/no/such/page"))
        val started = org.robolectric.Shadows.shadowOf(host).nextStartedActivity
        assertEquals(com.valneno.module.common.web.JDWebActivity::class.java.name, started.component?.className)
    }
}
