/*
 * A plain value holder; every field is nullable, and equality compares all four.
 */
package com.valneno.module.common.event

data class UserInfo(
    val userId: String?,
    val newUserId: String?,
    val userName: String?,
    val avatar: String?,
)
