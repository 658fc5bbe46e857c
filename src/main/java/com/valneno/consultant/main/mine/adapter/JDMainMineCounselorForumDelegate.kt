/*
 * Renders one entry of a multi-type list from its counselorForum data. The entry has a title, an
 * optional "more" link, support and psychiatric shortcuts, and a nested RecyclerView that joins a
 * big-image list and an image-text list. Every click, on the fixed layouts or on nested rows,
 * navigates to a link and, when an action id is present, reports through the injected track
 * helper. The nested adapters are rebuilt on each bind, and their row clicks call back into
 * onItemClick, so navigation and tracking for rows live in one place.
 */
package com.valneno.consultant.main.mine.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import com.valneno.consultant.databinding.JdMainMineItemCounselorForumBinding
import com.valneno.consultant.databinding.JdMainMineItemCounselorRorumChild1Binding
import com.valneno.consultant.databinding.JdMainMineItemCounselorRorumChild2Binding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.loadImage
import com.open.qskit.router.navigation
import com.open.qskit.utils.DateUtils

class JDMainMineCounselorForumDelegate(
    private val trackHelper: JDMainMineTrackHelper
) : BaseTypeDelegate<JDMainMineMultiEntity, JdMainMineItemCounselorForumBinding>() {

    override val itemType: String = "counselor"

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdMainMineItemCounselorForumBinding) {
        // Handlers are bound once per holder; the item arrives with each click rather than being
        // captured here, so a reused holder acts on whatever entity is currently bound.
        bindClick(holder, binding.layoutMore) { view, item, _ ->
            view.navigation(item.counselorForum?.enterItem?.link)
            // Navigation above runs even when the link is null. Tracking needs only a non-null
            // actionId, so an empty string is still tracked here, unlike in onItemClick.
            item.counselorForum?.enterItem?.actionId?.let {
                trackHelper.trackSelfActionClick(
                    view,
                    item.counselorForum.enterItem?.text,
                    item.counselorForum.enterItem?.link,
                    item.counselorForum.itemType,
                    it
                )
            }
        }
        // Same navigate-then-track flow as the "more" layout, using supportItem's link, text and
        // actionId.
        bindClick(holder, binding.layoutSupport) { view, item, _ ->
            view.navigation(item.counselorForum?.supportItem?.link)
            item.counselorForum?.supportItem?.actionId?.let {
                trackHelper.trackSelfActionClick(
                    view,
                    item.counselorForum.supportItem?.text,
                    item.counselorForum.supportItem?.link,
                    item.counselorForum.itemType,
                    it
                )
            }
        }
        // Same flow again for psychiatricItem; all three handlers report the forum's itemType, not
        // a per-entry type.
        bindClick(holder, binding.layoutPsychiatric) { view, item, _ ->
            view.navigation(item.counselorForum?.psychiatricItem?.link)
            item.counselorForum?.psychiatricItem?.actionId?.let {
                trackHelper.trackSelfActionClick(
                    view,
                    item.counselorForum.psychiatricItem?.text,
                    item.counselorForum.psychiatricItem?.link,
                    item.counselorForum.itemType,
                    it
                )
            }
        }
    }

    /**
     * Kept as a property so the same lambda can be handed to both nested adapters. It receives the
     * parent list's actionId, the forum itemType and the clicked row, whose link and text are
     * used.
     */
    val onItemClick: (View, String?, String?, JDMainMineListResponse.JDMainMineLayer) -> Unit =
            { view, actionId, type, data ->
                view.navigation(data.link)
                view.run {
                    // Both null and empty action ids skip tracking, while navigation has already
                    // happened.
                    actionId?.takeIf { it.isNotEmpty() }?.let {
                        trackHelper.trackSelfActionClick(
                            view,
                            content = data.text,
                            itemId = data.link,
                            itemType = type,
                            actionId = actionId
                        )
                    }
                }
            }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemCounselorForumBinding,
        item: JDMainMineMultiEntity,
        position: Int
    ) {
        binding.tvTitle.text = item.counselorForum?.title
        // Hidden when enterItem, its link, or the whole forum is null, or when the link is an
        // empty string.
        binding.layoutMore.isVisible = !item.counselorForum?.enterItem?.link.isNullOrEmpty()
        // Visible if either list has rows; for example, an empty actList with three normalList
        // rows still shows the list.
        binding.rvList.isVisible = !item.counselorForum?.actList?.innerList.isNullOrEmpty()
                || !item.counselorForum?.normalList?.innerList.isNullOrEmpty()
        // 大图列表
        val bigImageAdapter = BigImageAdapter(item.counselorForum?.itemType, item.counselorForum?.actList, onItemClick)
        // 图文列表
        val imageTextAdapter = ImageTextAdapter(item.counselorForum?.itemType, item.counselorForum?.normalList, onItemClick)
        // 拼接两个列表
        binding.rvList.adapter = ConcatAdapter(bigImageAdapter, imageTextAdapter)
        // Shown whenever supportItem exists, even if its image or text is null. The else branch
        // resets visibility, which a reused view needs.
        binding.run {
            if (item.counselorForum?.supportItem != null) {
                layoutSupport.isVisible = true
                ivSupportIcon.loadImage(item.counselorForum.supportItem?.image)
                tvSupportName.text = item.counselorForum.supportItem?.text
            } else {
                layoutSupport.isVisible = false
            }
        }
        // Same show-or-reset rule for psychiatricItem.
        binding.run {
            if (item.counselorForum?.psychiatricItem != null) {
                layoutPsychiatric.isVisible = true
                ivPsychiatricIcon.loadImage(item.counselorForum.psychiatricItem?.image)
                tvPsychiatricName.text = item.counselorForum.psychiatricItem?.text
            } else {
                layoutPsychiatric.isVisible = false
            }
        }
    }

    /**
     * Rows come from actList.innerList; a null actList passes a null list to the base adapter.
     * Each row click forwards actList's own actionId, not the row's.
     */
    private class BigImageAdapter(
        val itemType: String?,
        val parentData: JDMainMineListResponse.JDMainMineLayer?,
        val onClickItem: (View, String?, String?, JDMainMineListResponse.JDMainMineLayer) -> Unit
    ) : BaseSingleTypeAdapter<JDMainMineListResponse.JDMainMineLayer, JdMainMineItemCounselorRorumChild1Binding>(parentData?.innerList) {
        override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdMainMineItemCounselorRorumChild1Binding) {
            bindClick(holder) { view, data, _ ->
                onClickItem(view, parentData?.actionId, itemType, data)
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemCounselorRorumChild1Binding,
            item: JDMainMineListResponse.JDMainMineLayer,
            position: Int
        ) {
            binding.ivBigImage.loadImage(item.image)
            binding.tvTitle.text = item.text
            // endTime is formatted as month and day followed by the fixed suffix in the pattern.
            binding.tvTime.text = DateUtils.mill2Date(item.endTime, "MM月dd日结束")
            // The button shows for exactly three combinations: type 1 with status 1 or 2, and type
            // 4 with status 1. For example, type 4 with status 2 hides it.
            if (item.type == 1 && item.status == 1
                || item.type == 1 && item.status == 2
                || item.type == 4 && item.status == 1
            ) {
                binding.btnNext.isVisible = true
                // Only type 1 with status 1 gets the first label; the other two visible cases
                // share the second.
                binding.btnNext.text = if (item.type == 1 && item.status == 1) {
                    "去报名"
                } else {
                    "进行中"
                }
            } else {
                binding.btnNext.isVisible = false
            }
        }
    }

    /**
     * Rows come from normalList.innerList, and clicks pass normalList's actionId to the shared
     * handler.
     */
    private class ImageTextAdapter(
        val itemType: String?,
        val parentData: JDMainMineListResponse.JDMainMineLayer?,
        val onClickItem: (View, String?, String?, JDMainMineListResponse.JDMainMineLayer) -> Unit
    ) : BaseSingleTypeAdapter<JDMainMineListResponse.JDMainMineLayer, JdMainMineItemCounselorRorumChild2Binding>(parentData?.innerList) {
        override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdMainMineItemCounselorRorumChild2Binding) {
            bindClick(holder) { view, data, _ ->
                onClickItem(view, parentData?.actionId, itemType, data)
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemCounselorRorumChild2Binding,
            item: JDMainMineListResponse.JDMainMineLayer,
            position: Int
        ) {
            // Only the image is bound; the row's text and time are not shown by this adapter.
            binding.ivBigImage.loadImage(item.image)
        }
    }
}
