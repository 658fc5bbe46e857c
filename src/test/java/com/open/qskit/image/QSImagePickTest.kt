/*
 * Tests the picker against images written into Robolectric's MediaStore. openPicker calls
 * QSImageManager.select, builds QSImageListActivity from the intent that select started, and waits
 * until the grid shows cells. The tests tap the select marks in cells, read the count from the top
 * bar's complete button, and then finishAndReturn hands the picker's result back to the host.
 * Depending on that result, the host runs either the completion or the cancel callback, and these
 * set completed or cancelled. The gallery holds three JPEGs in two folders and one video, and the
 * order they are added in decides which one lists first.
 */
package com.open.qskit.image

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.widget.Button
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.open.qskit.image.list.QSImageListActivity
import com.open.qskit.image.model.QSImage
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Picking from a gallery held in Robolectric's fake MediaStore: QSImageManager.select opens
 * QSImageListActivity, which lists the albums and images; the picked ones come back compressed to
 * the caller. Native graphics, so the JPEGs are decoded and compressed for real.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QSImagePickTest {

    private lateinit var host: ImageHostActivity
    /**
     * Filled only by the completion callback, so it stays null when the picker is cancelled.
     */
    private var completed: List<QSImage>? = null
    /**
     * Set only by the cancel callback passed in openPicker.
     */
    private var cancelled = false

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        host = Robolectric.buildActivity(ImageHostActivity::class.java).setup().get()
    }

    /**
     * Items are added in this order, and the tests expect hill.jpg, added last, at the top of the
     * grid. The video is given a 3,000 ms duration and zero width and height.
     */
    private fun fillGallery() {
        val resolver = host.contentResolver
        resolver.addToGallery("beach.jpg", "Pictures/Trip", "image/jpeg", jpeg(64, 48), 64, 48)
        resolver.addToGallery("cat.jpg", "DCIM/Camera", "image/jpeg", jpeg(40, 40), 40, 40)
        resolver.addToGallery("clip.mp4", "Movies/Clips", "video/mp4", ByteArray(32) { 1 }, 0, 0, 3_000)
        resolver.addToGallery("hill.jpg", "Pictures/Trip", "image/jpeg", jpeg(48, 64), 48, 64)
    }

    /** Calls select and opens the picker it started. */
    private fun openPicker(source: QSImageManager.Source? = QSImageManager.Source.IMAGE, max: Int = 9): Pair<Intent, ActivityController<QSImageListActivity>> {
        // Arguments after the host: the source filter, crop off, the pick limit, the completion
        // callback and the cancel callback.
        QSImageManager.select(host, source, false, max, { completed = it }, { cancelled = true })
        // Peek leaves the entry queued; the intent is kept for finishAndReturn.
        val started = shadowOf(host).peekNextStartedActivityForResult().intent
        assertEquals(QSImageListActivity::class.java.name, started.component!!.className)
        val controller = Robolectric.buildActivity(QSImageListActivity::class.java, started).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.qs_image_list_view)!!
        // Loading is not finished at once, so this waits until the adapter has items, the list has
        // laid out child views, and the first item reports view type 0.
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 && list.adapter!!.getItemViewType(0) == 0 }
        idleFrames()
        return started to controller
    }

    private fun QSImageListActivity.list() = findViewById<RecyclerView>(R.id.qs_image_list_view)!!

    private fun QSImageListActivity.tapSelect(position: Int) {
        // Only laid-out positions have a view holder, so the !! fails for a cell that is off
        // screen.
        list().findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.view.View>(R.id.qs_image_browser_select)!!.performClick()
    }

    /**
     * The button is found by its text prefix among the top bar's Buttons; single() fails if none
     * or more than one matches.
     */
    private fun QSImageListActivity.completeButton(): Button =
        findViews(topBar!!, Button::class.java) { it.text.startsWith(getString(R.string.qs_complete)) }.single()

    private fun finishAndReturn(started: Intent, picker: Activity) {
        // The picker finishes only after its picks are processed, so the test waits before reading
        // its result.
        waitUntil { picker.isFinishing }
        // The host is handed the picker's result code and intent, which makes it call the
        // completion or cancel callback.
        shadowOf(host).receiveResult(started, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun pickedImagesComeBackToTheCallerAsCompressedCopies() {
        fillGallery()
        val (started, controller) = openPicker()
        val picker = controller.get()

        // "all images" first: the three images, newest first, the video left out
        assertEquals(picker.getString(R.string.qs_image_all_images), picker.findViewById<android.widget.TextView>(R.id.qs_image_list_album_title)!!.text.toString())
        // With Source.IMAGE the video is left out, so only the three JPEGs are counted.
        assertEquals(3, picker.list().adapter!!.itemCount)

        // With newest first the grid reads hill, cat, beach, so positions 0 and 2 are hill.jpg and
        // beach.jpg.
        picker.tapSelect(0)
        picker.tapSelect(2)
        val complete = picker.completeButton()
        assertTrue(complete.isEnabled)
        // The label shows the picked count and the limit: 2 of 9.
        assertEquals(picker.getString(R.string.qs_image_select_complete, 2, 9), complete.text.toString())
        complete.performClick()
        finishAndReturn(started, picker)

        val images = completed!!
        assertFalse(cancelled)
        assertEquals(2, images.size)
        // hill.jpg (newest) and beach.jpg, each copied out of the gallery and compressed as JPEG
        val sizes = images.map { image ->
            val file = File(image.image)
            // Every returned file is a new copy with the compress_ prefix, not the original
            // gallery entry.
            assertTrue(file.name.startsWith("compress_"))
            assertEquals(QSImageManager.newFile("x").parentFile, file.parentFile)
            assertEquals("image/jpeg", image.type)
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, options)
            assertEquals("image/jpeg", options.outMimeType)
            options.outWidth to options.outHeight
        }
        // The sizes come back in pick order and keep their pixel sizes: hill is 48x64 and beach is
        // 64x48, because both are small enough not to be scaled.
        assertEquals(listOf(48 to 64, 64 to 48), sizes)
    }

    @Test
    fun theAlbumPopupListsEachFolderAndSwitchesTheGrid() {
        fillGallery()
        // Source.ALL keeps the video, so the grid holds four items, not three.
        val (_, controller) = openPicker(QSImageManager.Source.ALL)
        val picker = controller.get()
        assertEquals(4, picker.list().adapter!!.itemCount)

        picker.findViewById<android.view.View>(R.id.qs_image_list_album)!!.performClick()
        idleFrames()
        // The album list is a PopupWindow, so it is read from the application shadow and not from
        // the activity's views.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val albums = findViews(popup.contentView, ListView::class.java).single()
        val names = (0 until albums.adapter.count).map { (albums.adapter.getItem(it) as com.open.qskit.image.model.QSAlbum).name }
        // The order matches ranking each folder by its newest entry: Trip holds hill.jpg (added
        // last), Clips the video (added third), and Camera cat.jpg (added second).
        assertEquals(listOf(picker.getString(R.string.qs_image_all_images_and_videos), "Trip", "Clips", "Camera"), names)

        // picking "Trip" shows its two images under its name
        albums.performItemClick(albums, 1, 1)
        // Lets the grid rebind to the chosen album before it is checked.
        idleFrames()
        assertEquals("Trip", picker.findViewById<android.widget.TextView>(R.id.qs_image_list_album_title)!!.text.toString())
        // Trip holds beach.jpg and hill.jpg, so the grid shows two items.
        assertEquals(2, picker.list().adapter!!.itemCount)
    }

    @Test
    fun selectionStopsAtTheLimitWithAToast() {
        fillGallery()
        val (_, controller) = openPicker(QSImageManager.Source.IMAGE, max = 2)
        val picker = controller.get()

        picker.tapSelect(0)
        picker.tapSelect(1)
        // A third pick with a limit of 2 is refused and a toast names the limit, leaving the count
        // at 2.
        picker.tapSelect(2)
        assertEquals(picker.getString(R.string.qs_image_select_limit_image, 2), latestToastText())
        assertEquals(picker.getString(R.string.qs_image_select_complete, 2, 2), picker.completeButton().text.toString())

        // tapping a picked one again drops it, which frees a place
        picker.tapSelect(0)
        // Removing a pick lowers the count to 1, so tapping position 2 now succeeds.
        assertEquals(picker.getString(R.string.qs_image_select_complete, 1, 2), picker.completeButton().text.toString())
        picker.tapSelect(2)
        assertEquals(picker.getString(R.string.qs_image_select_complete, 2, 2), picker.completeButton().text.toString())
    }

    @Test
    fun cropForcesASingleImage() {
        fillGallery()
        // Crop is on with a limit of 9, and no cancel callback is passed.
        QSImageManager.select(host, QSImageManager.Source.IMAGE, true, 9, { completed = it })
        val started = shadowOf(host).peekNextStartedActivityForResult().intent
        val picker = Robolectric.buildActivity(QSImageListActivity::class.java, started).setup().get()
        // The same wait as in openPicker, without the view-type check.
        waitUntil { (picker.list().adapter?.itemCount ?: 0) > 0 && picker.list().childCount > 0 }
        idleFrames()

        picker.tapSelect(0)
        picker.tapSelect(1)
        // Although 9 was asked for, crop mode caps the limit at 1, so the second tap does not
        // raise the count.
        assertEquals(picker.getString(R.string.qs_image_select_complete, 1, 1), picker.completeButton().text.toString())
    }

    @Test
    fun leavingWithoutPickingCallsCancel() {
        fillGallery()
        val (started, controller) = openPicker()
        val picker = controller.get()
        // The button is disabled until something is picked.
        assertFalse(picker.completeButton().isEnabled)

        // Going back through the dispatcher is what leads the picker to report a cancel.
        picker.onBackPressedDispatcher.onBackPressed()
        finishAndReturn(started, picker)

        assertTrue(cancelled)
        // The completion callback never ran.
        assertNull(completed)
    }
}
