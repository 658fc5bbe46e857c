/*
 * Tests the ImageView and String image extensions. One test writes a small PNG to the cache dir,
 * loads it into an ImageView inside a started activity, and drains the main looper until the load
 * callback fires. The others check how toThumbnailImageUrl rewrites urls per host, with a width
 * scaled by the screen density tier, and which urls it leaves as they are.
 */
package com.open.qskit.extension

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QSImageViewTest {

    class TestActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so AppCompat builds its window with it.
            setTheme(com.open.qskit.R.style.AppThemeLight)
            super.onCreate(savedInstanceState)
        }
    }

    @Before
    fun setUp() {
        // ScreenUtils, used by scale, reads the screen through this initialised application.
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() {
        // Glide keeps a process-wide instance; tearing it down keeps one test's loads and caches
        // from leaking into the next.
        Glide.tearDown()
    }

    private fun waitUntil(condition: () -> Boolean) {
        // Gives up after ten seconds and returns, leaving the assertions that follow to report the
        // failure.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            // Glide hands its results to the main thread, which only runs here when the paused
            // Robolectric looper is idled.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun loadImageShowsALocalFileInTheView() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val file = File(activity.cacheDir, "avatar.png")
        file.writeBytes(Base64.decode(PNG_1X1, Base64.DEFAULT))
        val imageView = ImageView(activity)
        // The view gets a fixed 60 by 60 size in a laid-out hierarchy so the load has a size to
        // work with.
        activity.setContentView(FrameLayout(activity).apply { addView(imageView, ViewGroup.LayoutParams(60, 60)) })

        var loaded: Drawable? = null
        // The callback records the drawable and returns false; the test then expects that same
        // drawable on the view.
        imageView.loadImage(file.absolutePath, loadThumbnail = false) {
            loaded = it
            false
        }
        waitUntil { loaded != null }

        assertNotNull(loaded)
        assertSame(loaded, imageView.drawable)
    }

    @Test
    fun thumbnailUrlOfCosHostsGetsAResizeQueryInPlaceOfItsOwn() {
        // With a density tier of 2 this is 200, so the expected suffix ends in thumbnail/200x.
        val size = 100 * scale()
        assertEquals(
            "https://consultation-1.cos.ap.myqcloud.com/a.jpg?imageMogr2/quality/80/format/webp/thumbnail/${size}x",
            "//consultation-1.cos.ap.myqcloud.com/a.jpg?x=1".toThumbnailImageUrl(100)
        )
        assertEquals(
            "https://static.brand-site.example/p/b.png?imageMogr2/quality/80/format/webp/thumbnail/${size}x",
            " https://static.brand-site.example/p/b.png ".toThumbnailImageUrl(100)
        )
    }

    @Test
    fun thumbnailUrlOfTheCdnReplacesItsWidthSuffix() {
        val size = 100 * scale()
        assertEquals("https://img.brand-cdn.example/a.png_/fw/$size", "https://img.brand-cdn.example/a.png_/fw/200".toThumbnailImageUrl(100))
        // An existing width suffix is replaced, and a url without one gets it appended.
        assertEquals("https://img.brand-cdn.example/a.png_/fw/$size", "https://img.brand-cdn.example/a.png".toThumbnailImageUrl(100))
    }

    @Test
    fun thumbnailUrlLeavesGifsOtherHostsAndZeroWidthAlone() {
        assertEquals("https://consultation-1.cos.ap.myqcloud.com/a.GIF?x=1", "https://consultation-1.cos.ap.myqcloud.com/a.GIF?x=1".toThumbnailImageUrl(100))
        assertEquals("https://img.brand-cdn.example/a.gif_/fw/200", "https://img.brand-cdn.example/a.gif_/fw/200".toThumbnailImageUrl(100))
        assertEquals("https://www.consult.example/a.jpg", "https://www.consult.example/a.jpg".toThumbnailImageUrl(100))
        // A width of 0 leaves the size alone, but the scheme is still added.
        assertEquals("https://consultation-1.cos.ap.myqcloud.com/a.jpg", "//consultation-1.cos.ap.myqcloud.com/a.jpg".toThumbnailImageUrl(0))
        assertEquals("", (null as String?).toThumbnailImageUrl(100))
    }

    /** The density tier (1, 2 or 3) that thumbnail sizes are multiplied by. */
    private fun scale(): Int {
        // For example, a density of 2.75 falls in tier 2.
        val density = ScreenUtils.getScreenDensity()
        return if (density >= 3) 3 else if (density >= 2) 2 else 1
    }

    companion object {
        const val PNG_1X1 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    }
}
