/*
 * Handles JavaScript prompts from a page: a prompt whose message is "JDXL" is treated as a bridge
 * call, with its default value parsed into an action and passed with the activity to the image
 * handler; other prompts are left to the default behaviour.
 */
package com.valneno.module.common.web.web

import android.app.Activity
import android.webkit.JsPromptResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.valneno.module.common.web.model.JDJSAction
import com.valneno.module.common.web.model.JDJSActionHandleImage

open class JDSimpleWebChromeClient(
    private val activity: Activity
) : WebChromeClient() {


    open override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        if (message == "JDXL") {
            // Confirmed before parsing, so the page's prompt() returns even when the action cannot
            // be parsed and nothing is handled.
            result?.confirm()
            val jsAction = JDJSAction.parseJSAction(defaultValue)
            jsAction?.let {
                JDJSActionHandleImage.handle(activity, it.method, it.data)
            }
            return true
        } else {
            return false
        }
    }

}
