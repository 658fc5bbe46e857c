/*
 * Callbacks to show a live float layer over a JDWebView from JDJSFloatViewData, or hide it.
 */
package com.valneno.module.common.web.web

import com.valneno.module.common.web.model.JDJSFloatViewData

interface OnFloatViewListener {

    /**
     * 添加直播浮层
     */
    fun addLiveFloatView(webView: JDWebView, data: JDJSFloatViewData)

    /**
     * 隐藏直播浮层
     */
    fun hideLiveFloatView(webView: JDWebView)
}
