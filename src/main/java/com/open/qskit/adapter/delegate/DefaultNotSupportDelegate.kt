/*
 * Inflates the not-support layout and leaves both hooks empty. Such rows show only the layout's
 * fixed content, whatever the item holds.
 */
package com.open.qskit.adapter.delegate

import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.databinding.QsItemNotSupportBinding

/**
 * 当未知的数据被传入到adapter内,需要使用到的delegate
 */
class DefaultNotSupportDelegate<T> : BaseTypeDelegate<T, QsItemNotSupportBinding>() {
    /**
     * The fixed key this delegate is registered under.
     */
    override val itemType: String
        get() = "default_not_support"

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: QsItemNotSupportBinding) {
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: QsItemNotSupportBinding,
        data: T,
        position: Int
    ) {
    }
}
