/*
 * Holds the setting keys and reads each one as a system property first, then from the assets file,
 * which is loaded once on first use.
 */
package com.valneno.consultant.app.config

import com.blankj.utilcode.util.Utils
import java.util.Properties

/**
 * 代码里不写的设置：服务地址、各 SDK 的 app id 与 key。
 * 依次读取 assets/jd_app.properties 与同名的 JVM 系统属性（后者优先），都没有时为空字符串，
 * 这时一切照旧。
 */
object JDAppSettings {

    private const val FILE = "jd_app.properties"

    /** 服务地址：非空时每个环境的每个接口地址（SOCKET 除外）都用它 */
    const val SERVER_URL = "jd.server.url"

    /** 合作方网页地址：非空时替换 JDEnvConfig.getPartnerUrl 的默认地址 */
    const val PARTNER_URL = "jd.partner.url"

    const val IM_SDK_APP_ID = "jd.im.sdkAppId"
    const val UMENG_APP_KEY = "jd.umeng.appKey"
    const val WECHAT_APP_ID = "jd.wechat.appId"
    const val WECHAT_APP_SECRET = "jd.wechat.appSecret"
    const val QQ_APP_ID = "jd.qq.appId"
    const val QQ_APP_KEY = "jd.qq.appKey"
    const val MEDIA_APP_ID = "jd.media.appId"
    const val MI_PUSH_APP_ID = "jd.mipush.appId"
    const val MI_PUSH_APP_KEY = "jd.mipush.appKey"
    const val MEIZU_PUSH_APP_ID = "jd.meizu.appId"
    const val MEIZU_PUSH_APP_KEY = "jd.meizu.appKey"
    const val OPPO_PUSH_APP_KEY = "jd.oppo.appKey"
    const val OPPO_PUSH_APP_SECRET = "jd.oppo.appSecret"

    /**
     * A missing or unreadable file leaves this empty, so lookups fall back to system properties or
     * "".
     */
    private val file: Properties by lazy {
        Properties().also { properties ->
            try {
                Utils.getApp().assets.open(FILE).use { properties.load(it) }
            } catch (_: Exception) {
                // 没有设置文件
            }
        }
    }

    fun get(key: String): String {
        // Both sources are trimmed, so a value of only spaces reads as "".
        return (System.getProperty(key) ?: file.getProperty(key) ?: "").trim()
    }

    fun getInt(key: String): Int {
        // "1400" gives 1400; "" or "abc" gives 0.
        return get(key).toIntOrNull() ?: 0
    }
}
