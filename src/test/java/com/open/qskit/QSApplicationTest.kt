/*
 * Runs TestQSApplication under Robolectric. The tests cover which environment the start-up picks,
 * the checks that reject an incomplete environment config, and the foreground, background and
 * resume events as activities start, stop and are recreated.
 */
package com.open.qskit

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.open.qskit.model.QSEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestQSApplication::class)
class QSApplicationTest {

    /**
     * The theme is set before super.onCreate because an AppCompat activity needs an AppCompat
     * theme.
     */
    class PlainActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    private val app get() = RuntimeEnvironment.getApplication() as TestQSApplication

    @Test
    fun startUpTakesTheReleaseEnvWithItsUrlsOutsideDebugBuilds() {
        // Outside debug builds the release environment is current, with its single WEB url.
        assertEquals("RELEASE", QSEnv.current.name)
        assertTrue(QSEnv.current.release)
        assertEquals(listOf("WEB" to "https://release.example/web/"), QSEnv.current.urls.map { it.key to it.value })
        assertEquals("QSTest", QSApp.appUserAgentTag)
    }

    @Test
    fun anEnvConfigWithoutEnvsOrDefaultsStopsTheStart() {
        val data = QSEnvConfig.QSEnvData("测试")

        // The checks run in order: empty envs first, then a missing release default, then a
        // missing debug default. Each next config fixes only the previous failure.
        app.appEnv = TestQSApplication.envConfig(emptyMap(), debug = "DEBUG", release = "RELEASE")
        assertEquals("app环境不能为空", assertThrows(IllegalArgumentException::class.java) { app.onCreate(true) }.message)

        app.appEnv = TestQSApplication.envConfig(mapOf("DEBUG" to data), debug = "DEBUG", release = "RELEASE")
        assertEquals("正式默认环境不能为空", assertThrows(IllegalArgumentException::class.java) { app.onCreate(true) }.message)

        app.appEnv = TestQSApplication.envConfig(mapOf("RELEASE" to data), debug = "DEBUG", release = "RELEASE")
        assertEquals("测试默认环境不能为空", assertThrows(IllegalArgumentException::class.java) { app.onCreate(true) }.message)
    }

    @Test
    fun foregroundOnTheFirstStartBackgroundWhenTheLastStopsNothingOnARecreate() {
        val events = app.events

        // setup runs create, start and resume, so the first start reports foreground and then
        // resumed.
        val first = Robolectric.buildActivity(PlainActivity::class.java).setup()
        assertTrue(QSApp.isAppForeground())
        assertEquals(listOf("foreground", "resumed"), events)

        val second = Robolectric.buildActivity(PlainActivity::class.java).setup()
        // The second activity is started before the first stops, so the app never counts as
        // stopped. The recreate adds only another resumed.
        first.pause().stop()
        second.recreate()
        assertEquals(listOf("foreground", "resumed", "resumed", "resumed"), events)
        assertTrue(QSApp.isAppForeground())

        // Stopping the last started activity reports background.
        second.pause().stop()
        assertFalse(QSApp.isAppForeground())
        assertEquals(listOf("foreground", "resumed", "resumed", "resumed", "background"), events)
    }
}
