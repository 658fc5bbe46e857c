/*
 * Wraps an SDK video element for display and download. The constructor asynchronously requests the
 * snapshot and video URLs. Until the video callback fires, videoUrl stays null and the download
 * path stays empty, so registerVideo or downloadVideo called earlier pass an empty path.
 * getVideoSize and getShowSize compute the raw and on-screen dimensions once and cache them.
 */
package com.open.qskit.im.message

import android.graphics.BitmapFactory
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.SizeUtils
import com.open.qskit.im.QSIMConstants
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.imsdk.v2.V2TIMVideoElem

class QSIMVideoInfo(private val elem: V2TIMVideoElem) {
    /**
     * The element's duration is scaled by 1000.
     */
    val duration = elem.duration * 1000L
    val snapshotPath = elem.snapshotPath
    var snapshotUrl: String? = null
        private set
    var videoUrl: String? = null
        private set

    /**
     * Stays empty until the video URL arrives.
     */
    private var videoDownloadPath: String = ""

    val videoPath = elem.videoPath

    init {
        // Errors are ignored, leaving snapshotUrl null.
        elem.getSnapshotUrl(object : V2TIMValueCallback<String> {
            override fun onSuccess(url: String?) {
                snapshotUrl = url
            }

            override fun onError(code: Int, desc: String?) {

            }
        })

        elem.getVideoUrl(object : V2TIMValueCallback<String> {
            override fun onSuccess(url: String?) {
                videoUrl = url
                // The name is the MD5 hex of the URL plus .mp4, so the same URL always maps to the
                // same local file.
                val videoFileName = EncryptUtils.encryptMD5ToString(url) + ".mp4"
                videoDownloadPath = QSIMConstants.imVideoFile(videoFileName).absolutePath
            }

            override fun onError(code: Int, desc: String?) {

            }
        })


    }

    private var _videoSize: IntArray? = null

    fun getVideoSize(): IntArray {
        var size = _videoSize
        if (size == null) {
            // Prefers the element's snapshot dimensions. If either is non-positive, only the local
            // snapshot's header is read (inJustDecodeBounds), without decoding pixels. Whatever
            // results is cached.
            var width = elem.snapshotWidth
            var height = elem.snapshotHeight
            if (width <= 0 || height <= 0) {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(elem.snapshotPath, options)
                width = options.outWidth
                height = options.outHeight
            }
            size = intArrayOf(width, height)
            _videoSize = size
        }
        return size
    }


    private var _showSize: IntArray? = null

    fun getShowSize(): IntArray {
        var size = _showSize
        if (size == null) {
            // Fits the video into a 160dp box: the longer side takes the full box and the shorter
            // side scales to match. For example, 1920x1080 with 160dp = 480px gives 480/1920*1080
            // = 270, so [480, 270]. Square or non-positive sizes stay minSize by minSize.
            val minSize = SizeUtils.dp2px(160F)
            val videoSize = getVideoSize()
            val width = videoSize[0]
            val height = videoSize[1]
            size = intArrayOf(minSize, minSize)
            if (width > 0 && height > 0) {
                if (width > height) {
                    size[1] = (minSize * 1.0f / width * height).toInt()
                } else {
                    size[0] = (minSize * 1.0f / height * width).toInt()
                }
            }
            _showSize = size
        }
        return size
    }

    fun registerVideo(helper: QSIMDownloadHelper) {
        // Passes the download path and the element's local path to the helper.
        helper.register(videoDownloadPath, videoPath)
    }

    fun downloadVideo(helper: QSIMDownloadHelper) {
        // The lambda lets the helper choose the target path and callback, while the SDK element
        // performs the actual download.
        helper.download(videoDownloadPath, videoPath) { path, callback ->
            elem.downloadVideo(path, callback)
        }
    }
}
