/*
 * Runs a video consultation room on the Agora RTC engine behind the QSRoomManager interface. The
 * constructor builds one engine with a 960x540, 15 fps, 1300 bitrate encoder. The overridden
 * methods turn preview, join, leave, mute, remote view and command-message requests into engine
 * calls. Engine callbacks arrive on the anonymous handler, which turns integer user ids into
 * strings and engine error codes into room codes before calling the base class's onRoom hooks. The
 * data stream used for commands is created on the first send and reused after that.
 */
package com.valneno.module.msg.videoConsult.rtc

import android.view.TextureView
import android.view.ViewGroup

import com.open.qskit.model.QSEnv

import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.DataStreamConfig
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.RtcEngineConfig
import io.agora.rtc2.video.BeautyOptions
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration

class QSRoomSwManager: QSRoomManager() {
  /**
   * Kotlin runs property initializers and init blocks in the order they are written, so this
   * handler has to stay above the init block or the engine config would receive null.
   */
  private val mRtcEventHandler = object : IRtcEngineEventHandler(){
    override fun onError(err: Int) {
      super.onError(err)
      logE("onError -> $err")
      // Worked mapping: 9 and 1501 give -100, 1005 gives -103, 1011 and 1012 give -102, 17 is
      // reported as a join failure, 0 is ignored, and any other code gives -104.
      when(err){
        0 -> {}
        9,
        1501 -> onRoomError(-100)
        17 -> onRoomJoinFail()
        1005 -> onRoomError(-103)
        1011,
        1012 -> onRoomError(-102)
        else -> onRoomError(-104)
      }
    }

    override fun onLocalAudioStateChanged(state: Int, error: Int) {
      super.onLocalAudioStateChanged(state, error)
      logD("onLocalAudioStateChanged -> state:$state,error:$error")
      // A failed local audio stream is raised as warning -202, the same code QSRoomTxManager uses
      // for its audio warnings.
      if (state == Constants.LOCAL_AUDIO_STREAM_STATE_FAILED){
        onRoomWaring(-202)
      }
    }

    override fun onConnectionLost() {
      super.onConnectionLost()
      // This one engine event drives two hooks in order, first the loss and then the reconnect
      // attempt.
      onRoomConnectionLost()
      onRoomTryToReconnect()
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
      super.onJoinChannelSuccess(channel, uid, elapsed)
      onRoomJoinSuccess(elapsed.toLong())
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
      super.onRejoinChannelSuccess(channel, uid, elapsed)
      onRoomConnectionRecovery()
    }

    override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {
      super.onLeaveChannel(stats)
      // Exit is always reported with code 0, whatever the leave statistics hold.
      onRoomExit(0)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
      onRoomRemoteUserEnter(uid.toString())
    }

    override fun onUserOffline(uid: Int, reason: Int) {
      super.onUserOffline(uid, reason)
      onRoomRemoteUserLeave(uid.toString(), reason)
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
      super.onUserMuteAudio(uid, muted)
      // The engine reports muted but the hook expects available, hence the negation.
      onRoomRemoteUserAudioAvailable(uid.toString(), !muted)
    }

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {
      super.onUserMuteVideo(uid, muted)
      onRoomRemoteUserVideoAvailable(uid.toString(), !muted)
    }

    // Holds whether the most recent local report was bad, so that remote reports are ignored while
    // the local link is poor.
    private var networkQualityBadBySelf = false

    private fun checkNetworkQualityBad(quality: Int): Boolean{
      return quality == Constants.QUALITY_POOR || quality == Constants.QUALITY_BAD || quality == Constants.QUALITY_VBAD || quality == Constants.QUALITY_DOWN
    }

    // uid 0 is the local user. Example: a local report with poor rx sets the flag and reports
    // (true, ""). Later bad remote reports are then dropped until a local report clears the flag
    // again.
    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
      super.onNetworkQuality(uid, txQuality, rxQuality)
      if (uid == 0){
        networkQualityBadBySelf = checkNetworkQualityBad(rxQuality) || checkNetworkQualityBad(txQuality)
        if (networkQualityBadBySelf){
          onRoomNetworkQualityBad(true, "")
        }
      }else {
        if (!networkQualityBadBySelf && (checkNetworkQualityBad(rxQuality) || checkNetworkQualityBad(txQuality))){
          onRoomNetworkQualityBad(false, uid.toString())
        }
      }
    }

    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
      super.onStreamMessage(uid, streamId, data)
      // The data stream id goes in the slot where QSRoomTxManager passes a command id.
      onRoomReceiveCmdMessage(streamId, uid.toString(), data)
    }

  }

  private val mRtcEngine: RtcEngine

  init {
    // 初始化 会议室管理类
    val rtcEngineConfig = RtcEngineConfig()
    rtcEngineConfig.mContext = context
    rtcEngineConfig.mAppId = if (QSEnv.isRelease()) "YOUR_AGORA_RELEASE_APP_ID" else "YOUR_AGORA_DEBUG_APP_ID"
    // The handler is attached when the engine is created, so the first engine event already
    // reaches the room hooks.
    rtcEngineConfig.mEventHandler = mRtcEventHandler
    mRtcEngine = RtcEngine.create(rtcEngineConfig)
    // 设置 视频配置 960 * 540 15帧 码率 1300
    val config = VideoEncoderConfiguration(
        VideoEncoderConfiguration.VD_960x540,
        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
        1300,
        VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
    )
    mRtcEngine.setVideoEncoderConfiguration(config)
    // The log prints 5, the same value passed to setAudioScenario on the next line. Keep the two
    // in step.
    logD("setAudioScenario ${2+3}")
    mRtcEngine.setAudioScenario(5)
    // 设置 美颜
    setBeautyFace(isBeautyFace)
  }
  
  override fun muteLocalAudioImpl(muted: Boolean) {
    mRtcEngine.muteLocalAudioStream(muted)
  }

  override fun muteLocalVideoImpl(muted: Boolean) {
    mRtcEngine.muteLocalVideoStream(muted)
  }

  override fun setBeautyFaceImpl(open: Boolean) {
    // Default options are used for both on and off; only the open flag differs.
    val beautyOptions = BeautyOptions()
    mRtcEngine.setBeautyEffectOptions(open, beautyOptions)
  }

  override fun startLocalPreview(videoLayout: ViewGroup?) {
    mRtcEngine.enableVideo()
    mRtcEngine.startPreview()
    // Video is enabled and preview started even when videoLayout is null. Only the local canvas
    // (uid 0, hidden mode) is skipped then.
    addVideoViewToVideoLayout(videoLayout)?.let { mRtcEngine.setupLocalVideo(VideoCanvas(it, Constants.RENDER_MODE_HIDDEN, 0)) }
  }

  /**
   * A layout whose only child is a TextureView keeps that view. Any other content is cleared and
   * replaced by a new full-size TextureView. A null layout returns null.
   */
  private fun addVideoViewToVideoLayout(videoLayout: ViewGroup?): TextureView?{
    return videoLayout?.let {
      if (it.childCount == 1 && it.getChildAt(0) is TextureView){
        it.getChildAt(0) as TextureView
      }else{
        if (it.childCount != 0) it.removeAllViews()
        TextureView(context).apply {
          it.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
      }
    }
  }

  override fun setEncodeOrientation(landscape: Boolean) {

  }

  override fun startLocalAudio() {

  }

  override fun joinRoom(roomId: String?, userId: String?, token: String?) {
    // A user id that is not an Int, such as "abc" or "3000000000", makes the call do nothing:
    // there is no join and no failure callback.
    userId?.toIntOrNull()?.let {
      val channelMediaOptions = ChannelMediaOptions()
      channelMediaOptions.channelProfile = 0
      channelMediaOptions.clientRoleType = 1
      // The custom payload parameter is applied again before every join.
      mRtcEngine.setParameters("{\"che.audio.custom_payload_type\":120}") // CustomPT
      mRtcEngine.joinChannel(token, roomId, it, channelMediaOptions)
    }
  }

  override fun exitRoomImpl() {
    mRtcEngine.leaveChannel()
  }

  override fun destroy() {
    // The static destroy is used, so mRtcEngine itself is never called here.
    RtcEngine.destroy()
  }

  override fun startRemoteView(userId: String?, videoLayout: ViewGroup) {
    // The remote canvas uses FIT mode, unlike the hidden mode used for the local preview.
    userId?.toIntOrNull()?.let { uid ->
      addVideoViewToVideoLayout(videoLayout)?.let { mRtcEngine.setupRemoteVideo(VideoCanvas(it, Constants.RENDER_MODE_FIT, uid)) }
    }
  }

  override fun stopRemoteView(userId: String?) {
    userId?.toIntOrNull()?.let {
      // A null view with the same uid replaces the view bound in startRemoteView.
      mRtcEngine.setupRemoteVideo(VideoCanvas(null, Constants.RENDER_MODE_FIT, it))
    }
  }

  /**
   * -1 means no data stream exists yet.
   */
  private var streamId: Int = -1

  override fun sendCmdMessage(cmdID: Int, message: String?): Boolean {
    if (streamId < 0){
      // A failed creation leaves streamId negative, so the next send tries again.
      streamId = mRtcEngine.createDataStream(DataStreamConfig())
      if (streamId < 0) return false
    }
    // cmdID is not sent, only the message bytes. The send counts as success only when the engine
    // returns 0.
    return mRtcEngine.sendStreamMessage(streamId, message?.toByteArray()) == 0
  }

}
