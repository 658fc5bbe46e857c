/*
 * Reports which consultants an AI message recommended, without letting failures reach the caller.
 * The two public entry points launch the work on the IO dispatcher in GlobalScope. reportLatest
 * instead runs in the caller's coroutine and takes a replaceable report function. Every path ends
 * in reportSilently, which skips empty recommendations, converts created_at to milliseconds and
 * swallows any Throwable.
 */
package com.valneno.module.ai.main2

import com.valneno.module.ai.main2.model.JDAiMainMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * AI 推荐咨询师的上报工具。
 *
 * 错误均被吞掉：上报只是埋点，不应影响业务流程。
 */
object JDAiRecommendReporter {

    /**
     * 上报某条 AI 内容推荐出来的咨询师。
     * [message] 的 consultantIds 用作 consultantId 列表，message.id 用作 message 字段；
     * 空推荐（consultantIds 为空）会被静默跳过。
     */
    fun reportAsync(message: JDAiMainMessage) {
        // The call returns before the report runs, and the job is bound to no lifecycle scope.
        GlobalScope.launch(Dispatchers.IO) {
            reportSilently(message) { ids, msgId, mills ->
                JDAiMainRepository.reportAiRecommend(ids, msgId, mills)
            }
        }
    }

    /**
     * 从给定的消息列表中，按 created_at 选**最新一条**有推荐的消息异步上报。
     *
     * @param messages 当前消息列表
     * @return 是否实际发起了上报（false 表示没有符合条件的消息）
     */
    fun reportLatestAsync(messages: List<JDAiMainMessage>): Boolean {
        // With no message carrying consultants, nothing is launched and false is returned; true
        // only means a launch started, not that reporting succeeded.
        val latest = latestConsultantsMessage(messages) ?: return false
        GlobalScope.launch(Dispatchers.IO) {
            reportSilently(latest) { ids, msgId, mills ->
                JDAiMainRepository.reportAiRecommend(ids, msgId, mills)
            }
        }
        return true
    }

    /**
     * 从给定消息列表里挑出 created_at 最大、且带推荐咨询师（consultantIds 非空）的那条消息。
     */
    internal fun latestConsultantsMessage(messages: List<JDAiMainMessage>): JDAiMainMessage? {
        // An empty list gives null; on equal created_at, maxByOrNull keeps the earliest such
        // message in list order.
        return messages
            .filter { it.consultantIds.isNotEmpty() }
            .maxByOrNull { it.created_at }
    }

    /**
     * 与 [reportLatestAsync] 同语义但**同步、无 launch**，只上报最后一条带推荐的消息。
     */
    internal suspend fun reportLatest(
        messages: List<JDAiMainMessage>,
        reportFn: suspend (ids: List<Int>, message: String?, createdAt: Long) -> Unit =
            { ids, msg, mills -> JDAiMainRepository.reportAiRecommend(ids, msg, mills) }
    ): Boolean {
        val latest = latestConsultantsMessage(messages) ?: return false
        // reportFn defaults to the repository call, so a different function can be passed in, e.g.
        // to capture the arguments.
        reportSilently(latest, reportFn)
        return true
    }

    /**
     * 静默上报：异常被吞掉，不打断业务。created_at 换算为毫秒后传入 [reportFn]。
     */
    private suspend fun reportSilently(
        message: JDAiMainMessage,
        reportFn: suspend (ids: List<Int>, message: String?, createdAt: Long) -> Unit
    ) {
        val ids = message.consultantIds
        // This check matters for reportAsync, whose message is not pre-filtered like the
        // latest-message paths.
        if (ids.isEmpty()) return
        try {
            // created_at is multiplied as seconds, e.g. 1700000000 becomes 1700000000000.
            reportFn(ids, message.id, message.created_at.times(1000L))
        } catch (e: Throwable) {
            // 吞掉：埋点失败只影响统计质量，不应中断用户交互
        }
    }
}
