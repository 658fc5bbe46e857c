/*
 * One page of message history, with a cursor and a flag for fetching more.
 */
package com.valneno.module.ai.main2.model

class JDAiMainMessageData(
    val has_more: Boolean = false,
    val total_count: Int = 0,
    val next_cursor: String? = null,
    val messages: List<JDAiMainMessageV2>? = null,
    var data: List<JDAiMainMessage>? = null
)
