/*
 * Subclasses TRTCCloudListener to relay room entry and exit, errors, network quality, first
 * frames, audio effect end and stream availability events to the given callback. Each callback is
 * a direct call on whatever thread the SDK uses, with no queuing and no state kept here.
 */
package com.open.qskit.im.call

import android.os.Bundle
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import java.util.ArrayList

/**
 * 把 TRTC 的回调转给 CallRoomListener；远端用户进出房间时 userId 为空的事件丢弃
 */
class CallRoomListenerImpl(private val callback: CallRoomListener) : TRTCCloudListener() {

    override fun onEnterRoom(result: Long) {
        callback.onEnterRoom(result)
    }

    override fun onExitRoom(reason: Int) {
        callback.onExitRoom(reason)
    }

    override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
        callback.onError(errCode, errMsg, extraInfo)
    }

    /**
     * The empty check also smart-casts userId to a non-null String for the callback.
     */
    override fun onRemoteUserEnterRoom(userId: String?) {
        if (userId.isNullOrEmpty()) return
        callback.onRemoteUserEnterRoom(userId)
    }

    /**
     * Same filter as entry, so the callback never sees a leave event without a user id.
     */
    override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
        if (userId.isNullOrEmpty()) return
        callback.onRemoteUserLeaveRoom(userId, reason)
    }

    override fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?) {
        // Copies the remote list into a new ArrayList typed with nullable elements, since
        // ArrayList is invariant in its element type; a null list is passed on as null.
        callback.onNetworkQuality(localQuality, remoteQuality?.let { ArrayList<TRTCCloudDef.TRTCQuality?>(it) })
    }

    override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {
        callback.onFirstVideoFrame(userId, streamType, width, height)
    }

    override fun onFirstAudioFrame(userId: String?) {
        callback.onFirstAudioFrame(userId)
    }

    override fun onAudioEffectFinished(effectId: Int, code: Int) {
        callback.onAudioEffectFinished(effectId, code)
    }

    override fun onUserAudioAvailable(userId: String?, available: Boolean) {
        callback.onUserAudioAvailable(userId, available)
    }

    override fun onUserVideoAvailable(userId: String?, available: Boolean) {
        callback.onUserVideoAvailable(userId, available)
    }

    override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {
        callback.onUserSubStreamAvailable(userId, available)
    }
}
