/*
 * Callbacks for IM connection, login, forced-offline and new-message events. Each one defaults to
 * a no-op, so implementers override only what they need.
 */
package com.open.qskit.im

import com.tencent.imsdk.v2.V2TIMMessage

interface QSIMEventListener {

    fun onConnecting() {}

    fun onConnectSuccess() {}

    fun onConnectFailed(code: Int, desc: String) {}

    fun onLoginSuccess() {}

    fun onLoginFail() {}

    fun onForceOffline() {}

    fun onRecvNewMessage(msg: V2TIMMessage) {}
}
