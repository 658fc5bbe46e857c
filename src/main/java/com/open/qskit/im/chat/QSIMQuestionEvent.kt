package com.open.qskit.im.chat

/**
 * 快速提问事件
 */
class QSIMQuestionEvent(val text: String)
