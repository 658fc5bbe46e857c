/*
 * Binds one conversation row per entry: title, avatar, time, a last-message line with a coloured
 * prefix, an unread count or dot, and a background for pinned rows. setNewData copies the given
 * list, so the adapter keeps its own snapshot until the next call. Clicks and long presses go to
 * QSIM.imListener together with this adapter.
 */
package com.open.qskit.im.conversation.ui

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.im.QSIM
import com.open.qskit.im.conversation.QSIMConversationInfo
import com.open.qskit.im.databinding.QsImItemConversationBinding
import com.open.qskit.im.ui.adapter.QSIMViewHolder
import com.open.qskit.im.utils.QSIMDataTimeUtil

/**
 * 会话列表适配器：点击、长按交给 QSIM.imListener 处理
 */
class QSIMConversationAdapter : RecyclerView.Adapter<QSIMViewHolder<QSIMConversationInfo>>() {

    var data: List<QSIMConversationInfo> = emptyList()
        private set

    fun setNewData(list: List<QSIMConversationInfo>?) {
        // Copies the list, so later changes to the caller's list do not reach the rows until
        // setNewData runs again.
        data = list?.toList() ?: emptyList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): QSIMConversationInfo = data[position]

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QSIMViewHolder<QSIMConversationInfo> {
        val binding = QsImItemConversationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ConversationHolder(binding)
    }

    override fun onBindViewHolder(holder: QSIMViewHolder<QSIMConversationInfo>, position: Int) {
        holder.onBindViewHolder(data[position], position)
    }

    private inner class ConversationHolder(private val binding: QsImItemConversationBinding) :
        QSIMViewHolder<QSIMConversationInfo>(binding.root) {

        override fun onBindViewHolder(data: QSIMConversationInfo, position: Int) {
            binding.qsImTitleView.text = data.title
            binding.qsImImageView.loadImage(data.faceUrl, placeholder = QSIM.defaultUserPhoto)
            binding.qsImTimeView.text = QSIMDataTimeUtil.formatConversationTime(data.lastMessageTime)
            binding.qsImTextView.text = lastMessageText(data)

            // 免打扰：不显示数量，有未读时显示红点
            val doNotDisturb = data.isDoNotDisturb()
            binding.doNotDisturbView.visibility = if (doNotDisturb) View.VISIBLE else View.GONE
            // Example: muted with 3 unread hides the count and shows the dot; not muted with 0
            // unread but marked shows only the dot.
            if (doNotDisturb) {
                binding.qsImUnreadCountView.setMsgCount(0)
                binding.unreadView.setUnread(data.unRead > 0 || data.isMarkUnRead())
            } else {
                binding.qsImUnreadCountView.setMsgCount(data.unRead)
                // 标记未读且没有未读数时显示红点
                binding.unreadView.setUnread(data.unRead <= 0 && data.isMarkUnRead())
            }

            // 置顶会话用底色区分
            if (data.isPinned()) {
                binding.root.setSkinBackgroundColor(0xFFF7F8FA, 0xFF262B3D)
            } else {
                binding.root.setSkinBackgroundColor(0x00000000, 0x00000000)
            }
            // Reset on every bind, so a recycled row does not keep the mark from a long press on
            // another conversation.
            binding.longClickMarkView.visibility = View.GONE

            // The click handlers are set again on each bind, so they always carry the conversation
            // this row now shows.
            binding.root.onClick {
                QSIM.imListener.onConversationItemClick(this@QSIMConversationAdapter, it, data)
            }
            binding.root.setOnLongClickListener {
                QSIM.imListener.onConversationItemLongClick(this@QSIMConversationAdapter, it, binding.longClickMarkView, data)
                true
            }
        }

        /**
         * 有草稿时显示草稿，群聊 @ 我时加提示，前缀标红
         */
        private fun lastMessageText(data: QSIMConversationInfo): CharSequence {
            val builder = SpannableStringBuilder()
            val draft = data.draftText
            // A draft takes priority over the @ notice, and the @ notice shows only while there
            // are unread messages.
            val prefix = when {
                !draft.isNullOrEmpty() -> "[草稿]"
                data.isAtMe() && data.unRead > 0 -> "[有人@我]"
                else -> null
            }
            if (prefix != null) {
                builder.append(prefix)
                // The span covers only the prefix characters, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
                // the text appended after it uncoloured.
                builder.setSpan(ForegroundColorSpan(0xFFF5515F.toInt()), 0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The body is the draft if there is one, otherwise the last message's extra text,
            // otherwise empty.
            builder.append(if (!draft.isNullOrEmpty()) draft else data.lastMessage?.extra ?: "")
            return builder
        }
    }
}
