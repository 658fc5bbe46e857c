/*
 * Callback the download helper calls whenever its download queues change.
 */
package com.open.qskit.media.download

interface QSMediaDownloadListener {
    /**
     * 下载列表发生变化
     */
    fun onDownloadingChanged()
}
