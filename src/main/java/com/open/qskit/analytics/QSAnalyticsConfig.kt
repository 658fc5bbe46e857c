package com.open.qskit.analytics

import com.open.qskit.QSConfig

/**
 * 统计配置
 */
abstract class QSAnalyticsConfig : QSConfig {

    /**
     * 神策数据绑定的 URL
     */
    abstract fun url(env: String): String
}
