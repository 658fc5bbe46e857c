package com.valneno.module.ai.main2

/**
 * 消息变化监听器，用于接收 AI 消息的增量更新通知。
 * 所有回调都有空的默认实现，实现类按需覆写。
 */
interface OnMessageChangedListener {

    /**
     * 收到消息更新（增量数据）。
     * @param id         消息唯一 ID
     * @param answer     回答内容
     * @param answerJson 回答的 JSON 数据
     */
    fun onMessageUpdate(id: String?, answer: String?, answerJson: String?): Unit = Unit

    /**
     * 消息接收完毕（正常结束）。
     * @param id 消息唯一 ID
     */
    fun onMessageComplete(id: String?): Unit = Unit

    /**
     * 消息中断。
     * @param id        消息唯一 ID
     * @param stopType  中断类型
     */
    fun onMessageStop(id: String?, stopType: Int): Unit = Unit
}
