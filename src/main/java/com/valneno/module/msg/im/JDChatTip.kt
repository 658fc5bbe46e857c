/*
 * Mutable flag and message text for a chat tip.
 */
package com.valneno.module.msg.im

class JDChatTip {

    var isShow: Boolean = false
    var showMessage: String? = null
}
