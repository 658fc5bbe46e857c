package com.valneno.module.ai.main2.model

import androidx.annotation.Keep

/**
 * v2 接口返回的原始消息：一条提问或一条回答，由 role 区分（"user" 为提问）。
 * createdAt 为毫秒。
 */
@Keep
class JDAiMainMessageV2(
    val id: String? = null,
    val createdAt: Long = 0,
    val feedback: JDAiMainMessage.Feedback? = null,
    val role: String? = null,
    val content: String? = null,
)
