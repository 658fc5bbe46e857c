/*
 * Exercises QSPermissionHelper on a resumed activity with Robolectric's permission shadows. A
 * request for a permission already held reports true at once with no tip. Otherwise the helper
 * shows a tip view in the activity's content while the system request is pending, and removes it
 * once answer feeds back a result. requestEach asks for permissions one after another, each with
 * its own tip, and hands back all results together. Default tips can be turned off, and a
 * finishing activity makes check false and request silent.
 */
package com.open.qskit.helper

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.open.qskit.databinding.QsViewPermissionTipBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QSPermissionHelperTest {

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    private lateinit var activity: HostActivity

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    }

    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * The content frame that the helper's tip view is expected to be added to.
     */
    private fun content() = activity.findViewById<ViewGroup>(Window.ID_ANDROID_CONTENT)!!

    /** The tip view on screen, found through its binding, or null. */
    private fun shownTip(): QsViewPermissionTipBinding? {
        val content = content()
        // A direct child of the content frame counts as the tip when it contains both the
        // titleView and textView ids, which is what the binding needs.
        return (0 until content.childCount).map { content.getChildAt(it) }
            .firstOrNull { it.findViewById<android.view.View>(R.id.titleView) != null && it.findViewById<android.view.View>(R.id.textView) != null }
            ?.let { QsViewPermissionTipBinding.bind(it) }
    }

    /** Answers the pending system permission request the way the user would. */
    private fun answer(grant: Boolean) {
        // Robolectric records the last permission request the activity made, with its request code
        // and permissions.
        val request = shadowOf(activity).lastRequestedPermission
        if (grant) {
            // Only a grant changes the shadowed package state, so a later check sees the
            // permission as held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        }
        // Every requested permission gets the same answer.
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // The framework clears its request-in-flight flag when it dispatches the answer; this call
        // bypasses that dispatch, so the flag is cleared here as the framework would.
        android.app.Activity::class.java.getDeclaredField("mHasCurrentPermissionsRequest")
            .apply { isAccessible = true }.setBoolean(activity, false)
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result }
        )
        // Lets the helper's callback and the tip's removal run on the main looper.
        idleFor(1000)
    }

    @Test
    fun aGrantedPermissionIsReportedAtOnceWithoutATip() {
        // The permission is held before the helper is even created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA)
        val helper = QSPermissionHelper(activity)
        var granted: Boolean? = null

        assertTrue(helper.check(CAMERA))
        helper.request(arrayOf(CAMERA)) { granted = it }
        idleFor(1000)

        assertEquals(true, granted)
        assertNull(shownTip())
    }

    @Test
    fun askingShowsTheDefaultTipUntilTheAnswerComes() {
        val helper = QSPermissionHelper(activity)
        var granted: Boolean? = null

        assertFalse(helper.check(CAMERA))
        helper.request(arrayOf(CAMERA)) { granted = it }
        // The tip appears only after the request is posted, so the looper is run briefly first.
        idleFor(200)
        val tip = shownTip()!!
        // With no tip added for CAMERA, the helper falls back to its default wording for the
        // camera.
        assertEquals("相机权限使用说明", tip.titleView.text.toString())
        assertEquals("用于拍照、录制视频、视频通话等场景", tip.textView.text.toString())

        answer(grant = true)
        assertEquals(true, granted)
        assertNull(shownTip())
        assertTrue(helper.check(CAMERA))
    }

    @Test
    fun eachPermissionIsAskedInTurnWithItsOwnTipAndTheResultsCombine() {
        val helper = QSPermissionHelper(activity)
        // RECORD_AUDIO gets a custom title and text, while CAMERA keeps its default tip.
        helper.addPermissionTip(RECORD_AUDIO, "麦克风", "用于语音")
        var results: List<Boolean>? = null

        helper.requestEach(arrayOf(CAMERA, RECORD_AUDIO)) { list -> results = list.map { it.granted } }
        idleFor(200)
        assertEquals("相机权限使用说明", shownTip()!!.titleView.text.toString())
        answer(grant = true)

        // The second permission is only asked after the first is answered, so its tip shows now.
        idleFor(200)
        assertEquals("麦克风", shownTip()!!.titleView.text.toString())
        answer(grant = false)

        assertEquals(listOf(true, false), results)
        // The combined check is false because RECORD_AUDIO was denied.
        assertFalse(helper.checkPermission(CAMERA, RECORD_AUDIO).granted)
    }

    @Test
    fun withoutDefaultTipsAnUnlistedPermissionShowsNone() {
        val helper = QSPermissionHelper(activity)
        helper.setShowDefaultPermissionTip(false)

        helper.request(arrayOf(CAMERA))
        idleFor(200)

        assertNull(shownTip())
    }

    @Test
    fun aFinishingActivityCountsAsDetached() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA)
        val helper = QSPermissionHelper(activity)
        // The activity is finishing but not destroyed, and the helper already treats it as
        // detached even though CAMERA is granted.
        activity.finish()
        var called = false

        assertFalse(helper.check(CAMERA))
        helper.request(arrayOf(CAMERA)) { called = true }
        idleFor(1000)

        assertFalse(called)
    }
}
