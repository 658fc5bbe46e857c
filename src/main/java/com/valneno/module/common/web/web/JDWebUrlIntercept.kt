/*
 * When the current page's host is in a fixed set, hands any navigation to the app router and
 * closes the hosting activity instead of loading it in the WebView.
 */
package com.valneno.module.common.web.web

import android.content.Context
import android.net.Uri

import com.blankj.utilcode.util.ActivityUtils
import com.open.qskit.router.QSRouters

object JDWebUrlIntercept {

    private val hosts = setOf("app-web.example", "app-short.example")

    fun shouldOverrideUrlLoading(context: Context, oldUrl: String?, newUrl: String?): Boolean {
        // With no current URL there is no host to check, so the WebView loads the URL itself.
        oldUrl ?: return false
        if (Uri.parse(oldUrl).host !in hosts) return false
        QSRouters.build(context).navigation(newUrl)
        ActivityUtils.getActivityByContext(context)?.finish()
        return true
    }

}
