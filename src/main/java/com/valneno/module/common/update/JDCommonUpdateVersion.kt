package com.valneno.module.common.update

/**
 * 服务端判断是否需要提示更新
 */
class JDCommonUpdateVersion(
    /**
     * 版本更新包下载地址
     */
    val downloadAddress: String?,
    /**
     * 下载版本
     */
    val downloadVersion: String?,
    /**
     * 强制更新
     */
    val forceUpdate: Boolean,
    /**
     * 有新版本
     */
    val newVersion: Boolean,
    /**
     * 是否需要弹窗展示更新
     */
    val popTips: Boolean,
    /**
     * 版本说明
     */
    val versionNote: String?
) {

    /**
     * 是否有新版本
     */
    fun canUpdate() = forceUpdate || newVersion

    /**
     * 是否需要展示升级Dialog
     */
    fun canShowUpdateDialog() = forceUpdate || (newVersion && popTips)
}
