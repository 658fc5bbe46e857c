/*
 * Provides one list item that shows the shared footer logo layout. Its data is Unit, so there is
 * nothing to bind, and both view holder hooks do nothing.
 */
package com.valneno.module.common.adapter

import com.valneno.module.common.databinding.JdCommonItemFooterLogoBinding
import com.open.qskit.adapter.BaseSingleItemAdapter
import com.open.qskit.adapter.BindingViewHolder

/**
 * 统一的列表底部 Logo 的 Adapter
 * */
class JDCommonFooterLogoAdapter(data: Unit? = null) :
    BaseSingleItemAdapter<Unit, JdCommonItemFooterLogoBinding>(data) {

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdCommonItemFooterLogoBinding
    ) {

    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdCommonItemFooterLogoBinding,
        data: Unit,
        position: Int
    ) {


    }

}
