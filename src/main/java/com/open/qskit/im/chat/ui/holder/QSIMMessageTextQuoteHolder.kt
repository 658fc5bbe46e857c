/*
 * Renders a text message that also quotes an earlier message. After the base text bind, it reveals
 * the quote container and fills the quote view with the quoted sender plus the quoted text or file
 * name, or an image or video thumbnail, chosen by the quote's type.
 */
package com.open.qskit.im.chat.ui.holder

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible

import com.open.qskit.extension.onClick
import com.open.qskit.im.databinding.QsImItemMessageQuoteBinding
import com.open.qskit.im.message.QSIMDownloadHelper
import com.open.qskit.im.message.QSIMMessageInfo

class QSIMMessageTextQuoteHolder(itemView: View) : QSIMMessageTextHolder(itemView) {

    /**
     * The quote view is inflated once per holder, attached inside the quote container, and reused
     * on every bind.
     */
    private val binding = QsImItemMessageQuoteBinding.inflate(
        LayoutInflater.from(context),
        getQuoteLayout(),
        true
    )

    override fun onBindViewHolder(data: QSIMMessageInfo, position: Int) {
        super.onBindViewHolder(data, position)
        getQuoteLayout().isVisible = true
        data.cloudCustomData?.messageQuote?.let { quote ->
            val builder = StringBuilder()
            // The sender name is always followed by a full-width colon, even when nothing else is
            // added.
            builder.append("${quote.getDisplayMessageSender()}：")
            // Holders are recycled, so all media views are hidden first; each branch then shows
            // only what its type needs, and any other type shows just the sender line.
            binding.imageLayout.isVisible = false
            binding.playView.isVisible = false
            binding.fileView.isVisible = false
            when(quote.messageType) {
                // text
                0 -> {
                    builder.append("${quote.text}")
                }
                // image
                1 -> {
                    binding.imageLayout.isVisible = true
                    QSIMDownloadHelper.loadImage(binding.imageView, quote.getImageThumbUrlOrLargeUrl(), quote.imageLocalPath)
                }
                // video
                3 -> {
                    binding.imageLayout.isVisible = true
                    binding.playView.isVisible = true
                    // A null or blank thumbnail URL falls back to the large image URL.
                    val thumbUrl = if (quote.imageThumbUrl.isNullOrBlank()) quote.imageLargeUrl else quote.imageThumbUrl
                    QSIMDownloadHelper.loadVideoSnapshot(binding.imageView, thumbUrl, quote.imageLocalPath)
                }
                // file
                2 -> {
                    builder.append("${quote.fileName}")
                    binding.fileView.isVisible = true
                }
            }
            // For image and video quotes the text holds only the sender prefix.
            binding.textView.text = builder
            binding.root.onClick {

            }
        }
    }
}
