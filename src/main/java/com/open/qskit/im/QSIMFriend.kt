/*
 * Holds one IM contact's id, relation, remark and profile, and resolves the display name and
 * avatar URL for it.
 */
package com.open.qskit.im

import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMUserFullInfo

class QSIMFriend(
    val id: String,
) {
    var relation: Int = 0
    var remark: String? = null
    var nickName: String? = null
    private var faceUrl: String? = null

    fun isInMyFriendList(): Boolean {
        // Only relation values 1 and 3 count as being in the friend list.
        return relation == 3 || relation == 1
    }

    fun setFriendInfo(relation: Int, v2TIMFriendInfo: V2TIMFriendInfo) {
        this.relation = relation
        // For other relations, remark and profile keep whatever values they held before.
        if (isInMyFriendList()) {
            this.remark = v2TIMFriendInfo.friendRemark
            setUserInfo(v2TIMFriendInfo.userProfile)
        }
    }

    fun setUserInfo(profile: V2TIMUserFullInfo?) {
        if (profile == null) return
        this.nickName = profile.nickName
        this.faceUrl = profile.faceUrl
    }

    fun getRemarkOrName(): String {
        val remark = remark
        val nickName = nickName
        // Falls back from remark to nickname to id. A remark "#3 Work" is shown as "Work".
        return if (!remark.isNullOrBlank()) {
            QSIMUtil.getRemark(remark)
        } else if (!nickName.isNullOrBlank()) {
            nickName
        } else {
            id
        }
    }

    fun getFaceUrl(): String {
        return QSIMUtil.getUserPhotoUrl(faceUrl)
    }

    override fun toString(): String {
        return "QSIMFriend(id='$id', relation=$relation, remark=$remark, nickName=$nickName, faceUrl=$faceUrl)"
    }
}
