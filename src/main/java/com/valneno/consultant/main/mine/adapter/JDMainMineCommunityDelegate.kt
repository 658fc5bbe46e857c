/*
 * Renders a community card in a list by setting its title and filling a nested list with
 * icon-and-name entries. Clicking an entry with a non-empty inner list opens a popup menu, and
 * choosing an option navigates to that option's link. Other entries navigate straight to their own
 * link. On both paths, the tracking call runs after navigation and only when the clicked entry has
 * an action id; it also passes the card's item type.
 */
package com.valneno.consultant.main.mine.adapter

import android.view.View

import com.valneno.consultant.databinding.JdMainMineItemCommunityBinding
import com.valneno.consultant.databinding.JdMainMineItemCommunityChildBinding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.router.navigation

class JDMainMineCommunityDelegate(private val trackHelper: JDMainMineTrackHelper) : BaseTypeDelegate<JDMainMineMultiEntity, JdMainMineItemCommunityBinding>() {

    override val itemType: String = "community"

    /**
     * Left empty because all per-row work happens in onBindViewHolder.
     */
    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemCommunityBinding
    ) {

    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemCommunityBinding,
        data: JDMainMineMultiEntity,
        position: Int
    ) {
        binding.tvTitle.text = data.card?.title
        // A new nested adapter is built on every bind from data.card?.list, so a null card gives
        // it a null list.
        binding.rvList.adapter = Adapter(data.card?.list) { view, item, position ->
            val list = item.innerList
            // Entries with children open a popup menu instead of navigating directly
            if (!list.isNullOrEmpty()) {
                // The inner list and an offset of -4 converted from dp are passed to showPop.
                JDMainMenuPopup().showPop(view, (-4).dp2px(), list) { popupView, popupItem ->
                    popupView.navigation(popupItem.link)
                    // Navigation always happens, but tracking is skipped when actionId is null.
                    popupItem.actionId?.also {
                        trackHelper.trackSelfActionClick(
                            popupView,
                            popupItem.text,
                            popupItem.link,
                            data.card?.itemType,
                            it
                        )
                    }
                }
            } else {
                view.navigation(item.link)
                item.actionId?.also {
                    trackHelper.trackSelfActionClick(view, item.text, item.link, data.card?.itemType, it)
                }
            }
        }
    }

    /**
     * Nested adapter for the card's entries; it passes each clicked row's view, item and position
     * to onItemClick.
     */
    private class Adapter(list: List<JDMainMineListResponse.JDMainMineLayer>?,
                          private val onItemClick: (View, JDMainMineListResponse.JDMainMineLayer, Int) -> Unit) :
        BaseSingleTypeAdapter<JDMainMineListResponse.JDMainMineLayer, JdMainMineItemCommunityChildBinding>(list) {

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemCommunityChildBinding
        ) {
            // The click handler is attached once per created holder, not again on each bind.
            bindClick(holder, block = onItemClick)
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemCommunityChildBinding,
            data: JDMainMineListResponse.JDMainMineLayer,
            position: Int
        ) {
            binding.tvName.text = data.text
            // The icon is loaded from the entry's image value and the name comes from its text.
            binding.ivIcon.loadImage(data.image)
        }
    }
}
