/*
 * Renders the `settle_in` row of a multi-type list, showing the settle-in entry's text as its
 * title. The click handler is attached once per holder and reads the bound item when tapped. It
 * navigates to that item's link and logs a tracking event with fixed labels.
 */
package com.valneno.consultant.main.mine.adapter

import com.valneno.consultant.databinding.JdMainMineViewSettleRateBinding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.router.navigation

class JDMainMineSettleInDelegate(private val trackHelper: JDMainMineTrackHelper) : BaseTypeDelegate<JDMainMineMultiEntity, JdMainMineViewSettleRateBinding>() {

    override val itemType: String = "settle_in"

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdMainMineViewSettleRateBinding) {
        bindClick(holder) { view, data, _ ->
            view.navigation(data.settleIn?.link)
            // The tracking event fires even when `settleIn` or its link is null, passing a null
            // link.
            trackHelper.trackSelfActionClick(view, "我的入驻进度", data.settleIn?.link, "basic_information", "check_in_progress")
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineViewSettleRateBinding,
        data: JDMainMineMultiEntity,
        position: Int,
    ) {
        // The title becomes null, shown as empty, when the entity has no `settleIn`.
        binding.tvTitle.text = data.settleIn?.text
    }
}
