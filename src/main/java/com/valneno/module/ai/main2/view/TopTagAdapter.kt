/*
 * Binds the top row of tags, which show text and a light or dark skin image. It shares
 * TagAdapter's item type and click flow: action_id goes to both trackers when present, and the
 * item is always handed to onClick.
 */
package com.valneno.module.ai.main2.view

import com.valneno.module.ai.databinding.JdAiMainItemTopTagBinding
import com.valneno.module.ai.main2.model.JDAiMainInfo
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick

internal class TopTagAdapter(private val onClick: (JDAiMainInfo.TagVo) -> Unit) :
    BaseSingleTypeAdapter<JDAiMainInfo.TagVo, JdAiMainItemTopTagBinding>() {

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainItemTopTagBinding) {
        bindClick(holder) { view, data, _ ->
            data.action_id?.let {
                QSTrackerClick.track(view, it)
                QSTrackerSensorsClick.trackButtonClick(view, it)
            }
            onClick.invoke(data)
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder, binding: JdAiMainItemTopTagBinding,
        data: JDAiMainInfo.TagVo, position: Int,
    ) {
        binding.textView.text = data.tag
        // Both image URLs are passed, and the choice between them is left to setSkinUrl.
        binding.imageView.setSkinUrl(data.light_img, data.dark_img)
    }
}
