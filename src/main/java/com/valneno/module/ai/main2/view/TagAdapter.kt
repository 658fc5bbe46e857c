/*
 * Binds tag rows that show only the tag text. The click handler is attached once per holder, and
 * bindClick supplies the clicked item. A click reports action_id to both trackers when present and
 * then always passes the item to the owner's onClick.
 */
package com.valneno.module.ai.main2.view

import com.valneno.module.ai.databinding.JdAiMainItemTagBinding
import com.valneno.module.ai.main2.model.JDAiMainInfo
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick

internal class TagAdapter(private val onClick: (JDAiMainInfo.TagVo) -> Unit) :
    BaseSingleTypeAdapter<JDAiMainInfo.TagVo, JdAiMainItemTagBinding>() {

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainItemTagBinding) {
        bindClick(holder) { view, data, _ ->
            data.action_id?.let {
                QSTrackerClick.track(view, it)
                QSTrackerSensorsClick.trackButtonClick(view, it)
            }
            onClick.invoke(data)
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder, binding: JdAiMainItemTagBinding,
        data: JDAiMainInfo.TagVo, position: Int,
    ) {
        // The binding root is itself the text view.
        binding.root.text = data.tag
    }
}
