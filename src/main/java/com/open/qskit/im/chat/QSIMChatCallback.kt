/*
 * Defines the events a chat manager pushes to its view: single messages added, resent, updated or
 * revoked, batch deletions, scroll requests, and paged history loads in both directions with
 * matching failure signals; onScrollToMessage returns a Boolean to the caller.
 */
package com.open.qskit.im.chat

import com.open.qskit.im.message.QSIMMessageInfo

interface QSIMChatCallback {

    fun onAddMessageInfo(message: QSIMMessageInfo)
    fun onResendMessageInfo(message: QSIMMessageInfo)
    fun onDeleteMessageList(messages: List<QSIMMessageInfo>?)
    fun onUpdateMessageInfo(message: QSIMMessageInfo)
    fun onRevokedMessageInfo(msgId: String?)
    fun onScrollToBottom()
    fun onScrollToMessage(msgId: String?) : Boolean
    fun onLoadHistoryMessageList(
        firstPage: Boolean,
        messages: List<QSIMMessageInfo>?,
        hasMoreOlder: Boolean,
        hasMoreNewer: Boolean
    )
    fun onLoadHistoryMessageListFail()
    fun onLoadHistoryMessageListNewer(messages: List<QSIMMessageInfo>?, hasMoreNewer: Boolean)
    fun onLoadHistoryMessageListNewerFail()
}
