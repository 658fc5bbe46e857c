/*
 * Moves files between this app and others. selectFile opens the system picker, and its result goes
 * through activityResultHelper to copySelectedFile. copySelectedFile reads the display name on the
 * calling thread, copies the stream on an IO thread behind a loading dialog, and calls block only
 * when the copy produced a file. openFile hands a local file to a viewer app through a
 * FileProvider uri.
 */
package com.open.qskit.im.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSFileProviderUtil
import java.io.File
import java.util.Locale

object QSIMIntentUtil {

    /**
     * 选择文件：系统文件选择器选中后，复制到应用缓存目录再回调（文件名，本地路径）。
     * 发送图片/视频时会删除这个副本，所以不能直接给出原文件。
     */
    fun selectFile(activity: QSBaseActivity, block: (name: String?, path: String) -> Unit) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        try {
            activity.activityResultHelper.startActivityForResult(activity, intent) { resultCode, data ->
                val uri = data?.data
                // A cancelled picker, or a result without a uri, calls nothing, so the caller gets
                // no callback at all.
                if (resultCode == Activity.RESULT_OK && uri != null) {
                    copySelectedFile(activity, uri, block)
                }
            }
        } catch (e: ActivityNotFoundException) {
            LogUtils.e("selectFile: no file chooser", e)
        }
    }

    private fun copySelectedFile(activity: QSBaseActivity, uri: Uri, block: (name: String?, path: String) -> Unit) {
        val name = queryDisplayName(activity, uri)
        activity.showLoadingDialog()
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<File?>() {
            override fun doInBackground(): File? {
                val dir = File(activity.cacheDir, "im_select")
                if (!dir.exists()) dir.mkdirs()
                // The current milliseconds and an underscore go in front of the name, so two picks
                // of report.pdf get different copies. An unknown name falls back to file.
                val target = File(dir, "${System.currentTimeMillis()}_${name ?: "file"}")
                // If the provider returns no stream, the result is null and onSuccess only closes
                // the dialog.
                val input = activity.contentResolver.openInputStream(uri) ?: return null
                input.use { source -> target.outputStream().use { source.copyTo(it) } }
                return target
            }

            override fun onSuccess(result: File?) {
                activity.hideLoadingDialog()
                if (result != null) {
                    block(name, result.absolutePath)
                }
            }

            override fun onFail(t: Throwable?) {
                // An exception while copying ends here: the dialog is closed and block is not
                // called.
                super.onFail(t)
                activity.hideLoadingDialog()
            }
        })
    }

    private fun queryDisplayName(context: Context, uri: Uri): String? {
        // A file uri has no provider to query, so its last path segment is the name. For other
        // uris that segment is also the fallback when the query fails or has no name column.
        if (uri.scheme == "file") return uri.lastPathSegment
        try {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) {
                    val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) return it.getString(index)
                }
            }
        } catch (e: Exception) {
            LogUtils.e("queryDisplayName", e)
        }
        return uri.lastPathSegment
    }

    /**
     * 用其它应用打开文件；文件不存在或没有应用能打开时返回 false
     */
    fun openFile(activity: Context, file: File): Boolean {
        if (!file.exists()) return false
        return try {
            val ext = file.name.substringAfterLast('.', "").lowercase(Locale.ROOT)
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(QSFileProviderUtil.file2Uri(file), mimeType)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (activity !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Checking resolveActivity first turns the no-handler case into false instead of an
            // exception from startActivity.
            if (intent.resolveActivity(activity.packageManager) == null) return false
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            LogUtils.e("openFile", e)
            false
        }
    }
}
