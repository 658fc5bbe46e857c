/*
 * Renders the crisis support card of the mine list, which shows a title, an optional "view all"
 * entry and a nested list of action items. The "view all" click listener is bound once per holder
 * and reads the entity bound at click time. onBindViewHolder builds a new inner adapter on every
 * bind, so item clicks see that bind's card. An item click is tracked first. Crisis tools items
 * with links then open a sheet dialog whose choices navigate and track; every other item navigates
 * straight to its own link.
 */
package com.valneno.consultant.main.mine.adapter

import android.view.View
import androidx.core.view.isVisible
import com.valneno.consultant.databinding.JdMainMineItemCrisisSupportBinding
import com.valneno.consultant.databinding.JdMainMineItemSupervisionChildBinding
import com.valneno.consultant.main.mine.JDMainMineCrisisToolsSheetDialog
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.loadImage
import com.open.qskit.router.navigation

/**
 * 危机来访支持工具
 */
class JDMainMineCrisisSupportDelegate(private val trackHelper: JDMainMineTrackHelper) :
    BaseTypeDelegate<JDMainMineMultiEntity, JdMainMineItemCrisisSupportBinding>() {

    override val itemType: String
        get() = "crisis_support"

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemCrisisSupportBinding
    ) {
        // The listener is attached once when the holder is created, so the link is read from the
        // current data on every click, not from the data at creation.
        bindClick(holder, binding.layoutMore) { it, data, _ ->
            val link = data.card?.viewAllLink

            // A missing or empty link makes the click do nothing, with neither navigation nor
            // tracking.
            if (link.isNullOrEmpty()) {
                return@bindClick
            }
            it.navigation(link)

            // The visible "more" text is the tracking label, under the fixed action id
            // "crisis_view_all".
            trackHelper.trackSelfActionClick(
                it,
                binding.tvMoreText.text?.toString(),
                link,
                data.card?.itemType,
                "crisis_view_all"
            )
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemCrisisSupportBinding,
        data: JDMainMineMultiEntity,
        position: Int
    ) {
        binding.tvTitle.text = data.card?.title
        // The entry is hidden under the same condition that makes the click guard above return
        // early.
        binding.layoutMore.isVisible = !data.card?.viewAllLink.isNullOrEmpty()
        // The callback captures this bind's data, so tracking uses the item type of the card
        // currently shown in this row.
        binding.rvList.adapter = Adapter(data.card?.list) { it, layer, _ ->
            val linkList = layer.linkList //跳转列表
            // Tracking happens before the branch, so a crisis tools item is tracked both here and
            // again when a choice in its sheet is clicked.
            trackItemClick(it, layer, data.card?.itemType)
            // A crisis tools item with a null or empty link list does not open the sheet and falls
            // through to navigating its own link.
            if (layer.actionId == ACTION_CRISIS_TOOLS &&
                !linkList.isNullOrEmpty()
            ) {  //危机工具处理
                JDMainMineCrisisToolsSheetDialog(
                    it.context,
                    linkList
                ) { v, item ->
                    v.navigation(item.link)

                    // Sheet choices are tracked with the chosen entry's text and link under the
                    // crisis tools action id.
                    trackHelper.trackSelfActionClick(
                        v,
                        item.text,
                        item.link,
                        data.card?.itemType,
                        ACTION_CRISIS_TOOLS
                    )
                }.show()
            } else {
                it.navigation(layer.link)
            }
        }
    }

    private fun trackItemClick(
        it: View,
        layer: JDMainMineListResponse.JDMainMineLayer,
        itemType: String?
    ) {
        // Items without an actionId are not tracked.
        val actionId = layer.actionId ?: return
        trackHelper.trackSelfActionClick(
            it,
            layer.text,
            layer.link,
            itemType,
            actionId
        )
    }

    private class Adapter(
        list: MutableList<JDMainMineListResponse.JDMainMineLayer>?,
        private val onItemClick: (View, JDMainMineListResponse.JDMainMineLayer, Int) -> Unit
    ) :
        BaseSingleTypeAdapter<JDMainMineListResponse.JDMainMineLayer, JdMainMineItemSupervisionChildBinding>(
            list
        ) {
        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemSupervisionChildBinding,
            data: JDMainMineListResponse.JDMainMineLayer,
            position: Int
        ) {
            binding.tvName.text = data.text
            binding.ivIcon.loadImage(data.image)

            // Clearing the image as well as hiding it stops a recycled row from keeping a tag from
            // an earlier item.
            if (data.popUp.isNullOrEmpty()) {
                binding.ivTag.setImageResource(0)
                binding.ivTag.isVisible = false
            } else {
                binding.ivTag.isVisible = true
                binding.ivTag.loadImage(data.popUp, false, placeholder = 0)
            }
        }

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemSupervisionChildBinding
        ) {
            // Whole-row clicks are forwarded to the callback supplied by the outer delegate.
            bindClick(holder, block = onItemClick)
        }
    }

    companion object {
        private const val ACTION_CRISIS_TOOLS = "crisis_tools"
    }
}
