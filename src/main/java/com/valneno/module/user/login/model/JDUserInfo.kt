/*
 * Holds a user profile. Identity is based only on id, and hasMember reads membership from the
 * permissions list.
 */
package com.valneno.module.user.login.model

/// 用户
data class JDUserInfo(
    /// 用户id
    val id: String?,

    val old_id: String?,

    /// 头象
    val avatar: String?,

    /// 昵称
    val nick_name: String?,

    /// 手机
    val phone: String?,

    val nation_code: String?,

    val birthday: String?,

    val permissions: List<String>?,

    val third_name: String?,

    var identities: List<JDUserTagData>?
) {
    /**
     * Compares by id alone, so two users with the same id but different nicknames are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as JDUserInfo

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses id only, which keeps it consistent with equals. A null id hashes to 0.
        return id?.hashCode() ?: 0
    }

    fun hasMember(): Boolean {
        // A null permissions list gives false.
        return permissions?.contains("vip") == true
    }
}
