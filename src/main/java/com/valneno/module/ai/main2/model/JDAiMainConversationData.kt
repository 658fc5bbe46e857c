/*
 * Wraps a list of conversations with its paging cursor: limit, whether more exist, last id and
 * total.
 */
package com.valneno.module.ai.main2.model

class JDAiMainConversationData(val pagination: Pagination?, val conversations: List<JDAiMainConversation>? = null) {

    class Pagination(val limit: Int, val has_more: Boolean, val last_id: String?, val total: Int)

}
