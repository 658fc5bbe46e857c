/*
 * An abstract base for a real-time audio and video room. Subclasses make the engine calls:
 * joining, exiting, the *Impl hooks, views and command messages. They report engine events through
 * the protected on* methods. Each of those methods switches to the UI thread, updates the shared
 * state and then forwards the event to the single optional Listener. The shared state is the join
 * flag, the remote-user list and each user's media flags, and these methods only change it on the
 * UI thread. The public mute and beauty setters record the requested state before they call the
 * subclass hook. Beauty is also saved through QSRoomConfig, so a new manager starts with the last
 * choice.
 */
package com.valneno.module.msg.videoConsult.rtc

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils

import kotlin.text.Charsets

abstract class QSRoomManager {

    /**
     * Application context from Utils, so subclasses can use it without a constructor argument.
     */
    protected val context: Context = Utils.getApp()

    var listener: Listener? = null

    /**
     * This must stay declared above isBeautyFace, because property initializers run in order and
     * isBeautyFace reads it during construction.
     */
    protected val cacheConfig = QSRoomConfig()

    var isJoinRoom = false
        private set
    private val _remoteUsers = mutableListOf<RoomUser>()
    /**
     * A read-only view of the same mutable list, not a copy, so its contents change as enter,
     * leave and exit events arrive.
     */
    val remoteUsers: List<RoomUser> get() = _remoteUsers

    var isMuteAudio = false
        private set
    var isMuteVideo = false
        private set
    /**
     * Only the saved value is read here; the engine is not told, since only setBeautyFace calls
     * setBeautyFaceImpl.
     */
    var isBeautyFace = cacheConfig.getBeauty()
        private set

    abstract fun startRemoteView(userId: String?, videoLayout: ViewGroup)
    abstract fun stopRemoteView(userId: String?)
    abstract fun sendCmdMessage(cmdID: Int, message: String?): Boolean

    abstract fun setEncodeOrientation(landscape: Boolean)
    abstract fun startLocalPreview(videoLayout: ViewGroup?)
    abstract fun startLocalAudio()

    // Reuses a single existing child of type T, otherwise replaces the content with a new view
    protected inline fun <reified T : View> createViewToLayout(
        parent: ViewGroup?,
        createBlock: () -> T
    ): T? {
        // A null parent returns null without calling createBlock.
        if (parent != null) {
            // Example: a parent holding exactly one T is returned unchanged, so repeated calls
            // reuse the view. A parent holding one non-T child, or two children of any type, is
            // cleared and gets a new view.
            if (parent.childCount == 1) {
                val childAt = parent.getChildAt(0)
                if (childAt is T) {
                    return childAt
                }
            }
            if (parent.childCount != 0) {
                parent.removeAllViews()
            }
            val v = createBlock()
            // -1 for both width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the new view
            // fills the parent.
            parent.addView(v, -1, -1)
            return v
        }
        return null
    }

    protected abstract fun muteLocalAudioImpl(muted: Boolean)
    fun muteLocalAudio(muted: Boolean) {
        logD("${if (muted) "取消" else "恢复"}发布本地音频流")
        // The flag is stored before the hook runs and is not reverted by anything here.
        isMuteAudio = muted
        muteLocalAudioImpl(muted)
    }

    protected abstract fun muteLocalVideoImpl(muted: Boolean)
    fun muteLocalVideo(muted: Boolean) {
        logD("${if (muted) "取消" else "恢复"}发布本地视频流")
        isMuteVideo = muted
        muteLocalVideoImpl(muted)
    }

    protected abstract fun setBeautyFaceImpl(open: Boolean)
    fun setBeautyFace(open: Boolean) {
        logD("${if (open) "开启" else "关闭"}美颜效果")
        isBeautyFace = open
        // Saved before it is applied, so the preference changes even when the engine call does
        // nothing.
        cacheConfig.setBeauty(isBeautyFace)
        setBeautyFaceImpl(isBeautyFace)
    }

    /**
     * The default body does nothing, so on a subclass that does not override it, no join happens
     * and no event is reported.
     */
    open fun joinRoom(
        sdkAppId: Int,
        roomId: String?,
        userId: String?,
        token: String?
    ) {
    }

    abstract fun joinRoom(roomId: String?, userId: String?, token: String?)
    protected abstract fun exitRoomImpl()
    fun exitRoom() {
        // isJoinRoom becomes true only once onRoomJoinSuccess has run on the UI thread. An exit
        // requested before then skips exitRoomImpl and calls onRoomExit(0) directly on the
        // caller's thread, without clearing remote users.
        if (isJoinRoom) {
            exitRoomImpl()
        } else {
            listener?.onRoomExit(0)
        }
    }

    abstract fun destroy()

    /**
     * Every event method below goes through here, so listener callbacks and state changes happen
     * on the main thread.
     */
    private fun runOnUiThread(block: Runnable) {
        ThreadUtils.runOnUiThread(block)
    }


    protected fun onRoomError(errorType: Int) {
        runOnUiThread {
            listener?.onRoomError(errorType)
        }
    }

    protected fun onRoomWaring(waringType: Int) {
        runOnUiThread {
            listener?.onRoomWaring(waringType)
        }
    }

    protected fun onRoomJoinSuccess(elapsed: Long) {
        runOnUiThread {
            logD("进房成功，总计耗时${elapsed}ms")
            // The flag is set before the listener is called, so the callback already sees
            // isJoinRoom as true.
            isJoinRoom = true
            listener?.onRoomJoinSuccess(elapsed)
        }
    }

    protected fun onRoomJoinFail() {
        runOnUiThread {
            logD("进房失败")
            isJoinRoom = false
            listener?.onRoomJoinFail()
        }
    }

    protected fun onRoomExit(code: Int) {
        runOnUiThread {
            // The list is cleared before notifying, so the listener sees no remote users after an
            // exit.
            _remoteUsers.clear()
            logD("退出房间: $code")
            isJoinRoom = false
            listener?.onRoomExit(code)
        }
    }

    protected fun onRoomReceiveCmdMessage(cmdID: Int, userId: String?, message: ByteArray?) {
        runOnUiThread {
            // The bytes are decoded as UTF-8; a null payload reaches the listener as an empty
            // string.
            val msg = message?.toString(Charsets.UTF_8) ?: ""
            logD("收到消息 -> id:${cmdID}, userId:${userId}, message:${msg}")
            listener?.onRoomReceiveCmdMessage(cmdID, userId, msg)
        }
    }

    protected fun onRoomNetworkQualityBad(self: Boolean, userId: String?) {
        runOnUiThread {
            if (self) {
                logD("当前设备${userId}网络较差")
            } else {
                logD("远端设备${userId}网络较差")
            }
            listener?.onRoomNetworkQualityBad(self, userId)
        }
    }

    protected fun onRoomConnectionLost() {
        runOnUiThread {
            logD("网络断开连接")
            listener?.onRoomConnectionLost()
        }
    }

    protected fun onRoomTryToReconnect() {
        runOnUiThread {
            logD("正在重新连接服务器")
            listener?.onRoomTryToReconnect()
        }
    }

    protected fun onRoomConnectionRecovery() {
        runOnUiThread {
            logD("连接已恢复")
            listener?.onRoomConnectionRecovery()
        }
    }

    protected fun onRoomRemoteUserEnter(userId: String?) {
        runOnUiThread {
            logD("用户${userId}进入房间")
            // There is no duplicate check, so a second enter with the same id adds another entry;
            // a leave removes every entry with that id.
            _remoteUsers.add(RoomUser(userId))
            listener?.onRoomRemoteUserEnter(userId)
        }
    }

    protected fun onRoomRemoteUserLeave(userId: String?, reason: Int) {
        runOnUiThread {
            logD("用户${userId}离开房间, reason: $reason")
            _remoteUsers.removeAll { it.userId == userId }
            listener?.onRoomRemoteUserLeave(userId, reason)
        }
    }

    protected fun onRoomRemoteUserAudioAvailable(userId: String?, available: Boolean) {
        runOnUiThread {
            logD("用户${userId}上行音频数据状态: $available")
            // Only the first matching user is updated; an unknown id changes nothing, but the
            // listener is still notified.
            _remoteUsers.find { it.userId == userId }?.audioAvailable = available
            listener?.onRoomRemoteUserAudioAvailable(userId, available)
        }
    }

    protected fun onRoomRemoteUserVideoAvailable(userId: String?, available: Boolean) {
        runOnUiThread {
            logD("用户${userId}上行视频数据状态: $available")
            _remoteUsers.find { it.userId == userId }?.videoAvailable = available
            listener?.onRoomRemoteUserVideoAvailable(userId, available)
        }
    }

    protected fun sendMsgStatus(isSuccess: Boolean) {
        runOnUiThread {
            logD("针对获取火山发送消息是否成功的回调")
            listener?.sendMsgStatus(isSuccess)
        }
    }

    protected fun logD(text: String) {
    }

    protected fun logE(text: String) {
    }

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    interface Listener {

        fun onRoomError(errorType: Int) {}
        fun onRoomWaring(waringType: Int) {}
        fun onRoomJoinSuccess(elapsed: Long) {}
        fun onRoomJoinFail() {}
        fun onRoomExit(code: Int) {}
        fun onRoomReceiveCmdMessage(cmdID: Int, userId: String?, message: String) {}
        fun onRoomNetworkQualityBad(self: Boolean, userId: String?) {}
        fun onRoomConnectionLost() {}
        fun onRoomTryToReconnect() {}
        fun onRoomConnectionRecovery() {}
        fun onRoomRemoteUserEnter(userId: String?) {}
        fun onRoomRemoteUserLeave(userId: String?, reason: Int) {}
        fun onRoomRemoteUserAudioAvailable(userId: String?, available: Boolean) {}
        fun onRoomRemoteUserVideoAvailable(userId: String?, available: Boolean) {}
        fun sendMsgStatus(isSuccess: Boolean){}
    }

    /**
     * Both flags start false until an availability event for this user arrives.
     */
    class RoomUser(val userId: String?) {
        var audioAvailable: Boolean = false
        var videoAvailable: Boolean = false
    }

    companion object {

        /**
         * Error codes lie in -100..-104 and warning codes in -201..-202, so the two sets never
         * overlap.
         */
        const val ERROR_TYPE_CAMERA_FAIL = -100
        const val ERROR_TYPE_CAMERA_OCCUPY = -101
        const val ERROR_TYPE_MIC_FAIL = -102
        const val ERROR_TYPE_MIC_OCCUPY = -103
        const val ERROR_TYPE_OTHER = -104

        const val WARING_TYPE_OTHER = -201
        const val WARING_MICROPHONE_OCCUPY = -202
    }

}
