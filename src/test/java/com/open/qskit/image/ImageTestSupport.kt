package com.open.qskit.image

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.open.qskit.R
import com.open.qskit.ui.QSBaseActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.time.Duration

/**
 * The activity the picker and browser are started from.
 */
class ImageHostActivity : QSBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppThemeLight)
        super.onCreate(savedInstanceState)
    }
}

/** Runs the main looper (frames included) until [condition] holds or 10 s have passed. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(5)
    }
}

fun idleFrames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

fun latestToastText(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

/** A JPEG of [width] x [height] whose left half is [left] and right half is [right]. */
fun jpeg(width: Int, height: Int, left: Int = Color.RED, right: Int = Color.BLUE): ByteArray {
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    for (x in 0 until width) for (y in 0 until height) {
        bitmap.setPixel(x, y, if (x < width / 2) left else right)
    }
    return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
}

private var galleryClock = 1_700_000_000L

/**
 * Puts a file into Robolectric's fake MediaStore under [folder] (e.g. "Pictures/Trip"), as the
 * gallery would list it.
 */
fun ContentResolver.addToGallery(name: String, folder: String, mimeType: String, bytes: ByteArray, width: Int = 0, height: Int = 0, duration: Long = 0): Uri {
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.DISPLAY_NAME, name)
        put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
        put(MediaStore.MediaColumns.SIZE, bytes.size)
        put(MediaStore.MediaColumns.WIDTH, width)
        put(MediaStore.MediaColumns.HEIGHT, height)
        if (duration > 0) put(MediaStore.MediaColumns.DURATION, duration)
    }
    val collection = if (mimeType.startsWith("video/")) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    val uri = insert(collection, values)!!
    // the fake provider leaves media_type empty, which the real one fills from the collection;
    // date_added (seconds) grows with each call, so the last one added is the newest
    val mediaType = if (mimeType.startsWith("video/")) MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO else MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
    update(uri, ContentValues().apply {
        put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType)
        put(MediaStore.MediaColumns.DATE_ADDED, ++galleryClock)
    }, null, null)
    openOutputStream(uri)!!.use { it.write(bytes) }
    return uri
}

/** Every view under [root] (itself included) that matches [predicate]. */
fun <T : View> findViews(root: View, cls: Class<T>, predicate: (T) -> Boolean = { true }): List<T> {
    val found = mutableListOf<T>()
    fun walk(v: View) {
        if (cls.isInstance(v) && predicate(cls.cast(v)!!)) found += cls.cast(v)!!
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return found
}

fun Activity.contentRoot(): View = window.decorView
