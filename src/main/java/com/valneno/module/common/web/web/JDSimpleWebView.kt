/*
 * WebView subclass that installs its own settings, web client, chrome client and long-press
 * handler when constructed, and keeps the last saved URL so it can recover from a lost render
 * process. The web client reports the loss through onRenderProcessGone, which marks the view and
 * notifies the listener. refreshAfterCrash then either builds a fresh view in the same parent and
 * loads the saved URL, or simply reloads. The context must be a FragmentActivity, because the
 * activity getter casts it.
 */
package com.valneno.module.common.web.web

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.open.qskit.QSApp
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

class JDSimpleWebView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /** WebView crash/异常终止 */
    var onRenderProcessGoneListener: (() -> Unit)? = null

    private val longClickListener: JDSimpleWebOnLongClickListener

    /**
     * Unchecked cast, evaluated during init; a context that is not a FragmentActivity throws
     * ClassCastException there.
     */
    private val activity: FragmentActivity
        get() = context as FragmentActivity

    private var renderProcessGone = false

    /**
     * Only loadUrlWithSave updates this; URLs loaded with plain loadUrl are not recorded, so a
     * rebuild loads the last saved one.
     */
    private var currentUrl = ""

    init {
        initWebViewSettings()
        setWebViewClient(JDSimpleWebViewClient(activity, this))
        setWebChromeClient(JDSimpleWebChromeClient(activity))
        longClickListener = JDSimpleWebOnLongClickListener(activity, this)
        setOnLongClickListener(longClickListener)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewSettings() {
        settings.apply {
            // Appends the app tag and version as " tag/version" to the existing agent, so pages
            // can tell they run inside the app.
            userAgentString = settings.userAgentString + " " + QSApp.appUserAgentTag + "/" + QSApp.appVersionName
            javaScriptEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    fun loadUrlWithSave(url: String?) {
        url?.let {
            JSHookAop.loadUrl(this, it)
            loadUrl(it)
        }
        // A null url loads nothing but still clears the saved URL to an empty string.
        currentUrl = url ?: ""
    }

    fun disableCopyText() {
        longClickListener.disableCopyText = true
    }

    fun onRenderProcessGone() {
        renderProcessGone = true
        onRenderProcessGoneListener?.invoke()
    }

    /**[renderProcessGone] 代表是render crash */
    fun refreshAfterCrash() {
        if (renderProcessGone) {
            rebuildWebView()
            renderProcessGone = false
        } else {
            reload()
        }
    }

    /**
     * The old view is detached and destroyed first. The replacement takes the same id, layout
     * params, saved URL and crash listener. It is a new object, so existing references to this
     * instance are not updated.
     */
    private fun rebuildWebView() {
        val vg = parent as? ViewGroup
        val params = layoutParams

        // Remove WebView from its current parent
        vg?.removeView(this)
        destroy()

        val newWebView = JDSimpleWebView(activity)
        newWebView.id = id
        newWebView.currentUrl = currentUrl
        newWebView.onRenderProcessGoneListener = onRenderProcessGoneListener
        // With no parent, vg is null and the new view is created and loaded but not attached
        // anywhere.
        vg?.addView(newWebView, params)
        val url = currentUrl
        JSHookAop.loadUrl(newWebView, url)
        newWebView.loadUrl(url)
    }

}
