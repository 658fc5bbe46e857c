/*
 * Describes a downloadable IM file and finds its bytes: an existing local path is used first,
 * otherwise a file in the download directory named from the url's hash code and the file name.
 */
package com.open.qskit.im.message

import com.blankj.utilcode.util.FileUtils
import com.open.qskit.im.QSIMConstants
import java.io.File
import java.io.Serializable

data class QSIMDownloadInfo(
    val url: String,
    val fileName: String,
    val fileSize: Long = 0,
    val localPath: String? = null
) : Serializable {
    /**
     * For example, hash 12345 and name a.pdf give file_12345_a.pdf.
     */
    val downloadFile = QSIMConstants.imDownloadFile("file_${url.hashCode()}_$fileName")

    fun isDownloaded(): Boolean {
        // A blank url leaves nothing to fetch.
        if (url.isBlank()) return true
        if (FileUtils.isFileExists(localPath)) return true
        return FileUtils.isFileExists(downloadFile)
    }

    fun getExitsFile(): File {
        if (FileUtils.isFileExists(localPath)) {
            return File(localPath)
        }

        return downloadFile
    }

    /**
     * Two infos are equal when their urls match, whatever their other fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as QSIMDownloadInfo

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }
}
