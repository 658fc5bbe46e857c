package com.valneno.module.common.web.model

/**
 * 悬浮窗位置
 */
data class JDJSPosition(
    /**
     * 右侧距离
     */
    var right: Int = 10,

    /**
     * 底部距离
     */
    var bottom: Int = 166,
)
