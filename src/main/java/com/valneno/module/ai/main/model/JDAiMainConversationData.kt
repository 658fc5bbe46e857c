/*
 * Wraps a page of conversations; defaults are has_more false, limit 0 and data null.
 */
package com.valneno.module.ai.main.model

class JDAiMainConversationData(
    val has_more: Boolean = false,
    val limit: Int = 0,
    val data: List<JDAiMainConversation>? = null
)
