/*
 * Binds menu entries (text plus image) into top-menu item views and sizes each item when its view
 * holder is created: full cell width in grid mode, otherwise a fraction of screen width for a
 * horizontal row. Because `grid` is read only at holder creation, it cannot change after
 * construction. Clicks on two specific labels go to the `onClickCMInfo` callback set by the owner.
 * Every other click navigates to the entry's link and sends a tracking event when the entry has an
 * `actionId`.
 */
package com.valneno.consultant.main.mine.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.valneno.consultant.databinding.JdMainMineItemTopMenuBinding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.screenWidth
import com.open.qskit.router.navigation

class JDMainMineHeaderMenuAdapter(
    private val grid: Boolean,
    data: MutableList<JDMainMineListResponse.JDMainMineLayer>?,
    private val trackHelper: JDMainMineTrackHelper,
    private val itemType: String?,
) : BaseSingleTypeAdapter<JDMainMineListResponse.JDMainMineLayer, JdMainMineItemTopMenuBinding>(data) {

    /**
     * Set by the owning screen; while it is null, taps on the two CM labels do nothing and do not
     * navigate.
     */
    var onClickCMInfo: ((View) -> Unit)? = null

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemTopMenuBinding,
        data: JDMainMineListResponse.JDMainMineLayer,
        position: Int,
    ) {
        binding.tvMenuName.text = data.text
        binding.ivMenuIcon.loadImage(data.image)
    }

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdMainMineItemTopMenuBinding) {
        if (grid) {
            binding.root.layoutParams?.let {
                if (it is RecyclerView.LayoutParams) {
                    // In grid mode the item stretches to the full width its cell gives it; layout
                    // params of other types are left untouched.
                    it.width = RecyclerView.LayoutParams.MATCH_PARENT
                }
            }
        } else {
            binding.root.layoutParams?.let {
                if (it is RecyclerView.LayoutParams) {
                    // Horizontal menu shows four and a half items per screen width
                    val width = binding.root.context?.screenWidth
                    // Example: a 1080 px wide screen gives 1080 / 4.5 = 240 px per item, truncated
                    // by `toInt`. With no context or a zero width, the item falls back to a fixed
                    // 75 dp.
                    if (width != null && width > 0) {
                        it.width = (width / 4.5).toInt()
                    } else {
                        it.width = 75.dp2px()
                    }
                }
            }
        }
        bindClick(holder) { view, data, _ ->
            if (data.text == "CM简介" || data.text == "CM资料预览") {
                onClickCMInfo?.invoke(view)
            } else {
                view.context.navigation(data.link)
                // Without an `actionId` the entry still navigates but sends no tracking event.
                data.actionId?.let { actionId ->
                    trackHelper.trackSelfActionClick(view, data.text, data.link, itemType, actionId)
                }
            }
        }
    }
}
