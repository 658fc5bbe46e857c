/*
 * Binds one row per record, with its title, formatted time, and either an edit or a preview
 * button. Which button appears depends on whether the record's content is null or empty. A click
 * on the row opens the matching edit or preview route built from the record's `proces_id`.
 */
package com.valneno.consultant.record.orders

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.valneno.consultant.databinding.JdProcessRecordOrderItemBinding
import com.valneno.consultant.record.orders.model.JDProcessRecordOrderResponse
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.dp2px
import com.open.qskit.router.QSRouters

class JDProcessRecordOrderAdapter : BaseSingleTypeAdapter<JDProcessRecordOrderResponse, JdProcessRecordOrderItemBinding>() {

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdProcessRecordOrderItemBinding,
    ) {
        // The click handler is registered once per holder. It receives the row's current data at
        // click time, so recycled holders still open the right record.
        bindClick(holder) { view, data, _ ->
            if (data.content.isNullOrEmpty()) {
                QSRouters.build(view.context).navigation("/artificial/record/${data.proces_id}/edit")
            } else {
                QSRouters.build(view.context).navigation("/artificial/record/${data.proces_id}/preview")
            }
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdProcessRecordOrderItemBinding,
        data: JDProcessRecordOrderResponse,
        position: Int,
    ) {
        // Runs on every bind because holders are recycled. The first row gets a 20dp top margin
        // and every later row gets 10dp.
        binding.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = dp2px(if (position > 0) 10 else 20)
        }
        binding.tvTitle.text = data.title
        binding.tvTime.text = data.formatTime()
        // Both buttons are set in each branch, so a recycled row never keeps the previous record's
        // visibility.
        if (data.content.isNullOrEmpty()) {
            binding.btnEdit.visibility = View.VISIBLE
            binding.btnPreview.visibility = View.GONE
        } else {
            binding.btnEdit.visibility = View.GONE
            binding.btnPreview.visibility = View.VISIBLE
        }
    }
}
