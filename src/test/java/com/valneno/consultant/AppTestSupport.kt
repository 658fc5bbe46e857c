package com.valneno.consultant

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import appserver.AppServer
import com.blankj.utilcode.util.Utils
import com.open.qskit.QSApp
import com.open.qskit.model.QSEnv
import com.open.qskit.model.QSUrl
import com.open.qskit.net.QSNetwork
import com.valneno.consultant.app.JDApp
import com.valneno.consultant.app.config.JDAppSettings
import com.valneno.consultant.app.config.JDUrlConfig
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.user.login.JDAuthVM
import com.valneno.smileback.auth.model.AuthInfo
import com.valneno.smileback.user.token.JDUserHelper
import java.time.Duration
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app as the manifest starts it (JDSophixStubApplication → JDApp), pointed at the server
 * replacement through its own setting (jd.server.url), with the IM replacement behind JDIMHelper.
 */
object AppTest {

    /** One server replacement per test JVM; the settings must be there before JDApp starts. */
    fun startServer(): String {
        // a video consult enters its room with this id; the TRTC stand-in, like TRTC, refuses the unset 0
        System.getProperty(JDAppSettings.IM_SDK_APP_ID) ?: System.setProperty(JDAppSettings.IM_SDK_APP_ID, "1400000001")
        System.getProperty(JDAppSettings.SERVER_URL)?.let { return it }
        val url = AppServer.start(0).also { server = it }.url()
        System.setProperty(JDAppSettings.SERVER_URL, url)
        return url
    }

    /** The server replacement this JVM started. */
    var server: AppServer? = null

    val serverUrl: String get() = startServer()

    val app: JDApp get() = Utils.getApp() as JDApp

    /**
     * QSEnv.current and QSNetwork are kept once per test JVM by whichever application starts
     * first; when an earlier test class started another one, the network JDApp's own url config
     * gives is put in place, as JDApp's start would have made it.
     */
    fun ensureNetwork() {
        val current = QSNetwork.instance.getClient("JAVA").baseUrl().toString()
        if (current == serverUrl) return
        val urls = JDUrlConfig()
        val env = QSEnv().apply {
            name = QSEnv.current.name
            urls.keys.keys.forEach { key ->
                this.urls.add(QSUrl().also {
                    it.key = key
                    it.value = urls.values(name, key).url
                })
            }
        }
        QSNetwork::class.java.getDeclaredField("network").apply { isAccessible = true }.set(null, QSNetwork(env))
    }

    /** Signs in the seed counsellor through the app's own login (password, consultant app). */
    fun login(phone: String = "13800000001", password: String = "Lin@2024") {
        QSApp.showAgreement = false
        ensureNetwork()
        var done = false
        var error: Throwable? = null
        JDAuthVM().loginByPhonePassword("+86", phone, password, null, object : JDObserver<AuthInfo>() {
            override fun onSuccess(data: AuthInfo?) {
                done = true
            }

            override fun onFail(error: Throwable) {
                done = true
                AppTest.error = error
            }
        })
        waitUntil { done }
        error = this.error
        this.error = null
        assertTrue("login failed: ${error?.message}", error == null && JDUserHelper.get.isLogin())
    }

    private var error: Throwable? = null

    /** Runs the main looper until [done] holds (answers come from the server on other threads). */
    fun waitUntil(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** A tap after the views' 500 ms click throttle has passed. */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        checkUserCanTap(view)
        assertTrue(view.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The next activity [from] started, built and shown with the intent it was started with. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent = nextStarted(from, cls)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    fun nextStarted(from: Activity, cls: Class<out Activity>): Intent {
        val started = shadowOf(from).nextStartedActivity
        assertNotNull("nothing started from ${from.javaClass.simpleName}", started)
        assertTrue("started ${started.component?.className}", started.component?.className == cls.name)
        return started
    }
}
