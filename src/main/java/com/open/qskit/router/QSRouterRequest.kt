package com.open.qskit.router

import android.content.Context
import android.net.Uri
import android.os.Bundle

/**
 * 一次路由请求
 * [uri] 可在 openBefore 中改写，匹配时使用改写后的值
 * [bundle] 路径参数、query 参数与 Builder.parameter 都放在这里，作为 Activity 的 extras
 */
class QSRouterRequest(val context: Context, var uri: Uri) {
    val bundle: Bundle = Bundle()
}
