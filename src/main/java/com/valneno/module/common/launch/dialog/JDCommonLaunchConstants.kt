package com.valneno.module.common.launch.dialog

/**
 * 启动配置常量
 */
object JDCommonLaunchConstants {

    /**
     * 隐私
     */
    const val URL_APPLE_PRIVACY = "/landings/apple_privacy"

    /**
     * 服务
     */
    const val URL_SERVICE_AGREEMENT = "/landings/service_agreement"
}
