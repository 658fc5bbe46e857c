/*
 * Holds an IM image's local path, thumbnail and large urls, and size, and prefers an existing
 * local file over the remote urls.
 */
package com.open.qskit.im.message

import com.blankj.utilcode.util.FileUtils
import com.open.qskit.im.QSIMUtil

class QSIMImageInfo(
    val localPath: String? = null,
    val imageThumbUrl: String? = null,
    val imageLargeUrl: String? = null,
    imageSize: IntArray? = null
) {
    private var sizeCache: IntArray? = imageSize
    /**
     * A missing size, one without exactly two entries or one with a zero dimension becomes 100 by
     * 100, and that fallback is kept for later reads.
     */
    val imageSize: IntArray
        get() {
            if (sizeCache == null || sizeCache!!.size != 2 || sizeCache!![0] == 0 || sizeCache!![1] == 0) {
                sizeCache = intArrayOf(100, 100)
            }

            return sizeCache!!
        }

    fun getImageThumb(): String? {
        // 本地文件存在时不使用缩略图。
        if (FileUtils.isFileExists(localPath)) return null
        return QSIMUtil.getImageUrl(imageThumbUrl)
    }

    fun getImageLarge(useLocalPath: Boolean = true): String? {
        // 本地文件存在时优先使用。
        if (useLocalPath && FileUtils.isFileExists(localPath)) return localPath
        return QSIMUtil.getImageUrl(imageLargeUrl)
    }

    /**
     * Returns a raw url that has not gone through QSIMUtil.getImageUrl, and ignores localPath.
     */
    fun getImageThumbOrLargeUrl(): String? {
        return if (imageThumbUrl.isNullOrBlank()) imageLargeUrl else imageThumbUrl
    }
}
