/*
 * Renders markdown in a transparent WebView by loading a bundled HTML template and calling its
 * renderMarkdown and toggleTheme JavaScript functions. Until onPageFinished marks the page ready,
 * setMarkdown only stores the latest text, which is rendered when loading ends. Theme changes made
 * before then are dropped, and the current skin is applied when loading finishes. Link clicks go
 * to the app router instead of the WebView, and height changes are reported through onSizeChanged.
 */
package com.valneno.module.ai.main2.view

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

class JDAiMainMarkdownWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : WebView(context, attrs) {

    /**
     * Receives the new height in pixels after each size change.
     */
    var onSizeChanged: ((h: Int) -> Unit)? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)
        setVerticalScrollBarEnabled(false)

        settings.apply {
            defaultFontSize = 15
            javaScriptEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                isWebViewReady = true
                // Theme requests made before the page was ready were ignored, so the current skin
                // is applied here.
                toggleTheme(QSSkinManager.isDarkSkin(context))

                // Only the last text set before loading finished is rendered; earlier calls were
                // overwritten.
                pendingMarkdown?.let {
                    setMarkdown(it)
                    pendingMarkdown = null
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Every link is handed to QSRouters, and returning true keeps the WebView from
                // loading it itself.
                QSRouters.build(context).navigation(url)
                return true
            }
        }

        liveSkinChanged {
            toggleTheme(it)
        }

        JSHookAop.loadUrl(this, "file:///android_asset/ai/markdown/markdown_template.html")
        loadUrl("file:///android_asset/ai/markdown/markdown_template.html")
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        onSizeChanged?.invoke(h)
    }

    private var isDark = false
    private var isWebViewReady = false

    private fun toggleTheme(isDark: Boolean) {
        // isDark starts false, so a first request for the light theme sends nothing. Only an
        // actual change reaches the page.
        if (isWebViewReady.not() || this.isDark == isDark) return
        this.isDark = isDark
        evaluateJavascript("toggleTheme(${isDark})", null)
    }

    private var markdown = ""
    private var pendingMarkdown: String? = null

    fun setMarkdown(text: String?) {
        // null is treated as "", so rendering it clears the output. Text equal to the last
        // rendered text is skipped.
        val markdown = text.orEmpty()

        if (isWebViewReady.not()) {
            pendingMarkdown = text
            return
        }
        if (markdown == this.markdown) return
        // Backslashes are doubled before the other escapes, so the backslashes added later are not
        // doubled again. For example, a`b$c reaches JS as a\`b\$c, so ${...} is not evaluated.
        this.markdown = markdown

        // 转义后放入 JS 模板字符串
        evaluateJavascript(
            "renderMarkdown(`${markdown.replace("\\", "\\\\").replace("`", "\\`").replace("\$", "\\\$")}`)",
            null,
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Blocking descendants on the parent as well keeps this view and its siblings from taking
        // focus.
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        (parent as? ViewGroup)?.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
    }
}
