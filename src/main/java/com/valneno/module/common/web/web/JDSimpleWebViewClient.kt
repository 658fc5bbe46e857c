/*
 * WebView client that sends each URL the page tries to open to the app router instead of letting
 * the WebView load it. It also forwards a lost render process to the owning JDSimpleWebView. The
 * second constructor lets callers pass the two QMUI flags without a view.
 */
package com.valneno.module.common.web.web

import android.app.Activity
import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import com.blankj.utilcode.util.LogUtils
import com.open.qskit.router.QSRouters
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient

open class JDSimpleWebViewClient : QMUIWebViewClient {

    private val activity: Activity
    /**
     * Null when no view is supplied; a lost render process is then only logged.
     */
    private val webView: JDSimpleWebView?

    constructor(
        activity: Activity,
        webView: JDSimpleWebView? = null,
        needDispatchSafeAreaInset: Boolean = false,
        disableVideoFullscreenBtnAlways: Boolean = false
    ) : super(needDispatchSafeAreaInset, disableVideoFullscreenBtnAlways) {
        this.activity = activity
        this.webView = webView
    }

    constructor(
        activity: Activity,
        needDispatchSafeAreaInset: Boolean,
        disableVideoFullscreenBtnAlways: Boolean
    ) : this(activity, null, needDispatchSafeAreaInset, disableVideoFullscreenBtnAlways)


    /**
     * Returning true stops the WebView from loading the URL itself, so the router alone decides
     * what opens.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        QSRouters.build(activity).navigation(url)
        return true
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // On API 26 and above, returning true reports the loss as handled by the app, and the view
        // is told to mark itself for rebuilding. Below that, the superclass decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val crashed = detail?.didCrash()
            LogUtils.e("JDSimpleWebView渲染进程崩溃: crashed=$crashed")
            webView?.onRenderProcessGone()
            return true
        }
        return super.onRenderProcessGone(view, detail)
    }
}
