/*
 * Shows one refresh row whose visibility follows a single Boolean item, which starts as false so
 * the row is hidden.
 */
package com.valneno.module.ai.main.adapter

import android.view.View
import com.valneno.module.ai.databinding.JdAiMainItemRefreshBinding
import com.open.qskit.adapter.BaseSingleItemAdapter
import com.open.qskit.adapter.BindingViewHolder

class JDAiMainRefreshAdapter : BaseSingleItemAdapter<Boolean, JdAiMainItemRefreshBinding>(false) {

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdAiMainItemRefreshBinding
    ) {

    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdAiMainItemRefreshBinding,
        data: Boolean,
        position: Int
    ) {
        // GONE rather than INVISIBLE, so a hidden row takes no space in the list.
        binding.refreshLayout.visibility = if (data) View.VISIBLE else View.GONE
    }

}
