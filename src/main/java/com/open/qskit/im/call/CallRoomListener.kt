/*
 * Declares the room and media events that CallRoomManager.setTRTCListener wraps in
 * CallRoomListenerImpl before registering them on the TRTC cloud, so an implementation here
 * receives entry, exit, errors, remote joins and leaves, network quality, first frames, effect
 * completion and per-user stream availability.
 */
package com.open.qskit.im.call

import android.os.Bundle
import com.tencent.trtc.TRTCCloudDef

/**
 * CallRoomListener 监听回调参考 {@link com.tencent.trtc.TRTCCloudListener}
 */
interface CallRoomListener {
    //房间监听
    fun onEnterRoom(elapsed: Long)
    fun onExitRoom(reason: Int)
    /**
     * errMsg and extraInfo may be null, so implementations must not assume an error message or
     * bundle is present.
     */
    fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?)

    //新用户进出房间监听
    fun onRemoteUserEnterRoom(userId: String)
    fun onRemoteUserLeaveRoom(userId: String, reason: Int)

    //上下行网络质量监听
    fun onNetworkQuality(
        localQuality: TRTCCloudDef.TRTCQuality?,
        remoteQuality: java.util.ArrayList<TRTCCloudDef.TRTCQuality?>?
    )

    //第一帧视频帧监听
    fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int)

    //第一帧音频帧监听
    fun onFirstAudioFrame(userId: String?)

    //音效播放完成回调
    fun onAudioEffectFinished(effectId: Int, code: Int)

    //用户是否存在音频
    fun onUserAudioAvailable(userId: String?, available: Boolean)

    //用户是否存在视频
    fun onUserVideoAvailable(userId: String?, available: Boolean)

    //用户是否存在辅流视频
    fun onUserSubStreamAvailable(userId: String?, available: Boolean)

}
