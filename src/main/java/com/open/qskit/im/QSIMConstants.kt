package com.open.qskit.im

import com.blankj.utilcode.util.Utils
import java.io.File

object QSIMConstants {

    /**
     * Images, videos and snapshots live in internal storage; downloads go to external app storage,
     * or to internal storage when there is none.
     */
    private val APP_IM_DIR = File(Utils.getApp().filesDir, "/im/")
    private val APP_IM_EXTERNAL_DIR = Utils.getApp().getExternalFilesDir("im") ?: APP_IM_DIR
    private val APP_IM_IMAGE_DIR = File(APP_IM_DIR, "image")
    private val APP_IM_VIDEO_DIR = File(APP_IM_DIR, "video")
    private val APP_IM_VIDEO_SNAPSHOT_DIR = File(APP_IM_DIR, "video_snapshot")
    private val APP_IM_DOWNLOAD_DIR = File(APP_IM_EXTERNAL_DIR, "download")

    private fun file(dir: File, fileName: String?): File {
        if (!dir.exists()) dir.mkdirs()
        // A null name falls back to the current millis, such as "1700000000000"; two calls in the
        // same millisecond share a file.
        return File(dir, fileName ?: System.currentTimeMillis().toString())
    }

    fun imImageFile(fileName: String?) = file(APP_IM_IMAGE_DIR, fileName)
    fun imVideoFile(fileName: String?) = file(APP_IM_VIDEO_DIR, fileName)
    fun imVideoSnapshotFile(fileName: String?) = file(APP_IM_VIDEO_SNAPSHOT_DIR, fileName)
    fun imDownloadFile(fileName: String?) = file(APP_IM_DOWNLOAD_DIR, fileName)
}
