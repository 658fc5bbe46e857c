/*
 * Loads the device's media in the background as albums. A MediaStore Files query filtered by type
 * returns rows newest first. Each non-empty row becomes a QSImage, and the images are grouped into
 * one QSAlbum per parent directory. An album holding everything is placed in front. The query's
 * cancellation signal lives only for the query's duration and is touched under a lock on the
 * loader, so cancelLoadInBackground can interrupt it from another thread. The last delivered list
 * is cached in result; a start triggers a fresh load only when content changed or no list is
 * cached, and reset or cancel clears it.
 */
package com.open.qskit.image.list

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import androidx.core.content.ContentResolverCompat
import androidx.core.os.CancellationSignal
import androidx.core.os.OperationCanceledException
import androidx.loader.content.AsyncTaskLoader
import com.open.qskit.R
import com.open.qskit.image.QSImageManager
import com.open.qskit.image.model.QSAlbum
import com.open.qskit.image.model.QSImage
import java.io.File

class QSImageLoader(
    context: Context,
    private val type: QSImageManager.Source = QSImageManager.Source.ALL
) : AsyncTaskLoader<List<QSAlbum>>(context) {
    /**
     * Last delivered list; null forces the next onStartLoading to load again.
     */
    private var result: List<QSAlbum>? = null
    /**
     * Non-null only while the query runs; read and cleared under synchronized(this).
     */
    private var mImageCancellationSignal: CancellationSignal? = null

    override fun loadInBackground(): List<QSAlbum> {
        // Aborts before querying if cancellation already arrived.
        synchronized(this) {
            if (isLoadInBackgroundCanceled) {
                throw OperationCanceledException()
            }
        }

        val contentUri = MediaStore.Files.getContentUri("external")

        // q - Define the image and video selection criteria.
        val selection: String = when (this.type) {
            QSImageManager.Source.IMAGE
            -> "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?"
            QSImageManager.Source.VIDEO
            -> "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?"
            // ALL needs two placeholders joined by OR, matching the two selection arguments below;
            // the counts must stay equal.
            QSImageManager.Source.ALL
            -> "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?" +
                    " OR ${MediaStore.Files.FileColumns.MEDIA_TYPE}=?"
        }
        // b - Define the image and video arguments values.
        val selectionArgs: Array<String> = when (this.type) {
            QSImageManager.Source.IMAGE
            -> arrayOf("${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}",) // 媒体类型
            QSImageManager.Source.VIDEO
            -> arrayOf("${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}",) // 媒体类型
            QSImageManager.Source.ALL
            -> arrayOf(
                "${MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE}", // 图片
                "${MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO}", // 视频
            )
        }
        // i - query images and videos.
        val itemImages = arrayListOf<QSImage>()
        // Albums keep the order in which their first image is seen, so with the newest-first sort
        // the folder with the most recent item comes first.
        val itemAlbum  = mutableListOf<QSAlbum>()

        val imageProjection = arrayOf(
            MediaStore.Files.FileColumns._ID,           // 资源ID
            MediaStore.Files.FileColumns.DATA,          // 路径地址
            MediaStore.Files.FileColumns.DISPLAY_NAME,  // 资源名称
            MediaStore.Files.FileColumns.SIZE,          // 资源大小
            MediaStore.Files.FileColumns.DURATION,      // 视频时长
            MediaStore.Files.FileColumns.WIDTH,         // 宽度
            MediaStore.Files.FileColumns.HEIGHT,        // 高度
            MediaStore.Files.FileColumns.MIME_TYPE,     // mime媒体类型
            MediaStore.Files.FileColumns.DATE_ADDED,    // 创建日期
        )
        try {
            // A fresh signal per run, since a cancelled signal cannot be reused.
            mImageCancellationSignal = CancellationSignal()
            ContentResolverCompat.query(
                context.contentResolver,
                contentUri,
                imageProjection,
                selection,
                selectionArgs,
                "${MediaStore.Files.FileColumns.DATE_ADDED} DESC",
                mImageCancellationSignal,
            )?.use { cursor ->

                val idColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)
                val pathColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                val nameColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val sizeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                val durationColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DURATION)
                val widthColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)
                val heightColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)
                val typeColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
                val createColumn = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)

                // Rows arrive sorted by DATE_ADDED descending, and that order carries into every
                // album's image list.
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    val size = cursor.getLong(sizeColumn)
                    val path = cursor.getString(pathColumn)

                    // q - skip empty files.
                    if (size == 0L) {
                        // Zero-byte entries are dropped before any album grouping, so they appear
                        // in no album.
                        continue
                    }

                    // c - create resource files the Uri.
                    val uri = ContentUris.withAppendedId(contentUri, id)
                    // c - create resource image file to QSImage.
                    val image = QSImage(uri.toString()).apply {
                        this.id = id
                        this.size = size
                        this.path = path
                        this.name = cursor.getString(nameColumn)
                        this.duration = cursor.getLong(durationColumn)
                        this.width = cursor.getInt(widthColumn)
                        this.height = cursor.getInt(heightColumn)
                        this.type = cursor.getString(typeColumn)
                        this.create = cursor.getLong(createColumn)
                    }
                    itemImages.add(image)
                }
            }
        } finally {
            // Cleared under the lock once the query ends, so a later cancel cannot reach a
            // finished signal.
            synchronized(this) {
                mImageCancellationSignal = null
            }
        }
        // a - assembly all resource to QSAlbum.
        for (item in itemImages) {
            // Items with a null path, or a path without a parent, stay in the all-items album but
            // join no folder album.
            val parentFile = File(item.path ?: continue).parentFile ?: continue
            val fileName   = parentFile.absolutePath

            // q - Is there a file path resource.
            val album = itemAlbum.firstOrNull { it.path == fileName } ?: QSAlbum(
                title = parentFile.name,
                path = fileName,
                albumCover = item,
            ).also { itemAlbum += it }

            // The first image added to a new folder album is also its cover, which is that
            // folder's newest item.
            album.images.add(item)
        }

        // q - Define the all image and video.
        val allTitle = context.resources.getString(
            when (this.type) {
                QSImageManager.Source.IMAGE -> R.string.qs_image_all_images
                QSImageManager.Source.VIDEO -> R.string.qs_image_all_videos
                QSImageManager.Source.ALL -> R.string.qs_image_all_images_and_videos
            }
        )
        // The all-items album is created even when nothing was found; its cover is then null and
        // its path is "/".
        val albumAll = QSAlbum(allTitle, "/", itemImages.getOrNull(0))
        // Assigns the same list instance used above rather than a copy.
        albumAll.apply { images = itemImages }
        // Inserted at index 0 so consumers see it ahead of the folder albums.
        itemAlbum.add(0, albumAll)

        return itemAlbum
    }

    override fun cancelLoadInBackground() {
        super.cancelLoadInBackground()
        synchronized(this) {
            // Interrupts the in-flight query through its signal; when no query is running, the
            // field is null and nothing happens.
            mImageCancellationSignal?.cancel()
        }
    }

    /* Runs on the UI thread */
    override fun deliverResult(data: List<QSAlbum>?) {
        // Results arriving after a reset are discarded and not cached.
        if (isReset) {
            // The Loader has been reset.
            return
        }

        // Cached even when stopped, so a later start does not reload unless content changed.
        result = data

        if (isStarted) {
            super.deliverResult(data)
        }
    }

    /* Runs on the UI thread */
    override fun onStartLoading() {
        // Reloads when the content observer flagged a change or nothing is cached yet.
        if (takeContentChanged() || result == null) {
            forceLoad()
        }
    }

    /* Runs on the UI thread */
    override fun onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad()
    }

    /* Runs on the UI thread */
    override fun onCanceled(data: List<QSAlbum>?) {
        // A cancelled load's data is not kept, so the next start loads again.
        result = null
    }

    override fun onReset() {
        // Stopping first cancels any running load before the cache is cleared.
        super.onReset()

        // Ensure the loader is stopped.
        onStopLoading()

        result = null
    }
}
