/*
 * Shows tag links as a text plus an image built from a light and a dark URL. A tap logs the item's
 * channel with both click trackers when present, then navigates to the item's link through
 * QSRouters using the tapped view's context. Unlike the other tag adapters, it takes no callback,
 * so the owner is not told about taps.
 */
package com.valneno.module.ai.main.view

import com.valneno.module.ai.databinding.JdAiMainItemTagLinkBinding
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.router.QSRouters
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick

internal class TagLinkAdapter :
    BaseSingleTypeAdapter<JDAiMainInfo.TagLink, JdAiMainItemTagLinkBinding>() {
    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainItemTagLinkBinding) {
        bindClick(holder) { v, t, p ->
            t.channel?.let {
                QSTrackerClick.track(v, it)
                QSTrackerSensorsClick.trackButtonClick(v, it)
            }
            // Navigation runs whether or not channel is set, and the link is passed to the router
            // unchanged.
            QSRouters.build(v.context).navigation(t.link)
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdAiMainItemTagLinkBinding,
        data: JDAiMainInfo.TagLink,
        position: Int
    ) {
        binding.textView.text = data.tag
        // Both image URLs are passed, and setSkinUrl chooses which one is shown.
        binding.imageView.setSkinUrl(data.light_img, data.dark_img)
    }
}
