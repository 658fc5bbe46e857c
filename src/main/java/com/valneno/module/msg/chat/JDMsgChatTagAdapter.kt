/*
 * Shows chat tags in a list: each item view gets the tag name, colors chosen by whether the tag is
 * manual, and a tap that returns the bound tag through the constructor's listener.
 */
package com.valneno.module.msg.chat

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valneno.module.msg.databinding.JdMsgChatItemTagBinding
import com.valneno.module.msg.im.JDChatInfo
import com.open.qskit.extension.BaseQuickViewBindingHolder2
import com.open.qskit.extension.onClick

class JDMsgChatTagAdapter(items: List<JDChatInfo.Tag>, private val onTagClickListener: (JDChatInfo.Tag) -> Unit) :
    BaseQuickAdapter<JDChatInfo.Tag, BaseQuickViewBindingHolder2<JdMsgChatItemTagBinding>>(items) {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): BaseQuickViewBindingHolder2<JdMsgChatItemTagBinding> {
        return BaseQuickViewBindingHolder2(JdMsgChatItemTagBinding::inflate, parent)
    }

    override fun onBindViewHolder(
        holder: BaseQuickViewBindingHolder2<JdMsgChatItemTagBinding>,
        position: Int,
        item: JDChatInfo.Tag?,
    ) {
        // A null item is not bound.
        item ?: return
        holder.binding.root.run {
            text = item.name
            // Manual tags give the same value to both arguments of each color call, so their
            // colors stay fixed.
            if (item.isManual) {
                setSkinTextColor(0xFFE54D4D, 0xFFE54D4D)
                setSkinBorderColor(0x4DE64C4C, 0x4DE64C4C)
            } else {
                setSkinTextColor(0xFF19191A, 0xFFFAFAFA)
                setSkinBorderColor(0x4D171D33, 0x4DFFFFFF)
            }
            // The handler is reset on every bind, so a reused view reports the tag now bound to
            // it.
            onClick {
                onTagClickListener(item)
            }
        }
    }
}
