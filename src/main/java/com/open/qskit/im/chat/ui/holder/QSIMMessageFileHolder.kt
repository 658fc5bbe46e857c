/*
 * Renders a file message. After the shared base and content bind, it shows an icon chosen from the
 * file name, the name and the formatted size from downloadInfo, and a tap opens the download
 * screen.
 */
package com.open.qskit.im.chat.ui.holder

import android.view.LayoutInflater
import android.view.View
import com.open.qskit.extension.onClick
import com.open.qskit.im.chat.ui.QSIMFileDownloadActivity
import com.open.qskit.im.databinding.QsImItemMessageFileBinding
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.im.utils.QSIMFileUtil

class QSIMMessageFileHolder(itemView: View) : QSIMMessageContentHolder(itemView) {

    private val binding =
        QsImItemMessageFileBinding.inflate(LayoutInflater.from(context), super.childBindingParent(), true)

    override fun onBindViewHolder(data: QSIMMessageInfo, position: Int) {
        super.onBindViewHolder(data, position)
        val fileName = data.downloadInfo?.fileName
        // When downloadInfo or its size is missing, the size is formatted as 0.
        val fileSize = data.downloadInfo?.fileSize ?: 0L

        binding.qsImImageView.setImageResource(QSIMFileUtil.getFileTypeResource(fileName))
        binding.qsImTitleView.text = fileName
        binding.qsImSizeView.text = QSIMFileUtil.formatFileSize(fileSize)
        binding.qsImFileView.onClick {
            // A tap does nothing when downloadInfo is null, and the holder's context starts the
            // download screen.
            data.downloadInfo?.let { QSIMFileDownloadActivity.start(context, it) }
        }
    }
}
