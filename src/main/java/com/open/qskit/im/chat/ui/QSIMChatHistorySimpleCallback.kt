/*
 * Receives paged history results: a first-page flag, a possibly null message list and a
 * more-available flag on success, or an error code with an optional description.
 */
package com.open.qskit.im.chat.ui

import com.open.qskit.im.message.QSIMMessageInfo

/**
 * 简化版历史加载回调：仅关心「是否首页、列表、是否还有更多」。
 */
interface QSIMChatHistorySimpleCallback {
    fun onLoadHistoryMessageSuccess(
        firstPage: Boolean,
        messages: List<QSIMMessageInfo>?,
        hasMore:Boolean,
    )
    fun onLoadHistoryMessageFailure(code : Int, desc: String?)
}
