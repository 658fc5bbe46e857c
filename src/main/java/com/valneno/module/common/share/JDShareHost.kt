package com.valneno.module.common.share

/**
 * 分享域名信息
 */
data class JDShareHost(
    /**
     * 分享读取域名
     */
    val shareUrl: String?,
)
