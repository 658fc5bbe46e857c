/*
 * Holds one parsed streaming event payload. Its event field is compared with the companion names,
 * and answer is its only mutable field.
 */
package com.valneno.module.ai.main.model

class JDAiMainSseData(
    val event: String? = null,
    val task_id: String? = null,
    val id: String? = null,
    val conversation_id: String? = null,
    val created_at: Long = 0,
    var answer: String? = null,
    val data: Data? = null,
) {

    companion object {

        const val EVENT_MESSAGE = "message"

        const val EVENT_MESSAGE_END = "message_end"

        const val EVENT_WORKFLOW_STARTED = "workflow_started"

        const val EVENT_WORKFLOW_FINISHED = "workflow_finished"
    }

    class Data(
        val status: String
    ) {

        fun isStop(): Boolean {
            return status == "stopped"
        }
    }

    /**
     * True only when data is present and its status is exactly "stopped"; null data reads as not
     * stopped.
     */
    val isStop: Boolean
        get() = data != null && data.isStop()
}
