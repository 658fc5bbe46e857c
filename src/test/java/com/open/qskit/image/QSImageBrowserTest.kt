/*
 * Drives QSImageBrowserActivity under Robolectric. Each test starts the browser via QSImageManager
 * from a host activity, then builds it by hand from the intent the host recorded. Results also
 * travel back by hand with receiveResult, first from browser to picker and then from picker to
 * host, which is how the picker test sees the chosen image reach its callback. Images are small
 * JPEGs written to the cache or added to the fake MediaStore. tearDown clears the static page
 * listener and Glide, so neither carries into the next test.
 */
package com.open.qskit.image

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.open.qskit.R
import com.open.qskit.image.browser.QSImageBrowserActivity
import com.open.qskit.image.browser.QSImagePreviewFragment
import com.open.qskit.image.browser.QSImagePreviewVideoFragment
import com.open.qskit.image.browser.QSViewPagerFixed
import com.open.qskit.image.list.QSImageListActivity
import com.open.qskit.image.model.QSImage
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.junit.After
import org.junit.Assert.assertEquals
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
 * Browsing: QSImageManager.browser pages through images full screen; from the picker the browser
 * opens in edit mode, where images are picked within the limit and handed back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QSImageBrowserTest {

    private lateinit var host: ImageHostActivity

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        host = Robolectric.buildActivity(ImageHostActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // listener is static on the browser, so without this a test's lambda would outlive the
        // test.
        QSImageBrowserActivity.listener = null
        Glide.tearDown()
    }

    /**
     * Writes a 32 x 32 JPEG into the host's cache, so the browser has a real file to load.
     */
    private fun localImage(name: String): QSImage {
        val file = File(host.cacheDir, name).apply { writeBytes(jpeg(32, 32)) }
        return QSImage(file.absolutePath)
    }

    private fun QSImageBrowserActivity.pager() = findViewById<QSViewPagerFixed>(R.id.qs_image_browser_pager)!!

    private fun QSImageBrowserActivity.indexText() = findViewById<TextView>(R.id.qs_image_index_text_view)!!.text.toString()

    @Test
    fun browserPagesThroughTheImagesFromTheGivenOne() {
        // The third entry is marked as a video by its mime type.
        val images = listOf(localImage("a.jpg"), localImage("b.jpg"), QSImage("/sdcard/c.mp4", mimeType = "video/mp4"))
        val slides = mutableListOf<Int>()
        // Records each page index the browser reports.
        QSImageBrowserActivity.listener = { slides += it }

        // Opens on index 1; the index text is one-based, so it reads "2/3".
        QSImageManager.browser(host, images, 1)
        val started = shadowOf(host).nextStartedActivity
        val browser = Robolectric.buildActivity(QSImageBrowserActivity::class.java, started).setup().get()
        // Lets the pager lay out and create its pages before they are inspected.
        idleFrames()

        val pager = browser.pager()
        assertEquals(3, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
        assertEquals(View.VISIBLE, browser.findViewById<View>(R.id.qs_image_index_text_layout)!!.visibility)
        assertEquals("2/3", browser.indexText())

        pager.currentItem = 2
        idleFrames()
        assertEquals("3/3", browser.indexText())
        // Moving to the last page reports index 2 to the listener.
        assertEquals(2, slides.last())
        // a video gets the video page, an image the photo page
        val pages = browser.supportFragmentManager.fragments
        assertTrue(pages.any { it is QSImagePreviewVideoFragment })
        assertTrue(pages.any { it is QSImagePreviewFragment })

        // a tap on a photo closes the browser
        pager.currentItem = 0
        idleFrames()
        // Only a resumed photo page is taken, so the click goes to a page that is active in the
        // pager.
        val photoPage = browser.supportFragmentManager.fragments.filterIsInstance<QSImagePreviewFragment>().first { it.isResumed }
        photoPage.requireView().findViewById<View>(R.id.qs_image_preview)!!.performClick()
        assertTrue(browser.isFinishing)
    }

    @Test
    fun aSingleImageShowsNoIndex() {
        QSImageManager.browser(host, listOf(localImage("only.jpg")))
        val browser = Robolectric.buildActivity(QSImageBrowserActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        assertEquals(1, browser.pager().adapter!!.count)
        // With a single image, the index layout is hidden entirely.
        assertEquals(View.GONE, browser.findViewById<View>(R.id.qs_image_index_text_layout)!!.visibility)
    }

    @Test
    fun previewFromThePickerSelectsWithinTheLimitAndCompletes() {
        val resolver = host.contentResolver
        // Two gallery entries of different shapes, with their width and height columns filled in
        // as well.
        resolver.addToGallery("one.jpg", "Pictures/Trip", "image/jpeg", jpeg(40, 30), 40, 30)
        resolver.addToGallery("two.jpg", "Pictures/Trip", "image/jpeg", jpeg(30, 40), 30, 40)
        var completed: List<QSImage>? = null
        // Picks images only, with a limit of one.
        QSImageManager.select(host, QSImageManager.Source.IMAGE, false, 1, { completed = it })
        // peek leaves the intent in place, because it is needed again to deliver the picker's
        // result to the host.
        val pickIntent = shadowOf(host).peekNextStartedActivityForResult().intent
        val picker = Robolectric.buildActivity(QSImageListActivity::class.java, pickIntent).setup().get()
        val list = picker.findViewById<RecyclerView>(R.id.qs_image_list_view)!!
        // The gallery rows may arrive later, so this waits until the list has rows and its first
        // row has view type 0.
        waitUntil { list.childCount > 0 && list.adapter!!.getItemViewType(0) == 0 }
        idleFrames()

        // tapping the second image opens the browser on it, in edit mode
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val browseIntent = shadowOf(picker).peekNextStartedActivityForResult().intent
        val browser = Robolectric.buildActivity(QSImageBrowserActivity::class.java, browseIntent).setup().get()
        idleFrames()
        val header = browser.findViewById<QMUITopBarLayout>(R.id.qs_image_browser_header)!!
        // The header title shows the current position out of the total.
        assertEquals("2/2", header.titleView!!.text.toString())
        val select = browser.findViewById<View>(R.id.qs_image_browser_select)!!
        select.performClick()
        assertTrue(select.isSelected)

        // the limit is one, so the first image cannot be added as well
        browser.pager().currentItem = 0
        idleFrames()
        assertEquals("1/2", header.titleView!!.text.toString())
        select.performClick()
        assertEquals(false, select.isSelected)
        // The refusal shows the limit toast, formatted with the limit of 1.
        assertEquals(browser.getString(R.string.qs_image_select_limit_image, 1), latestToastText())

        val complete = findViews(header, Button::class.java) { it.text.startsWith(browser.getString(R.string.qs_complete)) }.single()
        // The complete button shows the selected count and the limit, which are both 1 here.
        assertEquals(browser.getString(R.string.qs_image_select_complete, 1, 1), complete.text.toString())
        complete.performClick()
        assertTrue(browser.isFinishing)

        // the browser's choice becomes the picker's, which then completes at once
        shadowOf(picker).receiveResult(browseIntent, shadowOf(browser).resultCode, shadowOf(browser).resultIntent)
        waitUntil { picker.isFinishing }
        shadowOf(host).receiveResult(pickIntent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(1, completed!!.size)
        // The returned image points at a file that exists.
        assertTrue(File(completed!!.single().image).exists())

        // rebuilt from the same intent once the picker's list is gone, the browser opens and its
        // select button does nothing
        QSImageListActivity.allImageListRef = null
        // With the static list cleared, building the browser from the old intent still succeeds.
        val restored = Robolectric.buildActivity(QSImageBrowserActivity::class.java, browseIntent).setup().get()
        restored.findViewById<View>(R.id.qs_image_browser_select)!!.performClick()
        // Clicking select leaves it unselected.
        assertEquals(false, restored.findViewById<View>(R.id.qs_image_browser_select)!!.isSelected)
    }
}
