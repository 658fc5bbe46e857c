package com.valneno.consultant.record.visitors.model

/**
 * 客户列表项
 */
data class JDProcessRecordVisitorsItem(
    val expertId: String? = "",
    val realName: String? = null,
    val avatar: String? = null,
    val describe: String? = null,
    val endedAt: String? = null,
    val times: Int? = 0,
    val messageType: String? = "",
    val userId: String? = "",
    val userName: String? = null,
    val id: String? = "",
    val userAvatar: String? = null,
    val startAt: String? = null,
    val status: String? = "",
    val channelNo: String? = null,
    val channelName: String? = null,
    val settled_type: String? = null
)
