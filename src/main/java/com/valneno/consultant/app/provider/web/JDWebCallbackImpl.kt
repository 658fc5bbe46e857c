/*
 * Supplies the web module's hooks. It keeps the default cache mode, routes JS actions through the
 * pay, user and HTTP handlers, and offers a save menu when an image is long-pressed.
 */
package com.valneno.consultant.app.provider.web

import android.app.AlertDialog
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.valneno.module.common.web.JDWebCallback
import com.valneno.module.common.web.model.JDJSAction
import com.valneno.module.common.web.web.JDWebView
import com.open.qskit.utils.GlideUtils

class JDWebCallbackImpl : JDWebCallback {
    override fun initWebView(webView: WebView) {
        webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
    }

    /**
     * Handlers are tried in order and the first to return true wins; each one matches only its own
     * method names. An action none of them claims is dropped without any reply.
     */
    override fun jsActionHandle(webView: JDWebView, action: JDJSAction) {
        if (JDJSActionHandlePay(webView, action).handle()) {
            // 处理微信支付宝支付
            return
        }

        if (JDJSActionHandleUser(webView, action).handle()) {
            // 处理用户相关
            return
        }

        if (JDJSActionHandleHttp(webView, action).handle()) {
            // 处理网络请求
            return
        }

    }

    override fun onLongClickListener(webView: WebView): Boolean {
        // 获取触点数据
        val result = webView.hitTestResult
        // 判断触点类型为图片类型
        if (result?.type == WebView.HitTestResult.IMAGE_TYPE) {
            val image = result.extra
            if (!image.isNullOrBlank()) {
                showImageDialog(webView, image)
                return true
            }
        }
        return false
    }

    private fun showImageDialog(webView: WebView, image: String) {
        val context = webView.context
        AlertDialog.Builder(context).setItems(arrayOf("保存")) { _, i ->
            if (i == 0) {
                // Saving requires the WebView's context to be a FragmentActivity, or this cast
                // throws.
                context as FragmentActivity
                GlideUtils.save(context, image)
            }
        }.show()
    }

    /**
     * Returning null adds nothing to the WebView's user agent.
     */
    override fun userAgentExtra(): String? {
        return null
    }
}
