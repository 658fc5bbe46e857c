/*
 * Handles the two floatView methods by forwarding them to webView.addFloatViewListener. For
 * addLive, data is parsed into JDJSFloatViewData, shown, and answered with a reply. For
 * removeLive, the view is hidden and no reply is sent.
 */
package com.valneno.module.common.web.model

import com.blankj.utilcode.util.GsonUtils
import com.valneno.module.common.web.web.JDWebView

class JDJSActionHandleFloatView(webView: JDWebView, action: JDJSAction) : JDJSActionHandle(webView, action) {

    override fun handle(): Boolean {
        if (method == "floatView.addLive") {
            val floatViewData = GsonUtils.fromJson(data, JDJSFloatViewData::class.java)
            floatViewData?.let {
                webView.addFloatViewListener?.addLiveFloatView(webView, floatViewData)
                // The reply is sent even when addFloatViewListener is null.
                callbackJS()
            }
            // Claimed even when data parses to null, so the chain ends with no reply.
            return true
        }
        if (method == "floatView.removeLive") {
            webView.addFloatViewListener?.hideLiveFloatView(webView)
            return true
        }
        return false
    }

}
