/*
 * Runs a video consultation as an Android service that clients both start and bind to. It holds
 * one room manager, chosen by an intent extra, and a layout manager that owns the video views.
 * Room events from the manager arrive through the Listener callbacks. Each callback updates the
 * layout views, then forwards the event to the listener stored on the binder. Clients control the
 * call through ViewCallBinder. The manager must be set by onBind or onStartCommand before any
 * binder method or onDestroy uses it.
 */
package com.valneno.module.msg.videoConsult

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import com.valneno.module.msg.R
import com.valneno.module.msg.videoConsult.rtc.QSRoomManager
import com.valneno.module.msg.videoConsult.rtc.QSRoomSwManager
import com.valneno.module.msg.videoConsult.rtc.QSRoomTxManager
import com.valneno.module.msg.videoConsult.videoLayout.QSVideoCallLayoutManager
import com.valneno.module.msg.videoConsult.videoLayout.QSVideoCallViewEntity
import com.open.qskit.im.QSIM
import com.open.qskit.utils.JDLogUtils

class JDVideoConsulService : Service(), QSRoomManager.Listener {
    companion object {
        /**
         * A boolean extra read by initManager: true selects QSRoomSwManager, while false or absent
         * selects QSRoomTxManager.
         */
        const val EXTRA_SDK_TYPE_BY_SW = "sdkTypeBySw"
        private const val TAG = "JDVideoConsulService"
    }

    /**
     * Set by the first onBind or onStartCommand, and replaced only by changeSdk.
     */
    private lateinit var manager: QSRoomManager
    private val mLayoutManager by lazy {
        QSVideoCallLayoutManager(applicationContext)
    }
    /**
     * A single binder is returned for every bind, so all clients share one listener slot and the
     * last listener set receives the callbacks.
     */
    private val mBinder by lazy {
        ViewCallBinder()
    }
    /**
     * Holds the last non-empty room id passed to enterRoom.
     */
    private var mRoomId = ""

    override fun sendMsgStatus(status: Boolean) {
        super.sendMsgStatus(status)
    }

    override fun onBind(intent: Intent?): IBinder {
        JDLogUtils.d(TAG, "onBind")
        // Initialising here covers clients that bind without starting the service first.
        initManager(intent)
        return mBinder
    }

    private fun initManager(intent: Intent?) {
        // Only the first intent chooses the manager; a later intent with a different extra is
        // ignored, and switching at runtime goes through changeSdk.
        if (!::manager.isInitialized) {
            manager = if (intent?.getBooleanExtra(EXTRA_SDK_TYPE_BY_SW, false) == true) {
                QSRoomSwManager()
            } else {
                QSRoomTxManager()
            }
            // Without this the manager's callbacks would not reach this service, and so not the
            // binder's listener either.
            manager.listener = this
        }
    }

    override fun onCreate() {
        super.onCreate()
        JDLogUtils.d(TAG, "onCreate")
        // The service enters foreground at creation, before any room is joined.
        createForegroundService()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        JDLogUtils.d(TAG, "onStartCommand")
        initManager(intent)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        JDLogUtils.d(TAG, "onDestroy")
        // Views are cleared first, then the room is left and the manager released.
        mLayoutManager.clear()
        manager.exitRoom()
        manager.destroy()
        super.onDestroy()
    }

    private fun startLocalPreview() {
        // Creates the self view keyed by the current IM user id, hides its camera placeholder, and
        // hands its SDK layout to the manager for rendering.
        val entity = mLayoutManager.createCloudView(QSIM.user?.userId ?: "")
        entity.setCameraHolderShow(false)
        manager.startLocalPreview(entity.sdkVideoLayout)
    }

    override fun onRoomError(errorType: Int) {
        super.onRoomError(errorType)
        mBinder.listener?.onRoomError(errorType)
    }

    override fun onRoomJoinSuccess(elapsed: Long) {
        super.onRoomJoinSuccess(elapsed)
        // Local audio starts on every successful join before the client is told. Unlike the
        // binder's startLocalAudio, this call does not check the mute flag.
        manager.startLocalAudio()
        mBinder.listener?.onRoomJoinSuccess(elapsed)
    }

    override fun onRoomJoinFail() {
        super.onRoomJoinFail()
        mBinder.listener?.onRoomJoinFail()
    }

    override fun onRoomExit(code: Int) {
        super.onRoomExit(code)
        // Removes all video views when the room is left, whatever the exit code.
        mLayoutManager.clear()
        mBinder.listener?.onRoomExit(code)
    }

    override fun onRoomReceiveCmdMessage(cmdID: Int, userId: String?, message: String) {
        super.onRoomReceiveCmdMessage(cmdID, userId, message)
        mBinder.listener?.onRoomReceiveCmdMessage(cmdID, userId, message)
    }

    override fun onRoomNetworkQualityBad(self: Boolean, userId: String?) {
        super.onRoomNetworkQualityBad(self, userId)
        mBinder.listener?.onRoomNetworkQualityBad(self, userId)
    }

    override fun onRoomConnectionLost() {
        super.onRoomConnectionLost()
        mBinder.listener?.onRoomConnectionLost()
    }

    override fun onRoomTryToReconnect() {
        super.onRoomTryToReconnect()
        mBinder.listener?.onRoomTryToReconnect()
    }

    override fun onRoomConnectionRecovery() {
        super.onRoomConnectionRecovery()
        mBinder.listener?.onRoomConnectionRecovery()
    }

    override fun onRoomRemoteUserEnter(userId: String?) {
        onRemoteUserAvailable(userId, true)
        mBinder.listener?.onRoomRemoteUserEnter(userId)
    }

    override fun onRoomRemoteUserLeave(userId: String?, reason: Int) {
        onRemoteUserAvailable(userId, false)
        mBinder.listener?.onRoomRemoteUserLeave(userId, reason)
    }

    private fun onRemoteUserAvailable(userId: String?, available: Boolean) {
        // Blank or null ids change no views. An entering user gets a view that is made full
        // screen, and a leaving user's view is recycled.
        if (!userId.isNullOrBlank()) {
            if (available) {
                mLayoutManager.createCloudView(userId)
                mLayoutManager.setUserFullScreen(userId)
            } else {
                mLayoutManager.recyclerCloudView(userId)
            }
        }
    }

    override fun onRoomRemoteUserAudioAvailable(userId: String?, available: Boolean) {
        super.onRoomRemoteUserAudioAvailable(userId, available)
        mBinder.listener?.onRoomRemoteUserAudioAvailable(userId, available)
    }

    override fun onRoomRemoteUserVideoAvailable(userId: String?, available: Boolean) {
        super.onRoomRemoteUserVideoAvailable(userId, available)
        // When video becomes available, rendering starts only if a view already exists for the
        // user. When video stops, rendering is stopped even without a view. For example, user "a"
        // with available=false leads to stopRemoteView("a") and shows the placeholder on a's view
        // if one exists.
        val entity = mLayoutManager.findCloudView(userId)
        if (available) {
            entity?.let {
                manager.startRemoteView(userId, entity.sdkVideoLayout)
            }
        } else {
            manager.stopRemoteView(userId)
        }
        entity?.setCameraHolderShow(!available)
        mBinder.listener?.onRoomRemoteUserVideoAvailable(userId, available)
    }

    private fun createForegroundService() {
        // Runs from onCreate. Any exception is logged, and the service keeps running without
        // foreground status.
        try {
            JDLogUtils.d(TAG, "createForegroundService")
            // The same id names the channel and the notification builder.
            val channelId = "videoConsult"
            val manager = getSystemService(Context.NOTIFICATION_SERVICE)
            // Notification channels exist only from API 26, so older devices skip channel
            // creation.
            if (manager is NotificationManager && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(
                    channelId, "视频咨询", NotificationManager.IMPORTANCE_DEFAULT
                )
                manager.createNotificationChannel(channel)
            }
            // Tapping the notification opens JDVideoConsultActivity, and FLAG_IMMUTABLE keeps the
            // intent unmodifiable by other apps.
            val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                Intent(this, JDVideoConsultActivity::class.java),
                PendingIntent.FLAG_IMMUTABLE
            )
            val notification: Notification =
                NotificationCompat.Builder(this, channelId).setContentTitle("简单心理")
                    .setContentText("视频咨询中").setSmallIcon(R.drawable.jd_msg_notification)
                    .setContentIntent(pendingIntent).build()
            // From API 29 the foreground type is passed explicitly: camera and microphone, so that
            // capture goes on in the background. Both branches use notification id 100.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(
                    100, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA or ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                )
            } else {
                startForeground(100, notification)
            }
        } catch (e: Exception) {
            JDLogUtils.d(TAG, "createForegroundService failed: ${Log.getStackTraceString(e)}")
        }
    }

    override fun onRoomWaring(waringType: Int) {
        super.onRoomWaring(waringType)
        mBinder.listener?.onRoomWaring(waringType)
    }

    /**
     * An in-process binder through which clients drive the call. As an inner class it reads and
     * replaces the service's manager directly.
     */
    inner class ViewCallBinder : Binder() {

        /**
         * Receives every room callback forwarded by the service; while it is null, those events
         * are dropped.
         */
        var listener: QSRoomManager.Listener? = null

        fun enterRoom(roomId: String?, userId: String?, token: String?) {
            // A null or empty room id is ignored and no join is attempted.
            if (!roomId.isNullOrEmpty()) {
                mRoomId = roomId
                manager.joinRoom(roomId, userId, token)
            }
        }

        fun isEnteredRoom(): Boolean {
            return manager.isJoinRoom
        }

        fun exitRoom() {
            manager.exitRoom()
        }

        fun setMute(mute: Boolean) {
            manager.muteLocalAudio(mute)
        }

        fun setBeautyFace(open: Boolean) {
            manager.setBeautyFace(open)
        }

        fun startLocalAudio() {
            // Skips starting audio while the mute flag is set.
            if (!manager.isMuteAudio) {
                manager.startLocalAudio()
            }
        }

        fun startPreview() {
            startLocalPreview()
        }

        fun setEncodeOrientation(landscape: Boolean) {
            manager.setEncodeOrientation(landscape)
        }

        /**
         * 打开或关闭摄像头
         */
        fun toggleCamera(open: Boolean) {
            // Opening the camera unmutes local video, and the self view's placeholder is shown
            // only while the camera is closed.
            manager.muteLocalVideo(!open)
            mLayoutManager.findCloudViewIfSelf()?.setCameraHolderShow(!open)
        }

        fun getMute(): Boolean {
            return manager.isMuteAudio
        }

        fun isCamera(): Boolean {
            // Reports the inverse of the manager's video mute flag.
            return !manager.isMuteVideo
        }

        fun isBeautyFace(): Boolean {
            return manager.isBeautyFace
        }

        fun getManagerLayout(): QSVideoCallLayoutManager {
            JDLogUtils.d(TAG, "ViewCallBinder getManagerLayout")
            return mLayoutManager
        }

        fun onLayoutRollback() {
            mLayoutManager.moveVideoViewToInit()
        }

        fun getOtherUsers(): List<QSRoomManager.RoomUser> {
            return manager.remoteUsers
        }

        fun setOnVideoViewClickListener(listener: (QSVideoCallViewEntity) -> Unit) {
            mLayoutManager.setOnVideoViewClickListener(listener)
        }

        fun sendCMDToast(cmdID: Int, message: String?) {
            manager.sendCmdMessage(cmdID, message)
        }

        /**
         * Does nothing when the current manager already matches the requested SDK. Otherwise it
         * tears the old manager down, builds the other one, restores the preview and the media
         * settings, and makes no joinRoom call.
         */
        fun changeSdk(swSdk: Boolean) {
            if (swSdk) {
                if (manager is QSRoomSwManager) {
                    return
                }
            } else {
                if (manager is QSRoomTxManager) {
                    return
                }
            }
            // The state is captured before destroy; for example, audio muted and video muted later
            // become setMute(true) and toggleCamera(false), which calls muteLocalVideo(true).
            val audio = manager.isMuteAudio
            val video = manager.isMuteVideo
            val beautyFace = manager.isBeautyFace

            // Detaching first keeps the old manager's exit callbacks from clearing the layout or
            // reaching the client.
            manager.listener = null
            // Remote views are recycled while the old manager still lists its users.
            manager.remoteUsers.forEach {
                mLayoutManager.recyclerCloudView(it.userId)
            }
            manager.exitRoom()
            manager.destroy()

            manager = if (swSdk) {
                QSRoomSwManager()
            } else {
                QSRoomTxManager()
            }
            manager.listener = this@JDVideoConsulService

            // The new manager has no preview, so a self view is created again and bound to it.
            startLocalPreview()
            setMute(audio)
            toggleCamera(!video)
            setBeautyFace(beautyFace)
        }
    }
}
