/*
 * Wraps a WebView with a loading/fail status view and pull-to-refresh, and remembers the loaded
 * URL so refreshPage can load it again. JDWebViewClient reports page start, finish, error and
 * render-process loss through OnWebViewClientListener. Those callbacks drive the status view and
 * the load flag, which gates the Vue lifecycle events sent by onResume and onPause. They also set
 * the renderProcessGone flag, which makes the next refresh replace the WebView. Back handling asks
 * the page's Vue navigator first and falls back to history or closing the activity based on its
 * reply.
 */
package com.valneno.module.common.web.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.valneno.module.common.JDCommonModule
import com.valneno.module.common.R
import com.valneno.module.common.databinding.JdCommonWebWidgetWebBinding
import com.valneno.module.common.web.JDWebCallback
import com.valneno.module.common.web.JDWebCallbackDefault
import com.valneno.module.common.web.JDWebProvider
import com.valneno.module.common.web.model.JDJSActionHandle
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.QSApp
import com.open.qskit.extension.dismiss
import com.open.qskit.extension.onClick
import com.open.qskit.skin.QSSkinManager
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class JDWebView(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), OnWebViewClientListener {

    companion object {

        /**
         * Resolved once per process and shared by every JDWebView: the Application's own callback
         * if it implements JDWebProvider, otherwise the default.
         */
        val callback: JDWebCallback by lazy {
            when (val app = Utils.getApp()) {
                is JDWebProvider -> app.providerWebCallback()
                else -> JDWebCallbackDefault()
            }
        }

    }

    /**
     * Inflated with attachToParent true, so the layout's views become children of this FrameLayout
     * immediately.
     */
    private val binding = JdCommonWebWidgetWebBinding.inflate(
        LayoutInflater.from(context),
        this, true
    )

    var jsActionHandle: JDJSActionHandle? = null
    var buttonListener: OnButtonListener? = null
    var refreshListener: (() -> Unit)? = null
    var addFloatViewListener: OnFloatViewListener? = null
    var intentDataCallback: (() -> Intent)? = null

    /**
     * Last URL passed through JDNetwork.getWebURL by loadUrl, reused by refreshPage; stays empty
     * until loadUrl receives a non-blank value.
     */
    private var url: String = ""
    /**
     * Set when a page finishes while the status view does not report state 2, and cleared when the
     * render process dies; onResume and onPause send JS only while it is true.
     */
    private var load: Boolean = false
    /**
     * Set by onRenderProcessGone; tells refreshPage to build a new WebView instead of reloading
     * the dead one.
     */
    private var renderProcessGone = false

    /**
     * A var because rebuildWebView swaps in a new instance.
     */
    private var webView = binding.jdCommonTbWebView
    private var webViewClient: JDWebViewClient
    private var webChromeClient: JDWebChromeClient

    init {
        initWebViewSettings(webView)

        // Both clients must exist before bindWebViewClient reads them. They are kept as fields, so
        // a rebuilt WebView gets the same instances, including the openUrlInNewActivity setting.
        webViewClient = JDWebViewClient(this)
        webChromeClient = JDWebChromeClient(this)
        bindWebViewClient(webView)

        binding.jdCommonStatusView.onClick { refreshPage() }

        binding.jdCommonRefreshView.setOnRefreshListener {
            // Ends the pull animation at once; progress is then shown by the status view.
            it.finishRefresh()
            refreshPage()
            refreshListener?.invoke()
        }

        // 初始化 WebView 配置
        JDCommonModule.onWebViewInitListener?.invoke()
    }

    /**
     * After a render crash, rebuilds the WebView and loads the stored url. If the WebView has no
     * current URL, it loads the stored url. Otherwise it reloads whatever page is showing, which
     * after in-page navigation can differ from url.
     */
    fun refreshPage() {
        binding.jdCommonStatusView.showLoading()
        if (renderProcessGone) {
            rebuildWebView()
            renderProcessGone = false
            JSHookAop.loadUrl(webView, url)
            webView.loadUrl(url)
        } else {
            when (webView.url) {
                null -> {
                    JSHookAop.loadUrl(webView, url)
                    webView.loadUrl(url)
                }
                else -> webView.reload()
            }
        }
    }

    /**
     * Puts a new WebView into the same parent with the same layout params and id. Settings and
     * clients are applied again because a new WebView starts with defaults. If the parent is not a
     * ViewGroup, the new view is created but not attached.
     */
    private fun rebuildWebView() {
        val oldWebView = webView
        val ctainer = oldWebView.parent as? ViewGroup

        val layoutParams = oldWebView.layoutParams

        ctainer?.removeView(oldWebView)
        // The old view is removed from the hierarchy before destroy() is called.
        oldWebView.destroy()

        webView = WebView(context).apply {
            id = R.id.jd_common_tb_web_view
            initWebViewSettings(this)
            bindWebViewClient(this)
            ctainer?.addView(this, layoutParams)
        }
    }

    @Suppress("DEPRECATION")
    private fun initWebViewSettings(webView: WebView) {
        webView.settings.apply {
            // Lets an https page load some http sub-resources.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            databaseEnabled = true

            useWideViewPort = true
            loadWithOverviewMode = true

            // Fixed at 100 so the system font size does not scale page text.
            textZoom = 100

            cacheMode = WebSettings.LOAD_DEFAULT

            // 自定义 UA
            userAgentString = StringBuilder(userAgentString).apply {
                // Appends to the existing UA, e.g. "... DarkMode/jdxl_dark <tag>/<version>". The
                // skin is read when settings are applied, so a WebView keeps that mode until it is
                // rebuilt.
                append(" DarkMode/${if (QSSkinManager.isAppDarkSkin()) "jdxl_dark" else "jdxl_light"}")
                append(" ${QSApp.appUserAgentTag}/${QSApp.appVersionName}")
                // The callback's extra text is appended only when it is non-blank.
                callback.userAgentExtra()?.takeIf { it.isNotBlank() }?.apply {
                    append(" $this")
                }
            }.toString()
        }
    }

    /**
     * Used for both the initial and rebuilt WebViews. callback.initWebView runs after the clients
     * and download listener are attached, so it sees them already set.
     */
    private fun bindWebViewClient(webView: WebView) {
        webView.webViewClient = webViewClient
        webView.webChromeClient = webChromeClient
        webView.setDownloadListener(JDWebDownloadListener(context))

        callback.initWebView(webView)

        webView.setOnLongClickListener {
            // The callback's return value decides whether the long press is consumed.
            callback.onLongClickListener(webView)
        }
    }

    /**
     * Null or blank URLs are ignored. Otherwise the URL is mapped by JDNetwork.getWebURL, and the
     * mapped value is both loaded and stored for refreshPage.
     */
    fun loadUrl(url: String?) {
        url?.takeIf { it.isNotBlank() }?.also {
            val webURL = JDNetwork.getWebURL(it)
            LogUtils.i("加载网页: $webURL")
            this.url = webURL
            binding.jdCommonStatusView.showLoading()
            JSHookAop.loadUrl(webView, webURL)
            webView.loadUrl(webURL)
        }
    }

    /**
     * WebViewClient
     */
    override fun onPageStarted(url: String?) {
        super.onPageStarted(url)
        binding.jdCommonStatusView.showLoading()
        // Passes false here and true from onPageFinished, so the listener can tell the two moments
        // apart.
        checkAddCloseView(false)
    }

    override fun onPageFinished(url: String?) {
        super.onPageFinished(url)
        // While the status view reports state 2 the loading view is left as is and load is not
        // set.
        if (binding.jdCommonStatusView.getStatus() != 2) {
            binding.jdCommonStatusView.hideLoading()
            load = true
        }
        checkAddCloseView(true)
    }

    override fun onPageError(url: String?) {
        super.onPageError(url)
        binding.jdCommonStatusView.showFail()
    }

    /**
     * The fail view's click calls refreshPage, which sees this flag and rebuilds the WebView.
     */
    override fun onRenderProcessGone() {
        renderProcessGone = true
        load = false
        binding.jdCommonStatusView.showFail()
    }

    /**
     * Blank scripts are skipped. The result arrives asynchronously, and a null result reaches the
     * callback as "".
     */
    fun evaluateJS(js: String?, callback: ((String) -> Unit)? = null) {
        if (!js.isNullOrBlank()) {
            LogUtils.i("evaluateJS 发起回调 -> $js")
            webView.evaluateJavascript(js) {
                LogUtils.i("evaluateJS 回调成功 -> $it")
                callback?.invoke(it ?: "")
            }
        }
    }

    fun onResume() {
        // Sent only after a page has loaded, so no script runs on a blank or crashed WebView.
        if (load) evaluateJS("Vue.prototype.\$\$emit('window.actived')")
    }

    fun onPause() {
        if (load) evaluateJS("Vue.prototype.\$\$emit('window.deactived')")
    }

    fun onDestroy() {
        webView.destroy()
    }

    fun canGoBack() = webView.canGoBack()

    fun goBack() {
        webView.goBack()
    }

    /**
     * In landscape, this only switches to portrait. If the status view reports 1, the activity
     * closes. Otherwise the page's navigator gets 'close' or 'back'. A reply of "false" (any case)
     * means the page handled it. Otherwise close=true closes the activity, then history goes back
     * if it can, else the activity closes. Example: close=false, reply "null", canGoBack true →
     * goBack().
     */
    fun onBack(close: Boolean) {
        val act = context as Activity
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        if (binding.jdCommonStatusView.getStatus() == 1) {
            act.dismiss()
        } else {
            evaluateJS("Vue.prototype.\$navigator.clickBack('${if (close) "close" else "back"}')") {
                when {
                    "false".equals(it, true) -> LogUtils.i("H5 自己处理返回事件")
                    close -> act.dismiss()
                    canGoBack() -> goBack()
                    else -> act.dismiss()
                }
            }
        }
    }

    private fun checkAddCloseView(onPageFinished: Boolean) {
        buttonListener?.onCheckShowCloseButton(this, onPageFinished)
    }

    /**
     * Stored on the shared client, so it still applies after a rebuild.
     */
    fun openUrlInNewActivity(open: Boolean) {
        webViewClient.openUrlInNewActivity = open
    }

    fun setEnableRefresh(enabled: Boolean) {
        binding.jdCommonRefreshView.setEnableRefresh(enabled)
    }

    /**
     * When the status view's isEmpty() is true, the WebView answers scroll checks, so parents such
     * as the refresh layout see the page's position; otherwise FrameLayout's own answer is used.
     */
    override fun canScrollVertically(direction: Int) = if (binding.jdCommonStatusView.isEmpty()) {
        webView.canScrollVertically(direction)
    } else {
        super.canScrollVertically(direction)
    }

    override fun canScrollHorizontally(direction: Int) = if (binding.jdCommonStatusView.isEmpty()) {
        webView.canScrollHorizontally(direction)
    } else {
        super.canScrollHorizontally(direction)
    }

}
