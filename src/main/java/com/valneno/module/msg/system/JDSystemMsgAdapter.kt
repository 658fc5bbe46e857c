/*
 * Binds system message letters into a BaseQuickAdapter list, inflating each row from its view
 * binding and filling it from one JDSystemMsgLetter. Each bind sets the large image, icon and
 * detail row to visible or gone, so a recycled row never keeps them from the letter it showed
 * before.
 */
package com.valneno.module.msg.system

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valneno.module.msg.R
import com.valneno.module.msg.databinding.JdMsgItemViewSystemMsgBinding
import com.valneno.module.msg.system.model.JDSystemMsgLetter
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.extension.BaseQuickViewBindingHolder2
import com.open.qskit.extension.loadImage
import com.open.qskit.im.utils.QSIMDataTimeUtil
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class JDSystemMsgAdapter(data: MutableList<JDSystemMsgLetter>) :
    BaseQuickAdapter<JDSystemMsgLetter, BaseQuickViewBindingHolder2<JdMsgItemViewSystemMsgBinding>>(
        data
    ) {


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): BaseQuickViewBindingHolder2<JdMsgItemViewSystemMsgBinding> {
        return BaseQuickViewBindingHolder2(JdMsgItemViewSystemMsgBinding::inflate, parent)
    }


    override fun onBindViewHolder(
        holder: BaseQuickViewBindingHolder2<JdMsgItemViewSystemMsgBinding>,
        position: Int,
        itemData: JDSystemMsgLetter?
    ) {
        // A null item returns early and leaves the row as it was last bound.
        itemData ?: return
        holder.binding.run {

            // Only the first row gets a 20dp top gap. Other rows are set back to 0 because a
            // recycled view may still carry the first row's margin.
            root.layoutParams.also { params ->
                if (params is ViewGroup.MarginLayoutParams) {
                    params.topMargin = if (position == 0) QMUIDisplayHelper.dp2px(context, 20) else 0
                }
            }

            // A whitespace-only img counts as missing here. The icon check below treats it
            // differently.
            if (!itemData.img.isNullOrBlank()) {
                jdMsgLargeImageView.visibility = View.VISIBLE
                jdMsgLargeImageView.loadImage(
                    JDNetwork.getImageURL(itemData.img),
                    placeholder = R.drawable.jd_common_placeholder
                )
            } else jdMsgLargeImageView.visibility = View.GONE

            // This check only catches null or empty values, so a whitespace-only icon is still
            // shown and passed to getImageURL.
            if (itemData.icon.isNullOrEmpty()) {
                ivSystemMsgIcon.visibility = View.GONE
            } else {
                ivSystemMsgIcon.visibility = View.VISIBLE
                ivSystemMsgIcon.loadImage(
                    JDNetwork.getImageURL(itemData.icon),
                    placeholder = R.drawable.jd_common_placeholder
                )
            }

            tvSystemMsgTitle.text = itemData.title
            // A missing start time is formatted as 0 rather than leaving the field blank.
            tvSystemMsgTime.text = QSIMDataTimeUtil.formatTime(itemData.startTime ?: 0)
            tvSystemMsgContent.text = itemData.body

            // The detail row shows only when url has non-blank text. The label below is set either
            // way.
            jdMsgSeeDetailView.visibility = if (itemData.url.isNullOrBlank()) {
                View.GONE
            } else View.VISIBLE

            // When urlText is null or blank, the label falls back to a fixed string.
            tvSeeDetail.text = if (!itemData.urlText.isNullOrBlank()) {
                itemData.urlText
            } else "查看详情"

        }

    }


}
