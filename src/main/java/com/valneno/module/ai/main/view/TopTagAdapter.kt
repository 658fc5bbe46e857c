/*
 * Follows the same tap flow as TagAdapter for TagVo items: tracking by action_id when set, then
 * the onClick callback. Its item layout has separate text and image views, and the image gets the
 * item's light and dark URLs.
 */
package com.valneno.module.ai.main.view

import com.valneno.module.ai.databinding.JdAiMainItemTopTagBinding
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick

internal class TopTagAdapter(private val onClick: (JDAiMainInfo.TagVo) -> Unit) :
    BaseSingleTypeAdapter<JDAiMainInfo.TagVo, JdAiMainItemTopTagBinding>() {
    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdAiMainItemTopTagBinding
    ) {
        bindClick(holder) { v, t, p ->
            t.action_id?.let {
                QSTrackerClick.track(v, it)
                // When action_id is null, only tracking is skipped and the callback below still
                // fires.
                QSTrackerSensorsClick.trackButtonClick(v, it)
            }
            onClick.invoke(t)
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdAiMainItemTopTagBinding,
        data: JDAiMainInfo.TagVo,
        position: Int
    ) {
        binding.textView.text = data.tag
        // Which of the two URLs appears is decided by setSkinUrl, not by this adapter.
        binding.imageView.setSkinUrl(data.light_img, data.dark_img)
   }
}
