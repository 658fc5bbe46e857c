/*
 * Binds TagVo items to a list whose root view shows the tag text. A tap logs the item's action_id
 * with both click trackers when it is set, then hands the item to the onClick callback given by
 * the owner.
 */
package com.valneno.module.ai.main.view

import com.valneno.module.ai.databinding.JdAiMainItemTagBinding
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick

internal class TagAdapter(private val onClick: (JDAiMainInfo.TagVo) -> Unit) :
    BaseSingleTypeAdapter<JDAiMainInfo.TagVo, JdAiMainItemTagBinding>() {
    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainItemTagBinding) {
        // Click handling is attached once per view holder, at creation, not on every bind.
        bindClick(holder) { v, t, p ->
            t.action_id?.let {
                QSTrackerClick.track(v, it)
                // A null action_id only skips tracking; onClick still runs.
                QSTrackerSensorsClick.trackButtonClick(v, it)
            }
            onClick.invoke(t)
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdAiMainItemTagBinding,
        data: JDAiMainInfo.TagVo,
        position: Int
    ) {
        binding.root.text = data.tag
    }
}
