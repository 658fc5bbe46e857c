package com.open.qskit.tracker.base

/**
 * # 埋点参数接口
 *  为某个 页面/元件/操作 添加额外的埋点参数，可以动态改变；
 */
interface QSTrackCommonParam {

    /**
     * Nullable and reassignable at any time, so readers must handle null.
     */
    var trackCommonParams: Map<String, Any?>?
}
