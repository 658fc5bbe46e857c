/*
 * Callbacks that style items use to send text, match a counselor or open the keyboard.
 */
package com.valneno.module.ai.main2.style

interface OnStyleListener {
    /**
     * 点击按钮
     */
    fun onStyleSendMessage(text: String)

    /**
     * 点击匹配心理咨询师按钮
     */
    fun onStyleMatchConsultants()

    /**
     * 显示输入法
     */
    fun onStyleShowSoftInput()
}
