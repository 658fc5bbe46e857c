/*
 * Makes navigation decisions and forwards page lifecycle events for JDWebView. Each lifecycle
 * callback is passed to OnWebViewClientListener. shouldOverrideUrlLoading checks, in order:
 * same-URL loads, new-activity mode, the host intercept, then the app router.
 */
package com.valneno.module.common.web.web

import android.graphics.Bitmap
import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient

import com.blankj.utilcode.util.LogUtils
import com.valneno.module.common.web.JDWebActivity
import com.open.qskit.router.QSRouters

class JDWebViewClient(private val listener: OnWebViewClientListener) : WebViewClient() {

    var openUrlInNewActivity: Boolean = false

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        LogUtils.i("WebView---shouldOverrideUrlLoading--->" + url)
        val ctx = view?.context ?: return false

        // A URL equal to the current one, such as a reload, is loaded in place.
        if (view.url == url) {
            return false
        }

        // In this mode every other URL goes to the router; if no route matches, openNotFound opens
        // it in a new JDWebActivity. The load is always consumed.
        if (openUrlInNewActivity) {
            QSRouters
                .build(ctx)
                .openNotFound {
                    JDWebActivity.start(ctx, url)
                    true
                }
                .navigation(url)
            return true
        }

        // Leaving an intercepted host hands the URL to the router and closes this activity.
        if (JDWebUrlIntercept.shouldOverrideUrlLoading(ctx, view.url, url)) {
            return true
        }

        // The not-found handler only returns true; the router's navigation result decides whether
        // the WebView loads the URL itself.
        return QSRouters
            .build(view.context)
            .openNotFound { true }
            .navigation(url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        listener.onPageStarted(url)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        listener.onPageFinished(url)
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Only the error description reaches the listener, passed in its url parameter.
        listener.onPageError(description)
    }

    override fun onRenderProcessGone(
        view: WebView?,
        detail: RenderProcessGoneDetail?
    ): Boolean {
        // From API 26 the crash is logged and reported. Returning true tells WebView the app
        // handled it, so the app process is not killed.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtils.e("WebView渲染进程崩溃: crashed=${detail?.didCrash()}")
            listener.onRenderProcessGone()
            true
        } else super.onRenderProcessGone(view, detail)
    }

}
