/*
 * Wraps the shared TRTC cloud instance. Its methods pass room, audio, camera, render and
 * custom-command requests to the SDK. One SDK listener, installed during construction, logs events
 * and forwards them to a single QSVideoCallCloudListener. The SDK's enter and exit callbacks keep
 * isEnteredRoom current, and exitRoom reads it. Call setListener before enterRoom so no callback
 * is lost, and call destory last.
 */
package com.open.qskit.im.videoCall

import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.open.qskit.im.QSIM
import com.open.qskit.utils.JDLogUtils
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

class QSVideoCallManager {
    private val TAG = "QSVideoCallManager"

    private val mTRTCCloud by lazy {
        TRTCCloud.sharedInstance(Utils.getApp())
    }

    /**
     * Only one listener is held; setListener replaces it, and events arriving while it is null are
     * dropped.
     */
    private var listener: QSVideoCallCloudListener? = null

    /**
     * True only between a positive onEnterRoom result and the next onExitRoom or failed entry;
     * only the SDK listener below writes it.
     */
    var isEnteredRoom = false
        private set

    fun setListener(listener: QSVideoCallCloudListener) {
        this.listener = listener
    }

    /**
     * The SDK listener is installed first, then beauty settings and the speaker route are applied,
     * so every new manager starts on loudspeaker.
     */
    init {
        setTRTCCloudListener()
        val beautyManager = mTRTCCloud.beautyManager
        beautyManager.setBeautyStyle(5)
        beautyManager.setWhitenessLevel(5f)        // 美白等级，取值范围0 -  9；0 表示关闭，1 - 9值越大，效果越明显。
        enableAudioHandFree(true)

    }

    fun enterRoom(userId: String?, userSig: String?, roomId: String?) {
        // Returns silently, with no callback, when the user ID or signature is null or empty or
        // the room ID is null; an empty room ID still goes through.
        if (userId.isNullOrEmpty() || userSig.isNullOrEmpty() || roomId == null) return
        // Uses the string room ID form with the app ID from QSIM; the outcome arrives later
        // through onEnterRoom, not from this call.
        val params = TRTCCloudDef.TRTCParams(QSIM.sdkAppID, userId, userSig, roomId, "", "")
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)


    }

    /**
     * Same argument check as enterRoom; progress comes back through onSpeedTest with finished and
     * total counts.
     */
    fun startSpeedTest(userId: String?, userSig: String?) {
        if (userId.isNullOrEmpty() || userSig.isNullOrEmpty()) return
        mTRTCCloud.startSpeedTest(QSIM.sdkAppID,userId, userSig);
    }

    fun stopSpeedTest() {
        mTRTCCloud.stopSpeedTest()
    }

    fun startLocalAudio() {
        mTRTCCloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT)
    }

    fun stopLocalAudio() {
        mTRTCCloud.stopLocalAudio()
    }

    fun setMuteAudio(mute: Boolean) {
        mTRTCCloud.muteLocalAudio(mute);
    }

    fun stopLocalPreview() {
        mTRTCCloud.stopLocalPreview()
    }


    fun startLocalPreview(view: TXCloudVideoView, mIsFrontCamera: Boolean = true) {
        mTRTCCloud.startLocalPreview(mIsFrontCamera, view)
    }

    /**
     * 全小屏转换
     * isFill  true：填充 false 画面完整
     */
    fun setLocalViewRenderParams(isFill: Boolean) {
        val params = TRTCCloudDef.TRTCRenderParams()
        params.fillMode =
            if (isFill) TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL else TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT
        params.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE
        mTRTCCloud.setLocalRenderParams(params)
    }


    /**
     * 设置扬声器或者是听筒
     */
    fun enableAudioHandFree(bEnable: Boolean) {

        if (bEnable) {
            //默认使用手机自带的扬声器播放
            mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER) //设置音频路由为扬声器
        } else {
            //使用听筒进行播放
            mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE) //设置音频路由为听筒
        }
    }
    /**
     * Only the resolution mode is set; every other field of the encoder parameter keeps its
     * default.
     */
    fun setEncParam(isLandscape : Boolean) {//横屏true 竖屏false
        val param = TRTCCloudDef.TRTCVideoEncParam()
         if (isLandscape) {
            param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
        } else {
            param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT

        }
        mTRTCCloud.setVideoEncoderParam(param)
    }


    /**
     * 开启重力感应
     */
    fun setGSensorMode( open : Boolean) {
        if (open) {
            mTRTCCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_UIFIXLAYOUT)
        } else {
            mTRTCCloud.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE)
        }
    }


    fun sendCMD( cmdID :Int, message: ByteArray?) {
        // Sent reliably and in order; receivers get it through onRecvCustomCmdMsg with the
        // sender's user ID and a sequence number.
        mTRTCCloud.sendCustomCmdMsg(cmdID, message, true, true)
    }


    fun startRemoteView(userId: String, view: TXCloudVideoView) {
        // Render parameters are applied before the view starts, so the big stream's first frames
        // already use them.
        val params = TRTCCloudDef.TRTCRenderParams()
        params.fillMode = 1
        mTRTCCloud.setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, params)
        mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view)
    }

    fun stopRemoteView(userId: String) {
        mTRTCCloud.stopRemoteView(userId)

    }

    /**
     * 退出房间
     */
    fun exitRoom() {
        // Without a successful entry, -1 is reported directly so the listener's exit handling
        // still runs.
        if (isEnteredRoom) {
            mTRTCCloud.exitRoom()
        } else {
            listener?.onExitRoom(-1)
        }

    }

    /**
     * 移除监听并销毁 TRTC 实例
     */
    fun destory() {
        // The listener is cleared first, so no callback reaches this manager while the instance is
        // torn down.
        mTRTCCloud.setListener(null)
        TRTCCloud.destroySharedInstance()
    }


    /**
     * 设置腾讯云监听器
     */
    private fun setTRTCCloudListener() {
        mTRTCCloud.setListener(object : TRTCCloudListener() {
            override fun onError(code: Int, errMsg: String?, extraInfo: Bundle?) {
                JDLogUtils.d(TAG, "sdk callback onError,code:$code,errMsg:$errMsg")
                listener?.onError(code, errMsg, extraInfo)
            }

            // The flag is updated before forwarding, so the listener already sees isEnteredRoom
            // matching the result; for example, 350 marks the room entered and -100 clears it.
            override fun onEnterRoom(result: Long) {

                if (result > 0) {
                    isEnteredRoom = true
                    JDLogUtils.d(TAG, "进房成功，总计耗时[$result]ms")
                } else {
                    isEnteredRoom = false
                    JDLogUtils.d(TAG, "进房失败，错误码[$result]")
                }
                listener?.onEnterRoom(result)
            }

            // Remote entry and leave both map onto onRemoteUserAvailable, with true for entry;
            // events with null or empty user IDs are dropped here and in the audio and video
            // callbacks.
            override fun onRemoteUserEnterRoom(userId: String?) {
                if (userId.isNullOrEmpty()) return
                JDLogUtils.d(TAG, "onRemoteUserEnterRoom userId:$userId")
                listener?.onRemoteUserAvailable(userId, true)

            }

            override fun onRemoteUserLeaveRoom(userId: String?, code: Int) {
                if (userId.isNullOrEmpty()) return

                JDLogUtils.d(TAG, "onRemoteUserLeaveRoom userId:$userId,code:$code")
                listener?.onRemoteUserAvailable(userId, false)
            }

            override fun onUserAudioAvailable(userId: String?, available: Boolean) {
                if (userId.isNullOrEmpty()) return
                JDLogUtils.d(TAG, "onUserAudioAvailable userId:$userId,available:$available")
                listener?.onUserAudioAvailable(userId, available)
            }

            override fun onUserVideoAvailable(userId: String?, available: Boolean) {
                if (userId.isNullOrEmpty()) return

                JDLogUtils.d(TAG, "onUserVideoAvailable userId:$userId,available:$available")
                listener?.onUserVideoAvailable(userId, available)
            }


            override fun onNetworkQuality(
                quality: TRTCCloudDef.TRTCQuality?,
                qualityList: java.util.ArrayList<TRTCCloudDef.TRTCQuality>?
            ) {
                JDLogUtils.d(TAG, "onNetworkQuality")
                listener?.onNetworkQuality(quality, qualityList)
            }

            override fun onSpeedTest(
                currentResult: TRTCCloudDef.TRTCSpeedTestResult?,
                finishedCount: Int,
                totalCount: Int
            ) {
                JDLogUtils.d(TAG, "onSpeedTest")
                listener?.onSpeedTest(currentResult, finishedCount, totalCount)
            }

            // Clears the entered flag whatever the code, so a later exitRoom reports -1 instead of
            // calling the SDK again.
            override fun onExitRoom(code: Int) {
                JDLogUtils.d(TAG, "onExitRoom")
                isEnteredRoom = false
                listener?.onExitRoom(code)
            }

            override fun onConnectionLost() {
                JDLogUtils.d(TAG, "onConnectionLost")
                listener?.onConnectionLost()
            }

            override fun onTryToReconnect() {
                JDLogUtils.d(TAG, "onTryToReconnect")
                listener?.onTryToReconnect()
            }

            override fun onConnectionRecovery() {
                JDLogUtils.d(TAG, "onConnectionRecovery")
                listener?.onConnectionRecovery()
            }

            // Forwarded unfiltered and unlogged, unlike the user events above, so userId and
            // message may be null.
            override fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, message: ByteArray?){
                listener?.onRecvCustomCmdMsg( userId,  cmdID,  seq,  message )
            }

        })
    }

}
