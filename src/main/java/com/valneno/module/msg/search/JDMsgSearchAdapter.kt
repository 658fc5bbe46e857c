/*
 * Shows mixed search results in one list: section titles, matched contacts, "more" links, matched
 * conversations and single matched messages. Each row is drawn by the delegate whose itemType
 * equals the item's type string. The delegates read shared state from the adapter while binding:
 * the keyword for highlighting, the admin flag passed on to the "more" screen, and the
 * conversation whose messages are listed. Setting keyword or conversation rebinds every row. A
 * click either opens a chat, sometimes at a given message, or opens another search screen.
 */
package com.valneno.module.msg.search

import android.text.SpannableStringBuilder
import androidx.core.view.isVisible
import com.valneno.module.msg.databinding.JdMsgSearchItemMoreBinding
import com.valneno.module.msg.databinding.JdMsgSearchItemMsgBinding
import com.valneno.module.msg.databinding.JdMsgSearchItemTitleBinding
import com.valneno.module.msg.databinding.JdMsgSearchItemUserBinding
import com.valneno.module.msg.im.JDIMHelper
import com.open.qskit.adapter.BaseMultiTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.foregroundColorKeywordString
import com.open.qskit.extension.loadImage
import com.open.qskit.im.chat.QSIMChatInfo
import com.open.qskit.im.conversation.QSIMConversationInfo
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.im.utils.QSIMDataTimeUtil

class JDMsgSearchAdapter : BaseMultiTypeAdapter<JDMsgSearchItemData>() {

    /**
     * getItemType returns data.type, so each item's type must equal one of these five itemType
     * constants to be drawn by one of them.
     */
    init {
        addDelegate(TitleDelegate())
        addDelegate(UserDelegate(this))
        addDelegate(MoreDelegate(this))
        addDelegate(MsgDelegate(this))
        addDelegate(MsgItemDelegate(this))
    }

    /**
     * Read by getShowText and UserDelegate for highlighting, and passed on by the MoreDelegate and
     * MsgDelegate clicks. Rows take the keyword from here, not from item data, which is why the
     * setter rebinds every row.
     */
    var keyword: String? = null
        set(value) {
            field = value
            notifyItemRangeChanged(0, itemCount)
        }

    /**
     * Not used when binding; MoreDelegate only passes it on when it opens JDMsgSearchActivity.
     */
    var isAdmin: Boolean = false

    override fun getItemType(data: JDMsgSearchItemData, position: Int): String {
        return data.type
    }

    /**
     * MsgItemDelegate takes the chat target and the fallback face and title from here rather than
     * from each item. While it is null, those rows do nothing when clicked.
     */
    var conversation: QSIMConversationInfo? = null
        set(value) {
            field = value
            notifyItemRangeChanged(0, itemCount)
        }

    /**
     * A row shows its divider unless the next row starts a new section. The last row also shows
     * it, because getOrNull gives null and null differs from TYPE_TITLE. E.g. for [TITLE, USER,
     * USER, TITLE], position 1 gives true and position 2 gives false.
     */
    private fun isShowLine(position: Int): Boolean {
        return items.getOrNull(position + 1)?.type != JDMsgSearchItemData.TYPE_TITLE
    }

    private fun getShowText(message: QSIMMessageInfo?): CharSequence? {
        if (message == null) return null
        // File messages (type 258) show the file name behind a "[文件]" prefix
        val isFile = message.msgType == 258
        // Newlines become spaces so a multi-line message fits on one row. When downloadInfo is
        // missing, the null text is passed on as it is.
        val text = if (isFile) message.downloadInfo?.fileName else message.extra
        val sequence = foregroundColorKeywordString(text?.replace("\n", " "), keyword, 0xFF75B5DB)
        // The prefix is added after highlighting, so the keyword is never matched inside it.
        return if (isFile) {
            SpannableStringBuilder("[文件]").append(sequence)
        } else {
            sequence
        }
    }

    private class TitleDelegate :
        BaseTypeDelegate<JDMsgSearchItemData, JdMsgSearchItemTitleBinding>() {
        override val itemType: String
            get() = JDMsgSearchItemData.TYPE_TITLE

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMsgSearchItemTitleBinding
        ) {
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMsgSearchItemTitleBinding,
            data: JDMsgSearchItemData,
            position: Int
        ) {
            binding.titleView.text = data.title

            // hasSpace decides whether the spacer view shows above this title.
            binding.spaceView.isVisible = data.hasSpace
        }
    }

    private class UserDelegate(private val adapter: JDMsgSearchAdapter) :
        BaseTypeDelegate<JDMsgSearchItemData, JdMsgSearchItemUserBinding>() {

        override val itemType: String
            get() = JDMsgSearchItemData.TYPE_USER

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMsgSearchItemUserBinding
        ) {
            // Rows without a conversation ignore the click; otherwise the chat opens as group or
            // one-to-one, using the conversation id.
            bindClick(holder) { view, data, _ ->
                data.conversation?.let {
                    JDIMHelper.startChat(view.context, QSIMChatInfo(it.isGroup, it.id))
                }
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMsgSearchItemUserBinding,
            data: JDMsgSearchItemData,
            position: Int
        ) {
            binding.lineView.isVisible = adapter.isShowLine(position)
            data.conversation?.let {
                binding.imageView.loadImage(it.faceUrl)
                // Only the title is highlighted, against the adapter's current keyword.
                binding.titleView.text = foregroundColorKeywordString(it.title, adapter.keyword, 0xFF75B5DB)
            }
        }
    }


    private class MoreDelegate(private val adapter: JDMsgSearchAdapter) :
        BaseTypeDelegate<JDMsgSearchItemData, JdMsgSearchItemMoreBinding>() {

        override val itemType: String
            get() = JDMsgSearchItemData.TYPE_MORE

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMsgSearchItemMoreBinding
        ) {
            // Opens a wider search screen with the same keyword and admin flag. A null moreType
            // falls back to TYPE_DEFAULT.
            bindClick(holder) { view, data, _ ->
                JDMsgSearchActivity.start(
                    view.context,
                    data.moreType ?: JDMsgSearchActivity.TYPE_DEFAULT,
                    adapter.keyword,
                    adapter.isAdmin
                )
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMsgSearchItemMoreBinding,
            data: JDMsgSearchItemData,
            position: Int
        ) {
        }
    }

    private class MsgDelegate(private val adapter: JDMsgSearchAdapter) :
        BaseTypeDelegate<JDMsgSearchItemData, JdMsgSearchItemMsgBinding>() {

        override val itemType: String
            get() = JDMsgSearchItemData.TYPE_MSG

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMsgSearchItemMsgBinding
        ) {
            // An item with both a conversation and a message opens that chat at the message.
            // Otherwise it opens the list of matches for item.conversation, which may be null.
            bindClick(holder) { view, data, _ ->
                val conversation = data.conversation
                val message = data.message
                if (conversation != null && message != null) {
                    JDIMHelper.startChat(
                        view.context,
                        QSIMChatInfo(conversation.isGroup, conversation.id),
                        message.id,
                    )
                } else {
                    JDMsgSearchActivity.startMsgItem(
                        view.context,
                        data.conversation,
                        adapter.keyword
                    )
                }
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMsgSearchItemMsgBinding,
            data: JDMsgSearchItemData,
            position: Int
        ) {
            // time stays 0 for rows without a message, so the time view is hidden for them.
            var time = 0L
            val conversation = data.conversation
            if (conversation != null) {
                binding.imageView.loadImage(conversation.faceUrl)
                binding.titleView.text = conversation.title
            }
            val message = data.message
            // With a message, the row shows its highlighted text and time. Without one, it shows
            // messageCount followed by a fixed suffix; e.g. 3 gives "3条相关消息记录".
            val text = if (message != null) {
                time = message.msgTime
                adapter.getShowText(message)
            } else {
                "${data.messageCount}条相关消息记录"
            }

            binding.textView.text = text
            binding.timeView.isVisible = time > 0
            if (binding.timeView.isVisible) {
                binding.timeView.text = QSIMDataTimeUtil.formatTime(time)
            }

        }
    }

    private class MsgItemDelegate(private val adapter: JDMsgSearchAdapter) :
        BaseTypeDelegate<JDMsgSearchItemData, JdMsgSearchItemMsgBinding>() {

        override val itemType: String
            get() = JDMsgSearchItemData.TYPE_MSG_ITEM

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMsgSearchItemMsgBinding
        ) {
            // The chat target comes from adapter.conversation, not from the item. If either the
            // conversation or the message is missing, the click does nothing.
            bindClick(holder) { view, data, _ ->
                val conversation = adapter.conversation
                val message = data.message
                if (conversation != null && message != null) {
                    JDIMHelper.startChat(
                        view.context,
                        QSIMChatInfo(conversation.isGroup, conversation.id),
                        message.id,
                    )
                }
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMsgSearchItemMsgBinding,
            data: JDMsgSearchItemData,
            position: Int
        ) {
            var title: String?
            var faceUrl: String?
            val message = data.message
            if (message != null) {
                title = message.getUserName()
                faceUrl = message.getFaceUrl()
                // A message sent by the current user keeps the sender name and face taken from the
                // message itself.
                if (!message.self) {
                    val conversation = adapter.conversation
                    // Others' messages outside a multi-sender group show the conversation's own face and title
                    if (!message.group || conversation?.id.let { JDIMHelper.isGroupSingleTypeCurrentUser(it) }) {
                        title = conversation?.title
                        faceUrl = conversation?.faceUrl
                    }
                }
            } else {
                title = null
                faceUrl = null
            }

            // With no message, both are null: null goes to loadImage and the title is cleared.
            binding.imageView.loadImage(faceUrl)
            binding.titleView.text = title
            binding.textView.text = adapter.getShowText(data.message)
            // A missing message counts as time 0, which hides the time view.
            val time = message?.msgTime ?: 0L
            binding.timeView.isVisible = time > 0
            if (binding.timeView.isVisible) {
                binding.timeView.text = QSIMDataTimeUtil.formatTime(time)
            }
        }
    }
}
