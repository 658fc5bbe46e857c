/*
 * Binds each payment channel into a list row with its icon, name and check glyph, and the enable
 * flag switches all rows between the normal and the grey look.
 */
package com.valneno.consultant.pay

import android.graphics.Color
import com.chad.old_library.adapter.base.BaseQuickAdapter
import com.chad.old_library.adapter.base.BaseViewHolder
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdOldRechargesPayItemBinding
import com.valneno.consultant.pay.model.JDPayChennelPayment
import com.open.qskit.extension.findBinding
import com.open.qskit.extension.loadImage

class JDOldRechargesPayChannelAdapter : BaseQuickAdapter<JDPayChennelPayment, BaseViewHolder>(R.layout.jd_old_recharges_pay_item) {
    /**
     * Read on every bind, so a change shows only in rows that are bound afterwards.
     */
    var enable = true
    override fun convert(helper: BaseViewHolder, item: JDPayChennelPayment) {
        val binding = findBinding(JdOldRechargesPayItemBinding::class.java, helper.itemView)
        if (enable) {
            binding.payItemIcon.loadImage(item.iconUrl)
        } else {
            binding.payItemIcon.loadImage(item.iconUrlGrey)
        }
        binding.payItemTitle.text = item.paymentName
        binding.payItemCheck.setText(R.string.icon_radio_checked)
        // The check is always the same glyph, so selection shows only by color, and only while
        // enabled.
        helper.setTextColor(R.id.pay_item_check, Color.parseColor(if (enable && item.isSelect) "#39BFB7" else "#F2F3F7"))
    }
}
