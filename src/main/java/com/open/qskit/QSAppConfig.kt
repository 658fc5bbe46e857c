package com.open.qskit

/**
 * Supplied through QSApplication.config() and read once, in the main process only, at startup.
 */
interface QSAppConfig {
    /**
     * 是否 debug 模式
     */
    fun isDebug(): Boolean

    /**
     * 应用 channel,返回 null 用 apk 包内 channel 信息
     */
    fun channel(): String? = null

    /**
     * 日志全局 tag
     */
    fun logTag(): String

    /**
     * 应用 userAgentTag
     */
    fun appUserAgentTag(): String
}
