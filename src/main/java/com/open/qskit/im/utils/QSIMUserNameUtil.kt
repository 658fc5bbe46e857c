/*
 * Picks a display name for a message sender or a group member, and falls back to the id when all
 * three names are blank.
 */
package com.open.qskit.im.utils

import com.open.qskit.im.QSIMUtil
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 显示名：群名片 -> 好友备注 -> 昵称 -> 用户 id
 */
object QSIMUserNameUtil {

    fun get(msg: V2TIMMessage?): String? {
        msg ?: return null
        return pick(msg.nameCard, msg.friendRemark, msg.nickName) ?: msg.sender
    }

    fun get(member: V2TIMGroupMemberInfo?): String? {
        member ?: return null
        return pick(member.nameCard, member.friendRemark, member.nickName) ?: member.userID
    }

    private fun pick(nameCard: String?, friendRemark: String?, nickName: String?): String? {
        // Blank means null, empty or whitespace only, so a name card made of spaces falls through
        // to the next name.
        return when {
            !nameCard.isNullOrBlank() -> nameCard
            // 备注去掉 "#n " 前缀
            !friendRemark.isNullOrBlank() -> QSIMUtil.getRemark(friendRemark)
            !nickName.isNullOrBlank() -> nickName
            else -> null
        }
    }
}
