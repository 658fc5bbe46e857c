/*
 * Tests GlideUtils.save for a Bitmap and for a local file path, plus its base64 data-URL helpers.
 * Saving completes asynchronously, so each test waits until the recording listener receives a
 * callback. It then checks the listener's events, the latest toast's text, and the rows
 * Robolectric's media provider now holds. Glide.tearDown after each test keeps one test's Glide
 * state out of the next.
 */
package com.open.qskit.utils

import android.content.ContentUris
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.open.qskit.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Saving goes into the MediaStore, which Robolectric serves with its fake media provider. Native
 * graphics, so that images are decoded (and their type read) for real.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GlideUtilsTest {

    class TestActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // AppCompatActivity requires an AppCompat theme, so it is set before super.onCreate.
            setTheme(R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    class RecordingListener : GlideUtils.OnSaveImageProgressListener {
        /**
         * Events are recorded in call order. The tests expect exactly one entry, so a duplicate or
         * mixed callback fails the assertion.
         */
        val events = mutableListOf<String>()
        override fun saveSuccess() { events += "success" }
        override fun saveFail() { events += "fail" }
    }

    class GalleryImage(val name: String, val mimeType: String, val relativePath: String, val bytes: ByteArray)

    private lateinit var activity: TestActivity

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        Glide.tearDown()
    }

    /**
     * Idling the main looper runs posted callbacks such as the listener and the toast, while the
     * short sleep lets background work progress. On timeout it returns quietly, and the assertion
     * that follows reports the failure.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Returns null when no toast was shown or its view is not a TextView.
     */
    private fun latestToastText(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    /**
     * Reads back every external image row together with its bytes, fetched through the row's own
     * content URI. The getLong/getString indexes follow the projection order: id, name, MIME type,
     * relative path.
     */
    private fun galleryImages(): List<GalleryImage> {
        val resolver = activity.contentResolver
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.RELATIVE_PATH)
        val images = mutableListOf<GalleryImage>()
        resolver.query(uri, projection, null, null, null)!!.use { c ->
            while (c.moveToNext()) {
                val bytes = resolver.openInputStream(ContentUris.withAppendedId(uri, c.getLong(0)))!!.use { it.readBytes() }
                images += GalleryImage(c.getString(1), c.getString(2), c.getString(3), bytes)
            }
        }
        return images
    }

    @Test
    fun saveBitmapPutsAJpegIntoTheAppsPicturesFolder() {
        val listener = RecordingListener()

        // An 8×8 bitmap has no source format, and the assertions below expect it to be saved as
        // JPEG.
        GlideUtils.save(activity, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), listener)
        waitUntil { listener.events.isNotEmpty() }

        assertEquals(listOf("success"), listener.events)
        assertEquals(activity.getString(R.string.qs_image_save_in_phone), latestToastText())
        // single() fails on zero rows and on more than one, so exactly one image must have been
        // written.
        val image = galleryImages().single()
        assertTrue(image.name.endsWith(".jpeg"))
        assertEquals("image/jpeg", image.mimeType)
        // The saved relative path is expected to begin with Pictures, then a separator, then the
        // app's name.
        assertTrue(image.relativePath.startsWith(Environment.DIRECTORY_PICTURES + File.separator + AppUtils.getAppName()))
        assertTrue(image.bytes.isNotEmpty())
    }

    @Test
    fun saveUrlDownloadsTheImageAndKeepsItsType() {
        val png = Base64.decode(PNG_1X1, Base64.DEFAULT)
        // The file is written in the cache dir so that save reads a real local path through Glide.
        val file = File(activity.cacheDir, "poster.png").apply { writeBytes(png) }
        val listener = RecordingListener()

        GlideUtils.save(activity, file.absolutePath, listener)
        waitUntil { listener.events.isNotEmpty() }

        assertEquals(listOf("success"), listener.events)
        val image = galleryImages().single()
        assertTrue(image.name.endsWith(".png"))
        assertEquals("image/png", image.mimeType)
        // The stored bytes must equal the source exactly, meaning the file is kept as downloaded,
        // not re-encoded.
        assertArrayEquals(png, image.bytes)
    }

    @Test
    fun saveOfAnImageThatCannotBeDownloadedFails() {
        val listener = RecordingListener()

        // This file is never created, so the load has to fail.
        GlideUtils.save(activity, File(activity.cacheDir, "missing.png").absolutePath, listener)
        waitUntil { listener.events.isNotEmpty() }

        assertEquals(listOf("fail"), listener.events)
        assertEquals(activity.getString(R.string.qs_image_save_fail), latestToastText())
        // A failed save must leave no row in the media provider.
        assertTrue(galleryImages().isEmpty())
    }

    @Test
    fun base64ImagesAreRecognisedByTheirMarker() {
        val dataUrl = "data:image/png;base64,$PNG_1X1"
        assertTrue(GlideUtils.isBase64(dataUrl))
        assertNotNull(GlideUtils.parseBase64(dataUrl))
        // An ordinary https URL has no base64 marker, so parsing yields null.
        assertNull(GlideUtils.parseBase64("https://img.brand-cdn.example/a.png"))
    }

    companion object {
        /**
         * The decoded bytes serve both as the saved file's content and as the expected gallery
         * bytes.
         */
        const val PNG_1X1 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    }
}
