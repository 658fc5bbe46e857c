/*
 * Shows one conversation as a single header row with its face and plain title. Tapping it opens
 * that conversation's chat.
 */
package com.valneno.module.msg.search

import com.valneno.module.msg.databinding.JdMsgSearchItemHeadBinding
import com.valneno.module.msg.im.JDIMHelper
import com.open.qskit.adapter.BaseSingleItemAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.loadImage
import com.open.qskit.im.chat.QSIMChatInfo
import com.open.qskit.im.conversation.QSIMConversationInfo

class JDMsgSearchHeadAdapter :
    BaseSingleItemAdapter<QSIMConversationInfo, JdMsgSearchItemHeadBinding>() {

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdMsgSearchItemHeadBinding
    ) {
        // The chat opens as group or one-to-one according to data.isGroup, using the conversation
        // id.
        bindClick(holder) { view, data, _ ->
            JDIMHelper.startChat(view.context, QSIMChatInfo(data.isGroup, data.id))
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMsgSearchItemHeadBinding,
        data: QSIMConversationInfo,
        position: Int
    ) {
        binding.imageView.loadImage(data.faceUrl)
        // The title is not highlighted here, unlike the titles in JDMsgSearchAdapter.
        binding.titleView.text = data.title
    }
}
