package com.valneno.module.user.login.model

/// 用户身份标签，保存在 JDUser.identities 中（JSON）
data class JDUserTagData(
    val type: String?,

    val name: String?,

    val icon: String?,
)
