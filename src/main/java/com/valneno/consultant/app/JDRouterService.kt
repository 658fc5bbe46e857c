/*
 * Holds router targets that run a method instead of opening an Activity; each receives the
 * QSRouterRequest built by QSRouters.open.
 */
package com.valneno.consultant.app

import com.open.qskit.router.QSRouterRequest
import com.valneno.consultant.app.config.JDEnvConfig
import com.valneno.module.common.web.JDWebActivity

/**
 * 路由里由方法处理的页面
 */
object JDRouterService {

    /**
     * 电子签名完成后返回 App：在合作方网页打开签名结果页（路径与参数原样带上）
     */
    @JvmStatic
    fun esignBack(request: QSRouterRequest) {
        val uri = request.uri
        // Encoded forms keep the percent escapes. A path "/esign/done" with query "a=1" becomes
        // "/esign/done?a=1", which getPartnerUrl joins onto the partner base.
        val path = (uri.encodedPath ?: "") + (uri.encodedQuery?.let { "?$it" } ?: "")
        JDWebActivity.start(request.context, JDEnvConfig.getPartnerUrl(path))
    }
}
