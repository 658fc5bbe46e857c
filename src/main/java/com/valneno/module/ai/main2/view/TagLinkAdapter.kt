/*
 * Binds link tags that show text plus a light or dark skin image. A click opens the item's link
 * through the router rather than calling back to the owner. On click, channel is reported to both
 * trackers when present, then the link is opened with the clicked view's context.
 */
package com.valneno.module.ai.main2.view

import com.valneno.module.ai.databinding.JdAiMainItemTagLinkBinding
import com.valneno.module.ai.main2.model.JDAiMainInfo
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.router.QSRouters
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick

internal class TagLinkAdapter : BaseSingleTypeAdapter<JDAiMainInfo.TagLink, JdAiMainItemTagLinkBinding>() {

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainItemTagLinkBinding) {
        bindClick(holder) { view, data, _ ->
            data.channel?.let {
                QSTrackerClick.track(view, it)
                QSTrackerSensorsClick.trackButtonClick(view, it)
            }
            // Navigation runs even when channel is null.
            QSRouters.build(view.context).navigation(data.link)
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder, binding: JdAiMainItemTagLinkBinding,
        data: JDAiMainInfo.TagLink, position: Int,
    ) {
        binding.textView.text = data.tag
        binding.imageView.setSkinUrl(data.light_img, data.dark_img)
    }
}
