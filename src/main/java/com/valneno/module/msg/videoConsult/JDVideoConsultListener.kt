/*
 * Callback contract for a video consultation room session. It covers room-info queries, entering,
 * finishing, errors, network quality, remote user presence and media availability, reconnects,
 * exit, service binding, SDK switching and remote command messages.
 */
package com.valneno.module.msg.videoConsult

import com.valneno.module.msg.videoConsult.model.JDVideoConsultInfo

interface JDVideoConsultListener {

    fun onQueryRoomInfoStart()

    /**
     * info and error default to null, so a caller reporting success can omit the error and a
     * caller reporting failure can omit the info.
     */
    fun onQueryRoomInfoFinish(success: Boolean, info: JDVideoConsultInfo? = null, error: Throwable? = null)

    fun onEnterRoomSuccess()

    fun onEnterRoomFail()

    fun onRoomFinished(cancel: Boolean, info: JDVideoConsultInfo)

    fun onRoomError(errorType: Int)

    fun onRoomNetworkQualityBad(self: Boolean, userId: String?)

    fun onRoomUserLeave(info: JDVideoConsultInfo? = null)

    /**
     * This is the only member with a default body, so implementers may leave it out.
     */
    fun onRoomUserChangeSDK(info: JDVideoConsultInfo? = null) {}

    fun onUserVideoAvailable(userId: String, available: Boolean)

    fun onUserAudioAvailable(userId: String, available: Boolean)

    fun onRemoteUserAvailable(userId: String, available: Boolean)

    fun onTryToReconnect()

    fun onExitRoom(code: Int)

    fun onServiceBind()

    fun onOpenSwitchSdkChanged(openSwitch: Boolean)

    fun onStartNewRoomSuccess()

    fun onStartNewRoomError(code: Int, msg: String? = null)

    fun onRemoteCMDMessage(message: String)

}
