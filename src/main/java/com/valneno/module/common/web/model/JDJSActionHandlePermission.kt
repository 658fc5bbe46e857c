/*
 * Handles the "permission.camera" JS action by requesting the Android camera permission and
 * sending the outcome back to the page; any other method returns false.
 */
package com.valneno.module.common.web.model

import android.Manifest
import com.valneno.module.common.web.web.JDWebView
import com.open.qskit.utils.JDPermissionsUtils

/**
 * JS Action Handler : Permission
 */
class JDJSActionHandlePermission(
    webView: JDWebView,
    action: JDJSAction
) : JDJSActionHandle(webView, action) {

    override fun handle(): Boolean {
        return when (method) {
            "permission.camera" -> {
                JDPermissionsUtils.requestPermissions(webView.context, arrayOf(
                    Manifest.permission.CAMERA
                )) { result -> callbackJS(mapOf("result" to result)) }
                // True is returned once the request is made; the page gets its answer only when
                // the request's callback calls callbackJS with the result.
                true
            }
            else -> false
        }
    }

}
