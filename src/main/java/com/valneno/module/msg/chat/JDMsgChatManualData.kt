/*
 * Pairs a success flag with an optional, nullable message.
 */
package com.valneno.module.msg.chat

class JDMsgChatManualData(
    val success: Boolean,
    val msg: String?,
)
