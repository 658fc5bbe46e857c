/*
 * Shows each consultation completed today as a row with avatar, name, user ID, time and a session
 * label. Taps on a row's add-record button are passed to the callback supplied by the caller.
 */
package com.valneno.consultant.record.visitors

import com.valneno.consultant.databinding.JdDialogTodayCompletedItemBinding
import com.valneno.consultant.record.visitors.model.JDTodayCompletedItem
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.loadImage

class JDTodayCompletedAdapter(
    items: List<JDTodayCompletedItem>,
    private val onItemClick: (JDTodayCompletedItem) -> Unit
) : BaseSingleTypeAdapter<JDTodayCompletedItem, JdDialogTodayCompletedItemBinding>(items) {

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdDialogTodayCompletedItemBinding) {
        // The click is registered once per holder rather than on every bind. The lambda's second
        // argument is the row's item, and that item is what gets forwarded.
        bindClick(holder, binding.btnAddRecord) { _, data, _ ->
            onItemClick(data)
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdDialogTodayCompletedItemBinding,
        data: JDTodayCompletedItem,
        position: Int
    ) {
        binding.ivAvatar.loadImage(data.user_avatar)
        binding.tvName.text = data.user_name ?: ""
        binding.tvUserId.text = "ID：${data.user_id}"
        binding.tvTime.text = data.time ?: ""
        // Any value other than "video", null included, shows the face-to-face label.
        val counselingTypeText = if (data.counseling_type == "video") "视频" else "面对面"
        // For example, times = 3 with a video session renders "第3次视频咨询".
        binding.tvTimes.text = "第${data.times}次${counselingTypeText}咨询"
    }
}
