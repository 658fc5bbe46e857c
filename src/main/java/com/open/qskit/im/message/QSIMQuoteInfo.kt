/*
 * Describes a message being quoted: its ID, sender, type and the text, image or file fields
 * matching that type, plus local paths used when sending. setLocalChatInfo supplies chat context
 * that must be set before getDisplayMessageSender is first called, because the resolved name is
 * cached on that first call. getQuotePreviewText builds a one-line preview from that name and the
 * quoted type.
 */
package com.open.qskit.im.message

import com.open.qskit.im.QSIM
import com.open.qskit.im.conversation.QSIMConversationManager

class QSIMQuoteInfo {

    companion object {
        const val TYPE_TEXT = 0      // 引用的是文本信息
        const val TYPE_IMAGE = 1     // 引用的是图片信息
        const val TYPE_FILE = 2      // 引用的是文件信息
        const val TYPE_VIDEO = 3     // 引用的是视频信息
    }

    var messageID: String? = null      // 被引用的消息的ID
    var senderId: String? = null       // 被引用消息的发送者ID
    var messageSender: String? = null  // 被引用的消息的发送者展示名称
    var messageType = 0                // 被引用的消息的类型
    var text: String? = null           // 被引用的文本信息
    var imageThumbUrl: String? = null  // 被引用的原始消息为图片时，图片缩略图链接
    var imageLargeUrl: String? = null  // 被引用的原始消息为图片时，图片大图链接
    var imageSize: IntArray? = null    // 被引用的原始消息为图片时，图片原图尺寸
    var fileUrl: String? = null        // 被引用的原始消息为文件时，文件下载链接
    var fileName: String? = null       // 被引用的原始消息为文件时，文件名称
    var fileSize: Long = 0             // 被引用的原始消息为文件时，文件大小

    var imageLocalPath: String? = null  // 发送引用消息时使用：被引用的原始消息为图片时，图片原图的本地地址
    var fileLocalPath: String? = null   // 发送引用消息时使用：被引用的原始消息为文件时，原始文件的本地地址



    /**
     * A blank thumbnail falls back to the large URL, which may itself be null.
     */
    fun getImageThumbUrlOrLargeUrl(): String? {
        return if (imageThumbUrl.isNullOrBlank()) {
            this.imageLargeUrl
        } else {
            this.imageThumbUrl
        }
    }


    /**
     * Marked transient so serializers that skip transient fields leave this chat context out.
     */
    @Transient
    private var _group = false

    @Transient
    private var _chatId: String? = null

    fun setLocalChatInfo(group: Boolean, chatId: String?) {
        _group = group
        _chatId = chatId
    }

    @Transient
    private var _messageSender: String? = null

    /**
     * 展示名称；在特定群聊中发送者不是自己时，使用会话标题
     */
    fun getDisplayMessageSender(): String? {
        // Computed once and then reused, so later setLocalChatInfo calls do not change it. If the
        // result is null, it is recomputed on each call.
        if (_messageSender == null) {
            _messageSender = messageSender
            // The conversation title replaces the sender name only when all of these hold: the
            // chat is a group the listener reports for this chat id (an empty string when null),
            // the sender is known and is not the current user, and the conversation is found.
            if (_group && QSIM.imListener.isGroupSingleTypeCurrentUser(_chatId ?: "")) {
                if (senderId != null && !QSIM.isCurrentUser(senderId)) {
                    val conversation = QSIMConversationManager.get.getConversationById(_group, _chatId)
                    if (conversation != null) {
                        _messageSender = conversation.title
                    }
                }
            }
        }
        return _messageSender
    }

    fun getQuotePreviewText(): String {
        val text = StringBuilder()
        // A null display name is appended as the text "null". For example, sender A quoting a
        // TYPE_FILE named a.pdf gives "A：[文件] a.pdf". Unknown types add nothing after the colon.
        text.append(getDisplayMessageSender()).append("：")
        when (messageType) {
            TYPE_TEXT -> {
                text.append(this.text)
            }
            TYPE_IMAGE -> {
                text.append("[图片]")
            }
            TYPE_VIDEO -> {
                text.append("[视频]")
            }
            TYPE_FILE -> {
                text.append("[文件] ").append(fileName)
            }
        }
        return text.toString()
    }


}
