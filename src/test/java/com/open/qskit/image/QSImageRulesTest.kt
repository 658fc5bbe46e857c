/*
 * Calls QSImageCompressUtil's rules directly with chosen sizes: computeSize gives the scale-down
 * divisor, getCompressQuality the JPEG quality, and compress writes a copy with the EXIF turn
 * applied. A last test builds QSImageActivity from an intent with no action and checks that it
 * closes itself during create.
 */
package com.open.qskit.image

import android.content.Intent
import android.graphics.BitmapFactory
import android.media.ExifInterface
import com.blankj.utilcode.util.Utils
import com.open.qskit.image.utils.QSImageCompressUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The rules the picker's copies rest on: how far a photo is scaled down, at which JPEG quality,
 * and that its EXIF turn is applied; and that the old picker screen closes without its extras.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QSImageRulesTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun nearSquarePhotosShrinkByTheirLongSide() {
        // 1600x1200 is kept at full size.
        assertEquals(1, QSImageCompressUtil.computeSize(1600, 1200))
        // 4000x3000 and 4988x3742 are both halved.
        assertEquals(2, QSImageCompressUtil.computeSize(4000, 3000))
        assertEquals(2, QSImageCompressUtil.computeSize(4988, 3742))
        assertEquals(4, QSImageCompressUtil.computeSize(8000, 6000))
        // The divisor grows faster than the side: going from 8000 to 12000 wide raises it from 4
        // to 9.
        assertEquals(9, QSImageCompressUtil.computeSize(12000, 9000))
    }

    @Test
    fun widePhotosAndPanoramasShrinkByTheirShape() {
        // 9:16 and a little wider: long side / 1280
        assertEquals(1, QSImageCompressUtil.computeSize(1920, 1080))
        // 2200/4000 is 0.55, just past 9:16 (0.5625), and 4000/1280 = 3.125 gives 3, so the
        // fraction is dropped here.
        assertEquals(3, QSImageCompressUtil.computeSize(4000, 2200))
        // longer than 1:2: short side / 1280, rounded up
        assertEquals(1, QSImageCompressUtil.computeSize(1000, 4000))
        // 2000/1280 = 1.56 is rounded up to 2.
        assertEquals(2, QSImageCompressUtil.computeSize(12000, 2000))
    }

    @Test
    fun qualityFallsWithThePixelCount() {
        // Pixel counts run from 10,000 at quality 100 up to 12,000,000 at quality 50; a 1080x1920
        // frame of about 2.07 million pixels gets 60.
        assertEquals(100, QSImageCompressUtil.getCompressQuality(100, 100))
        assertEquals(90, QSImageCompressUtil.getCompressQuality(300, 300))
        assertEquals(80, QSImageCompressUtil.getCompressQuality(600, 600))
        assertEquals(70, QSImageCompressUtil.getCompressQuality(1000, 1000))
        assertEquals(60, QSImageCompressUtil.getCompressQuality(1080, 1920))
        assertEquals(50, QSImageCompressUtil.getCompressQuality(4000, 3000))
    }

    @Test
    fun compressAppliesTheExifTurn() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val photo = File(dir, "turned.jpg").apply { writeBytes(jpeg(64, 48)) }
        // Writes an EXIF orientation of a quarter turn into the 64x48 JPEG.
        ExifInterface(photo.absolutePath).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        val out = File(dir, "out.jpg")

        QSImageCompressUtil.compress(photo.absolutePath, out)

        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(out.absolutePath, options)
        // The quarter turn swaps the sides, so 64x48 comes out as 48x64.
        assertEquals(48, options.outWidth)
        assertEquals(64, options.outHeight)
        assertEquals("image/jpeg", options.outMimeType)
    }

    @Test
    fun theOldPickerScreenClosesWhenStartedWithoutAnAction() {
        val intent = Intent(RuntimeEnvironment.getApplication(), QSImageActivity::class.java)

        // Only create is run, so the activity must finish from within onCreate.
        val activity = Robolectric.buildActivity(QSImageActivity::class.java, intent).create().get()

        assertTrue(activity.isFinishing)
    }
}
