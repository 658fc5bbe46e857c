/*
 * Carries a created_at time plus conversation and message ids, all nullable.
 */
package com.valneno.module.ai.main.model

class JDAiMainInsertMsgResponse(val created_at: Long?, val conversation_id: String?, val message_id: String?)
