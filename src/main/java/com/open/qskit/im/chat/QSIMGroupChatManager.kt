/*
 * Extends the chat manager for group chats by watching IM group events and reporting through
 * onLeaveTheGroup whether the current user has left or rejoined this chat's group. A
 * V2TIMGroupListener is registered at construction and removed in destroyChat, so each instance
 * must be destroyed to stop receiving callbacks. Events are passed through isCurrent(true,
 * groupID) before anything is reported.
 */
package com.open.qskit.im.chat

import com.open.qskit.im.QSIM
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager

class QSIMGroupChatManager(chatInfo: QSIMChatInfo) :
    QSIMChatManager(chatInfo) {

    /**
     * Invoked with true when the current user is kicked or the group is dismissed, and with false
     * when the current user enters.
     */
    var onLeaveTheGroup: ((Boolean) -> Unit)? = null

    private val listener: V2TIMGroupListener = object : V2TIMGroupListener() {

        /**
         * 有群成员被踢出
         */
        override fun onMemberKicked(
            groupID: String,
            opUser: V2TIMGroupMemberInfo,
            memberList: MutableList<V2TIMGroupMemberInfo>?
        ) {
            super.onMemberKicked(groupID, opUser, memberList)
            if (isCurrent(true, groupID)) {
                // Only fires when the current user is among those kicked; a null or unrelated list
                // reports nothing.
                val current = memberList?.find {
                    QSIM.isCurrentUser(it.userID)
                }
                if (current != null) {
                    onLeaveTheGroup?.invoke(true)
                }
            }
        }

        /**
         * 有群成员进入
         */
        override fun onMemberEnter(
            groupID: String?,
            memberList: MutableList<V2TIMGroupMemberInfo>?
        ) {
            super.onMemberEnter(groupID, memberList)
            if (isCurrent(true, groupID)) {
                val current = memberList?.find {
                    QSIM.isCurrentUser(it.userID)
                }
                if (current != null) {
                    onLeaveTheGroup?.invoke(false)
                }
            }
        }

        /**
         * 群被解散
         */
        override fun onGroupDismissed(groupID: String, opUser: V2TIMGroupMemberInfo) {
            super.onGroupDismissed(groupID, opUser)
            // Dismissal reports true without checking members, since every member loses the group.
            if (isCurrent(true, groupID)) {
                onLeaveTheGroup?.invoke(true)
            }
        }
    }

    init {
         V2TIMManager.getInstance().addGroupListener(listener)
    }

    override fun destroyChat() {
        super.destroyChat()
        // Removal follows the base cleanup so the listener stays attached until the chat itself is
        // torn down.
        V2TIMManager.getInstance().removeGroupListener(listener)
    }
}
