/*
 * Holds one chat message: its ids, query, answer, feedback, attached files and the flags the chat
 * screen reads and writes. The raw JSON strings queryJson and answerJson are parsed on demand into
 * lists of at most one JSONObject. Each parsed list is cached until its string is assigned again.
 * consultantIds is derived from the parsed answer, and the hide, like and dislike flags are
 * derived from inputs and feedback by plain string comparison.
 */
package com.valneno.module.ai.main2.model

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
class JDAiMainMessage(

    var id: String? = null,

    // 会话 ID
    var conversation_id: String? = null,

    val parent_message_id: String? = null,

    // 用户输入参数。
    var query: String? = null,

    /**
     * Answer
     */
    var answer: String? = null,

    var feedback: Feedback? = null,

    var created_at: Long = 0,

    val status: String? = null,

    // 输入
    val inputs: Input? = null,

    //  文件
    val message_files: List<JDAiMainMessageFilesVo>? = null,
) {
    /**
     * Assigning a new value drops the cached list, so the next read of queryJsonList parses the
     * new string instead of returning stale objects.
     */
    var queryJson: String? = null
        set(value) {
            field = value
            _queryJsonList = null
        }

    private var _queryJsonList: List<JSONObject>? = null

    /**
     * Parses once after each assignment and caches the result; an empty list is cached too, so
     * blank or invalid JSON is not parsed again on every read.
     */
    val queryJsonList: List<JSONObject>
        get() {
            var list = _queryJsonList
            if (list == null) {
                list = parseJson(queryJson)
                _queryJsonList = list
            }
            return list
        }

    var answerJson: String? = null
        set(value) {
            field = value
            _answerJsonList = null
        }

    private var _answerJsonList: List<JSONObject>? = null

    val answerJsonList: List<JSONObject>
        get() {
            var list = _answerJsonList
            if (list == null) {
                list = parseJson(answerJson)
                _answerJsonList = list
            }
            return list
        }

    /**
     * Returns at most one object: an empty list for null, blank or unparseable input, and also for
     * a "consultants" model whose consultants array is missing or empty, e.g.
     * {"model":"consultants","consultants":[]} gives an empty list.
     */
    private fun parseJson(json: String?): List<JSONObject> {
        if (json.isNullOrBlank()) {
            return emptyList()
        }
        var jsonObject: JSONObject? = null
        try {
            jsonObject = JSONObject(json)
            // 处理 model 为 consultants 的情况
            if (jsonObject.optString("model") == "consultants") {
                val array = jsonObject.optJSONArray("consultants")
                if (array == null || array.length() == 0) {
                    jsonObject = null
                }
            }
        } catch (_: Throwable) {
        }
        return if (jsonObject == null) emptyList() else listOf(jsonObject)
    }

    /**
     * Recomputed on every read; optInt yields 0 for a missing or non-numeric id, so with items
     * [{"id":3},{"id":"x"},{}] only 3 is kept.
     */
    val consultantIds: List<Int>
        get() {
            val ids = mutableListOf<Int>()
            answerJsonList.forEach { jsonObject ->
                if (jsonObject.optString("model") == "consultants") {
                    val array = jsonObject.optJSONArray("consultants") ?: return@forEach
                    for (i in 0 until array.length()) {
                        val item = array.optJSONObject(i) ?: continue
                        val id = item.optInt("id")
                        if (id > 0) {
                            ids.add(id)
                        }
                    }
                }
            }
            return ids
        }




    var isHello: Boolean = false

    var helloChannel: String? = null

    // 是否已经显示时间了
    var showTime: Boolean = false

    /**
     * 是否正在连接
     */
    var isConnecting: Boolean = false

    var stopType: Int? = null

    fun hasAnswer(): Boolean {
        return !answer.isNullOrEmpty()
    }

    /**
     * is_show "0" hides only the query and "1" hides everything; null inputs or any other value
     * hide neither.
     */
    val isHideQuery: Boolean
        get() {
            return inputs?.is_show == "0"
        }

    val isHideAll: Boolean
        get() {
            return inputs?.is_show == "1"
        }

    /**
     * Both flags are false when feedback or its rating is null.
     */
    val isLike: Boolean
        get() {
            return feedback?.rating == "like"
        }
    val isDislike: Boolean
        get() {
            return feedback?.rating == "dislike"
        }

    @Keep
    class Feedback(
        val rating: String?
    )

    @Keep
    class Input(
        val is_show: String? = null,
    )

}
