/*
 * Payload carried by push messages, with type defaulting to chat; toJson serializes it with Gson,
 * and QSIMMessageDispatcher parses or rebuilds it from intent extras.
 */
package com.open.qskit.im.chat

import android.os.Parcelable
import com.blankj.utilcode.util.GsonUtils
import kotlinx.parcelize.Parcelize

/**
 * 推送消息数据类型
 *
 */
@Parcelize
data class QSIMMessage(
    var type: String = TYPE_CHAT,
    var chat: QSIMChatInfo? = null
) : Parcelable {

    companion object {
        const val TYPE_CHAT = "chat"
        const val TYPE_CALL = "ListenRecord"
    }

    fun toJson():String = GsonUtils.toJson(this)
}
