package com.open.qskit.im.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 聊天会话信息
 *
 */
@Parcelize
data class QSIMChatInfo(
    val group: Boolean,
    val id: String?,
    val name: String? = id
) : Parcelable
