/*
 * A WebView that renders markdown in a bundled HTML template by calling the page's JavaScript
 * functions. Markdown that arrives before the page finishes loading is held and rendered in
 * onPageFinished. Dark and light skin changes are passed to the page with toggleTheme. Link taps
 * go to the app router instead of navigating the WebView, and height changes are reported to
 * onSizeChanged.
 */
package com.valneno.module.ai.main.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.open.qskit.router.QSRouters
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.skin.liveSkinChanged
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop

@SuppressLint("SetJavaScriptEnabled")
class JDAiMainMarkdownWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * Receives the new height in pixels each time the view is resized.
     */
    var onSizeChanged: ((newHeight: Int) -> Unit)? = null

    private var markdown: String = ""
    private var isWebViewReady = false
    /**
     * Holds only the latest text set before the page was ready; earlier text is replaced.
     */
    private var pendingMarkdown: String? = null

    /**
     * Last theme sent to the page, used to skip repeated calls.
     */
    private var isDark = false

    init {
        initWebView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Blocks focus for children of this view and of its parent, so the web content cannot take
        // focus from the rest of the screen.
        this.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        (this.parent as? ViewGroup)?.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }

    private fun initWebView() {
        setBackgroundColor(Color.TRANSPARENT)
        isVerticalScrollBarEnabled = false
        settings.apply {
            defaultFontSize = 15
            javaScriptEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        this.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The ready flag is set before the pending text is replayed, so setMarkdown
                // renders it instead of storing it again.
                isWebViewReady = true
                toggleTheme(QSSkinManager.isDarkSkin(context))
                pendingMarkdown?.let {
                    setMarkdown(it)
                    pendingMarkdown = null
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView, url: String
            ): Boolean {
                // Every URL goes through the router and true is returned, so the WebView always
                // stays on the template page.
                QSRouters.build(context).navigation(url)
                return true
            }
        }
        liveSkinChanged { toggleTheme(it) }
        JSHookAop.loadUrl(this, "file:///android_asset/ai/markdown/markdown_template.html")
        loadUrl("file:///android_asset/ai/markdown/markdown_template.html")
    }

    override fun onSizeChanged(
        w: Int, h: Int, oldw: Int, oldh: Int
    ) {
        super.onSizeChanged(w, h, oldw, oldh)
        onSizeChanged?.invoke(h)
    }

    private fun toggleTheme(isDark: Boolean) {
        // JavaScript runs only when the page is ready and the theme differs from the last one
        // sent. While isDark is still false, a false value sends nothing.
        if (isWebViewReady && this.isDark != isDark) {
            this.isDark = isDark
            this.evaluateJavascript("toggleTheme($isDark)", null)
        }
    }

    fun setMarkdown(text: String?) {
        val content = text ?: ""
        if (!isWebViewReady) {
            pendingMarkdown = text
            return
        }
        // Identical text is skipped, so repeated updates do not re-render.
        if (content == markdown) {
            return
        }
        markdown = content
        // Escape for a JS template literal so the text is passed verbatim
        val escaped = content.replace("\\", "\\\\").replace("`", "\\`").replace("$", "\\$")
        evaluateJavascript("renderMarkdown(`$escaped`)", null)
    }
}
