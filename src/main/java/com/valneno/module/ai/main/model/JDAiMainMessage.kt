/*
 * Holds one chat message with its query, answer, feedback and client-side display flags, plus JSON
 * payloads that are parsed lazily. Setting queryJson or answerJson clears that payload's cached
 * list. The next getQueryJsonList or getAnswerJsonList call then re-parses the string through
 * parseJson and caches the result.
 */
package com.valneno.module.ai.main.model

import org.json.JSONObject

class JDAiMainMessage(
    var id: String? = null,
    var conversation_id: String? = null,
    val parent_message_id: String? = null,
    var query: String? = null,
    var answer: String? = null,
    var feedback: Feedback? = null,
    var created_at: Long = 0,
    val status: String? = null,
    val inputs: Input? = null,
    val message_files: List<JDAiMainMessageFilesVo>? = null,
) {

    class Feedback(val rating: String?)

    class Input(val is_show: String? = null)

    // ---- 一些扩展字段 ----
    var stopType: Int? = null

    var helloChannel: String? = null

    var isHello: Boolean = false

    var isConnecting: Boolean = false

    var showTime: Boolean = false

    var queryJson: String? = null
        set(value) {
            field = value
            // Clearing the cache makes the next getQueryJsonList call parse the new string rather
            // than return the stale list.
            queryJsonList = null
        }

    private var queryJsonList: List<JSONObject>? = null

    var answerJson: String? = null
        set(value) {
            field = value
            answerJsonList = null
        }

    private var answerJsonList: List<JSONObject>? = null

    /**
     * Returns a list of zero or one element. Null or blank input, malformed JSON, or model
     * "consultants" with a missing or empty consultants array all give an empty list; for example,
     * {"model":"consultants","consultants":[]} yields [].
     */
    private fun parseJson(json: String?): List<JSONObject> {
        return if (json.isNullOrBlank()) emptyList() else runCatching {
            val jsonObject = JSONObject(json)
            val model = jsonObject.optString("model")
            if (model == "consultants") {
                val jsonArray = jsonObject.optJSONArray("consultants")
                if (jsonArray == null || jsonArray.length() == 0) {
                    null
                } else {
                    jsonObject
                }
            } else {
                jsonObject
            }
        }.getOrNull().let {
            // runCatching has already turned any parse exception into null, so it joins the
            // deliberate null cases here.
            if (it == null) emptyList() else listOf(it)
        }
    }

    /**
     * An empty result is cached too; because emptyList is non-null, later calls return it without
     * parsing again.
     */
    fun getQueryJsonList(): List<JSONObject> = queryJsonList ?: parseJson(queryJson).also { queryJsonList = it }

    fun getAnswerJsonList(): List<JSONObject> = answerJsonList ?: parseJson(answerJson).also { answerJsonList = it }

    fun hasAnswer(): Boolean {
        return !answer.isNullOrEmpty()
    }

    /**
     * is_show "0" marks only the query as hidden and "1" marks everything hidden; null inputs or
     * any other value make both checks false.
     */
    fun isHideQuery(): Boolean {
        return inputs?.is_show == "0"
    }

    fun isHideAll(): Boolean {
        return inputs?.is_show == "1"
    }

    fun isLike(): Boolean {
        return feedback?.rating == "like"
    }

    fun isDislike(): Boolean {
        return feedback?.rating == "dislike"
    }

}
