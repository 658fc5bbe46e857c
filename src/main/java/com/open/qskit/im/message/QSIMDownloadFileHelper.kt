/*
 * Downloads a file message's url into its downloadFile with an okdownload task, and shares one
 * running task per url among any number of status callbacks. downloads maps each url to a Download
 * record that holds the callbacks and the last reported sizes. downloadFile creates the record and
 * enqueues the task. registerDownloadFile only joins an existing record or reports an already
 * finished file. The task writes to a sibling .tmp file that is renamed onto the target only after
 * a completed end, and every end removes the record from downloads.
 */
package com.open.qskit.im.message

import com.blankj.utilcode.util.LogUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.open.qskit.extension.fixAndroidQConnectionError
import java.io.File
import java.lang.ref.WeakReference

/**
 * 文件消息下载：下载 info.url 到 info.downloadFile。
 * 先写到 .tmp 文件，完成后改名，未下载完的文件不会被当成已下载。
 * 同一个文件只下载一次，正在下载时注册的回调会收到当前进度。回调都在主线程。
 */
object QSIMDownloadFileHelper {

    interface DownloadStatusCallback {
        fun onDownloadProgress(info: QSIMDownloadInfo, currentSize: Long, totalSize: Long)

        /**
         * @param download true 表示刚下载完成，false 表示之前已下载
         */
        fun onDownloadSuccess(info: QSIMDownloadInfo, download: Boolean)

        fun onDownloadFail(info: QSIMDownloadInfo, msg: String)
    }

    private class Download(val info: QSIMDownloadInfo) {
        val callbacks = mutableListOf<WeakReference<DownloadStatusCallback>>()
        var currentSize = 0L
        var totalSize = 0L

        fun add(callback: DownloadStatusCallback) {
            // Collected references are dropped, and so is an earlier reference to the same
            // callback, so registering a callback twice still notifies it once.
            callbacks.removeAll { it.get() == null || it.get() == callback }
            callbacks.add(WeakReference(callback))
        }

        fun each(block: (DownloadStatusCallback) -> Unit) {
            // Iterates over a copy, so a callback that registers during notification does not
            // change the list being walked.
            callbacks.toList().forEach { it.get()?.let(block) }
        }
    }

    /**
     * 正在下载的文件，key 为下载地址
     */
    private val downloads = mutableMapOf<String, Download>()

    /**
     * 注册回调：已下载的立即回调成功，正在下载的回调当前进度并跟随后续进度
     */
    fun registerDownloadFile(info: QSIMDownloadInfo, callback: DownloadStatusCallback) {
        // A callback that joins a running download gets the last known sizes at once, which stay 0
        // and 0 until connected first reports.
        val download = downloads[info.url]
        if (download != null) {
            download.add(callback)
            callback.onDownloadProgress(info, download.currentSize, download.totalSize)
            return
        }
        if (info.isDownloaded()) {
            callback.onDownloadSuccess(info, false)
        }
    }

    fun downloadFile(info: QSIMDownloadInfo, callback: DownloadStatusCallback) {
        if (info.isDownloaded()) {
            callback.onDownloadSuccess(info, false)
            return
        }
        downloads[info.url]?.let {
            // 已在下载中，只跟随进度
            it.add(callback)
            return
        }
        val download = Download(info)
        download.add(callback)
        downloads[info.url] = download

        val target = info.downloadFile
        val parent = target.parentFile ?: File(".")
        if (!parent.exists()) parent.mkdirs()
        val tmp = File(parent, target.name + ".tmp")
        tmp.delete()
        // setPassIfAlreadyCompleted(false) makes the task download again rather than report an
        // earlier completion, and progress arrives at most every 100 ms.
        val task = DownloadTask.Builder(info.url, parent.absolutePath, tmp.name)
            .fixAndroidQConnectionError()
            .setMinIntervalMillisCallbackProcess(100)
            .setPassIfAlreadyCompleted(false)
            .build()
        // Until connected reports the server length, info.fileSize stands in as the total.
        download.each { it.onDownloadProgress(info, 0, info.fileSize) }
        task.enqueue(object : DownloadListener1() {
            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
            }

            override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            }

            override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
                download.currentSize = currentOffset
                download.totalSize = totalLength
                download.each { it.onDownloadProgress(info, currentOffset, totalLength) }
            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                download.currentSize = currentOffset
                download.totalSize = totalLength
                download.each { it.onDownloadProgress(info, currentOffset, totalLength) }
            }

            override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
                // The record is removed before anyone is notified, so a callback that calls
                // downloadFile again starts a new task instead of joining this finished one.
                downloads.remove(info.url)
                // Success needs a COMPLETED cause, an existing temp file, no file left at the
                // target (deleted or never there) and a successful rename. Any failed step takes
                // the else branch, which deletes the temp file and reports failure.
                if (cause == EndCause.COMPLETED && tmp.exists() && (target.delete() || !target.exists()) && tmp.renameTo(target)) {
                    download.each { it.onDownloadSuccess(info, true) }
                } else {
                    tmp.delete()
                    val msg = when (cause) {
                        EndCause.CANCELED -> "下载已取消"
                        else -> "下载失败"
                    }
                    LogUtils.e("downloadFile ${info.url} $cause", realCause)
                    download.each { it.onDownloadFail(info, msg) }
                }
            }
        })
    }
}
