/*
 * Renders the header card with avatar, name, ID, role tags, an edit button shown only for some
 * roles, and a grid of top menu entries. The settings and edit clicks are bound once per holder.
 * Each navigates to a fixed partner URL and is tracked under the "basic_information" item type. On
 * every bind the tag views are rebuilt. A posted block then runs after layout and clamps the name
 * width, so the name and tags fit together in their row. Menu entries use a nested adapter that
 * navigates on every click and tracks only entries that have an actionId.
 */
package com.valneno.consultant.main.mine.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.valneno.consultant.app.config.JDEnvConfig
import com.valneno.consultant.databinding.JdMainMineItemHeaderBinding
import com.valneno.consultant.databinding.JdMainMineItemHeaderTagBinding
import com.valneno.consultant.databinding.JdMainMineItemTopMenuBinding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.router.navigation

/**
 * 我的
 */
class JDMainMineHeaderDelegate(private val trackHelper: JDMainMineTrackHelper) : BaseTypeDelegate<JDMainMineMultiEntity, JdMainMineItemHeaderBinding>() {

    override val itemType: String
        get() = "header"

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemHeaderBinding
    ) {
        // The URL is built from the environment config at click time, and the tracking label and
        // ids are fixed strings.
        bindClick(holder, binding.ivSetting) { it, _, _ ->
            val link = JDEnvConfig.getPartnerUrl("/setting?jdxl_utm_source=partner_center")
            it.navigation(link)
            trackHelper.trackSelfActionClick(
                it,
                "设置",
                link,
                "basic_information",
                "setting"
            )
        }
        bindClick(holder, binding.ivUserInfoEdit) { it, _, _ ->
            val link =
                JDEnvConfig.getPartnerUrl("/apply/preview?showType=base&jdxl_utm_source=partner_center")
            it.navigation(link)
            trackHelper.trackSelfActionClick(
                it,
                "编辑基本信息",
                link,
                "basic_information",
                "edit_basic_information"
            )
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemHeaderBinding,
        data: JDMainMineMultiEntity,
        position: Int
    ) {
        binding.ivAvatar.loadImage(data.user?.avatar)
        // The width clamp is reset before binding, so a clamp set for an earlier row does not
        // carry over after recycling. The posted block below may clamp it again.
        binding.tvUserName.maxWidth = Integer.MAX_VALUE
        binding.tvUserName.text = data.user?.name
        // A null user or userId is interpolated as the text "ID: null".
        binding.tvUserId.text = "ID: ${data.user?.userId}"

        // Tag views are added fresh on each bind, so the old ones must be removed first or they
        // would pile up on recycled rows.
        binding.rvTags.removeAllViews()
        //编辑按钮是否显示由RoleInfo的角色字段控制
        val isCounselor =
            data.roleInfo?.counselor == true ||
                data.roleInfo?.supervisor == true ||
                data.roleInfo?.traineeSupervisor == true ||
                data.roleInfo?.studentCounselor == true

        binding.ivUserInfoEdit.isVisible = isCounselor
        data.roleInfo?.tags?.forEachIndexed { index, s ->
            val tagBinding = JdMainMineItemHeaderTagBinding.inflate(LayoutInflater.from(binding.rvTags.context))
            tagBinding.root.text = s
            val height = 20.dp2px()
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height)
            // The first tag gets an 8dp start margin and each later tag gets 10dp.
            layoutParams.marginStart = if (index == 0) 8.dp2px() else 10.dp2px()
            binding.rvTags.addView(tagBinding.root, layoutParams)
        }
        // The block is posted so that the widths are read after layout. For example, with a row of
        // 300px, a name of 220px and tags of 120px, the total is 340 > 300. The name is then
        // capped at 180 and the tags start at 180. With a 100px name, the tags simply start at
        // 100.
        binding.rvTags.post {
            val markParams = binding.rvTags.layoutParams as? ViewGroup.MarginLayoutParams
            if (binding.tvUserName.width + binding.rvTags.measuredWidth > binding.layoutNameTag.measuredWidth) {
                binding.tvUserName.maxWidth = binding.layoutNameTag.measuredWidth - binding.rvTags.measuredWidth
                markParams?.marginStart = binding.tvUserName.maxWidth
            } else {
                markParams?.marginStart = binding.tvUserName.width
            }
            // Assigning the layout params again applies the changed margin.
            binding.rvTags.layoutParams = markParams
        }

        (binding.rvTopMenu.layoutManager as? GridLayoutManager)?.let {
            // There is one column per menu item, so all entries share one row. A null or empty
            // list gives 1, because GridLayoutManager rejects a span count below 1.
            it.spanCount = (data.menu?.list?.size ?: 1).coerceAtLeast(1)
        }

        binding.rvTopMenu.adapter = MenuAdapter(
            data.menu?.list,
            trackHelper,
            data.menu?.itemType ?: "basic_information",
        )
    }

    private class MenuAdapter(
        data: MutableList<JDMainMineListResponse.JDMainMineLayer>?,
        private val trackHelper: JDMainMineTrackHelper,
        private val itemType: String?,
    ) : BaseSingleTypeAdapter<JDMainMineListResponse.JDMainMineLayer, JdMainMineItemTopMenuBinding>(
        data
    ) {

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemTopMenuBinding,
            data: JDMainMineListResponse.JDMainMineLayer,
            position: Int
        ) {
            binding.tvMenuName.text = data.text
            binding.ivMenuIcon.loadImage(data.image)
        }

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemTopMenuBinding
        ) {
            // Navigation runs on every click, while tracking runs only when the entry has an
            // actionId.
            bindClick(holder) { it, data, _ ->
                it.context.navigation(data.link)
                val actionId = data.actionId
                if (actionId != null) {
                    trackHelper.trackSelfActionClick(it, data.text, data.link, itemType, actionId)
                }
            }
        }
    }

}
