/*
 * Checks PlatformUtil's installed-client checks against Robolectric's package manager, where a
 * package counts only after install registers it. Each test begins with nothing installed. The
 * assertions call the checks both with an explicit Context and without one; the context-free form
 * depends on Utils.init having set the application.
 */
package com.valneno.qskit_umeng

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlatformUtilTest {

    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // The overloads without a context take the application from Utils, so it is set before
        // each test.
        Utils.init(app)
    }

    private fun install(packageName: String) {
        // The package name is set on both the PackageInfo and its ApplicationInfo, so lookups by
        // package name find it.
        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = packageName; it.applicationInfo = ApplicationInfo().also { a -> a.packageName = packageName } })
    }

    @Test
    fun nothingInstalledReportsEveryPlatformMissing() {
        assertFalse(PlatformUtil.isInstallWeChat())
        assertFalse(PlatformUtil.isInstallQQ(app))
        assertFalse(PlatformUtil.isInstallSina(app))
    }

    @Test
    fun eachPlatformLooksForItsOwnClientPackage() {
        install("com.tencent.mm")
        install("com.sina.weibo")

        // with and without an explicit context
        assertTrue(PlatformUtil.isInstallWeChat())
        assertTrue(PlatformUtil.isInstallWeChat(app))
        assertTrue(PlatformUtil.isInstallSina())
        // The QQ check stays false while only the other two clients are installed.
        assertFalse(PlatformUtil.isInstallQQ())

        install("com.tencent.mobileqq")
        assertTrue(PlatformUtil.isInstallQQ(app))
    }
}
