/*
 * Serves account actions for the page. "user.login" parses JDUser from the data and logs in,
 * "user.info" returns the current user as JSON, and "user.logout" clears the session and restarts
 * at JDMainCheckActivity. Every matched branch answers through callbackJS; any other method
 * returns false.
 */
package com.valneno.consultant.app.provider.web

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.valneno.consultant.main.main.JDMainCheckActivity
import com.valneno.module.common.web.model.JDJSAction
import com.valneno.module.common.web.model.JDJSActionHandle
import com.valneno.module.common.web.web.JDWebView
import com.valneno.module.user.db.JDUser
import com.valneno.smileback.user.token.JDUserHelper

class JDJSActionHandleUser(webView: JDWebView, action: JDJSAction)
    : JDJSActionHandle(webView, action) {

    override fun handle(): Boolean {
        when (method) {
            "user.login" -> {
                // Malformed data becomes null instead of throwing, which makes the result false.
                val user = runCatching { GsonUtils.fromJson(data, JDUser::class.java) }.getOrNull()
                // result is whatever login returns, or false when the data could not be parsed.
                val content = mapOf("result" to (user?.let { JDUserHelper.get.login(it) } ?: false))
                callbackJS(content)
                return true
            }
            "user.info" -> {
                val user = JDUserHelper.get.user()
                // Sends whatever user() returns, serialized by Gson, as a raw JSON string rather
                // than a map.
                val content = GsonUtils.toJson(user)
                callbackJS(content)
                return true
            }
            "user.logout" -> {
                JDUserHelper.get.logoutByClear()
                // The check activity is started before the existing activities are finished, so
                // the app keeps a screen after the stack is cleared.
                JDMainCheckActivity.start(webView.context)
                ActivityUtils.finishAllActivities()
                val content = mapOf("result" to true)
                callbackJS(content)
                return true
            }
        }
        return false
    }
}
