/*
 * Renders the `supervision` card of a multi-type list: a title, an optional "more" link and a
 * nested list of icon entries drawn by a private child adapter. The child adapter is rebuilt on
 * every bind with a click lambda that captures the current entity, so its clicks report against
 * the card just bound. Entries with an inner list open `JDMainMenuPopup` anchored to the tapped
 * view; others navigate directly. Each navigation sends a tracking event only when the relevant
 * `actionId` is present, tagged with the card's `itemType`.
 */
package com.valneno.consultant.main.mine.adapter

import android.view.View

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.valneno.consultant.databinding.JdMainMineItemSupervisionBinding
import com.valneno.consultant.databinding.JdMainMineItemSupervisionChildBinding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.router.navigation

class JDMainMineSupervisionDelegate(private val trackHelper: JDMainMineTrackHelper) : BaseTypeDelegate<JDMainMineMultiEntity, JdMainMineItemSupervisionBinding>() {

    /**
     * Does no click handling of its own; every tap is forwarded to the lambda the outer bind
     * supplies, along with the tapped item and its position.
     */
    private class Adapter(list: List<JDMainMineListResponse.JDMainMineLayer>?, private val onItemClick: (View, JDMainMineListResponse.JDMainMineLayer, Int) -> Unit) :
        BaseSingleTypeAdapter<JDMainMineListResponse.JDMainMineLayer, JdMainMineItemSupervisionChildBinding>(list) {

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemSupervisionChildBinding,
            data: JDMainMineListResponse.JDMainMineLayer,
            position: Int,
        ) {
            binding.tvName.text = data.text
            binding.ivIcon.loadImage(data.image)
            // The tag image is cleared before hiding, so a recycled view does not keep a previous
            // item's badge.
            if (data.popUp.isNullOrEmpty()) {
                binding.ivTag.setImageResource(0)
                binding.ivTag.isGone = true
            } else {
                binding.ivTag.isVisible = true
                binding.ivTag.loadImage(data.popUp, false, 0, 0)
            }
        }

        override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdMainMineItemSupervisionChildBinding) {
            bindClick(holder) { view, data, position -> onItemClick(view, data, position) }
        }
    }

    override val itemType: String = "supervision"

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdMainMineItemSupervisionBinding) {
        // Only `layoutMore` is clickable, not the whole card. The bound entity is read when the
        // tap happens.
        bindClick(holder, binding.layoutMore) { view, data, _ ->
            view.navigation(data.card?.moreItem?.link)
            data.card?.moreItem?.actionId?.let { actionId ->
                trackHelper.trackSelfActionClick(view, data.card?.moreItem?.text, data.card?.moreItem?.link, data.card?.itemType, actionId)
            }
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemSupervisionBinding,
        data: JDMainMineMultiEntity,
        position: Int,
    ) {
        binding.tvTitle.text = data.card?.title
        binding.tvMoreText.text = data.card?.moreItem?.text
        // When `moreItem` is absent the "more" area is gone, so its click handler cannot fire.
        binding.layoutMore.isGone = data.card?.moreItem == null
        // A fresh adapter is built on every bind, so the list and its click lambda always match
        // the current card.
        binding.rvList.adapter = Adapter(data.card?.list) { v, item, _ ->
            // Items with sub entries open a popup menu instead of navigating directly
            if (!item.innerList.isNullOrEmpty()) {
                // Offsets the popup by -4 dp. Choosing a popup entry navigates to that entry's
                // link, not the parent's.
                JDMainMenuPopup().showPop(v, (-4).dp2px(), item.innerList.orEmpty()) { view, selectItem ->
                    view.navigation(selectItem.link)
                    // The tracking event uses the parent item's `actionId` but the selected
                    // entry's text and link, so all choices in one popup share one action id.
                    item.actionId?.let {
                        trackHelper.trackSelfActionClick(view, selectItem.text, selectItem.link, data.card?.itemType, it)
                    }
                }
            } else {
                // Entries with no inner list navigate straight to their own link.
                v.navigation(item.link)
                item.actionId?.let { actionId ->
                    trackHelper.trackSelfActionClick(v, item.text, item.link, data.card?.itemType, actionId)
                }
            }
        }
    }
}
