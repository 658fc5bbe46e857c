/*
 * On Android 10 and newer, limits the OkDownload task to one connection, and returns the builder
 * for chaining.
 */
package com.open.qskit.extension

import android.os.Build
import com.liulishuo.okdownload.DownloadTask

fun DownloadTask.Builder.fixAndroidQConnectionError(): DownloadTask.Builder {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        setConnectionCount(1)
    }
    return this
}
