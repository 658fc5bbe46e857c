/*
 * Holds one conversation's id and editable title, plus a channel assigned after construction.
 */
package com.valneno.module.ai.main2.model

class JDAiMainConversation(
    val conversation_id: String?, var title: String?
) {

    var conversationChannel: String? = null

}
