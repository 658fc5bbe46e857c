/*
 * Callbacks that take a JDWebView: clear buttons, check whether a close button shows (flagged by
 * whether loading finished), or add left, plain or status buttons described by JDJSButtonData.
 */
package com.valneno.module.common.web.web

import com.valneno.module.common.web.model.JDJSButtonData

interface OnButtonListener {

    /**
     * 清除按钮
     */
    fun onClearButton()

    /**
     * 检查是否显示关闭按钮
     */
    fun onCheckShowCloseButton(webView: JDWebView, onLoadFinished: Boolean)

    /**
     * 添加左侧按钮
     */
    fun onAddLeftButton(webView: JDWebView, data: JDJSButtonData)

    /**
     * 添加按钮
     */
    fun onAddButton(webView: JDWebView, data: JDJSButtonData)

    /**
     * 添加状态按钮
     */
    fun onStatusButton(webView: JDWebView, data: JDJSButtonData)
}
