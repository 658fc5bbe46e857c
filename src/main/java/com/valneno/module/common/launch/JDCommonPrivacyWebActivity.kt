/*
 * Shows an agreement or policy page in a WebView, with the title and address taken from intent
 * extras that the companion start helpers fill in. onCreate resolves the URL through JDNetwork,
 * sets up the WebView with JavaScript off, and calls load, which shows the loading state and loads
 * the page. Tapping the status view calls load again. SimpleWebViewClient moves the status view to
 * hidden or failed, and any download the page triggers is handed to the system as a view intent.
 */
package com.valneno.module.common.launch

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.DownloadListener
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valneno.module.common.JDCommonConstants
import com.valneno.module.common.databinding.JdCommonPrivacyActivityBinding
import com.valneno.smileback.common.view.StatusView
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.QSApp
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.ui.QSBaseActivity
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class JDCommonPrivacyWebActivity : QSBaseActivity(), DownloadListener {

    private val binding by lazyCreateBinding(JdCommonPrivacyActivityBinding::class.java)

    /**
     * Kept after onCreate so each retry from the status view reloads the same resolved address.
     */
    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle(intent.getStringExtra(EXTRA_TITLE))
        url = JDNetwork.getWebURL(intent.getStringExtra(EXTRA_URL))

        binding.webView.settings.run {
            // User-Agent
            userAgentString =
                "$userAgentString ${QSApp.appUserAgentTag}/${QSApp.appVersionName}"
            // JavaScript
            javaScriptEnabled = false
            // Mixed Content
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        binding.webView.webViewClient = SimpleWebViewClient(binding.statusView)
        binding.webView.setDownloadListener(this)

        binding.statusView.onClick {
            load()
        }

        load()
    }

    private fun load() {
        binding.statusView.showLoading()
        // The local copy lets the non-null value be captured for the WebView calls below.
        val url = url ?: return
        binding.webView.run {
            JSHookAop.loadUrl(this, url)
            loadUrl(url)
        }
    }

    /**
     * 下载链接交给系统打开
     */
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // Any failure, such as no app handling the URI, is swallowed and the page stays open.
        try {
            if (!url.isNullOrBlank()) {
                val uri = Uri.parse(url)
                Intent(Intent.ACTION_VIEW, uri).run {
                    // Starts the handling app in its own task.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(this)
                }
            }
        }catch (error: Throwable){
            // Ignore
        }
    }

    private class SimpleWebViewClient(private val statusView: StatusView) : WebViewClient(){

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Hides loading on each finished load unless the status reads 2, in which case the
            // view is left as it is.
            if (statusView.status != 2){
                statusView.hideLoading()
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // On newer WebViews this overload also fires for subresource errors, so only a
            // main-frame failure marks the page failed.
            if (request?.isForMainFrame == true) {
                statusView.showFail(true)
            }
        }
    }

    companion object {

        /**
         * Both shortcuts pass a fixed title and a URL from JDCommonConstants to start.
         */
        fun startApplePrivacy(context: Context?) = start(
            context,
            "隐私政策",
            JDCommonConstants.applePrivacyUrl(),
        )

        fun startServiceAgreement(context: Context?) = start(
            context,
            "用户服务协议",
            JDCommonConstants.serviceAgreementUrl(),
        )

        fun start(
            context: Context?,
            title: String?,
            url: String?
        ) {
            // A null context makes the call a no-op.
            if (context == null) return

            val intent = Intent(context, JDCommonPrivacyWebActivity::class.java).apply {
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_URL, url)
            }
            context.show(intent)
        }

        /**
         * These keys are shared by start, which writes them, and onCreate, which reads them.
         */
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_URL = "url"
    }
}
