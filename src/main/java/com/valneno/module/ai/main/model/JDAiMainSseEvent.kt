/*
 * A closed set of stream states that a when can match exhaustively: start, workflow start with
 * ids, a text update, an error carrying its Throwable, and stop.
 */
package com.valneno.module.ai.main.model

sealed class JDAiMainSseEvent {

    class WorkStarted(
        val task_id: String? = null,
        val conversation_id: String? = null,
        val created_at: Long = 0,
    ) : JDAiMainSseEvent()

    class Update(
        val id: String?,
        val answer: String?,
        val answerJson: String?
    ) : JDAiMainSseEvent()

    class Start : JDAiMainSseEvent()

    class Error(
        val error: Throwable,
    ) : JDAiMainSseEvent()

    class Stop : JDAiMainSseEvent()
}
