/*
 * Drives the crop flow end to end under Robolectric. The host activity calls compressCrop, and the
 * test takes the activity that call started and builds QSImageCropActivity from that same intent.
 * It then clicks the crop screen's buttons and hands the crop's result code and intent back to the
 * host, which is what runs the callback and fills result. Because result stays null until that
 * callback runs, a null result shows that no callback came. The three tests cover rotating and
 * saving, cancelling, and a save that fails because the view holds no bitmap.
 */
package com.open.qskit.image

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.open.qskit.image.edit.QSCropImageView
import com.open.qskit.image.edit.QSImageCropActivity
import com.open.qskit.image.model.QSImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Cropping: QSMediaHelper.compressCrop with crop on hands a compressed copy to
 * QSImageCropActivity, whose QSCropImageView rotates and saves the part inside its square frame.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QSImageCropTest {

    /**
     * Rebuilt before each test, so no started-activity queue or result carries over between tests.
     */
    private lateinit var host: ImageHostActivity
    /**
     * Set only by the compressCrop callback as (ok, images), so it stays null when nothing has
     * been reported.
     */
    private var result: Pair<Boolean, List<QSImage>>? = null

    @Before
    fun setUp() {
        // The blankj utility library is given the application before any code under test runs.
        Utils.init(RuntimeEnvironment.getApplication())
        host = Robolectric.buildActivity(ImageHostActivity::class.java).setup().get()
    }

    /** Starts the crop of a 200x100 photo, red on the left half and blue on the right. */
    private fun startCrop(bytes: ByteArray = jpeg(200, 100)): Pair<android.content.Intent, QSImageCropActivity> {
        val photo = File(host.cacheDir, "photo.jpg").apply { writeBytes(bytes) }
        // The third argument turns cropping on, so a crop screen is started instead of the
        // callback being called at once.
        QSMediaHelper.compressCrop(host, listOf(QSImage(photo.absolutePath)), true) { ok, images -> result = ok to images }
        // The start is not expected at once, so the test polls until the host has queued an
        // activity for result.
        waitUntil { shadowOf(host).peekNextStartedActivityForResult() != null }
        // Unlike peek, this takes the entry off the queue; the intent is kept so the crop's result
        // can later be routed back to the host.
        val started = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(QSImageCropActivity::class.java.name, started.component!!.className)
        // Building from the started intent gives the crop screen the extras compressCrop put in
        // it, including filePath.
        val crop = Robolectric.buildActivity(QSImageCropActivity::class.java, started).setup().get()
        // Lets layout run, so the crop view has a real width before anything is clicked.
        idleFrames()
        return started to crop
    }

    private fun QSImageCropActivity.cropView() = findViewById<QSCropImageView>(R.id.qs_image_edit_crop)!!

    @Test
    fun rotatedCropIsSavedAsASquareAndReturned() {
        val (started, crop) = startCrop()
        // The compressed copy the crop works on; the test later checks that it is deleted.
        val source = crop.intent.getStringExtra("filePath")!!
        assertTrue(crop.cropView().width > 0)

        // a quarter turn counter-clockwise puts the blue half on top
        crop.findViewById<View>(R.id.qs_image_rotate_view)!!.performClick()
        // Saving finishes the screen only after the bitmap is written, hence the wait on
        // isFinishing.
        crop.findViewById<View>(R.id.qs_image_enter_view)!!.performClick()
        waitUntil { crop.isFinishing }
        // The two activities were built separately, so the host is handed the crop's result code
        // and intent as if it had come back; this is what triggers the compressCrop callback.
        shadowOf(host).receiveResult(started, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        val (ok, images) = result!!
        assertTrue(ok)
        val file = File(images.single().image)
        // The saved crop goes into the same directory that QSImageManager.newFile uses.
        assertEquals(QSImageManager.newFile("x").parentFile, file.parentFile)
        val bitmap = BitmapFactory.decodeFile(file.absolutePath)
        // The output is 1000 by 1000 however small the source is; the 200x100 photo turns into
        // 100x200 after the quarter turn.
        assertEquals(1000, bitmap.width)
        assertEquals(1000, bitmap.height)
        // y=100 lies in the top tenth and y=900 in the bottom tenth, so the checks fall well
        // inside the blue and red parts, away from the seam.
        assertColor(Color.BLUE, bitmap.getPixel(500, 100))
        assertColor(Color.RED, bitmap.getPixel(500, 900))
        // the compressed copy the crop started from is gone
        assertFalse(File(source).exists())
    }

    @Test
    fun cancellingTheCropReportsFailureAndDropsTheCopy() {
        val (started, crop) = startCrop()
        val source = crop.intent.getStringExtra("filePath")!!
        assertTrue(File(source).exists())

        // Cancelling finishes the screen at once, so isFinishing is checked with no wait.
        crop.findViewById<View>(R.id.qs_image_cancel_view)!!.performClick()
        assertTrue(crop.isFinishing)
        shadowOf(host).receiveResult(started, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)

        // A cancel reports false with an empty list, not a null list.
        assertEquals(false to emptyList<QSImage>(), result)
        assertFalse(File(source).exists())
    }

    @Test
    fun aFailedSaveKeepsTheEditorOpenWithAToast() {
        val (_, crop) = startCrop()
        // nothing to save once the picture is gone
        crop.cropView().setImageBitmap(null)

        crop.findViewById<View>(R.id.qs_image_enter_view)!!.performClick()
        // Lets the failed save post its toast before the checks run.
        idleFrames()

        // On failure the editor stays open and the callback never runs, so result is still null.
        assertFalse(crop.isFinishing)
        assertEquals(crop.getString(R.string.qs_image_error_crop), latestToastText())
        assertEquals(null, result)
    }

    /**
     * Alpha is not compared. Each of red, green and blue must differ by less than 40; for example,
     * 0xFF0000FF against 0xFF0A05F0 passes, with differences of 10, 5 and 15.
     */
    private fun assertColor(expected: Int, actual: Int) {
        // JPEG is lossy: compare each channel loosely
        val channels = listOf(Color::red, Color::green, Color::blue)
        channels.forEach { channel ->
            assertTrue("expected ${Integer.toHexString(expected)} but was ${Integer.toHexString(actual)}", kotlin.math.abs(channel(expected) - channel(actual)) < 40)
        }
    }
}
