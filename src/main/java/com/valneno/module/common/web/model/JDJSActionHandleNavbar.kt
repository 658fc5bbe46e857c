/*
 * Handles navbar methods: it sets or reads the activity title, and forwards button add, clear and
 * status requests to webView.buttonListener, with data parsed as JDJSButtonData. A null
 * buttonListener or a null parse leaves the request claimed but without effect. Any exception, for
 * example a ClassCastException when context is not an Activity, is swallowed and the method still
 * counts as claimed. Such an action therefore never reaches later handlers or the host callback.
 */
package com.valneno.module.common.web.model

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.valneno.module.common.web.web.JDWebView

class JDJSActionHandleNavbar(webView: JDWebView, action: JDJSAction) : JDJSActionHandle(webView, action) {

    override fun handle(): Boolean {
        try {
            when (method) {
                "navbar.title" -> {
                    val activity = context as Activity
                    // Example: blank data replies with the current title, data "Hello" sets the
                    // title with no reply, and data equal to the literal compared here changes
                    // nothing and sends no reply.
                    if (data != "简单心理" && !data.isNullOrBlank()) {
                        activity.title = data
                    }
                    if (data.isNullOrBlank()) {
                        callbackJS(activity.title.toString())
                    }
                    return true
                }
                "navbar.addButton" -> {
                    val buttonData = GsonUtils.fromJson(data, JDJSButtonData::class.java)
                    buttonData?.let {
                        webView.buttonListener?.onAddButton(webView, buttonData)
                    }
                    return true
                }
                "navbar.addLeftButton" -> {
                    val buttonData = GsonUtils.fromJson(data, JDJSButtonData::class.java)
                    buttonData?.let {
                        webView.buttonListener?.onAddLeftButton(webView, buttonData)
                    }
                    return true
                }
                "navbar.clearButton" -> {
                    webView.buttonListener?.onClearButton()
                    return true
                }
                "navbar.onStatusButton" -> {
                    val buttonData = GsonUtils.fromJson(data, JDJSButtonData::class.java)
                    buttonData?.let {
                        webView.buttonListener?.onStatusButton(webView, buttonData)
                    }
                    return true
                }
                else -> {
                    return false
                }
            }
        } catch (e: Exception) {
            // Also claims unknown failures, so nothing after this handler sees the action.
            return true
        }
    }

}
