/*
 * Default methods for picking documents through the system document picker and reading their
 * metadata. selectLocalFile builds an ACTION_OPEN_DOCUMENT intent and launches it through the
 * activity's result helper. When the user confirms, it collects the chosen URIs, takes a
 * persistable read permission on each, and only then passes them to onFileSelected together with
 * the unchanged channel, extensions and fileSize. getFileInfo, getExtension and getSize are
 * separate helpers for turning a URI or a name into displayable details.
 */
package com.valneno.module.ai.tank

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.blankj.utilcode.util.LogUtils
import com.valneno.module.ai.tank.model.FileInfo
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSToastUtil
import java.text.DecimalFormat

interface ISelectFileHelper {

    /**
     * Takes the text after the last dot and lowercases it, so "Report.PDF" gives "pdf". A null
     * name or a name without a dot gives "", and so does "a.".
     */
    fun getExtension(name: String?): String {
        name ?: return ""
        val index = name.lastIndexOf(".").takeIf { it >= 0 } ?: return ""
        return name.substring(index + 1).lowercase()
    }

    /**
     * Reads the display name and size from the first row of the provider's result. It returns null
     * when the query yields no cursor or no rows, and use closes the cursor either way.
     */
    fun getFileInfo(contentResolver: ContentResolver, uri: Uri): FileInfo? {
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                val name = cursor.getString(displayNameIndex)
                val size = cursor.getLong(sizeIndex)
                return FileInfo(uri, name!!, size)
            }
        }
        return null
    }

    /** 获取文件大小 */
    fun getSize(size: Long): String {
        // "#.#" keeps at most one decimal. For example, 1536 becomes 1.5 and gives "1.5KB",
        // 1048576 gives "1M", and any negative size gives "0B".
        val df = DecimalFormat("#.#")
        return when {
            size < 0 -> "0B"
            size < 1024 -> df.format(size.toDouble()).toString() + "B"
            size < 1048576 -> df.format(size / 1024.0f).toString() + "KB"
            else -> df.format(size / 1048576f).toString() + "M"
        }
    }

    fun selectLocalFile(
        activity: QSBaseActivity,
        channel: String?,
        extensions: Array<String>? = null,
        fileSize: Long = 0,
        multiple: Boolean = true,
        onFileSelected: (context: QSBaseActivity, channel: String?, fileUris: List<Uri>, extensions: Array<String>?, fileSize: Long) -> Unit
    ) {
        try {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
                this.type = "*/*"
                if (!extensions.isNullOrEmpty()) {
                    val mimeTypeMap = MimeTypeMap.getSingleton()
                    val mimeTypes = extensions.map { mimeTypeMap.getMimeTypeFromExtension(it) }.toTypedArray()
                    putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                }
            }
            activity.activityResultHelper.startActivityForResult(activity, intent) { resultCode, data ->
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val uris = mutableListOf<Uri>()
                    // 多选
                    val clipData = data.clipData
                    // A multi-selection arrives as ClipData, while a single pick arrives in
                    // data.data.
                    if (clipData != null) {
                        for (i in 0 until clipData.itemCount) {
                            val uri = clipData.getItemAt(i).uri
                            uris.add(uri)
                        }
                    } else {
                        val uri = data.data
                        if (uri != null) {
                            uris.add(uri)
                        }
                    }
                    // 永久授权处理
                    val contentResolver = activity.contentResolver
                    // If any grant throws, the user sees a toast and the callback is skipped.
                    // Grants already taken for earlier URIs in the list are kept.
                    try {
                        uris.forEach {
                            contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                    } catch (e: Throwable) {
                        LogUtils.e("获取持久权限异常", e)
                        QSToastUtil.show("获取文件异常")
                        return@startActivityForResult
                    }
                    onFileSelected(activity, channel, uris, extensions, fileSize)
                }
            }
        } catch (e: Throwable) {
            // Any failure while building the intent or launching the picker shows a toast instead
            // of propagating.
            QSToastUtil.show("选择文件失败")
        }
    }
}
