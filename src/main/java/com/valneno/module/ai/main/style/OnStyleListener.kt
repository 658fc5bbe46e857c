/*
 * Callbacks that the adapter hands to its button and radio-button delegates.
 */
package com.valneno.module.ai.main.style

interface OnStyleListener {

    /** 选择回复 */
    fun onStyleSendMessage(text: String)

    /** 匹配顾问 */
    fun onStyleMatchConsultants()

    /** 输入 */
    fun onStyleShowSoftInput()
}
