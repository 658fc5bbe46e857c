/*
 * Shows cover style thumbnails with a per-item download state and tracks one selected row. A click
 * is resolved to the item and its adapter position at click time and handed to
 * onStyleClickListener. The selectedPosition setter redraws only the old and new rows, and
 * updateDownloadStatus rewrites an item's downloadStatus in place and rebinds that row.
 */
package com.valneno.consultant.column.publish.video.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.valneno.consultant.column.publish.video.model.JDColumnVideoCoverEditStyle
import com.valneno.consultant.databinding.JdColumnVideoCoverStyleItemBinding
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.loadImage

/**
 * 样式 Adapter
 */
class JDColumnVideoCoverEditStyleAdapter : BaseSingleTypeAdapter<JDColumnVideoCoverEditStyle, JdColumnVideoCoverStyleItemBinding>() {
    var onStyleClickListener: ((item: JDColumnVideoCoverEditStyle, position: Int) -> Unit)? = null
    /**
     * -1 means no selection. Moving from 2 to 5 rebinds rows 2 and 5, and assigning the current
     * value rebinds nothing.
     */
    var selectedPosition: Int = -1
        set(value) {
            val oldPosition = field
            field = value
            if (oldPosition != value) {
                if (oldPosition != -1) notifyItemChanged(oldPosition)
                if (value != -1) notifyItemChanged(value)
            }
        }

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdColumnVideoCoverStyleItemBinding) {
        binding.root.setOnClickListener {
            // The position is read at click time because the holder may have been rebound or
            // moved. It is NO_POSITION while the item is being removed.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                getItem(position)?.let { item ->
                    onStyleClickListener?.invoke(item, position)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder, binding: JdColumnVideoCoverStyleItemBinding, data: JDColumnVideoCoverEditStyle, position: Int) {
        binding.styleImage.loadImage(data.imageUrl)

        // Status 1 shows only the loaded icon, status 2 shows the loading mark and loading view,
        // and any other value hides all three.
        binding.ivLoaded.visibility = if (data.downloadStatus == 1) View.VISIBLE else View.GONE
        binding.loadingMark.visibility = if (data.downloadStatus == 2) View.VISIBLE else View.GONE
        binding.loadingView.visibility = if (data.downloadStatus == 2) View.VISIBLE else View.GONE

    }

    fun updateDownloadStatus(position: Int, status: Int) {
        // Out-of-range positions are silently ignored.
        if (position >= 0 && position < itemCount) {
            getItem(position)?.let {
                it.downloadStatus = status
                notifyItemChanged(position)
            }
        }
    }
}
