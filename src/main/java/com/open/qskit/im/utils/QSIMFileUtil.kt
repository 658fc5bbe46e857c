/*
 * Formats byte counts for display and maps a file name's extension to the drawable used as its
 * icon.
 */
package com.open.qskit.im.utils

import com.open.qskit.im.R
import java.util.Locale

object QSIMFileUtil {

    /**
     * 文件大小：1023 -> "1023B"，1536 -> "1.50KB"，以 1024 进位
     */
    fun formatFileSize(size: Long): String {
        val kb = 1024.0
        val mb = kb * 1024
        val gb = mb * 1024
        return when {
            // Negative sizes show as 0B. Each larger unit divides by 1024 with two decimals, so
            // 1048576 gives 1.00MB.
            size < kb -> "${maxOf(size, 0)}B"
            size < mb -> String.format(Locale.US, "%.2fKB", size / kb)
            size < gb -> String.format(Locale.US, "%.2fMB", size / mb)
            else -> String.format(Locale.US, "%.2fGB", size / gb)
        }
    }

    /**
     * 按扩展名取文件图标
     */
    fun getFileTypeResource(fileName: String?): Int {
        // Takes the text after the last dot and lowercases it, so Report.PDF matches pdf. A null
        // name or a name without a dot gives an empty extension and the unknown icon.
        val ext = fileName?.substringAfterLast('.', "")?.lowercase(Locale.ROOT) ?: ""
        return when (ext) {
            "pdf" -> R.drawable.qs_im_file_pdf
            "doc", "docx", "wps" -> R.drawable.qs_im_file_word
            "xls", "xlsx", "csv" -> R.drawable.qs_im_file_excel
            "ppt", "pptx" -> R.drawable.qs_im_file_ppt
            "txt", "log", "md" -> R.drawable.qs_im_file_txt
            "zip", "rar", "7z", "tar", "gz" -> R.drawable.qs_im_file_zip
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic" -> R.drawable.qs_im_file_image
            "mp4", "mov", "avi", "mkv", "3gp" -> R.drawable.qs_im_file_video
            "mp3", "wav", "aac", "m4a", "amr", "flac" -> R.drawable.qs_im_file_audio
            else -> R.drawable.qs_im_file_unknown
        }
    }
}
