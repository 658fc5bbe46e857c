/*
 * Closed set of events for one streamed answer; because the class is sealed, a when over it needs
 * no else branch, and only Error's field is non-null.
 */
package com.valneno.module.ai.main2.model

sealed class JDAiMainSseEvent {
    /**
     * 元数据
     */
    class Metadata(
        val task_id: String?,
        val conversation_id: String?,
        val message_id: String?,
    ) : JDAiMainSseEvent()

    /**
     * 开始
     */
    class Start() : JDAiMainSseEvent()

    /**
     * 回答更新
     * answerJson: 服务端原始数据
     */
    class Update(
        val answer: String?,
        val answerJson: String?,
    ) : JDAiMainSseEvent()

    /**
     * 错误
     */
    class Error(
        val error: Throwable,
    ) : JDAiMainSseEvent()

    /**
     * 结束
     */
    class Stop() : JDAiMainSseEvent()

}
