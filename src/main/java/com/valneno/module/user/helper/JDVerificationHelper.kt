/*
 * Shows a captcha page in a dialog over the top activity when a request fails with a verification
 * error, then keeps the resulting ticket for a retry. The caller checks a failure with isCodeError
 * and calls showCodeDialog with a block to run on success. The page calls the bridge, which posts
 * back to the UI thread. On success the dialog closes, the helper stores the ticket, drops its
 * dialog reference and runs the block, and the caller then collects the ticket with getTicket.
 */
package com.valneno.module.user.helper

import android.content.Context
import android.view.LayoutInflater
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.valneno.module.user.databinding.JdUserCodeDialogVerificationBinding
import com.valneno.smileback.net.JDResponseException
import com.open.qskit.extension.onClick
import com.open.qskit.router.QSRouters
import com.qmuiteam.qmui.R
import com.qmuiteam.qmui.widget.dialog.QMUIBaseDialog
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class JDVerificationHelper {

    /**
     * Stays null until a verification succeeds, and is reset each time a new dialog is shown.
     */
    private var ticket: Ticket? = null
    /**
     * Set while a shown dialog has not yet succeeded. Closing it by tapping does not clear it, so
     * checkShowCodeDialog can show the same instance again.
     */
    private var dialog: JDVerificationCodeDialog? = null

    class Ticket(val ticket: String?, val randStr: String?)

    /**
     * Returns true only for a JDResponseException carrying one of these two codes. Any other
     * throwable gives false.
     */
    fun isCodeError(e: Throwable): Boolean {
        return if (e is JDResponseException) {
            e.code == 20035 || e.code == 20042
        } else {
            false
        }
    }

    fun showCodeDialog(verificationSuccessBlock: () -> Unit) {
        ActivityUtils.getTopActivity()?.let {
            val dialog = JDVerificationCodeDialog(it) { ticket ->
                this@JDVerificationHelper.ticket = ticket
                this@JDVerificationHelper.dialog = null
                verificationSuccessBlock.invoke()
            }
            dialog.show()
            // Runs after show, so a ticket from an earlier verification is dropped once a new
            // dialog starts.
            this@JDVerificationHelper.ticket = null
            this@JDVerificationHelper.dialog = dialog
        }
    }

    /**
     * With clear set to true the ticket is handed out once, and a second call returns null.
     */
    fun getTicket(clear: Boolean): Ticket? {
        val ticket = ticket
        if (clear) {
            this.ticket = null
        }
        return ticket
    }

    /**
     * Returns true after re-showing a pending dialog. Returns false if none was shown or the last
     * one succeeded.
     */
    fun checkShowCodeDialog(): Boolean {
        var isShow = false
        if (dialog != null) {
            isShow = true
            dialog?.show()
        }
        return isShow
    }

    class JDVerificationCodeDialog(
        context: Context,
        private val callback: (ticket: Ticket) -> Unit
    ) : QMUIBaseDialog(context, R.style.QMUI_Dialog) {

        private val binding = JdUserCodeDialogVerificationBinding.inflate(LayoutInflater.from(context))

        private fun refresh() {
            binding.statusView.showLoading()
            binding.webView.apply {
                JSHookAop.loadUrl(this, "file:///android_asset/captcha.html?appId=YOUR_CAPTCHA_APP_ID")
                loadUrl("file:///android_asset/captcha.html?appId=YOUR_CAPTCHA_APP_ID")
            }
        }

        init {
            setContentView(binding.root)
            // Back press cannot close it. Only taps on the root or the close view dismiss it.
            setCancelable(false)
            binding.root.onClick { dismiss() }
            binding.closeView.onClick { dismiss() }
            // Tapping the status view reloads the page, for example after it shows the failure
            // state.
            binding.statusView.onClick { refresh() }
            binding.webView.apply {

                settings.apply {
                    useWideViewPort =
                        true //将图片调整到适合WebView的大小（双击 WebView 中的内容时，Web 视图的布局将更改为以下两种模式之一：缩小以适应屏幕或常规）
                    loadWithOverviewMode = true //前者与后者有关，根据设置调整网页大小
                    cacheMode = WebSettings.LOAD_NO_CACHE
                    javaScriptEnabled = true
                }

                webViewClient = object : WebViewClient() {

                    // Every navigation from the page goes to the router, and the WebView never
                    // loads it itself.
                    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                        QSRouters.build(context).navigation(url)
                        return true
                    }

                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        // keep the failure state (status 2) visible
                        if (binding.statusView.status != 2) {
                            binding.statusView.hideLoading()
                        }
                    }
                }

                // Success closes the dialog before passing on the ticket. An error only shows the
                // failure state, leaves the dialog open and ignores the message.
                val jsBridge = JsVerificationBridge({
                        dismiss()
                        callback(it)
                    }, {
                        binding.statusView.showFail()
                    })

                // The page reaches the bridge methods under the name jsBridge.
                addJavascriptInterface(jsBridge, "jsBridge")
            }
            refresh()
        }
    }

    class JsVerificationBridge(
        private val onCodeSuccess: (ticket: Ticket) -> Unit,
        private val onCodeError: (message: String?) -> Unit
    ) {

        @JavascriptInterface
        fun onCodeSuccess(ticket: String?, randStr: String?) {
            // JavascriptInterface methods are called off the main thread, so the result is posted
            // to the UI thread before it touches any views.
            ThreadUtils.runOnUiThread {
                onCodeSuccess.invoke(Ticket(ticket, randStr))
            }
        }

        @JavascriptInterface
        fun onCodeError(message: String?) {
            ThreadUtils.runOnUiThread {
                onCodeError.invoke(message)
            }
        }
    }
}
