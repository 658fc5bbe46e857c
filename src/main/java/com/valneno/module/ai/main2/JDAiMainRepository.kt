/*
 * Wraps the chat backend's HTTP endpoints as suspend functions on one object. Each function builds
 * a parameter map, sends it through ApiS with the expected response class and usually unwraps the
 * reply with data(). The conversation and message queries also reshape what comes back: they stamp
 * the channel onto conversations and turn raw messages into JDAiMainMessage entries. Like and
 * dislike share one private POST helper, and feedbackBack sends DELETE to that same path. No state
 * is kept between calls.
 */
package com.valneno.module.ai.main2

import com.valneno.module.ai.main2.model.JDAiMainConversationData
import com.valneno.module.ai.main2.model.JDAiMainInfo
import com.valneno.module.ai.main2.model.JDAiMainInfoData
import com.valneno.module.ai.main2.model.JDAiMainInsertMsgResponse
import com.valneno.module.ai.main2.model.JDAiMainMessage
import com.valneno.module.ai.main2.model.JDAiMainMessageData
import com.valneno.smileback.net.ApiS
import com.valneno.smileback.net.JDResponse

object JDAiMainRepository {

    suspend fun info(
        channel: String?
    ): JDAiMainInfo? {
        val map = mapOf("channel" to channel)
        val jdResponse: JDResponse<JDAiMainInfoData> = ApiS.post(
            url = "/gapi/v2/chat/agent/info",
            cls = JDAiMainInfoData::class.java,
            map
        )
        // Only the info field of the unwrapped payload is returned, so a null result comes from
        // that field being absent.
        return jdResponse.data().info
    }

    suspend fun conversations(
        channel: String,
        limit: Int = 1
    ): JDAiMainConversationData {
        val map = mapOf("channel" to channel, "limit" to limit)
        val jdResponse: JDResponse<JDAiMainConversationData> = ApiS.get(
            url = "/gapi/v2/chat/conversations",
            cls = JDAiMainConversationData::class.java,
            map
        )
        val result = jdResponse.data()
        // Each returned conversation gets the channel it was requested with, since the caller
        // supplies it and it is stamped locally. When conversations is null, nothing is stamped
        // and the payload is returned unchanged.
        result.conversations?.forEach { it.conversationChannel = channel }
        return result
    }

    suspend fun messages(
        channel: String?,
        conversationId: String?,
        firstId: String? = null,
        limit: Int = 10
    ): JDAiMainMessageData {
        val map = mapOf(
            "channel" to channel,
            "conversation_id" to conversationId,
            "before_id" to firstId,
            "limit" to limit
        )
        val jdResponse: JDResponse<JDAiMainMessageData> = ApiS.get(
            url = "/gapi/v2/chat/messages",
            cls = JDAiMainMessageData::class.java,
            map
        )
        return jdResponse.data().also { data ->
            data.data = data.messages?.map {
                JDAiMainMessage().also { target ->
                    target.id = it.id
                    // Divides the raw createdAt by 1000 before storing it, so a createdAt of 5000
                    // becomes 5.
                    target.created_at = it.createdAt / 1000
                    target.feedback = it.feedback
                    // Only the exact role "user" fills query. Any other role, including null,
                    // fills answer, so each built message gets one of the two.
                    if (it.role == "user") {
                        target.query = it.content
                    } else {
                        target.answer = it.content
                    }
                }
            }
        }
    }

    suspend fun feedbackLike(
        channel: String?,
        messageId: String?
    ) {
        feedback(channel = channel, messageId = messageId, "like")
    }

    suspend fun feedbackDislike(
        channel: String?,
        messageId: String?
    ) {
        feedback(channel = channel, messageId = messageId, "dislike")
    }

    suspend fun feedbackBack(
        channel: String?,
        messageId: String?
    ) {
        val map = mapOf("channel" to channel)
        // Same path that feedback posts a rating to, but sent as DELETE, which clears the like or
        // dislike instead of setting one.
        val jdResponse: JDResponse<Unit> = ApiS.delete(
            url = "/gapi/v2/chat/messages/$messageId/feedbacks",
            cls = Unit::class.java,
            map
        )
        jdResponse.data()
    }

    private suspend fun feedback(
        channel: String?,
        messageId: String?,
        rating: String
    ) {
        // The rating is always "like" or "dislike", because only the two public wrappers call this
        // helper.
        val map = mapOf("channel" to channel, "rating" to rating)
        val jdResponse: JDResponse<Unit> = ApiS.post(
            url = "/gapi/v2/chat/messages/$messageId/feedbacks",
            cls = Unit::class.java,
            map
        )
        // The result of data() is dropped, so the call runs only for whatever data() does with the
        // response before returning.
        jdResponse.data()
    }

    suspend fun feedbackDetail(
        feedbackChannel: String?,
        messageId: String?,
        conversationId: String?,
        feedbackCategories: List<String>,
        feedbackDetail: String?
    ) {
        val map = mapOf(
            "feedbackChannel" to feedbackChannel,
            "messageId" to messageId,
            "conversationId" to conversationId,
            "feedbackCategories" to feedbackCategories,
            "feedbackDetail" to feedbackDetail
        )
        val jdResponse: JDResponse<Any> = ApiS.post(
            url = "/capi/consultation/consultants/assistant/feedback",
            cls = Any::class.java,
            map
        )
        jdResponse.data()
    }

    suspend fun renameConversation(
        channel: String?,
        conversationId: String?,
        name: String
    ) {
        val map = mapOf("channel" to channel, "name" to name)
        // Unlike the feedback calls, the response here is never passed through data(). Deletion
        // below also uses POST on the conversation path rather than DELETE.
        ApiS.post(
            url = "/gapi/v1/chat/conversations/$conversationId/name",
            cls = String::class.java,
            map
        )
    }

    suspend fun deleteConversation(
        channel: String?,
        conversationId: String?
    ) {
        val map = mapOf("channel" to channel)
        ApiS.post(
            url = "/gapi/v1/chat/conversations/$conversationId",
            cls = String::class.java,
            map
        )
    }

    suspend fun bindConversation(
        detailId: String?,
        conversationId: String?
    ) {
        // Links the record identified by detailId to the AI conversation by sending the id under
        // the key aiConversationId.
        val map = mapOf("aiConversationId" to conversationId)
        ApiS.post(
            url = "/mapi/counseling/record/conversation/$detailId",
            cls = String::class.java,
            map
        )
    }

    /**
     * 使用 v2 API（支持 is_show 参数）
     */
    suspend fun insertMessage(
        conversationId: String?,
        content: String,
        channel: String? = "consult",
        isShow: String? = null
    ): JDAiMainInsertMsgResponse {
        val map = mutableMapOf<String, Any?>(
            "conversation_id" to conversationId,
            "query" to content,
            "channel" to channel
        )
        // The inputs entry is added only when isShow is neither null nor empty. For example,
        // isShow "0" sends inputs {is_show: "0"}, while null or "" leaves the key out entirely.
        if (!isShow.isNullOrEmpty()) {
            map["inputs"] = mapOf("is_show" to isShow)
        }

        val jdResponse: JDResponse<JDAiMainInsertMsgResponse> = ApiS.post(
            url = "/capi/consultation/consultants/healthCenter/assistant/messageV2",
            cls = JDAiMainInsertMsgResponse::class.java,
            map
        )
        return jdResponse.data()
    }

    suspend fun reportAiRecommend(consultantIds: List<Int>, messageId: String? = null, createAt: Long? = null) {
        // An empty id list returns at once, without any request.
        if (consultantIds.isEmpty()) return
        try {
            val map = mapOf<String, Any?>(
                "consultantIds" to consultantIds,
                "messageId" to messageId,
                "createAt" to createAt
            )
            // The POST runs inside retryWithBackoff, and any Exception that escapes it is caught
            // below, so callers never see a failure from this report.
            retryWithBackoff {
                ApiS.post<Any>(
                    url = "/capi/consultation/consultants/recommend/ai/batch",
                    cls = Any::class.java,
                    map
                )
            }
        } catch (e: Exception) {
            // 忽略上报失败
        }
    }
}
