package com.valneno.module.common.web.model

/**
 * 悬浮窗数据
 */
data class JDJSFloatViewData (
    /**
     * 浮窗id
     */
    var id: String? = null,

    /**
     * 拉流地址
     */
    var pullUrl: String? = null,

    /**
     * 排队相关，用于标示卡片靠前还是靠后，值越小权级越大
     */
    var orientation: Int? = null,

    /**
     * 关闭悬浮窗时候弹窗数据
     */
    var closeInfo: JDJSCloseInfo? = null,

    /**
     * 悬浮窗位置
     */
    var position: JDJSPosition? = null,

    /**
     * 直播间id
     */
    var liveRoomId: String? = null,

    /**
     * 悬浮窗是否可以拖动
     */
    var enableDrag: Boolean = false
)
