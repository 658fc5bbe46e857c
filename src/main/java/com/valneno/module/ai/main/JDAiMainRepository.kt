/*
 * Wraps the chat HTTP endpoints as suspend calls on one stateless object. Each call builds a
 * request map and posts it through ApiS.post. Ids for feedback, rename, delete and bind go into
 * the URL path, while channel and the other fields go into the body. Most calls read the result
 * through data(), but rename, delete and bind never read the response.
 */
package com.valneno.module.ai.main

import com.valneno.module.ai.main.model.JDAiMainConversation
import com.valneno.module.ai.main.model.JDAiMainConversationData
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.valneno.module.ai.main.model.JDAiMainInfoData
import com.valneno.module.ai.main.model.JDAiMainInsertMsgResponse
import com.valneno.module.ai.main.model.JDAiMainMessageData
import com.valneno.smileback.net.ApiS
import com.valneno.smileback.net.JDResponse

object JDAiMainRepository {

    suspend fun info(channel: String): JDAiMainInfo? {
        // Returns only the nested info field of the response data, so the result can be null even
        // when the call itself succeeds.
        val response = ApiS.post<JDAiMainInfoData>("/gapi/v1/chat/agent/info", mapOf(Pair("channel", channel)))
        return response.data().info
    }

    /**
     * The limit defaults to 1, so a caller that omits it asks for a single conversation.
     */
    suspend fun conversations(channel: String, limit: Int = 1): JDAiMainConversationData {
        val response = ApiS.post<JDAiMainConversationData>("/gapi/v1/chat/conversations", mapOf(Pair("channel", channel), Pair("limit", limit)))
        // Each returned conversation is stamped with the channel it was requested for; if the data
        // list is null, nothing is changed.
        return response.data().apply {
            data?.forEach { it.conversationChannel = channel }
        }
    }

    suspend fun messages(channel: String?, conversationId: String?, firstId: String? = null, limit: Int = 5): JDAiMainMessageData {
        // Keys stay in the map even when their value is null, so a null firstId is still passed on
        // under first_id.
        val data = mapOf(
            Pair("channel", channel),
            Pair("conversation_id", conversationId),
            Pair("first_id", firstId),
            Pair("limit", limit)
        )
        val response = ApiS.post<JDAiMainMessageData>("/gapi/v1/chat/messages", data)
        return response.data()
    }

    /**
     * 点赞
     */
    suspend fun feedbackLike(channel: String?, messageId: String?) {
        feedback(channel, messageId, "like")
    }

    /**
     * 点踩
     */
    suspend fun feedbackDislike(channel: String?, messageId: String?) {
        feedback(channel, messageId, "dislike")
    }

    /**
     * 撤销
     */
    suspend fun feedbackBack(channel: String?, messageId: String?) {
        feedback(channel, messageId, "back")
    }

    /**
     * 用户消息反馈（点赞、点踩、撤销）
     */
    private suspend fun feedback(channel: String?, messageId: String?, rating: String) {
        val data = mapOf(
            Pair("channel", channel),
            Pair("rating", rating)
        )
        // The message id is part of the path, and data() is called although its Unit result is
        // discarded.
        ApiS.post<Unit>("/gapi/v1/chat/messages/${messageId}/feedbacks", data).data()
    }

    /**
     * 会话重命名
     */
    suspend fun renameConversation(channel: String?, conversationId: String?, name: String?) {
        val data = mapOf(
            Pair("channel", channel),
            Pair("name", name),
        )
        // The response is neither read nor passed through data().
        ApiS.post<String>("/gapi/v1/chat/conversations/${conversationId}/name", data)
    }

    /**
     * 会话删除
     */
    suspend fun deleteConversation(channel: String?, conversationId: String?) {
        val data = mapOf(
            Pair("channel", channel)
        )
        // Deletion is sent as a POST to the conversation path, with only the channel in the body.
        ApiS.post<String>("/gapi/v1/chat/conversations/${conversationId}", data)
    }

    /**
     * 绑定会话
     */
    suspend fun bindConversation(detailId: String?, conversationId: String?) {
        val data = mapOf(
            Pair("aiConversationId", conversationId)
        )
        // Uses a different path prefix from the chat calls: the record id goes into the path and
        // the conversation id is sent under aiConversationId.
        ApiS.post<String>("/mapi/counseling/record/conversation/${detailId}", data)
    }

    /**
     * 生成消息
     */
    suspend fun insertMessage(conversationId: String?, content: String, channel: String? = "consult", isShow: String? = null): JDAiMainInsertMsgResponse {
        // The map is mutable because inputs is added only under a condition.
        val data = mutableMapOf<String, Any?>(
            Pair("conversation_id", conversationId),
            Pair("query", content),
            Pair("channel", channel)
        )
        // A null or empty isShow sends no inputs key at all; for example, isShow "1" adds inputs =
        // {is_show: "1"}.
        if (!isShow.isNullOrEmpty()) {
            data["inputs"] = mapOf(Pair("is_show", isShow))
        }
        return ApiS.post<JDAiMainInsertMsgResponse>("/capi/consultation/consultants/healthCenter/assistant/messageV2", data).data()
    }

    /**
     * Unlike the chat calls, this body uses camelCase keys and sends the categories as a list.
     */
    suspend fun feedbackDetail(feedbackChannel: String?, messageId: String?, conversationId: String?, feedbackCategories: List<String>, feedbackDetail: String?) {
        val data = mapOf(
            Pair("feedbackChannel", feedbackChannel),
            Pair("messageId", messageId),
            Pair("conversationId", conversationId),
            Pair("feedbackCategories", feedbackCategories),
            Pair("feedbackDetail", feedbackDetail)
        )
        ApiS.post<Any?>("/capi/consultation/consultants/assistant/feedback", data).data()
    }

}
