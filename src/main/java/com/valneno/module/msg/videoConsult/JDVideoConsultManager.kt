/*
 * Runs one video consultation at a time through a lazily created singleton that holds the room id,
 * type and SDK flags, queries room info through `vm`, binds a service whose binder does the real
 * room work, and relays room events to one weakly held listener. The expected order is
 * `startNewVideoRoom`, which stores the room and fetches info; then `startService`, which binds
 * with the fetched `useSwSdk` flag and stores the binder on connection; then `enterRoom`. While a
 * room is active, a 10-second poll checks SDK type and finished or canceled state. After a
 * successful join, a 60-second timer uploads progress. Join failure or room exit clears the room
 * id, listener and binding, and drops the singleton.
 */
package com.valneno.module.msg.videoConsult

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.valneno.module.common.dialog.center.JDSkinCenterDialog
import com.valneno.module.msg.videoConsult.model.JDMsgVideoSdkTypeData
import com.valneno.module.msg.videoConsult.model.JDVideoConsultInfo
import com.valneno.module.msg.videoConsult.rtc.QSRoomManager
import com.valneno.module.msg.videoConsult.videoLayout.QSVideoCallLayoutManager
import com.valneno.module.msg.videoConsult.videoLayout.QSVideoCallViewEntity
import com.valneno.smileback.net.JDObserver
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.extension.io
import com.open.qskit.extension.main
import com.open.qskit.extension.taskUi
import com.open.qskit.im.QSIM
import com.open.qskit.mvvm.core.UiStateCallback
import com.open.qskit.utils.JDLogUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class JDVideoConsultManager {

    companion object {
        @Volatile
        private var instance: JDVideoConsultManager? = null

        /**
         * Double-checked locking: the second read inside `synchronized` ensures that only one
         * instance is created when two threads race past the first null check.
         */
        fun sharedInstance(): JDVideoConsultManager {
            return instance ?: synchronized(JDVideoConsultManager::class) {
                instance ?: JDVideoConsultManager().also { instance = it }
            }
        }

        /**
         * Only drops the reference, so the next `sharedInstance` call builds a fresh manager;
         * binding and timers are stopped elsewhere.
         */
        fun destroyInstance() {
            instance = null
        }

        /**
         * Returns false when no instance exists instead of creating one.
         */
        fun isCalling(): Boolean {
            return instance?.isCalling() ?: false
        }
    }

    val vm = JDVideoConsultVM()

    /**
     * Set from queried room info and by `changeSdk`. It selects the token path in `enterRoom` and
     * is passed to the service as the `sdkTypeBySw` extra when binding.
     */
    var useSwSdk: Boolean = false
        private set

    var openSwitch: Boolean = false
        private set

    private var uploadProgressDisposable: Disposable? = null

    /**
     * A non-empty value marks the manager as owning a consultation, so `startNewVideoRoom` refuses
     * another. It is cleared in `invokeOnRoomExit` when bound.
     */
    var roomId: String? = null
        private set

    var type: String? = null
        private set

    /**
     * Assigned in `onServiceConnected`. Until then, every delegate below does nothing and the
     * getters return false or null.
     */
    private var mBinder: JDVideoConsulService.ViewCallBinder? = null
    /**
     * Weak, so the long-lived singleton does not keep the listener alive. Once the listener is
     * collected, events are silently dropped.
     */
    private var mConsultListener: WeakReference<JDVideoConsultListener>? = null

    private fun listenerInvoke(action: JDVideoConsultListener.() -> Unit) {
        mConsultListener?.get()?.apply(action)
    }

    fun setListener(listener: JDVideoConsultListener) {
        this.mConsultListener = WeakReference(listener)
    }

    fun removeListener() {
        this.mConsultListener?.clear()
        this.mConsultListener = null
    }

    /**
     * Reports error 1 for a null or empty id, and 0 when a call is active or a previous `roomId`
     * is still stored. For example, passing "" reports 1 and leaves state unchanged. The id is
     * stored before the async query, so a second call during the query gets 0.
     */
    fun startNewVideoRoom(roomId: String?, type: String?) {
        if (roomId.isNullOrEmpty()) {
            listenerInvoke {
                onStartNewRoomError(1)
            }
            return
        }
        if (isCalling() || !this.roomId.isNullOrEmpty()) {
            listenerInvoke {
                onStartNewRoomError(0)
            }
            return
        }
        this.roomId = roomId
        this.type = type
        listenerInvoke { onQueryRoomInfoStart() }
        // `useSwSdk` and `openSwitch` change only when the query succeeds with non-null info.
        vm.queryConsultInfo(this.roomId) { ok, info, e ->
            if (ok && info != null) {
                useSwSdk = info.useSwSdk
                openSwitch = info.openSwitch
                listenerInvoke {
                    onQueryRoomInfoFinish(true, info)
                }
            } else {
                listenerInvoke {
                    onQueryRoomInfoFinish(false, null, e)
                }
            }
        }
    }

    /**
     * Call after the room info query, so the extra carries the fetched flag. `hasBind` is the
     * result of `bindService`: a refused bind leaves it false and allows another try. The SDK poll
     * starts either way.
     */
    fun startService() {
        if (!hasBind) {
            val service = Intent(Utils.getApp(), JDVideoConsulService::class.java)
            service.putExtra("sdkTypeBySw", useSwSdk)
            hasBind = Utils.getApp().bindService(service, conn, Context.BIND_AUTO_CREATE)
            startQuerySdkTypeInterval()
        }
    }

    private var hasBind: Boolean = false
    /**
     * Set by `closeRoom` and reset on room exit. While true, poll results and remote-leave
     * refreshes are ignored.
     */
    var closeRoomSoon: Boolean = false
        private set
    private var tipDialog: Dialog? = null
    /**
     * Set when the user acknowledges the microphone warning, which suppresses it. `enterRoom`
     * resets it, so each join can warn again.
     */
    private var userKnownTip: Boolean = false

    /**
     * The `finally` clears the binder and flag even when `unbindService` throws, for example for a
     * connection that is not registered.
     */
    private fun unBindService() {
        try {
            if (hasBind) {
                Utils.getApp().unbindService(conn)
            }
        } catch (e: Exception) {
            JDLogUtils.logEx(e)
        } finally {
            mBinder = null
            hasBind = false
        }
    }

    private var querySdkType: Disposable? = null

    /**
     * Disposes any previous subscription first, so at most one poll runs. The first check comes
     * after 10 seconds, not immediately.
     */
    private fun startQuerySdkTypeInterval() {
        stopQuerySdkTypeInterval()
        querySdkType = Observable.interval(10, TimeUnit.SECONDS).io().main().subscribe({
            queryAndJudgeSdkType()
        }, {
            JDLogUtils.logEx(it)
        })
    }

    /**
     * Ignores the result when not calling or when closing. Otherwise it writes the server flag
     * into `vm.info`, switches the SDK on mismatch, and reports through `hasChange` whether it
     * did. For example, with `useSwSdk` false and a server value of true, `hasChange(true)` runs,
     * then `changeSdk(true)` rejoins if already in the room. It then checks for finish and
     * notifies only on an `openSwitch` change.
     */
    private fun queryAndJudgeSdkType(hasChange: ((Boolean) -> Unit)? = null) {
        vm.getSdkType(roomId).taskUi {
            onSuccess {
                if (!this@JDVideoConsultManager.isCalling() || closeRoomSoon) return@onSuccess
                vm.info?.useSwSdk = it.isSwSdk
                if (useSwSdk != it.isSwSdk) {
                    hasChange?.invoke(true)
                    changeSdk(it.isSwSdk)
                } else {
                    hasChange?.invoke(false)
                }
                changeFinished(it)
                // Comparing with `== true` treats a null `openSwitch` as false.
                if (openSwitch != (it.openSwitch == true)) {
                    openSwitch = it.openSwitch == true
                    listenerInvoke {
                        onOpenSwitchSdkChanged(openSwitch)
                    }
                }
            }
        }
    }

    /**
     * Does nothing without queried info. When the room is finished or canceled, it copies the
     * status, closes the room, then tells the listener which case applied.
     */
    private fun changeFinished(data: JDMsgVideoSdkTypeData) {
        val info = vm.info ?: return
        val isFinished = data.isFinished
        val isCanceled = data.isCanceled
        if (isFinished || isCanceled) {
            info.status = data.roomStatus
            closeRoom()
            listenerInvoke {
                onRoomFinished(isCanceled, info)
            }
        }
    }

    private fun stopQuerySdkTypeInterval() {
        querySdkType?.dispose()
        querySdkType = null
    }

    private fun onServiceBind() {
        listenerInvoke {
            onServiceBind()
        }
    }

    /**
     * Needs both a stored room id and a binder that reports entry, so it is false before binding
     * and after exit.
     */
    fun isCalling(): Boolean {
        return !roomId.isNullOrEmpty() && mBinder?.isEnteredRoom() == true
    }

    fun refreshRoomInfo(callback: (Boolean, JDVideoConsultInfo?, Throwable?) -> Unit) {
        vm.queryConsultInfo(roomId, callback)
    }

    /**
     * On the sw path, the token arrives asynchronously, and both callbacks re-check `useSwSdk`
     * because the SDK may have been switched meanwhile. A token failure goes through
     * `roomListener.onRoomJoinFail`, so teardown matches a real join failure.
     */
    fun enterRoom() {
        if (useSwSdk) {
            val userId = JDUserHelper.get.userId()
            vm.getSwToken(roomId, userId) {
                onSuccess {
                    if (this@JDVideoConsultManager.useSwSdk) {
                        mBinder?.enterRoom(roomId, userId, it.user_sig)
                    }
                }
                onFail {
                    if (this@JDVideoConsultManager.useSwSdk) {
                        roomListener.onRoomJoinFail()
                    }
                }
            }
        } else {
            mBinder?.enterRoom(roomId, QSIM.user?.userId, QSIM.user?.userSig)
        }
        // Reset synchronously, before the async join completes.
        userKnownTip = false
    }

    fun isEnteredRoom(): Boolean {
        return mBinder?.isEnteredRoom() == true
    }

    /**
     * Sets the flag first so that pending poll and refresh callbacks drop their results. The
     * upload timer keeps running until exit cleanup.
     */
    fun closeRoom() {
        closeRoomSoon = true
        mBinder?.exitRoom()
        stopQuerySdkTypeInterval()
    }

    fun feedback(
        roomId: String?, isUser: Boolean, good: Boolean, tags: String,
        text: String, callback: JDObserver<Any>
    ) {
        vm.feedback(roomId, isUser, good, tags, text, callback)
    }

    fun hasRemoteUserInfoRoom(): Boolean {
        // False when there is no binder or the list is empty.
        return !mBinder?.getOtherUsers().isNullOrEmpty()
    }

    fun getRemoteFirstUser(): QSRoomManager.RoomUser? {
        // Skips entries whose id equals the current `QSIM` user id.
        return mBinder?.getOtherUsers()?.firstOrNull {
            it.userId != QSIM.user?.userId
        }
    }

    fun getManagerLayout(): QSVideoCallLayoutManager? {
        return mBinder?.getManagerLayout()
    }

    fun rollbackManagerLayout() {
        mBinder?.onLayoutRollback()
    }

    // mic
    fun setMute(isMute: Boolean) {
        mBinder?.setMute(isMute)
    }

    val mute: Boolean
        get() {
            return mBinder?.getMute() ?: false
        }

    // camera
    fun toggleCamera(open: Boolean) {
        mBinder?.toggleCamera(open)
    }

    val isCamera: Boolean
        get() {
            return mBinder?.isCamera() ?: false
        }

    // beauty
    fun setBeautyFace(isBeautyFace: Boolean) {
        mBinder?.setBeautyFace(isBeautyFace)
    }

    val isBeautyFace: Boolean
        get() {
            return mBinder?.isBeautyFace() ?: false
        }

    // start preview and audio
    fun startPreview() {
        mBinder?.startPreview()
    }

    fun startLocalAudio() {
        mBinder?.startLocalAudio()
    }

    fun setOnVideoViewClickListener(listener: (QSVideoCallViewEntity) -> Unit) {
        mBinder?.setOnVideoViewClickListener(listener)
    }

    /**
     * Updates both the on-screen layout and the encoder, so the view and the outgoing stream share
     * one orientation.
     */
    fun onScreenOrientationChanged(isLandscape: Boolean) {
        mBinder?.getManagerLayout()?.onScreenOrientationChanged(isLandscape)
        setEncodeOrientation(isLandscape)
    }

    fun setEncodeOrientation(isLandscape: Boolean) {
        mBinder?.setEncodeOrientation(isLandscape)
    }

    /**
     * Restarts the timer and uploads every 60 seconds, only while a binder exists. The first
     * upload is sent directly in `onRoomJoinSuccess`.
     */
    private fun startUploadProgressCountDown() {
        stopUploadProgressCountDown()
        uploadProgressDisposable =
            Observable.interval(60, TimeUnit.SECONDS).io().main().subscribe({
                if (mBinder != null) {
                    vm.uploadProgress(roomId)
                }
            }, {
                JDLogUtils.logEx(it)
            })
    }

    /**
     * Stops the upload timer and drops the singleton. It does not unbind or stop the SDK poll.
     */
    fun destroy() {
        stopUploadProgressCountDown()
        destroyInstance()
    }

    private fun stopUploadProgressCountDown() {
        uploadProgressDisposable?.dispose()
        uploadProgressDisposable = null
    }

    fun sendCMDToast(cmdID: Int, message: String?) {
        mBinder?.sendCMDToast(cmdID, message)
    }

    /**
     * Closes the room only when the server reports success, and always passes the result on
     * afterwards.
     */
    fun finishVideoConsult(callback: (Boolean, Throwable?) -> Unit) {
        vm.finishConsult(roomId) { isSuccess, e ->
            if (isSuccess) {
                closeRoom()
            }
            callback.invoke(isSuccess, e)
        }
    }

    /**
     * `lazy` keeps one connection object, so `unBindService` passes the same instance that was
     * bound.
     */
    private val conn: ServiceConnection by lazy {
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // Binders of any other type are ignored.
                if (service is JDVideoConsulService.ViewCallBinder) {
                    mBinder = service
                    // The room listener is attached before notifying, so room events caused by the
                    // listener's `onServiceBind` handling are relayed.
                    mBinder?.listener = roomListener
                    onServiceBind()
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
            }
        }
    }

    private val roomListener = object : QSRoomManager.Listener {

        override fun onRoomWaring(waringType: Int) {
            super.onRoomWaring(waringType)
            // -202: the microphone may be occupied by another app
            if (waringType == -202 && !userKnownTip) {
                // Shows at most one dialog at a time. The dismiss listener clears `tipDialog`,
                // which allows a later warning.
                if (tipDialog == null || tipDialog?.isShowing != true) {
                    val currentActivity = ActivityUtils.getTopActivity()
                    // Skips the dialog when there is no live top activity to attach it to.
                    if (currentActivity != null && !currentActivity.isFinishing && !currentActivity.isDestroyed) {
                        tipDialog = JDSkinCenterDialog.titleTextBuilder(currentActivity)
                            .setTitle("提示")
                            .setText("麦克风权限可能被占用，请退出房间后重新进入。如对方可以听到你的声音，可忽略本次提示。")
                            .setLeftButton(true, "我知道了") { view, dialog ->
                                dialog.dismiss()
                                userKnownTip = true
                            }
                            .setRightButton(true, "离开房间") { view, dialog ->
                                dialog.dismiss()
                                closeRoom()
                                // Passes exit code 2 to the listener after closing the room.
                                listenerInvoke { onExitRoom(2) }
                            }
                            .setOnDismissListener {
                                tipDialog = null
                            }
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(false)
                            .show()
                    }
                }
            }
        }

        // Tells the server the user entered, uploads progress immediately, starts the 60-second
        // timer, then informs the listener.
        override fun onRoomJoinSuccess(elapsed: Long) {
            super.onRoomJoinSuccess(elapsed)

            vm.onEnterRoom(roomId)
            vm.uploadProgress(roomId)
            startUploadProgressCountDown()

            listenerInvoke { onEnterRoomSuccess() }
        }

        // Informs the listener, then tears down without sending a leave request, because the room
        // was never joined.
        override fun onRoomJoinFail() {
            super.onRoomJoinFail()

            listenerInvoke {
                onEnterRoomFail()
            }

            invokeOnRoomExit(false)
        }

        override fun onRoomExit(code: Int) {
            super.onRoomExit(code)

            listenerInvoke {
                onExitRoom(code)
            }
            invokeOnRoomExit(true)
        }

        // When bound, it stops uploads, optionally sends the leave request and a final upload,
        // clears the room id and listener, and unbinds. It then always resets `closeRoomSoon`,
        // stops the poll, drops the singleton and dismisses any warning dialog. Both callers
        // notify the listener before this clears it.
        private fun invokeOnRoomExit(sendExitRoomHttp: Boolean) {
            if (hasBind) {
                stopUploadProgressCountDown()

                if (sendExitRoomHttp) {
                    // Reads the id before the next lines null it.
                    roomId?.let {
                        vm.onLeaveRoom(it)
                        vm.uploadProgress(it, true)
                    }
                }
                this@JDVideoConsultManager.roomId = null
                this@JDVideoConsultManager.mConsultListener = null

                unBindService()
            }

            closeRoomSoon = false
            stopQuerySdkTypeInterval()
            destroy()
            tipDialog?.dismiss()
            tipDialog = null
        }

        override fun onRoomError(error: Int) {
            listenerInvoke {
                onRoomError(error)
            }
        }

        override fun onRoomReceiveCmdMessage(cmdID: Int, userId: String?, message: String) {
            super.onRoomReceiveCmdMessage(cmdID, userId, message)
            if (!message.isNullOrEmpty()) {
                listenerInvoke {
                    onRemoteCMDMessage(message)
                }
            }
        }

        override fun onRoomNetworkQualityBad(self: Boolean, userId: String?) {
            super.onRoomNetworkQualityBad(self, userId)
            listenerInvoke {
                onRoomNetworkQualityBad(self, userId)
            }
        }

        override fun onRoomTryToReconnect() {
            super.onRoomTryToReconnect()
            listenerInvoke {
                onTryToReconnect()
            }
        }

        override fun onRoomRemoteUserEnter(userId: String?) {
            listenerInvoke {
                onRemoteUserAvailable(userId ?: "", true)
            }
            // Commits the consultation start only while `vm` reports it has not started.
            if (vm.isNotStart()) {
                vm.commitConsultStart(roomId)
            }
        }

        // Stops the poll while room info refreshes, so the two checks do not overlap, and ignores
        // the result if the room is closing. A finished or canceled room is closed and reported as
        // a user leave. Otherwise, an SDK mismatch switches the SDK and is reported as a change,
        // and the poll restarts.
        override fun onRoomRemoteUserLeave(userId: String?, reason: Int) {
            listenerInvoke {
                onRemoteUserAvailable(userId ?: "", false)
            }
            stopQuerySdkTypeInterval()
            refreshRoomInfo { ok, info, _ ->
                if (closeRoomSoon) return@refreshRoomInfo
                if (info != null) {
                    if (info.isFinished || info.isCanceled) {
                        closeRoom()
                        listenerInvoke {
                            onRoomUserLeave(info)
                        }
                    } else {
                        if (info.useSwSdk != useSwSdk) {
                            changeSdk(info.useSwSdk)
                            listenerInvoke {
                                onRoomUserChangeSDK(info)
                            }
                        } else {
                            listenerInvoke {
                                onRoomUserLeave(info)
                            }
                        }
                        startQuerySdkTypeInterval()
                    }
                }
            }
        }

        /**
         * 远端用户是否存在可播放的音频流
         */
        override fun onRoomRemoteUserAudioAvailable(userId: String?, isEnable: Boolean) {
            super.onRoomRemoteUserAudioAvailable(userId, isEnable)

            listenerInvoke {
                onUserAudioAvailable(userId ?: "", isEnable)
            }
        }

        override fun onRoomRemoteUserVideoAvailable(userId: String?, isEnable: Boolean) {
            super.onRoomRemoteUserVideoAvailable(userId, isEnable)

            listenerInvoke {
                onUserVideoAvailable(userId ?: "", isEnable)
            }
        }
    }

    /**
     * Pauses the poll during the switch request, which is sent with the current flag. On success
     * it checks the SDK type immediately and restarts the poll; on failure it only restarts the
     * poll. Both branches are skipped once the call has ended or is closing.
     */
    fun activeSwitchSdk(activity: Activity, callback: UiStateCallback<Boolean>) {
        stopQuerySdkTypeInterval()
        vm.switchSkd(roomId, useSwSdk) {
            addCallback(callback)
            onSuccess {
                if (!this@JDVideoConsultManager.isCalling() || closeRoomSoon) return@onSuccess
                queryAndJudgeSdkType()
                startQuerySdkTypeInterval()
            }
            onFail {
                if (!this@JDVideoConsultManager.isCalling() || closeRoomSoon) return@onFail
                startQuerySdkTypeInterval()
            }
        }
    }

    /**
     * Does nothing when the flag already matches. It reads the entered state before switching the
     * binder and rejoins through `enterRoom` only if it was in the room, which on the sw path
     * fetches a new token.
     */
    fun changeSdk(swSdk: Boolean) {
        if (useSwSdk == swSdk) return
        useSwSdk = swSdk
        val hasEnterRoom = mBinder?.isEnteredRoom() == true
        mBinder?.changeSdk(swSdk)
        if (hasEnterRoom) {
            enterRoom()
        }
    }

}
