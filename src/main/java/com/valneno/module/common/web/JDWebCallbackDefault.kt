/*
 * Implements every JDWebCallback hook as a no-op: setup does nothing, no user-agent text is
 * returned (null), long clicks return false, and JS actions are ignored.
 */
package com.valneno.module.common.web

import android.webkit.WebView
import com.valneno.module.common.web.model.JDJSAction
import com.valneno.module.common.web.web.JDWebView

class JDWebCallbackDefault : JDWebCallback {

    override fun initWebView(webView: WebView) {
    }

    override fun userAgentExtra(): String? {
        return null
    }

    override fun onLongClickListener(webView: WebView): Boolean {
        return false
    }

    override fun jsActionHandle(webView: JDWebView, action: JDJSAction) {
    }

}
