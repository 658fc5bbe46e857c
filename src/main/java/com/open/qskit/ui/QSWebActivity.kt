/*
 * Opens a URL passed in through the intent extra in a WebView with JavaScript and DOM storage
 * enabled. A progress bar and the activity title follow the page as it loads. The WebView always
 * gets the two inner wrapper clients. Subclasses can supply their own handlers through the open
 * webViewClient and webChromeClient properties, and the wrappers forward calls to them.
 */
package com.open.qskit.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isGone

import com.open.qskit.databinding.QsActivityWebBinding
import com.open.qskit.extension.lazyCreateBinding
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

/**
 * web
 */
open class QSWebActivity : QSBaseActivity() {

    companion object {
        private const val KEY_URL = "qs_key_url"
        /**
         * Builds the intent that onViewCreated reads, with the url stored under KEY_URL.
         */
        fun intent(context: Context, url: String): Intent {
            return Intent(context, QSWebActivity::class.java).apply {
                putExtra(KEY_URL, url)
            }
        }
    }

    open val webChromeClient: WebChromeClient? = null
    open val webViewClient: WebViewClient? = null
    private val binding by lazyCreateBinding(QsActivityWebBinding::class.java, this)
    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        // A missing extra falls back to an empty string, which is still handed to both load calls.
        val url = intent.getStringExtra(KEY_URL) ?: ""
        binding.qsWebView.apply {
            // Inside apply these names are the WebView's own client properties, not the activity's
            // open ones; the activity's properties stay null unless a subclass overrides them.
            this.webViewClient = QSWebViewClient()
            this.webChromeClient = QSWebChromeClient()
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.textZoom = 100
            settings.javaScriptEnabled = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.domStorageEnabled = true
            settings.databaseEnabled = true
            settings.allowFileAccess = true
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false
        }
        JSHookAop.loadUrl(binding.qsWebView, url)
        binding.qsWebView.loadUrl(url)
    }

    override fun onDestroy() {
        // The WebView is released before the activity's own teardown runs.
        binding.qsWebView.destroy()
        super.onDestroy()
    }

    inner class QSWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returns the subclass client's answer when one is supplied; otherwise it falls back
            // to the default WebViewClient behavior.
            return this@QSWebActivity.webViewClient?.shouldOverrideUrlLoading(view, url) ?: super.shouldOverrideUrlLoading(view, url)
        }
    }

    inner class QSWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            //new progress
            val gone = !(newProgress > 0 && newProgress < 100)
            binding.qsWebProgress.isGone = gone
            binding.qsWebProgress.progress = newProgress
            //custom
            this@QSWebActivity.webChromeClient?.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            //title
            setTitle(title)
            //custom
            this@QSWebActivity.webChromeClient?.onReceivedTitle(view, title)
        }
    }
}
