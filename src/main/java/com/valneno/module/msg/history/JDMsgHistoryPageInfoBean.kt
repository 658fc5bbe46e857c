package com.valneno.module.msg.history

import com.valneno.module.msg.interaction.JDPagenation

/**
 * 历史消息的分页信息，与互动消息的分页同一形状。
 */
typealias JDMsgHistoryPageInfoBean = JDPagenation
