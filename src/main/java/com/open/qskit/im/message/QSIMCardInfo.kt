package com.open.qskit.im.message

/**
 * 卡片消息（自定义消息 type=card）
 */
data class QSIMCardInfo(
    val title: String,
    val content: String,
    val image: String,
    val link: String
)
