/*
 * Wraps the shared TRTCCloud instance for one audio call room: construction sets audio-only
 * receive mode and routes sound to the earpiece, enterRoom starts the microphone and joins with
 * lazily built parameters, and exitRoom or destroy tear it down. Audio tuning such as sample rate,
 * AGC, AEC and ANS is sent as JSON strings through callExperimentalAPI. Register a listener with
 * setTRTCListener before enterRoom so the entry callback has a receiver.
 */
package com.open.qskit.im.call

import android.content.Context
import com.open.qskit.im.QSIM
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import org.json.JSONException
import org.json.JSONObject

/**
 * CallRoomManager 维护一个 TRTC 音频房间
 * 包括进房、退房、本地音频、音效等操作
 */

//房间管理类
class CallRoomManager(context: Context, userId: String, userSig: String, val roomId: Int) {
    /**
     * Built on first enterRoom, so QSIM.get.sdkAppID is read at that moment rather than at
     * construction.
     */
    private val mTRTCParams: TRTCCloudDef.TRTCParams by lazy {
        TRTCCloudDef.TRTCParams(
            QSIM.get.sdkAppID, userId, userSig, roomId, "", ""
        )
    }
    private val cloud: TRTCCloud by lazy {
        TRTCCloud.sharedInstance(context)
    }


    /**
     * Runs on construction and forces the lazy cloud to be created immediately, so the instance is
     * never truly deferred.
     */
    init {
        // Automatically receives remote audio but not remote video, matching the audio-only room.
        cloud!!.setDefaultStreamRecvMode(true, false)
        //默认不开启免提
        enableAudioHandFree(false)
    }

    /**
     * 销毁房间
     */
    fun destroy() {
        // The listener is cleared before the shared instance is destroyed so no late callbacks
        // reach the wrapped CallRoomListener.
        cloud!!.setListener(null)
        // This releases the process-wide shared instance, affecting any other holder of
        // TRTCCloud.sharedInstance.
        TRTCCloud.destroySharedInstance()
    }

    /**
     * 退出房间
     */
    fun exitRoom() {
        cloud!!.exitRoom()
    }

    fun enterRoom() {
        //通话属于语音通话场景
        cloud!!.setSystemVolumeType(TRTCCloudDef.TRTCSystemVolumeTypeVOIP)
        // The microphone is started before entering so audio is already captured when entry
        // completes.
        startLocalAudio()
        cloud!!.enterRoom(mTRTCParams, 2)
    }

    /**
     * 设置 CallRoomListener，您可以通过 CallRoomListener 接收 TRTC 的相关事件通知
     *
     * @param callback 事件回调，为 null 时不做处理
     */
    fun setTRTCListener(callback: CallRoomListener?) {
        // A null callback leaves any previously registered listener in place; only destroy clears
        // it.
        if (callback != null) {
            cloud!!.setListener(CallRoomListenerImpl(callback))
        }
    }

    /**
     * 开关耳返（耳机监听）
     *
     * @param enable true：开启耳返；false：关闭耳返
     */
    fun enableEarMonitoring(enable: Boolean) {
        cloud!!.enableAudioEarMonitoring(enable)
    }

    /**
     * 开关听筒和扬声器（听筒/免提）
     *
     * @param bEnable true：扬声器；false：听筒
     */
    fun enableAudioHandFree(bEnable: Boolean) {
        // Called with false from init, so calls start on the earpiece until switched to the
        // speaker.
        if (bEnable) {
            cloud!!.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
        } else {
            cloud!!.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE)
        }
    }

    /**
     * 设置音量类型
     *
     * @param type 音量类型
     */
    fun setSystemVolumeType(type: Int) {
        cloud!!.setSystemVolumeType(type)
    }

    /**
     * 开关16K采样率
     *
     * @param enable true：开启 16K 采样率；false：关闭 16K 采样率
     */
    fun enable16KSampleRate(enable: Boolean) {
        // Builds a request like {"api":"setAudioSampleRate","params":{"sampleRate":16000}}; if
        // building the JSON throws, the API call is skipped and the error only printed.
        val json = JSONObject()
        try {
            json.put("api", "setAudioSampleRate")
            val params = JSONObject()
            // enable true gives 16000 Hz, false restores 48000 Hz.
            params.put("sampleRate", if (enable) 16000 else 48000)
            json.put("params", params)
            cloud!!.callExperimentalAPI(json.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 开关AGC（自动增益补偿）
     *
     * @param enable true：开启 AGC；false：关闭 AGC
     */
    fun enableAGC(enable: Boolean) {
        val json = JSONObject()
        try {
            json.put("api", "enableAudioAGC")
            val params = JSONObject()
            // The flag is sent as 1 or 0 rather than a boolean, e.g. enableAGC(true) yields
            // "enable":1.
            params.put("enable", if (enable) 1 else 0)
            json.put("params", params)
            cloud!!.callExperimentalAPI(json.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 开关AEC（回声消除）
     *
     * @param enable true：开启 AEC；false：关闭 AEC
     */
    fun enableAEC(enable: Boolean) {
        val json = JSONObject()
        try {
            // Same JSON request pattern as enableAGC, targeting echo cancellation.
            json.put("api", "enableAudioAEC")
            val params = JSONObject()
            params.put("enable", if (enable) 1 else 0)
            json.put("params", params)
            cloud!!.callExperimentalAPI(json.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 开关ANS（音频降噪）
     *
     * @param enable true：开启 ANS；false：关闭 ANS
     */
    fun enableANS(enable: Boolean) {
        val json = JSONObject()
        try {
            // Same JSON request pattern as enableAGC, targeting noise suppression.
            json.put("api", "enableAudioANS")
            val params = JSONObject()
            params.put("enable", if (enable) 1 else 0)
            json.put("params", params)
            cloud!!.callExperimentalAPI(json.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 开启麦克风发送音频
     */
    fun startLocalAudio() {
        cloud!!.startLocalAudio(3)
    }

    fun stopLocalAudio() {
        cloud!!.stopLocalAudio()
    }

    fun muteLocalAudio(mute: Boolean) {
        cloud!!.muteLocalAudio(mute)
    }

    fun playBGM(path: String?) {
        // roomId is reused as the music ID, so every track started here in this room shares that
        // one ID.
        val param = TXAudioEffectManager.AudioMusicParam(roomId, path)
        // Publishing mixes the music into the uplink so remote users hear it, not only the local
        // device.
        param.publish = true
        cloud!!.audioEffectManager.startPlayMusic(param)
    }
}
