package com.open.qskit.share

/**
 * Every method has a default body, so an implementation only overrides the events it needs.
 */
interface QSShareCallback {
    /**
     * 当用户即将分享时
     */
    fun onStart(platform: QSSharePlatform?) {}

    /**
     * 用于转换原始网页分享链接
     *
     * @param url      原始网页链接
     * @param platform 准备分享的目标平台
     * @return 转换后的网页链接
     */
    fun convertShareUrl(platform: QSSharePlatform?, url: String): String? {
        // The default keeps the link unchanged. A null return becomes the shared web link as-is.
        return url
    }

    /**
     * 当分享成功时执行
     * @param platform 分享的目标平台
     */
    fun onResult(platform: QSSharePlatform?) {}

    /**
     * 当用户取消分享时执行
     * @param platform 分享的目标平台
     */
    fun onCancel(platform: QSSharePlatform?) {}

    /**
     * 分享出错
     * @param throwable 具体的错误信息
     */
    fun onError(platform: QSSharePlatform?, throwable: Throwable?) {}

    /**
     * 点击取消分享弹窗事件
     * @param click 是否切换消失弹窗
     */
    fun onDialogCancel(click: Boolean) {}
}
