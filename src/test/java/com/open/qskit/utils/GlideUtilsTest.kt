package com.open.qskit.utils

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GlideUtilsTest {

    class TestActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    class RecordingListener : GlideUtils.OnSaveImageProgressListener {
        val events = mutableListOf<String>()
        override fun saveSuccess() { events += "success" }
        override fun saveFail() { events += "fail" }
    }

    private lateinit var activity: TestActivity

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun latestToastText(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    @Test
    fun saveBitmapWritesAJpegIntoTheAppsPicturesFolder() {
        val resolver = Utils.getApp().contentResolver
        shadowOf(resolver).setNextDatabaseIdForInserts(41)
        val gallery = ByteArrayOutputStream()
        shadowOf(resolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/42"), gallery)
        val listener = RecordingListener()

        GlideUtils.save(activity, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), listener)
        waitUntil { listener.events.isNotEmpty() }

        assertEquals(listOf("success"), listener.events)
        assertTrue(gallery.size() > 0)
        val values = shadowOf(resolver).insertStatements.last().contentValues
        assertTrue(values.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith(".jpeg"))
        assertEquals("image/jpeg", values.getAsString(MediaStore.Images.Media.MIME_TYPE))
        assertEquals(Environment.DIRECTORY_PICTURES + File.separator + AppUtils.getAppName(), values.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertEquals(activity.getString(R.string.qs_image_save_in_phone), latestToastText())
    }

    @Test
    fun saveThatCannotOpenTheGalleryEntryReportsFailure() {
        val listener = RecordingListener()

        // nothing serves the inserted MediaStore entry, so no stream can be opened on it
        GlideUtils.save(activity, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), listener)
        waitUntil { listener.events.isNotEmpty() }

        assertEquals(listOf("fail"), listener.events)
        assertEquals(activity.getString(R.string.qs_image_save_fail), latestToastText())
    }

    @Test
    fun base64ImagesAreRecognisedByTheirMarker() {
        val dataUrl = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
        assertTrue(GlideUtils.isBase64(dataUrl))
        assertNotNull(GlideUtils.parseBase64(dataUrl))
        assertNull(GlideUtils.parseBase64("https://img.brand-cdn.example/a.png"))
        assertNull(GlideUtils.parseBase64("data:image/png;base64,@@@"))
    }
}
