/*
 * Shows a single footer item with two buttons. Each button logs the same event name on both
 * trackers and then calls onCreateNewListener. The case button passes false and the chat button
 * passes true.
 */
package com.valneno.module.ai.tank.adapter

import com.valneno.module.ai.databinding.JdAiTankItemFooterBinding
import com.open.qskit.adapter.BaseSingleItemAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick

class JDAiTankFooterAdapter(private val onCreateNewListener: (isChat: Boolean) -> Unit) :
    BaseSingleItemAdapter<Unit, JdAiTankItemFooterBinding>() {

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiTankItemFooterBinding) {
        bindClick(holder, binding.createNewCaseView) { view, _, _ ->
            QSTrackerClick.track(view, "new_discussing_cases")
            QSTrackerSensorsClick.trackButtonClick(view, "new_discussing_cases")
            onCreateNewListener.invoke(false)
        }
        bindClick(holder, binding.createNewChatView) { view, _, _ ->
            QSTrackerClick.track(view, "new_discussing_academia")
            QSTrackerSensorsClick.trackButtonClick(view, "new_discussing_academia")
            onCreateNewListener.invoke(true)
        }
    }

    /**
     * Left empty because the footer shows no per-item data; its data type is Unit.
     */
    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdAiTankItemFooterBinding,
        data: Unit,
        position: Int,
    ) {
    }

}
