/*
 * Wraps a page of messages; defaults are has_more false, limit 0 and data null.
 */
package com.valneno.module.ai.main.model

import com.valneno.module.ai.main2.model.JDAiMainMessage

class JDAiMainMessageData(
    val has_more: Boolean = false,
    val limit: Int = 0,
    val data: List<JDAiMainMessage>? = null
)
