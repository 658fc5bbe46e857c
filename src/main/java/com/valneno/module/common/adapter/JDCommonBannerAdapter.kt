/*
 * Shows a single banner row in a list: a BannerEntity supplies the images and the height ratio,
 * and the adapter hands them to JDCommonBannerView on bind. setData turns an entity with no images
 * into null rather than passing it on. initBannerBlock lets the caller set up each new banner view
 * when its holder is created.
 */
package com.valneno.module.common.adapter

import com.valneno.module.common.databinding.JdCommonItemBannerBinding
import com.valneno.module.common.view.JDCommonBannerView
import com.open.qskit.adapter.BaseSingleItemAdapter
import com.open.qskit.adapter.BindingViewHolder

/**
 * 用于单个 Banner 的 Adapter
 * */
class JDCommonBannerAdapter(
    data: BannerEntity? = null,
    private val initBannerBlock: ((JDCommonBannerView) -> Unit)? = null,
) : BaseSingleItemAdapter<JDCommonBannerAdapter.BannerEntity, JdCommonItemBannerBinding>(data) {

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdCommonItemBannerBinding
    ) {
        // Runs once per created holder, not on each bind, so it suits fixed setup such as
        // listeners or styling.
        initBannerBlock?.let { it(binding.bannerView) }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdCommonItemBannerBinding,
        data: BannerEntity,
        position: Int
    ) {
        val ratio = data.bannerHRatio()

        // A non-blank bannerHRatio wins. For example, null or "  " falls back to bannerRatio,
        // which may itself be null.
        var hRatio = if (ratio.isNullOrBlank())
            data.bannerRatio()
        else
            ratio

        binding.bannerView.apply {
            setHRatio(hRatio)
            setDatas(data.bannerList())
        }
    }


    /**
     * A null entity and an entity whose bannerList is empty both reach the base class as null.
     */
    override fun setData(data: BannerEntity?) {
        super.setData(
            if (data?.bannerList().isNullOrEmpty())
                null
            else
                data
        )
    }


    interface BannerEntity {
        /** Banner 列表数据 */
        fun bannerList(): List<JDCommonBannerView.ImageEntity>

        /** Banner 比例类型 */
        fun bannerRatio(): String?

        /** Banner 高度比例，为空时使用 bannerRatio */
        fun bannerHRatio(): String?
    }

}
