/*
 * Handles the window group of JS actions: reloading the page, switching pull-to-refresh and
 * switching keep-screen-on. A known method runs, calls back to JS and returns true. Any other
 * method returns false with no callback.
 */
package com.valneno.module.common.web.model

import android.app.Activity
import android.view.WindowManager
import com.valneno.module.common.web.web.JDWebView

/**
 * JS Action Handler : Window（页面所在窗口）
 */
class JDJSActionHandleWindow(
    webView: JDWebView,
    action: JDJSAction
) : JDJSActionHandle(webView, action) {

    override fun handle(): Boolean {
        when (method) {
            // 重新加载页面
            "window.reload" -> webView.refreshPage()
            // 下拉刷新开关，data 为 "true" / "false"
            "window.enableRefresh" -> webView.setEnableRefresh(data.toBoolean())
            // 屏幕常亮开关，data 为 "true" / "false"
            "window.keepScreenOn" -> (context as? Activity)?.window?.apply {
                // toBoolean is true only for "true" in any letter case, so any other data clears
                // the flag. When context is not an Activity nothing changes, but the callback
                // still fires.
                if (data.toBoolean()) {
                    addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
            else -> return false
        }
        callbackJS()
        return true
    }

}
