/*
 * Page lifecycle callbacks with empty defaults, so implementers override only those they need.
 */
package com.valneno.module.common.web.web

interface OnWebViewClientListener {

    fun onPageStarted(url: String?) {
    }

    fun onPageFinished(url: String?) {
    }

    fun onPageError(url: String?) {
    }

    fun onRenderProcessGone() {
    }

}
