/*
 * Holds one history message and derives the file label and size text that file rows display. Its
 * type field doubles as the adapter's row type and defaults to text.
 */
package com.valneno.module.msg.history

import com.chad.old_library.adapter.base.entity.MultiItemEntity
import com.open.qskit.im.utils.QSIMFileUtil

class JDMsgHistoryBean : MultiItemEntity {
    companion object {
        const val TYPE_TEXT = 0
        const val TYPE_IMAGE = 1
        const val TYPE_FILE = 12
    }

    var type: Int = 0

    var user: String? = null
    var createTime: Long = 0
    var content: String? = null

    override fun getItemType(): Int {
        return type
    }


    var fileName: String? = null
        private set
    var fileSize: Long = 0
        private set

    val fileNameText: String
        get() {
            var name = fileName
            if (name.isNullOrBlank()) {
                val text = content
                if (!text.isNullOrBlank()) {
                    // The extension comes from the last dot in content: "a/report.pdf" gives
                    // "文件.pdf". A dot at index 0, or no dot, leaves the plain "文件" fallback.
                    val indexOf = text.lastIndexOf('.')
                    if (indexOf > 0) {
                        name = "文件${text.substring(indexOf)}"
                    }
                }
            }
            if (name.isNullOrBlank()) {
                name = "文件"
            }
            return name ?: ""
        }

    val fileSizeText: String
        get() {
            // Zero or negative sizes show nothing rather than a formatted size.
            if (fileSize <= 0) {
                return ""
            }
            return QSIMFileUtil.formatFileSize(fileSize)
        }
}
