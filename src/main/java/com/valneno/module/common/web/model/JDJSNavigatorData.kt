package com.valneno.module.common.web.model

/**
 * 路由数据
 */
class JDJSNavigatorData (
    val url: String? = null,
    val finish: Boolean,
    val count: Int
)
