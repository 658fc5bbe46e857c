/*
 * Writes each key/value pair of a map into the WebView CookieManager as a cookie for the given
 * URL, scoped to the host's parent domain with path /, then flushes the cookie store.
 */
package com.valneno.module.common.web.web

import android.net.Uri
import android.webkit.CookieManager

object JDWebViewUtil {

    fun setCookie(url: String?, map: Map<String, String>?) {
        if (url.isNullOrBlank() || map.isNullOrEmpty()) {
            return
        }
        // 设置域名cookie同步所有子域名
        val uri: Uri = Uri.parse(url)
        var domain = uri.host
        if (domain.isNullOrBlank()) {
            return
        }
        // Drops the first host label but keeps its dot. For example, host a.b.com gives .b.com. A
        // host with no dot, or one starting with a dot, is used as is.
        val index = domain.indexOf(".")
        if (index > 0) {
            domain = domain.substring(index)
        }
        val cookMg = CookieManager.getInstance()
        for (entry in map) {
            cookMg.setCookie(url, "${entry.key}=${entry.value}; domain=$domain; path=/", null)
        }
        cookMg.flush()
    }

}
