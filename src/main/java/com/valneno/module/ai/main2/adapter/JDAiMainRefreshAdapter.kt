/*
 * Shows or hides a single refresh row from one Boolean value, which starts as false so the row is
 * hidden.
 */
package com.valneno.module.ai.main2.adapter

import android.view.View
import com.valneno.module.ai.databinding.JdAiMainItemRefreshBinding
import com.open.qskit.adapter.BaseSingleItemAdapter
import com.open.qskit.adapter.BindingViewHolder

class JDAiMainRefreshAdapter: BaseSingleItemAdapter<Boolean, JdAiMainItemRefreshBinding>(false) {

    override fun onBindViewHolder(holder: BindingViewHolder, binding: JdAiMainItemRefreshBinding, data: Boolean, position: Int) {
        // GONE collapses the refresh layout, so a false value leaves the row taking no space.
        binding.refreshLayout.visibility = if (data) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMainItemRefreshBinding) {
    }
}
