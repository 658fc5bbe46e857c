package com.valneno.module.common.web.model

/**
 * 关闭悬浮窗时候弹窗数据
 */
data class JDJSCloseInfo(
    /**
     * 弹窗标题
     */
    var title: String? = null,

    /**
     * 弹窗内容
     */
    var content: String? = null,

    /**
     * 弹窗底部按钮文案
     */
    var button: String? = null,
)
