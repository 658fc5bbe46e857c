/*
 * Loads font-style templates for editing a video cover and downloads the font files they
 * reference. fontTemplate fetches the template list and marks each style 1 or 0, depending on
 * whether its local font file exists, is non-empty and parses as a Typeface. Files that fail this
 * check are deleted. downloadFontFile skips URLs already in the shared downloadingFonts set.
 * Otherwise it streams the font into a .tmp sibling on the IO dispatcher, validates it, moves it
 * onto the final path and reports the result through the callback.
 */
package com.valneno.consultant.column.publish.video

import android.graphics.Typeface
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valneno.consultant.column.publish.video.model.JDColumnVideoCoverEditModel
import com.valneno.consultant.column.publish.video.model.JDColumnVideoCoverEditStyle
import com.valneno.consultant.column.publish.video.model.JDColumnVideoCoverFontDownloadResponse
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.net.JDResponse
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute
import com.open.qskit.mvvm.core.response
import com.open.qskit.utils.JDLogUtils
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Request
import retrofit2.http.GET

class JDColumnEditCoverVM : ViewModel() {

    /**
     * Only the template query goes through this Retrofit service; font bytes are fetched with the
     * separate client in JDColumnFileHttpHolder.
     */
    private val api = JDNetwork.java().create(Api::class.java)

    val videoUtil = JDColumnPubVideoUtil()

    /**
     * 正在下载的字体链接
     */
    val downloadingFonts = mutableSetOf<String>()

    /**
     * 查询字体库模版
     */
    fun fontTemplate(): UiStateLiveData<JDColumnVideoCoverEditModel> {
        return execute {
            // A response without data throws here through the !! operator; if fontTemplates is
            // null the model is returned with no status set.
            response(api.fontTemplate()).dataOrNull()!!.also { model ->
                model.fontTemplates?.forEach { style ->
                    style.downloadStatus = checkFontDownloadStatus(style)
                }
            }
        }
    }

    /**
     * 检查字体包是否已经下载完成
     */
    private fun checkFontDownloadStatus(style: JDColumnVideoCoverEditStyle): Int {
        // Status 1 means a usable local file and 0 means it must be downloaded; a style with no
        // URL is always 0.
        val url = style.downloadUrl ?: return 0

        val file = videoUtil.getFontFile(url)
        // A zero-length file counts as not downloaded and is not parsed.
        if (!file.exists() || file.length() == 0L) {
            return 0
        }

        return try {
            // 解析字体文件
            val typeface = Typeface.createFromFile(file)
            // An unparseable file, or one whose parse throws below, is deleted so that a later
            // download starts clean.
            if (typeface != null) 1 else {
                // 字体损坏
                file.delete()
                return 0
            }
        } catch (e: Exception) {
            // 解析异常
            file.delete()
            return 0
        }
    }

    /**
     * 下载字体包
     */
    fun downloadFontFile(downloadUrl: String, callback: (JDColumnVideoCoverFontDownloadResponse) -> Unit) {
        // The URL is the key: a repeat call for a URL still in flight returns at once, and its
        // callback is never invoked.
        if (downloadingFonts.contains(downloadUrl)) {
            return
        }
        downloadingFonts.add(downloadUrl)

        viewModelScope.launch {
            val response = launchDownloadFontFile(downloadUrl)
            callback(response)
            // The URL is released only after the callback has run, so a retry of the same URL
            // issued from inside the callback is ignored.
            downloadingFonts.remove(downloadUrl)
        }
    }

    /**
     * 下载字体包
     */
    private suspend fun launchDownloadFontFile(downloadUrl: String) = withContext(Dispatchers.IO) {
        val finalFile = videoUtil.getFontFile(downloadUrl)
        // Writing to a .tmp sibling keeps half-written bytes away from the final path that
        // checkFontDownloadStatus inspects.
        val tempFile = File(finalFile.parentFile, "${finalFile.name}.tmp")

        var call: Call? = null

        try {
            val request = Request.Builder().url(downloadUrl).get().build()
            call = JDColumnFileHttpHolder.client.newCall(request)

            // Cancellation is checked by hand before the blocking execute() and between buffer
            // reads, and the call is aborted when the job is cancelled.
            if (coroutineContext.job.isCancelled) {
                call.cancel()
                return@withContext JDColumnVideoCoverFontDownloadResponse(false, "下载已取消")
            }

            val response = call.execute()

            // Only 2xx codes pass; for example, a 404 gives a failure message ending in :404.
            if (!response.isSuccessful) {
                response.close()
                return@withContext JDColumnVideoCoverFontDownloadResponse(false, "网络请求失败:${response.code}")
            }

            val body = response.body
            if (body == null) {
                response.close()
                return@withContext JDColumnVideoCoverFontDownloadResponse(false)
            }

            body.byteStream().use { inputStream ->
                FileOutputStream(tempFile).use { outputStream ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    // Reads in 8192-byte chunks until read returns -1; a cancel mid-stream deletes
                    // the partial temp file.
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        if (coroutineContext.job.isCancelled) {
                            call.cancel()
                            if (tempFile.exists()) {
                                tempFile.delete()
                            }
                            return@withContext JDColumnVideoCoverFontDownloadResponse(false, "下载已取消")
                        }
                        outputStream.write(buffer, 0, bytesRead)
                    }
                }
            }

            response.close()

            // 下载完成后，校验字体包是否能解析
            if (tempFile.length() == 0L) {
                tempFile.delete()
                return@withContext JDColumnVideoCoverFontDownloadResponse(false, "文件校验异常，请重新下载")
            }

            try {
                val typeface = Typeface.createFromFile(tempFile)
                if (typeface == null) {
                    tempFile.delete()
                    return@withContext JDColumnVideoCoverFontDownloadResponse(false, "字体包解析失败，请重新下载")
                }
            } catch (e: Exception) {
                tempFile.delete()
                return@withContext JDColumnVideoCoverFontDownloadResponse(false, "字体包解析异常:${e.message}")
            }

            // 替换旧的字体文件
            if (finalFile.exists()) {
                finalFile.delete()
            }

            // When the rename fails, the bytes are copied and the temp file is removed, so the
            // final path holds the new font either way.
            val renamed = tempFile.renameTo(finalFile)
            if (!renamed) {
                // 重命名失败，尝试复制
                tempFile.inputStream().use { input ->
                    finalFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
                tempFile.delete()
            }

            return@withContext JDColumnVideoCoverFontDownloadResponse(true)

        } catch (e: Exception) {
            // On any exception both the temp and final files are deleted, so this font then
            // reports as not downloaded.
            JDLogUtils.d(this@JDColumnEditCoverVM.javaClass.simpleName.toString(), "下载字体文件失败: ${e.message}")

            call?.cancel()
            if (tempFile.exists()) {
                tempFile.delete()
            }
            if (finalFile.exists()) {
                finalFile.delete()
            }

            return@withContext JDColumnVideoCoverFontDownloadResponse(false, "下载字体文件失败: ${e.message}")
        }
    }

    private interface Api {

        @GET("/xapi/posts/api/detail/fontTemplate")
        suspend fun fontTemplate(): JDResponse<JDColumnVideoCoverEditModel>

    }
}
