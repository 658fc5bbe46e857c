/*
 * Describes one chat conversation; conversationChannel is set after construction, outside the
 * constructor.
 */
package com.valneno.module.ai.main.model

class JDAiMainConversation(
    val id: String?,
    var name: String?,
    val status: String?,
    val introduction: String?,
    val created_at: Long,
    val updated_at: Long
) {

    var conversationChannel: String? = null

}
