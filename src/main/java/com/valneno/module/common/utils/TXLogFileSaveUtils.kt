/*
 * Collects recent SDK log files into a zip under the app's external files directory and opens a
 * share chooser for it after five quick taps. checkShare counts the taps. startZip shows a loading
 * dialog and runs zipTxSDKLog in the activity's lifecycleScope, where an IO block gathers and zips
 * the files. Its callback hides the dialog and hands the result to share. A lifecycle observer
 * registered in init calls judgeDeleteFile on ON_DESTROY, which removes the archive under the same
 * logFileName when the activity is destroyed.
 */
package com.valneno.module.common.utils

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.ZipUtils
import com.valneno.smileback.base.JDBaseActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TXLogFileSaveUtils(private val activity: JDBaseActivity) {

    init {
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                judgeDeleteFile(activity)
            }
        })
    }


    /**
     * Timestamp of the previous tap and the length of the current run of taps.
     */
    private var clickTime = 0L
    private var clickCount = 0

    //连续点击5次分享日志（间隔时间600ms）
    fun checkShare() {
        val currentTime = System.currentTimeMillis()
        // A gap over 600 ms restarts the run. For example, taps at 0, 500, 1000, 1500 and 2000 ms
        // reach five and start zipping, while a tap at 2700 ms after one at 2000 ms resets the
        // count to one.
        if (currentTime - clickTime > 600) {
            clickCount = 0
        }
        clickCount++
        clickTime = currentTime
        if (clickCount >= 5) {
            // Reset before zipping so that a sixth quick tap starts a new run instead of zipping
            // again.
            clickCount = 0
            startZip()
        }
    }

    private fun startZip() {
        activity.showLoadingDialog("正在压缩日志文件...")
        // The callback runs on the lifecycleScope's main dispatcher after the IO block, so hiding
        // the dialog and starting the chooser happen there.
        zipTxSDKLog(activity, activity.lifecycleScope) {
            activity.hideLoadingDialog()
            share(it)
        }
    }

    private fun share(logFile: File?) {
        // Null means nothing matched or zipping failed, and the chooser is then skipped.
        logFile ?: return
        if (logFile.exists()) {
            val uri = UriUtils.file2Uri(logFile)
            val intent = Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("*/*");//此处可发送多种文件
            activity.startActivity(Intent.createChooser(intent, "分享到"))
        }
    }


    /**
     * Zipping, the callback and judgeDeleteFile all build the archive path from this name.
     */
    private val logFileName = "简单心理SDKLog.zip";

    /**
     * 压缩腾讯SDK日志(回调ZIP文件)
     */
    private fun zipTxSDKLog(
        context: Context, scope: CoroutineScope, callback: (File?) -> Unit
    ) {
        scope.launch {
            var result = false;
            withContext(Dispatchers.IO) {
                val files = arrayListOf<File>()
                val days = 30
                val millis = 24 * 60 * 60 * 1000L
                //n天前
                val before = System.currentTimeMillis() - (millis * (days - 1))
                // Rounds the time 29 days back down to a multiple of 24 hours since the epoch, so
                // start is the beginning of that UTC day.
                val start = before - before % millis
                //直播SDK日志
                val path1 = "/sdcard/Android/data/" + context.packageName + "/files/log/liteav";
                File(path1).run {
                    if (exists()) {
                        val zpxFiles = listFiles()
                        zpxFiles?.forEach {
                            // Only names ending in log that were modified after start are kept.
                            // listFiles may return null, which the safe call skips.
                            if (it.name.endsWith("log") && it.lastModified() > start) {
                                files.add(it)
                            }
                        }
                    }
                }
                //IM SDK日志
                val path2 = "/sdcard/Android/data/" + context.packageName + "/files/log/tencent/imsdk";
                File(path2).run {
                    if (exists()) {
                        val zpxFiles = listFiles()
                        zpxFiles?.forEach {
                            if (it.name.endsWith("log") && it.lastModified() > start) {
                                files.add(it)
                            }
                        }
                    }
                }
                //音视频日志
                val files3 = context.getExternalFilesDir(null)
                    ?.listFiles { dir, name -> name.startsWith("agora") && name.endsWith(".log") }
                // Agora logs in the external files root are added without the date check.
                if (!files3.isNullOrEmpty()) {
                    files.addAll(files3);
                }
                //压缩
                if (files.size > 0) {
                    val fileZip = File(context.getExternalFilesDir(null), logFileName)
                    // The old archive is removed first so the zip holds only this run's files.
                    if (fileZip.exists()) {
                        fileZip.delete()
                    }
                    try {
                        result = ZipUtils.zipFiles(files, fileZip);
                    } catch (e: Exception) {
                        // An exception leaves result false, so the caller receives null.
                        e.printStackTrace()
                    }
                }
            }
            // result also stays false when no file matched, so an empty set ends in
            // callback(null).
            if (result) {
                callback(File(context.getExternalFilesDir(null), logFileName))
            } else {
                callback(null)
            }
        }
    }

    private fun judgeDeleteFile(context: Context) {
        val fileZip = File(context.getExternalFilesDir(null), logFileName)
        if (fileZip.exists()) {
            fileZip.delete()
        }
    }
}
