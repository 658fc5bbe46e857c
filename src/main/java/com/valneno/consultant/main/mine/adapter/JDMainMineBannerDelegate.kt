/*
 * Binds the banner carousel of the mine list: each bind gives the entity's banner list to the
 * carousel, or hides the block when that list is null or empty. The click listener is set once per
 * holder; it navigates to the clicked item's link and records a tracking event only for
 * JDHomeBannerEntity items.
 */
package com.valneno.consultant.main.mine.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.valneno.consultant.databinding.JdMainMineItemBannerBinding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.main.mine.model.JDHomeBannerEntity
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.router.navigation

//顶部轮播
class JDMainMineBannerDelegate(
    private val trackHelper: JDMainMineTrackHelper,
) :
    BaseTypeDelegate<JDMainMineMultiEntity, JdMainMineItemBannerBinding>() {

    override val itemType: String = "banner"

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemBannerBinding
    ) {
        binding.banner.setOnBannerClickListener { v, parent, pos ->
            v.navigation(parent.bannerLinkUrl())
            (parent as? JDHomeBannerEntity)?.let {
                trackHelper.trackSelfActionClick(
                    v,
                    it.title,
                    it.bannerId,
                    "course_learning",
                    "banner"
                )
            }
            true
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemBannerBinding,
        data: JDMainMineMultiEntity,
        position: Int
    ) {
        if (data.banner?.banner.isNullOrEmpty()) {
            //没有轮播数据
            binding.layoutContent.visibility = View.GONE
            // The data is reset as well as hidden, so a recycled holder does not keep a previous
            // entity's banners.
            binding.banner.setDatas(null)
        } else {
            //有轮播数据
            binding.layoutContent.visibility = View.VISIBLE
            data.banner?.let {
                if (!it.ratio.isNullOrEmpty()) {
                    val params =
                        binding.banner.layoutParams as? ConstraintLayout.LayoutParams
                    // The "h," prefix makes ConstraintLayout compute the height from the width, so
                    // ratio "16:9" becomes "h,16:9"; an empty ratio leaves the current params as
                    // they are.
                    params?.dimensionRatio = "h," + it.ratio
                }
                binding.banner.setDatas(it.banner)
            }
        }
    }
}
