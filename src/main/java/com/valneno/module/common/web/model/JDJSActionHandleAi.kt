/*
 * Claims only method "ai.audio" with data exactly "hiMsg", and replies with the hiMessage string
 * extra of the Intent returned by webView.intentDataCallback. The result is null when there is no
 * callback, no intent or no extra.
 */
package com.valneno.module.common.web.model

import com.valneno.module.common.web.web.JDWebView

class JDJSActionHandleAi(webView: JDWebView, action: JDJSAction) : JDJSActionHandle(webView, action) {

    override fun handle(): Boolean {
        if (method == "ai.audio" && data == "hiMsg") {
            val intent = webView.intentDataCallback?.invoke()
            val hiMessage = intent?.getStringExtra("hiMessage")
            callbackJS(mapOf("result" to hiMessage))
            return true
        }
        return false
    }

}
