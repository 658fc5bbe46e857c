/*
 * Shows an image message as a picture sized from the image's dimensions, and opens a full-screen
 * browser when it is tapped. On bind, the image size is scaled by QSIMImageUtil, applied to the
 * layout and passed to QSIMDownloadHelper to load the thumbnail or large URL. On a tap it picks
 * what to open: a local file that exists, then a cached large file, then the remote large URL.
 * largeImageExt supplies the file extension for the cached large file.
 */
package com.open.qskit.im.chat.ui.holder

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.open.qskit.extension.onClick
import com.open.qskit.im.databinding.QsImItemMessageImageBinding
import com.open.qskit.im.message.QSIMDownloadHelper
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.im.utils.QSIMImageUtil
import com.open.qskit.image.QSImageManager
import com.open.qskit.image.model.QSImage
import com.open.qskit.skin.view.QSSkinFrameLayout
import com.tencent.imsdk.v2.V2TIMImageElem
import java.io.File

class QSIMMessageImageHolder(itemView: View) : QSIMMessageContentHolder(itemView) {

    /**
     * Inflated once at construction and attached to the container from childBindingParent(), so
     * every later bind reuses the same views.
     */
    private val binding = QsImItemMessageImageBinding.inflate(LayoutInflater.from(context), super.childBindingParent(), true)

    /**
     * 处理数据
     */
    override fun onBindViewHolder(data: QSIMMessageInfo, position: Int) {
        super.onBindViewHolder(data, position)
        val imageInfo = data.imageInfo
        imageInfo?.let { image ->
            val imageSize = image.imageSize
            val imageLayoutParams = binding.qsImImageLayout.layoutParams
            // The first two entries of imageSize go to getShowSize. Its first and second results
            // become the layout width and height, and are also the target size passed to
            // loadImage.
            val bigSize = QSIMImageUtil.getShowSize(imageSize[0], imageSize[1])
            imageLayoutParams.width = bigSize[0]
            imageLayoutParams.height = bigSize[1]
            binding.qsImImageLayout.layoutParams = imageLayoutParams
            QSIMDownloadHelper.loadImage(binding.qsImImageView, image.getImageThumbOrLargeUrl(), image.localPath, bigSize[0], bigSize[1])
        }
        // The listener is set even when imageInfo is null, so the handler reads data.imageInfo
        // again and does nothing if it is absent.
        binding.qsImImageLayout.onClick {
            val image = data.imageInfo ?: return@onClick
            // 如若有本地路径，则优先展示本地路径
            val localPath = image.localPath
            if(!localPath.isNullOrBlank() && File(localPath).exists()){
                QSImageManager.browser(context, listOf(QSImage(localPath!!)))
                return@onClick
            }
            // The cached large file is named from the message id plus the extension from
            // largeImageExt. The thumbnail file goes to the browser in both branches below.
            val thumbFile = QSIMDownloadHelper.getImageThumb(image.getImageThumb())
            val largeFile = QSIMDownloadHelper.largeImageFile(data.id, largeImageExt(data))
            val largeUrl = image.getImageLarge(false)
            when{
                QSIMDownloadHelper.existingImageFile(largeFile) -> {
                    // 图片文件已存在
                    QSImageManager.browser(context, listOf(QSImage(largeFile.absolutePath, thumbFile)))
                }
                // Opens the remote large URL with directPath set to the cache file's path. If the
                // file is missing and there is no URL either, the tap does nothing.
                !largeUrl.isNullOrBlank() -> {
                    // 下载大图
                    QSImageManager.browser(context, listOf(QSImage(largeUrl!!, thumbFile, directPath = largeFile.absolutePath)))
                }
            }
        }
    }

    /**
     * 消息正在发送中
     */
    override fun onBindSendingStatus(sending: Boolean, progress: Int) {
        binding.qsImImageMarkView.isVisible = sending
        binding.qsImLoadingView.isVisible = sending
    }

    override fun messageBackground(view: QSSkinFrameLayout) {
        view.setSkinBackgroundColor(0x00000000, 0x00000000)
    }

    /**
     * Takes the first image of type V2TIM_IMAGE_TYPE_LARGE from the message's image list. When
     * there is none, a null uuid and a null url are passed to imageExt.
     */
    private fun largeImageExt(data: QSIMMessageInfo): String {
        val images = data.timMessage?.imageElem?.imageList
        val largeImage = images?.firstOrNull { it.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE }
        return QSIMDownloadHelper.imageExt(largeImage?.uuid, largeImage?.url)
    }
}
