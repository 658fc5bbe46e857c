/*
 * Drives QSShare.share from a real AppCompatActivity and checks what reaches a RecordingCallback
 * and which toast is shown. install registers a package with the shadow package manager so that
 * the platform's client counts as installed. Without it, QSShare shows a not-installed toast and
 * never calls back. latestToastText idles the main looper first, so that posted work runs, and
 * then reads the text from the latest toast's TextView.
 */
package com.open.qskit.share

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class QSShareTest {

    class TestActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // setTheme must come before super.onCreate so that AppCompat builds its window with
            // this theme.
            setTheme(com.open.qskit.R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    /** Records what QSShare reports back. */
    class RecordingCallback : QSShareCallback {
        val events = mutableListOf<String>()
        var error: Throwable? = null
        /**
         * Each event is recorded as kind:platform, so one list shows both the order and the
         * platform.
         */
        override fun onStart(platform: QSSharePlatform?) { events += "start:$platform" }
        override fun onResult(platform: QSSharePlatform?) { events += "result:$platform" }
        override fun onCancel(platform: QSSharePlatform?) { events += "cancel:$platform" }
        override fun onError(platform: QSSharePlatform?, throwable: Throwable?) {
            events += "error:$platform"
            error = throwable
        }
    }

    private lateinit var activity: TestActivity

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
    }

    private fun install(packageName: String) {
        shadowOf(activity.packageManager).installPackage(PackageInfo().also { it.packageName = packageName; it.applicationInfo = ApplicationInfo().also { a -> a.packageName = packageName } })
    }

    private fun latestToastText(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()
    }

    private fun string(id: Int) = activity.getString(id)

    @Test
    fun shareToAnInstalledClientReportsTheSdkErrorByToastAndCallback() {
        // With this package registered, the WECHAT share counts as installed and reaches the SDK,
        // which answers with an error.
        install("com.tencent.mm")
        val callback = RecordingCallback()

        QSShare.share(activity, QSSharePlatform.WECHAT, QSShareData.web("标题", "内容", "https://www.consult.example/a", null), callback = callback)

        // the UMeng stand-in has no WeChat client behind it, so it answers with onError
        assertEquals(listOf("error:WECHAT"), callback.events)
        // The check is on the SDK's error message text, not on QSSharePlatform.name.
        assertTrue(callback.error!!.message!!.contains("WEIXIN"))
        // hideToast is not passed here, so the error is also shown as the qs_share_fail toast.
        assertEquals(string(R.string.qs_share_fail), latestToastText())
    }

    @Test
    fun missingClientShowsItsOwnToastAndNeverCallsBack() {
        val callback = RecordingCallback()
        // WECHAT and FRIEND share one not-installed message, while QQ and SINA each have their
        // own.
        val cases = listOf(
            QSSharePlatform.WECHAT to R.string.qs_share_not_install_wechat,
            QSSharePlatform.FRIEND to R.string.qs_share_not_install_wechat,
            QSSharePlatform.QQ to R.string.qs_share_not_install_qq,
            QSSharePlatform.SINA to R.string.qs_share_not_install_weibo,
        )
        for ((platform, toast) in cases) {
            // One callback serves all four calls, so an empty events list afterwards means none of
            // them called back.
            QSShare.share(activity, platform, QSShareData.image("https://img.brand-cdn.example/a.png"), callback = callback)
            // The platform name is the assertion message, so a failure names the case.
            assertEquals(platform.name, string(toast), latestToastText())
        }
        assertTrue(callback.events.isEmpty())
    }

    @Test
    fun hideToastStillCallsBack() {
        install("com.tencent.mobileqq")
        val callback = RecordingCallback()

        // hideToast suppresses only the toast; the callback still receives the error.
        QSShare.share(activity, QSSharePlatform.QQ, QSShareData.image("https://img.brand-cdn.example/a.png"), hideToast = true, callback = callback)

        assertEquals(listOf("error:QQ"), callback.events)
        assertNull(latestToastText())
    }

    @Test
    fun platformWithoutShareTargetDoesNothing() {
        val callback = RecordingCallback()

        // No package is registered, and SAVE_IMAGE produces neither a callback nor a toast.
        QSShare.share(activity, QSSharePlatform.SAVE_IMAGE, QSShareData.image("https://img.brand-cdn.example/a.png"), callback = callback)

        assertTrue(callback.events.isEmpty())
        assertNull(latestToastText())
    }
}
