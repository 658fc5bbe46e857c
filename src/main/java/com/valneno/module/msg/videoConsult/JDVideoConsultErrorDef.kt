/*
 * Defines two integer error codes for video consultation, 0 and 1.
 */
package com.valneno.module.msg.videoConsult

object JDVideoConsultErrorDef {

    /**
     * 已存在视频通话
     */
    const val ON_EXISTS_VIDEO = 0

    /**
     * 房间id为空
     */
    const val ON_ROOM_ID_EMPTY = 1
}
