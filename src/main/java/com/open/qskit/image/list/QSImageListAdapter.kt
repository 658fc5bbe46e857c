/*
 * Binds each QSImage to a grid cell: the thumbnail comes through Glide, a duration label appears
 * only for videos, and the mask and selector reflect whether the item is in selectImages. select
 * toggles that membership for the tapped position, capped at selectMax. When the cap is hit, it
 * shows a toast whose text depends on selectSource. convert registers the selector as a child
 * click, so the owner must forward that click to select.
 */
package com.open.qskit.image.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.old_library.adapter.base.BaseQuickAdapter
import com.chad.old_library.adapter.base.BaseViewHolder
import com.open.qskit.R
import com.open.qskit.extension.showToast
import com.open.qskit.extension.toDuration
import com.open.qskit.image.QSImageManager
import com.open.qskit.image.model.QSImage

class QSImageListAdapter(
    private val selectMax: Int,
    private val selectSource: QSImageManager.Source
) : BaseQuickAdapter<QSImage, BaseViewHolder>(R.layout.qs_image_list_item) {
    /**
     * 已選插槽/Selected slot
     */
    var selectImages = arrayListOf<QSImage>()
        set(value) {
            // Replacing the whole list can change the selected state of any row, so every row is
            // rebound rather than single items.
            field = value
            notifyDataSetChanged()
        }

    /**
     * 創建視圖/Create View
     * @param helper 助手
     * @param item 項目
     */
    override fun convert(helper: BaseViewHolder, item: QSImage) {
        val imageView = helper.getView<ImageView>(R.id.qs_image_item)

        Glide.with(imageView).load(item.image).into(imageView)

        val duration = helper.getView<TextView>(R.id.durationView)
        duration.visibility = if (item.isVideo) View.VISIBLE else View.GONE
        // Only video rows get their text set; hidden rows keep whatever text the recycled view
        // had.
        if (duration.visibility == View.VISIBLE) {
            duration.text = item.duration.toDuration()
        }

        // Membership uses QSImage's equals, so the same media must compare equal across lists for
        // the mask and selector to match.
        val isSelect = selectImages.contains(item)
        helper.setGone(R.id.qs_image_mask, isSelect)

        val select = helper.getView<ImageView>(R.id.qs_image_browser_select)
        select.isSelected = isSelect
        helper.addOnClickListener(R.id.qs_image_browser_select)
    }

    /**
     * 選取動作/Select action
     * @param position 位置
     */
    fun select(view: View, position: Int) {
        // Out-of-range positions are ignored without feedback.
        if (position in data.indices) {
            val image = data[position]

            if (selectImages.contains(image)) {
                selectImages.remove(image)
                notifyItemChanged(position)
            } else {
                // With selectMax 9 and 9 items already chosen, nothing is added and the limit
                // toast is shown instead; deselecting is always allowed.
                if (selectImages.size < selectMax) {
                    selectImages.add(image)
                    notifyItemChanged(position)
                } else {
                    val value = when (selectSource) {
                        QSImageManager.Source.IMAGE -> R.string.qs_image_select_limit_image
                        QSImageManager.Source.VIDEO -> R.string.qs_image_select_limit_video
                        QSImageManager.Source.ALL -> R.string.qs_image_select_limit_image_and_video
                    }
                    view.context.showToast(value ,selectMax)
                }
            }
        }
    }
}
