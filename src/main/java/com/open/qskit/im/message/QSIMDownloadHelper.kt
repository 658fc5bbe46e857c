/*
 * Shows IM images and video snapshots from a cached local file where one exists, and tracks file
 * downloads so that several helpers can follow one transfer. The image path checks the in-memory
 * url-to-path map, then the given local file, then an MD5-named file on disk. Only then does it
 * fetch the url as a file through Glide, copy it into that disk slot and show it if the view still
 * carries the url. For downloads, each instance registers with an IMDownloadCallback shared per
 * destination path in the companion map. That callback receives SDK events, writes to a .tmp path,
 * renames it on success and passes each state change to every live registered helper through the
 * open onDownload hooks. A helper that registers late has the current state replayed to it by
 * addHelper.
 */
package com.open.qskit.im.message

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.open.qskit.im.QSIMConstants
import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import java.io.File
import java.lang.ref.WeakReference

open class QSIMDownloadHelper {
    companion object {
        /**
         * ARGB colour drawn while an image is missing or still loading.
         */
        private const val COLOR_PLACEHOLDER = 0x29999999
        /**
         * Url-to-local-path cache shared by every load call; keys are nullable because the url
         * passed in may be null.
         */
        private val images = mutableMapOf<String?, String>()

        /**
         * The image variant: a downloaded file goes into the image directory, and a width or
         * height of 0 means no size override.
         */
        fun loadImage(
            view: ImageView, url: String?, localPath: String? = null,
            width: Int = 0, height: Int = 0
        ) {
            load(false, view, url, localPath, width, height)
        }

        /**
         * Same as loadImage, except that a downloaded file goes into the video-snapshot directory.
         */
        fun loadVideoSnapshot(
            view: ImageView, url: String?, localPath: String? = null,
            width: Int = 0, height: Int = 0
        ) {
            load(true, view, url, localPath, width, height)
        }

        private fun load(
            videoSnapshot: Boolean, view: ImageView, url: String?, localPath: String? = null,
            width: Int = 0, height: Int = 0
        ) {
            // The tag lets a late download result check whether the view has since been bound to
            // another url.
            view.setTag(url)
            // A blank url with a usable local path shows that file directly without caching it; a
            // blank url without one falls through and is hashed and fetched like any other value.
            if (url.isNullOrBlank()) {
                if (!localPath.isNullOrBlank()) {
                    showImage(view, localPath, width, height)
                    return
                }
            }

            images[url]?.let {
                showImage(view, it, width, height)
                return
            }

            // The local path is used only if the file exists, and it is then cached under the url.
            if (!localPath.isNullOrBlank()) {
                val file = File(localPath)
                if (file.exists()) {
                    images[url] = localPath
                    showImage(view, localPath, width, height)
                    return
                }
            }

            // The slot name is the MD5 hex of the url plus .jpg whatever the real format, so the
            // same url always maps to the same file and a later load hits disk instead of the
            // network.
            val file = EncryptUtils.encryptMD5ToString(url) + ".jpg"
            val outFile = if (videoSnapshot) QSIMConstants.imVideoSnapshotFile(file) else
                QSIMConstants.imImageFile(file)
            val out = outFile.absolutePath
            if (outFile.exists()) {
                images[url] = out
                showImage(view, out, width, height)
                return
            }

            // The placeholder goes in first because the Glide request below only downloads to a
            // file and never draws into the view.
            view.setImageDrawable(ColorDrawable(COLOR_PLACEHOLDER))
            // Held weakly so the pending request does not keep the view alive.
            val ref = WeakReference(view)
            Glide.with(view).asFile().load(url)
                .listener(object : RequestListener<File> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<File>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide; the view keeps the
                        // placeholder.
                        return false
                    }

                    override fun onResourceReady(
                        resource: File?,
                        model: Any?,
                        target: Target<File>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Copies out of Glide's cache into the disk slot, then caches the path and
                        // shows it on the main thread, but only if the view's tag still equals
                        // this url.
                        if (saveImage(resource, outFile)) {
                            ThreadUtils.runOnUiThread {
                                images[url] = out
                                ref.get()?.let {
                                    if (it.tag == url) {
                                        showImage(it, out, width, height)
                                    }
                                }
                            }
                        }
                        return false
                    }
                }).submit()
        }

        // Copies the downloaded file unless the target already exists.
        private fun saveImage(src: File?, out: File): Boolean {
            if (src == null) return false
            if (!out.exists()) {
                try {
                    src.copyTo(out)
                } catch (e: Throwable) {
                    // A failed copy may leave a partial file, and deleting it keeps the exists()
                    // checks in load from treating it as a finished image.
                    out.delete()
                    return false
                }
            }
            return true
        }

        private fun showImage(view: ImageView, url: String?, width: Int = 0, height: Int = 0) {
            // The check only applies when the view's context is the Activity itself, not a wrapper
            // around it.
            if (view.context is Activity && (view.context as Activity).isFinishing) return
            // The size override is applied only when both dimensions are positive.
            Glide.with(view).load(url)
                .placeholder(ColorDrawable(COLOR_PLACEHOLDER))
                .let { if (width > 0 && height > 0) it.override(width, height) else it }
                .into(view)
        }

        fun largeImageFile(msgID: String, ext: String): File {
            // For example, msgID abc and ext png give abc_large.png in the image directory.
            return QSIMConstants.imImageFile("${msgID}_large.$ext")
        }

        fun imageExt(vararg names: String?): String {
            for (name in names) {
                if (name.isNullOrBlank()) continue
                val clean = name.substringBefore('?')
                val ext = clean.substringAfterLast('.', "")
                if (ext.isNotEmpty() && ext.length <= 5 && !ext.contains('/')) {
                    return ext.lowercase()
                }
            }
            return "jpg"
        }

        fun getImageThumb(url: String?): String? {
            if (url.isNullOrBlank()) return null
            // Uses the same MD5 slot as load's image path, but checks only the image directory,
            // not the video-snapshot one.
            val fileName = EncryptUtils.encryptMD5ToString(url) + ".jpg"
            val file = QSIMConstants.imImageFile(fileName)
            // An empty file counts as missing, so the url itself is returned.
            return if (file.exists() && file.length() > 0) file.absolutePath else url
        }

        fun existingImageFile(file: File?): Boolean {
            return file?.exists() == true && file.length() > 0
        }

        /**
         * States shared by the helper and IMDownloadCallback.
         */
        private const val STATE_IDLE = 0
        private const val STATE_START = 1
        private const val STATE_PROGRESS = 2
        private const val STATE_SUCCESS = 3
        private const val STATE_ERROR = 4

        /**
         * One IMDownloadCallback per destination path, so every helper asking for the same path
         * shares one transfer and its state.
         */
        private val map = mutableMapOf<String, IMDownloadCallback>()
    }

    private var state = STATE_IDLE
    private var imCallback: IMDownloadCallback? = null

    /**
     * For example, /a/b.mp4 downloads to /a/b.mp4.tmp, and the final path is created only by the
     * rename after success.
     */
    private fun getDownloadTmpPath(downloadPath: String): String {
        return  "$downloadPath.tmp"
    }

    private fun getIMCallback(downloadPath: String): IMDownloadCallback {
        return map.getOrPut(downloadPath) {
            val callback = IMDownloadCallback(downloadPath, getDownloadTmpPath(downloadPath))
            // A file already at the final path marks a new callback as succeeded, so download
            // starts nothing and registering helpers get success at once.
            if (File(downloadPath).exists()) {
                callback.setSuccess()
            }
            callback
        }
    }

    fun isDownloaded(): Boolean = state == STATE_SUCCESS

    fun isDownloading(): Boolean = state == STATE_START || state == STATE_PROGRESS

    /**
     * Empty until onDownloadSuccess; after that, the finished file, which may be the localPath
     * given to register.
     */
    var downloadPath: String = ""
        private set

    /**
     * Drops any earlier registration, so an instance follows at most one path. A non-blank
     * localPath counts as already downloaded and nothing is registered; otherwise addHelper
     * replays the callback's current state into this instance at once.
     */
    fun register(downloadPath: String, localPath: String? = null) {
        unregister()
        if (!localPath.isNullOrBlank()) {
            onDownloadSuccess(localPath)
            return
        }

        val callback = getIMCallback(downloadPath)
        callback.addHelper(this)
        imCallback = callback
    }

    fun unregister() {
        // removeHelper also prunes entries whose helper has been collected.
        imCallback?.removeHelper(this)
        imCallback = null
    }

    /**
     * apiInvoke gets the temp path and the shared callback. It is skipped when a localPath is
     * given or the path is already started, in progress or done, so repeated calls for one path
     * start one transfer; after an error, a new call starts it again.
     */
    fun download(
        downloadPath: String, localPath: String? = null,
        apiInvoke: (String, V2TIMDownloadCallback) -> Unit
    ) {
        if (!localPath.isNullOrBlank()) return
        val callback = getIMCallback(downloadPath)
        if (!callback.isNeedDownload()) return

        // setStart runs before apiInvoke, so registered helpers switch to downloading and any call
        // made meanwhile sees the started state.
        callback.setStart()
        apiInvoke(getDownloadTmpPath(downloadPath), callback)
    }

    /**
     * Each hook records the state so that isDownloaded and isDownloading can report it; subclasses
     * override the hooks to react.
     */
    open fun onDownloadIdle() {
        state = STATE_IDLE
    }

    open fun onDownloadStart() {
        state = STATE_PROGRESS
    }

    open fun onDownloadProgress(currentSize: Long, totalSize: Long) {
        state = STATE_PROGRESS
    }

    open fun onDownloadSuccess(path: String) {
        this.downloadPath = path
        state = STATE_SUCCESS
    }

    open fun onDownloadError() {
        state = STATE_ERROR
    }

    /**
     * Per-path state machine between the SDK and its helpers: IDLE, START, PROGRESS, then SUCCESS
     * or ERROR, where ERROR allows a new start.
     */
    class IMDownloadCallback(
        private val downloadPath: String,
        private val downloadTmpPath: String
    ) : V2TIMDownloadCallback {
        override fun onSuccess() {
            // The state is set before the rename and the notifications, so a helper that registers
            // meanwhile is told success straight away.
            setSuccess()

            val downloadFile = File(downloadTmpPath)
            downloadFile.renameTo(File(downloadPath))

            callback {
                it.onDownloadSuccess(downloadPath)
            }
        }

        private var state = STATE_IDLE

        fun setSuccess() {
            state = STATE_SUCCESS
        }

        fun isNeedDownload(): Boolean {
            return state == STATE_IDLE || state == STATE_ERROR
        }

        fun setStart(){
            state = STATE_START
            callback {
                it.onDownloadStart()
            }
        }

        override fun onError(code: Int, desc: String?) {
            state = STATE_ERROR
            callback {
                it.onDownloadError()
            }
        }

        private var currentSize = 0L
        /**
         * A helper that joins in PROGRESS before any progress info has arrived is replayed these
         * defaults, 0 of 100.
         */
        private var totalSize = 100L
        override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo?) {
            state = STATE_PROGRESS

            // A null info still moves the state to PROGRESS but keeps the last sizes and notifies
            // no one.
            progressInfo?.let {
                currentSize = it.currentSize
                totalSize = it.totalSize
                callback { cb ->
                    cb.onDownloadProgress(currentSize, totalSize)
                }
            }
        }

        /**
         * Weak references, so helpers dropped without unregister are not kept alive; cleared
         * entries are skipped by callback.
         */
        private val _helpers = mutableListOf<WeakReference<QSIMDownloadHelper>>()

        /**
         * Replays the current state into the new helper. A helper joining after success gets the
         * final path and is not kept, and an ERROR state is shown to it as idle.
         */
        fun addHelper(helper: QSIMDownloadHelper) {
            when (state) {
                STATE_IDLE -> {
                    helper.onDownloadIdle()
                }

                STATE_START -> {
                    helper.onDownloadStart()
                }

                STATE_PROGRESS -> {
                    // A helper joining mid-transfer gets a start followed by the latest sizes.
                    helper.onDownloadStart()
                    helper.onDownloadProgress(currentSize, totalSize)
                }

                STATE_SUCCESS -> {
                    helper.onDownloadSuccess(downloadPath)
                    return
                }

                STATE_ERROR -> {
                    helper.onDownloadIdle()
                }
            }
            _helpers.add(WeakReference(helper))
        }

        fun removeHelper(helper: QSIMDownloadHelper) {
            _helpers.removeAll {
                val h = it.get()
                h == null || h == helper
            }
        }

        private fun callback(block: (QSIMDownloadHelper) -> Unit) {
            _helpers.forEach {
                it.get()?.let(block)
            }
        }
    }
}
