/*
 * Shows a video message as a snapshot scaled to the video's display size, with duration, play and
 * progress overlays. Each bind registers this holder's single download helper with the video. The
 * helper's callbacks switch between the play icon and the download progress. A tap either opens
 * the downloaded file or starts the download, and upload state arrives through
 * onBindSendingStatus.
 */
package com.open.qskit.im.chat.ui.holder

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible

import com.open.qskit.extension.onClick
import com.open.qskit.extension.toDuration
import com.open.qskit.im.databinding.QsImItemMessageVideoBinding
import com.open.qskit.im.message.QSIMDownloadHelper
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.image.QSImageManager
import com.open.qskit.image.model.QSImage

class QSIMMessageVideoHolder(itemView: View) : QSIMMessageContentHolder(itemView) {

    private val binding = QsImItemMessageVideoBinding.inflate(
        LayoutInflater.from(context),
        super.childBindingParent(),
        true
    )

    override fun onBindViewHolder(data: QSIMMessageInfo, position: Int) {
        super.onBindViewHolder(data, position)
        // Without video info, only the base content bind applies and the video views keep their
        // previous state.
        val video = data.videoInfo ?: return
        binding.durationView.text = video.duration.toDuration()
        val params = binding.root.layoutParams
        // The first element is used as the width and the second as the height, both for the layout
        // and for snapshot decoding.
        val showSize = video.getShowSize()
        params.width = showSize[0]
        params.height = showSize[1]
        binding.root.layoutParams = params
        QSIMDownloadHelper.loadVideoSnapshot(binding.qsImImageView, video.snapshotUrl, video.snapshotPath, showSize[0], showSize[1])
        video.registerVideo(videoDownloadHelper)
        // The tap checks the same helper that was registered above, so it acts on that helper's
        // latest download state.
        binding.root.onClick {
            if(videoDownloadHelper.isDownloaded()) {
                val videoPath = videoDownloadHelper.downloadPath
                // The downloaded file is passed to the browser as a single item typed as MP4.
                val image = QSImage(videoPath, mimeType = "video/mp4")
                QSImageManager.browser(it.context, listOf(image))
            }else {
                video.downloadVideo(videoDownloadHelper)
            }
        }
    }

    /**
     * Every state except success keeps the download overlay visible with the play icon hidden;
     * only success shows the play icon.
     */
    private val videoDownloadHelper = object : QSIMDownloadHelper() {
        override fun onDownloadIdle() {
            super.onDownloadIdle()
            changeUI(false, true, 0)
        }

        override fun onDownloadStart() {
            super.onDownloadStart()
            changeUI(false, true, 0)
        }

        override fun onDownloadProgress(currentSize: Long, totalSize: Long) {
            super.onDownloadProgress(currentSize, totalSize)
            // For example, 512 of 2048 bytes gives 0.25 × 100 = 25; with a total of 0 the float
            // division gives NaN (toInt is 0) or Infinity (toInt is Int.MAX_VALUE).
            changeUI(false, true, ((currentSize * 1f / totalSize) * 100).toInt())
        }

        override fun onDownloadSuccess(path: String) {
            super.onDownloadSuccess(path)
            changeUI(true, false, 0)
        }

        override fun onDownloadError() {
            super.onDownloadError()
            changeUI(false, true, 0)
        }

        private fun changeUI(playVisible: Boolean, progress: Boolean, progressValue: Int) {
            binding.playView.isVisible = playVisible
            binding.downloadLayout.isVisible = progress
            // The progress value is written only while the overlay is shown, so hidden states keep
            // the bar's last value.
            if(progress) {
                binding.downloadProgressView.setProgress(progressValue, false)
            }
        }
    }

    /**
     * While sending, the upload overlay replaces the normal end layout and shows the upload
     * percentage; once sending ends, the end layout returns.
     */
    override fun onBindSendingStatus(sending: Boolean, progress: Int) {
        binding.sendEndLayout.isVisible = !sending
        binding.uploadLayout.isVisible = sending
        if(sending) {
            binding.uploadProgressView.setProgress(progress, false)
        }
    }
}
