/*
 * Handles the "pingpp" action by passing the page's data string to JDPayHelper.thirdPay and
 * reporting the outcome through callbackJS as a map of result and message. Cancel reports "cancel"
 * and success reports "success". Both a failure and an unknown exception report "fail" with the
 * error text.
 */
package com.valneno.consultant.app.provider.web

import androidx.fragment.app.FragmentActivity
import com.valneno.module.common.web.model.JDJSAction
import com.valneno.module.common.web.model.JDJSActionHandle
import com.valneno.module.common.web.web.JDWebView
import com.valneno.smileback.pay.JDPayHelper
import com.valneno.smileback.pay.pingpp.JDThirdPayRequest
import com.valneno.smileback.pay.pingpp.JDThirdPayResultCallback

class JDJSActionHandlePay(webView: JDWebView, action: JDJSAction)
    : JDJSActionHandle(webView, action) {

    override fun handle(): Boolean {
        if (method == "pingpp") {
            val data = data
            // Blank data is still claimed, but nothing is reported back to the page.
            if (data.isNullOrBlank()) {
                return true
            }
            // The WebView's context must be a FragmentActivity, or this cast throws
            // ClassCastException.
            JDPayHelper.thirdPay(context as FragmentActivity, data, object : JDThirdPayResultCallback {
                override fun onCancel(request: JDThirdPayRequest) {
                    callbackPayResult("cancel")
                }

                override fun onFail(request: JDThirdPayRequest, errMsg: String?) {
                    callbackPayResult("fail", errMsg)
                }

                override fun onSuccess(request: JDThirdPayRequest) {
                    callbackPayResult("success")
                }

                override fun onUnknownException(request: JDThirdPayRequest, errMsg: String?) {
                    callbackPayResult("fail", errMsg)
                }
            })
            return true
        }
        return false
    }

    /**
     * message defaults to null, so cancel and success send a null message alongside the result.
     */
    private fun callbackPayResult(result: String, message: String? = null) {
        val content = mapOf("result" to result, "message" to message)
        callbackJS(content)
    }
}
