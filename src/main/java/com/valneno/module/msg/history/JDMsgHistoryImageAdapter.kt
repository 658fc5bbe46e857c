/*
 * Binds each history image item to a grid cell and, on tap, opens the image browser with every
 * item currently in the adapter, starting at the tapped position.
 */
package com.valneno.module.msg.history

import android.widget.ImageView
import com.chad.old_library.adapter.base.BaseQuickAdapter
import com.chad.old_library.adapter.base.BaseViewHolder
import com.valneno.module.msg.R
import com.open.qskit.extension.getImageViewWidthDip
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.extension.toImageUrl
import com.open.qskit.extension.toThumbnailImageUrl
import com.open.qskit.image.QSImageManager
import com.open.qskit.image.model.QSImage

class JDMsgHistoryImageAdapter : BaseQuickAdapter<JDMsgHistoryBean, BaseViewHolder>(R.layout.jd_msg_history_item_image_grid) {
    override fun convert(helper: BaseViewHolder, item: JDMsgHistoryBean?) {
        item ?: return
        val imageView = helper.getView<ImageView>(R.id.jd_msg_image_view)!!
        imageView.loadImage(item.content)
        imageView.onClick {
            // Builds the browser list from the whole adapter data, not just this item, so that
            // adapterPosition indexes the matching image.
            val images = data.map {
                val url = it.content.toImageUrl()
                val dimension = imageView.getImageViewWidthDip()
                // When the view width is null, the image is passed with no thumbnail URL.
                val thumbnailUrl = dimension?.run { url.toThumbnailImageUrl(this) }
                QSImage(url, thumbnailUrl)
            }
            QSImageManager.browser(
                imageView.context,
                images,
                helper.adapterPosition
            )
        }
    }
}
