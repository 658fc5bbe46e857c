package com.valneno.consultant.column.publish.video.event

/**
 * @description:封面设置后事件
 */
data class JDColumnCoverSetEvent(val coverPath: String)
