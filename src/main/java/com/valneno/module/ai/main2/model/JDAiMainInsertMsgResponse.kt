package com.valneno.module.ai.main2.model

/**
 * 手动插入消息的返回体
 */
class JDAiMainInsertMsgResponse(
    val created_at: Long?,
    val conversation_id: String?,
    val message_id: String?,
)
