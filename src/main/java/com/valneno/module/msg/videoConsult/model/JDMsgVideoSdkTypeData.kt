package com.valneno.module.msg.videoConsult.model

/**
 * Any roomStatus outside 1 to 4 makes all four status flags false.
 */
class JDMsgVideoSdkTypeData(

    /**
     * roomStatus | int | 1:未开始，2:咨询中，3：已结束，4:已取消
     */
    val roomStatus: Int,

    /**
     * type | int | 房间类型 1:Sw
     */
    val type: Int,

    /**
     * openSwitch | bool | 是否逐字稿开关
     */
    val openSwitch: Boolean? = null
) {

    val isSwSdk get() = type == 1

    val isNotStart get() = roomStatus == 1

    val isConsulting get() = roomStatus == 2

    val isFinished get() = roomStatus == 3

    val isCanceled get() = roomStatus == 4

}
