package com.open.qskit.im.message

/**
 * 随消息发送的云端自定义数据（V2TIMMessage.cloudCustomData 中的 JSON），目前只有引用信息
 */
class QSIMCloudCustomData(var messageQuote: QSIMQuoteInfo? = null)
