/*
 * Runs a video consultation room on Tencent TRTC behind the QSRoomManager interface, using the
 * shared TRTCCloud instance. The listener added in init turns SDK errors, warnings, connection,
 * entry, exit and remote-user events into the base class's onRoom hooks. It also carries a
 * network-quality exchange: when local quality is bad it sends command 3 to peers, and a received
 * command 3 with matching text is reported as the sender's bad network. Preview and remote video
 * draw into a TXCloudVideoView that is reused or created inside the given layout. Encoder,
 * gravity-sensor and render settings are applied before preview starts.
 */
package com.valneno.module.msg.videoConsult.rtc

import android.os.Bundle
import android.view.ViewGroup

import com.blankj.utilcode.util.ActivityUtils
import com.open.qskit.extension.isLandscape
import com.open.qskit.im.QSIM
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

import java.util.ArrayList

class QSRoomTxManager: QSRoomManager() {
  /**
   * This is the process-wide shared instance, and destroy() tears it down for every user of it.
   */
  private val mTRTCCloud: TRTCCloud = TRTCCloud.sharedInstance(context)

  /**
   * The listener is declared above init so it already exists when setTRTCCloudListener registers
   * it.
   */
  private val cloudListener = object : TRTCCloudListener() {
    override fun onError(code: Int, errMsg: String?, extraInfo: Bundle?) {
      logE("onError -> code:$code, errMsg:$errMsg")
      // Worked mapping: -1315, -1314 and -1301 give -100; -1316 gives -101; -1317 and -1302 give
      // -102; -1319 gives -103; anything else gives -104.
      val errorCode = when (code) {
        -1315, -1314 -> -100
        -1316 -> -101
        -1317, -1302 -> -102
        -1319 -> -103
        -1301 -> -100
        else -> -104
      }
      onRoomError(errorCode)
    }

    override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
      super.onWarning(warningCode, warningMsg, extraInfo)
      logE("warningCode -> code:$warningCode, warningMsg:$warningMsg")
      // Warnings 1201, 1204, 1205 and 1208 become room warning -202. All other warnings are only
      // logged.
      when (warningCode){
        1201,
        1208,
        1204,
        1205 -> onRoomWaring(-202)
      }
    }

    override fun onTryToReconnect() {
      onRoomTryToReconnect()
    }

    override fun onConnectionRecovery() {
      onRoomConnectionRecovery()
    }

    override fun onConnectionLost() {
      onRoomConnectionLost()
    }

    override fun onEnterRoom(result: Long) {
      // A positive result counts as success and is passed on. Zero or a negative value, such as
      // -1, reports a join failure.
      if (result > 0) {
        onRoomJoinSuccess(result)
      }else {
        onRoomJoinFail()
      }
    }

    override fun onExitRoom(code: Int) {
      onRoomExit(code)
    }

    override fun onRemoteUserEnterRoom(userId: String?) {
      onRoomRemoteUserEnter(userId)
    }

    override fun onRemoteUserLeaveRoom(userId: String?, code: Int) {
      onRoomRemoteUserLeave(userId, code)
    }

    override fun onUserAudioAvailable(userId: String?, available: Boolean) {
      onRoomRemoteUserAudioAvailable(userId, available)
    }

    override fun onUserVideoAvailable(userId: String?, available: Boolean) {
      onRoomRemoteUserVideoAvailable(userId, available)
    }

    override fun onNetworkQuality(
      quality: TRTCCloudDef.TRTCQuality?,
      qualityList: ArrayList<TRTCCloudDef.TRTCQuality>?
    ) {
      // Only the local quality is checked; the remote qualityList is ignored.
      if (checkNetworkQualityBad(quality)){
        onRoomNetworkQualityBad(true, quality?.userId)
        // The text contains 网络不佳, which onRecvCustomCmdMsg on the peer matches in order to report
        // this side's bad network.
        sendCmdMessage(3, "当前对方网络不佳")
      }
    }

    private fun checkNetworkQualityBad(quality: TRTCCloudDef.TRTCQuality?): Boolean{
      // Values 3 to 6 count as bad. A null quality or any other value does not.
      return when(quality?.quality){
        3, 4, 5, 6 -> true
        else -> false
      }
    }

    override fun onRecvCustomCmdMsg(userId: String?, cmdID: Int, seq: Int, message: ByteArray?) {
      // Command 3 containing either phrase becomes a remote bad-network report and is not passed
      // on. Every other message, including command 3 with other text or null bytes, goes to
      // onRoomReceiveCmdMessage.
      if (cmdID == 3 && message != null && (String(message).contains("网络不佳") || String(message).contains("网络状况不佳"))){
        onRoomNetworkQualityBad(false, userId)
      }else{
        onRoomReceiveCmdMessage(cmdID, userId, message)
      }
    }
  }

  private fun setTRTCCloudListener(){
    mTRTCCloud.addListener(cloudListener)
  }

  override fun setEncodeOrientation(landscape: Boolean) {
    // An orientation change re-applies the encoder resolution mode and the gravity mode together.
    setEncParam(landscape)
    setGravitySensorAdaptiveMode(landscape)
  }

  override fun startLocalAudio() {
    mTRTCCloud.startLocalAudio(1)
  }

  init {
    // The listener is registered first so that events from later setup are delivered. The speaker
    // route is then selected and beauty is applied last.
    setTRTCCloudListener()
    enableAudioHandFree(true)
    // 设置 美颜
    setBeautyFace(isBeautyFace)
  }

  override fun muteLocalAudioImpl(muted: Boolean) {
    mTRTCCloud.muteLocalAudio(muted)
  }

  override fun muteLocalVideoImpl(muted: Boolean) {
    mTRTCCloud.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, muted)
  }

  override fun setBeautyFaceImpl(open: Boolean) {
    // On sets style 1, beauty 5, whiteness 5 and ruddy 1. Off sets every one of them to 0.
    if (open){
      mTRTCCloud.beautyManager.setBeautyStyle(1)
      mTRTCCloud.beautyManager.setBeautyLevel(5.0f)
      mTRTCCloud.beautyManager.setWhitenessLevel(5.0f)
      mTRTCCloud.beautyManager.setRuddyLevel(1.0f)
    }else{
      mTRTCCloud.beautyManager.setBeautyStyle(0)
      mTRTCCloud.beautyManager.setBeautyLevel(0.0f)
      mTRTCCloud.beautyManager.setWhitenessLevel(0.0f)
      mTRTCCloud.beautyManager.setRuddyLevel(0.0f)
    }
  }

  /**
   * 启动本地采集的画面预览
   */
  override fun startLocalPreview(videoLayout: ViewGroup?) {
    // Orientation is read from the top activity when preview starts. Landscape selects landscape
    // resolution and UI-fixed gravity mode; portrait selects portrait resolution and disables
    // gravity adaptation.
    val isLandscape = ActivityUtils.getTopActivity().isLandscape()
    setEncParam(isLandscape)
    setGravitySensorAdaptiveMode(isLandscape)
    // true selects FILL mode for the local view.
    setLocalViewRenderParams(true)
    // A null videoLayout passes a null view to startLocalPreview.
    mTRTCCloud.startLocalPreview(true, addVideoViewToVideoLayout(videoLayout))
  }

  /**
   * Same reuse rule as in QSRoomSwManager: a single TXCloudVideoView child is kept, other content
   * is replaced, and a null layout gives null.
   */
  private fun addVideoViewToVideoLayout(videoLayout: ViewGroup?): TXCloudVideoView?{
    return videoLayout?.let {
      if (it.childCount == 1 && it.getChildAt(0) is TXCloudVideoView){
        it.getChildAt(0) as TXCloudVideoView
      }else{
        if (it.childCount != 0) it.removeAllViews()
        TXCloudVideoView(context).apply {
          it.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
      }
    }
  }

  override fun joinRoom(roomId: String?, userId: String?, token: String?) {
    // userId and token are passed as strings without parsing; the last two fields are empty
    // strings.
    val trtcParams = TRTCCloudDef.TRTCParams(QSIM.sdkAppID, userId, token, roomId, "", "")
    mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
  }

  override fun exitRoomImpl() {
    mTRTCCloud.exitRoom()
  }

  override fun destroy() {
    // The listener is removed before the shared instance is destroyed.
    mTRTCCloud.removeListener(cloudListener)
    TRTCCloud.destroySharedInstance()
  }

  override fun startRemoteView(userId: String?, videoLayout: ViewGroup) {
    val txRenderParams = TRTCCloudDef.TRTCRenderParams()
    txRenderParams.fillMode = TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT
    // Render params for the big stream are set before the view starts.
    mTRTCCloud.setRemoteRenderParams(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, txRenderParams)
    // Clearing the layout first means a new view is always created here and never reused.
    videoLayout.removeAllViews()
    mTRTCCloud.startRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, addVideoViewToVideoLayout(videoLayout))
  }

  override fun stopRemoteView(userId: String?) {
    mTRTCCloud.stopRemoteView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
  }

  override fun sendCmdMessage(cmdID: Int, message: String?): Boolean {
    // The message is sent with both flags true, that is reliable and ordered. The SDK result is
    // returned as is.
    return mTRTCCloud.sendCustomCmdMsg(cmdID, message?.toByteArray(), true, true)
  }

  /**
   * 配置编码参数
   */
  fun setEncParam(isLandscape: Boolean){
    val encParam = TRTCCloudDef.TRTCVideoEncParam()
    if (isLandscape){
      encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE
    }else{
      encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT
    }
    // The 15 fps and 1300 bitrate match the Agora encoder setup in QSRoomSwManager.
    encParam.videoFps = 15
    encParam.videoBitrate = 1300
    mTRTCCloud.setVideoEncoderParam(encParam)
  }

  /**
   * 根据重力感应自动调整本地视图编码和渲染方向
   */
  fun setGravitySensorAdaptiveMode(open: Boolean){
    if (open){
      // Only landscape uses the UI-fixed gravity mode; portrait turns adaptation off.
      mTRTCCloud.setGravitySensorAdaptiveMode(TRTCCloudDef.TRTC_GSENSOR_MODE_UIFIXLAYOUT)
    }else{
      mTRTCCloud.setGravitySensorAdaptiveMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE)
    }
  }

  /**
   * 配置本地渲染参数
   */
  fun setLocalViewRenderParams(isFill: Boolean){
    val params = TRTCCloudDef.TRTCRenderParams()
    params.fillMode = if (isFill) TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL else TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FIT
    // The local preview is mirrored, while the encoded stream sent to peers is not.
    params.mirrorType = TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE
    mTRTCCloud.setLocalRenderParams(params)
    // 镜像
    mTRTCCloud.setVideoEncoderMirror(false)
  }

  /**
   * 开启扬声器/听筒
   */
  fun enableAudioHandFree(bEnable: Boolean) {
    // true routes audio to the speaker; false routes it to the earpiece.
    if (bEnable) { // 开启扬声器
      mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
    } else { // 开启听筒
      mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE)
    }
  }

}
