/*
 * Wraps an IM SDK conversation with mutable display fields that are set from outside, and derives
 * mute, pinned, marked-unread, AI and mention flags. Mute, pinned, marked-unread and mention come
 * from the wrapped object; the AI flag comes from the id field. Sorting puts AI conversations
 * first, then pinned ones, then higher orderKey first. Equality and hashing use only
 * conversationId, which is separate from the id used by isAi.
 */
package com.open.qskit.im.conversation

import com.open.qskit.im.message.QSIMMessageInfo
import com.tencent.imsdk.v2.V2TIMConversation

class QSIMConversationInfo(timConversation: V2TIMConversation) :
    Comparable<QSIMConversationInfo> {

    val timConversation = timConversation
    var id: String? = null
    var isGroup = false
    var title: String? = null
    var faceUrl: String? = null
    var unRead = 0
    var lastMessageTime = 0L
    var lastMessage: QSIMMessageInfo? = null
    var draftText: String? = null
    var conversationId: String? = null

    /**
     * 获取是否开启了免打扰
     */
    fun isDoNotDisturb(): Boolean {
        // Any receive option other than 0 counts as do-not-disturb.
        return timConversation.recvOpt != 0
    }

    fun isPinned(): Boolean {
        return timConversation.isPinned
    }

    fun markList(): List<Long> {
        // A null mark list becomes empty, so callers need no null check.
        return timConversation.markList ?: emptyList()
    }

    fun isMarkUnRead(): Boolean {
        return markList().contains(V2TIMConversation.V2TIM_CONVERSATION_MARK_TYPE_UNREAD)
    }

    fun isAi(): Boolean {
        // A null id gives false.
        return id?.startsWith("ai_user_") == true
    }

    fun isAtMe(): Boolean {
        val atInfoList = timConversation.groupAtInfoList
        if (atInfoList != null) {
            for (atInfo in atInfoList) {
                // Returns true at the first mention entry whose type is 1, 2 or 3. A null list or
                // any other types give false.
                if (atInfo.atType == 1
                    || atInfo.atType == 2
                    || atInfo.atType == 3) {
                    return true
                }
            }
        }
        return false
    }

    override operator fun compareTo(other: QSIMConversationInfo): Int {
        // 机器人置顶
        val isAi = isAi()
        val otherIsAi = other.isAi()
        if (isAi && otherIsAi) {
            // 都是机器人按时间最近排序
            return other.timConversation.orderKey.compareTo(timConversation.orderKey)
        } else if (isAi) {
            return -1;
        } else if (otherIsAi) {
            return 1;
        }
        // 普通会话排序
        var result = -1;
        val pinned = isPinned()
        val otherPinned = other.isPinned()
        if (pinned && !otherPinned) {
            result = -1
        } else if (!pinned && otherPinned) {
            result = 1
        } else {
            // When both or neither are pinned, they use the same descending orderKey order as AI
            // conversations.
            other.timConversation.orderKey.compareTo(timConversation.orderKey).also { result = it }
        }
        return result;
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as QSIMConversationInfo

        // Only conversationId matters, so two wrappers with null conversationId are equal.
        if (conversationId != other.conversationId) return false

        return true
    }

    override fun hashCode(): Int {
        // This matches equals by hashing only conversationId, with null giving 0.
        return conversationId?.hashCode() ?: 0
    }
}
