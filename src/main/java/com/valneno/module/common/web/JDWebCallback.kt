/*
 * Declares the hooks a host implements around the web view: one-time setup of a WebView, extra
 * user-agent text, long-click handling, and handling of a JDJSAction that may throw reflection
 * exceptions.
 */
package com.valneno.module.common.web

import android.webkit.WebView
import com.valneno.module.common.web.model.JDJSAction
import com.valneno.module.common.web.web.JDWebView
import java.lang.reflect.InvocationTargetException

interface JDWebCallback {

    fun initWebView(webView: WebView)

    fun userAgentExtra(): String?

    fun onLongClickListener(webView: WebView): Boolean

    @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    fun jsActionHandle(webView: JDWebView, action: JDJSAction)

}
