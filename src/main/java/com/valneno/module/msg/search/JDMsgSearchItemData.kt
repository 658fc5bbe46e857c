/*
 * Mutable holder for one message search row; the type string, fixed at construction, tags the row,
 * while the other fields start as null, false or zero.
 */
package com.valneno.module.msg.search

import com.open.qskit.im.conversation.QSIMConversationInfo
import com.open.qskit.im.message.QSIMMessageInfo

/**
 * 消息搜索item数据
 */
class JDMsgSearchItemData(val type: String) {
    companion object {
        /**
         * Values meant for type, though the constructor accepts any string.
         */
        val TYPE_TITLE = "title"
        val TYPE_MORE = "more"
        val TYPE_USER = "user"
        val TYPE_MSG = "msg"
        val TYPE_MSG_ITEM = "msgItem"
    }

    //标题
    var title: String? = null
    var hasSpace = false
    var moreType: Int? = null

    //会话情况
    var conversation: QSIMConversationInfo? = null
    //搜索消息数量
    var messageCount = 0
    var message: QSIMMessageInfo? = null
}
