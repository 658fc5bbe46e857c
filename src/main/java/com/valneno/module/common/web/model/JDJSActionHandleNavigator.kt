/*
 * Handles navigator methods. It closes the screen or goes back, routes to a URL through QSRouters,
 * opens a URL in an external app, and reports the status bar height. The close, back and push
 * branches reply after acting. finish() only schedules the activity's end, so the reply can still
 * be evaluated.
 */
package com.valneno.module.common.web.model

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.valneno.module.common.web.web.JDWebView
import com.open.qskit.QSAppUtil
import com.open.qskit.router.QSRouters

class JDJSActionHandleNavigator(webView: JDWebView, action: JDJSAction) : JDJSActionHandle(webView, action) {

    override fun handle(): Boolean {
        when (method) {
            "navigator.close" -> {
                (context as Activity).finish()
                callbackJS()
                return true
            }
            "navigator.back" -> {
                // Moves back through the page history first, and closes the activity only when
                // there is no history left.
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    (context as Activity).finish()
                }
                callbackJS()
                return true
            }
            "navigator.push" -> {
                val navigatorData = GsonUtils.fromJson(data, JDJSNavigatorData::class.java)
                // Routes only for a non-blank url, and closes the current activity afterwards when
                // finish is true. The reply is sent even when url is missing.
                if (navigatorData?.url.isNullOrBlank().not()) {
                    QSRouters.build(context).navigation(navigatorData!!.url)
                    val needFinish = navigatorData.finish
                    if (needFinish == true) {
                        (context as Activity).finish()
                    }
                }
                callbackJS()
                return true
            }
            "navigator.openExternalBrowser" -> {
                val navigatorData = GsonUtils.fromJson(data, JDJSNavigatorData::class.java)
                // Unlike push, a blank url returns false, so the action continues to the later
                // handlers and may reach the host callback.
                if (navigatorData.url.isNullOrBlank()) {
                    return false
                }
                try {
                    val uri = Uri.parse(navigatorData.url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    // NEW_TASK starts the external app in its own task. Launch failures, such as
                    // no app for the URI, are ignored, and the method is still claimed with no
                    // reply.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    (context as Activity).startActivity(intent)
                } catch (e: Throwable) {

                }
                return true
            }
            "navigator.statusBarHeight" -> {
                // Converts the pixel height to dp, for example 72 px at density 3 gives 24, sent
                // as {"result":24}.
                callbackJS(mapOf("result" to SizeUtils.px2dp(QSAppUtil.getStatusBarHeight().toFloat())))
                return true
            }
            else -> {
                return false
            }
        }
    }

}
