/*
 * Defines the callbacks a video call delivers for room entry and exit, remote users, audio and
 * video, connection state, network checks and custom commands. Implementers must supply most
 * methods. onEnterRoom already turns a raw entry result into success or failure. The
 * network-quality and speed-test hooks do nothing by default.
 */
package com.open.qskit.im.videoCall

import android.os.Bundle
import com.tencent.trtc.TRTCCloudDef

interface QSVideoCallCloudListener {

    /**
     * 错误回调
     */
    fun onError(code: Int, errMsg: String?, extraInfo: Bundle?)

    /**
     * 进入房间回调
     */
    fun onEnterRoomFail()
    /**
     * A positive result counts as success, and the manager logs it as elapsed milliseconds; zero
     * or a negative value calls onEnterRoomFail.
     */
    fun onEnterRoom(result: Long) {
        if (result > 0) onEnterRoomSuccess() else onEnterRoomFail()
    }


    fun onEnterRoomSuccess()

    /**
     * 退出房间回调
     */
    fun onExitRoom(code: Int)

    /**
     * 远端用户进房（true）或退房（false）回调
     */
    fun onRemoteUserAvailable(userId: String?, available: Boolean)

    fun onUserVideoAvailable(userId: String?, available: Boolean)
    fun onUserAudioAvailable(userId: String?, available: Boolean)


    fun onConnectionLost()
    fun onTryToReconnect()
    fun onConnectionRecovery()


    fun onNetworkQuality(quality: TRTCCloudDef.TRTCQuality?, qualityList: java.util.ArrayList<TRTCCloudDef.TRTCQuality>?) {

    }
    fun onSpeedTest(currentResult: TRTCCloudDef.TRTCSpeedTestResult?, finishedCount: Int, totalCount: Int) {

    }

    fun onRecvCustomCmdMsg(
        userId: String?,
        cmdID: Int,
        seq: Int,
        message: ByteArray?
    )

}
