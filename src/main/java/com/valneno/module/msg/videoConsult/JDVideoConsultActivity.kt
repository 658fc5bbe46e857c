/*
 * Runs one video consultation screen on top of the shared JDVideoConsultManager singleton, which
 * owns the room, the media service and the video layout. The screen either reattaches to a call
 * the manager already holds, or starts a new room from the intent extras. A new room then moves
 * through a fixed sequence of manager callbacks: room info query, camera and microphone
 * permission, startService, onServiceBind, then either a waiting screen with a one-second
 * countdown or enterRoom, and finally onEnterRoomSuccess. The controlBtnVisible flag drives both
 * the portrait and landscape control bars, and a one-shot Rx timer hides them again after 5
 * seconds. In onDestroy the manager is destroyed only when no call is running, so an active call
 * outlives the screen and back() can reopen it.
 */
package com.valneno.module.msg.videoConsult

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.viewModels
import com.blankj.utilcode.util.ThreadUtils
import com.valneno.module.common.JDCommonModule
import com.valneno.module.common.dialog.center.JDCenterDialogBuilder
import com.valneno.module.common.dialog.center.JDCenterDialogType
import com.valneno.module.common.dialog.center.JDSkinTitleTextCenterDialogBuilder
import com.valneno.module.msg.JDMsgSkinConfig
import com.valneno.module.msg.databinding.JdMsgVideoConsultActivityBinding
import com.valneno.module.msg.im.JDIMHelper
import com.valneno.module.msg.videoConsult.model.JDVideoConsultEnterpriseFeedbackInfo
import com.valneno.module.msg.videoConsult.model.JDVideoConsultInfo
import com.valneno.module.msg.videoConsult.view.JDVideoConsultEnterpriseFeedbackVM
import com.valneno.module.msg.videoConsult.view.JDVideoConsultFinishDialog
import com.valneno.module.msg.videoConsult.view.JDVideoPermissionsDialog
import com.valneno.module.msg.videoConsult.view.controler.JDVideoConsultControllerListener
import com.valneno.smileback.base.JDBaseActivity
import com.valneno.smileback.net.JDObserver
import com.open.qskit.QSAppUtil
import com.open.qskit.extension.QSAnimType
import com.open.qskit.extension.dismiss
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.io
import com.open.qskit.extension.isLandscape
import com.open.qskit.extension.isPortrait
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.main
import com.open.qskit.extension.onClick
import com.open.qskit.extension.setLandscape
import com.open.qskit.extension.setPortrait
import com.open.qskit.extension.show
import com.open.qskit.extension.showToast
import com.open.qskit.im.QSIM
import com.open.qskit.im.QSIMUser
import com.open.qskit.media.QSMedia
import com.open.qskit.mvvm.core.UiStateCallback
import com.open.qskit.router.QSRouters
import com.open.qskit.skin.QSBaseSkinConfig
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.utils.JDPermissionsUtils
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Receives every room event through the JDVideoConsultListener overrides below. The
 * QSScreenAutoTrackerDefault2 getters at the end supply the tracking page data.
 */
class JDVideoConsultActivity : JDBaseActivity(), JDVideoConsultListener,
    QSScreenAutoTrackerDefault2 {
    /**
     * 是否是心理师端
     */
    private val mIsConsultant = !JDCommonModule.isUserClientApp()
    // roomid
    private var mRoomId: String? = null
    /**
     * Room type, taken from the intent or from the manager. In showOnFinished, the value "intake"
     * hides the next-step button of the finish dialog.
     */
    private var mType: String? = null
    /**
     * Single visibility flag for the active control bar, the orientation button and the SDK switch
     * button. setAllBtnVisible is the only place that applies it to the views.
     */
    private var controlBtnVisible: Boolean = false
    /**
     * Cached orientation, true for landscape. onConfigurationChanged updates it only on a real
     * change, so layout work happens once per rotation.
     */
    private var isLandscape: Boolean = false
    /**
     * Set to true once the consult is finished or canceled. After that, back and finish simply
     * close the screen, and taps on the video no longer toggle the controls.
     */
    private var isFinished: Boolean = false

    /**
     * Set by onRoomError for codes -102 and -100. When permission is granted again, a new room is
     * started instead of calling startService, because the old room was closed by the error.
     */
    private var isRecoveringFromError: Boolean = false
    /** 权限恢复后：等待房间退出完成后再重建房间 */
    private var pendingRecoverAfterExit = false

    /**
     * Kept as a field so that repeated denials and errors reuse one dialog. It is cleared when
     * permission is granted or when the user dismisses it with the "known" action.
     */
    private var permissionDialog: JDVideoPermissionsDialog? = null
    /**
     * Countdown tip shown during the last 15 seconds before the start time. Each tick retitles it
     * instead of creating a new one.
     */
    private var tipDialog: JDSkinTitleTextCenterDialogBuilder? = null

    /**
     * 自动加入房间的标志
     * 初始为true，点击进入按钮、点击“稍后进入”或“现在进入”后变为false。
     */
    private var autoJoin: Boolean = true
    /**
     * Enabled at the end of onViewCreated. onDestroy disables it and resets the screen to
     * portrait.
     */
    private var orientationHelper: JDVideoConsultOrientationHelper? = null

    /**
     * Created lazily on first access, which happens in onViewCreated.
     */
    private val binding by lazyCreateBinding(JdMsgVideoConsultActivityBinding::class.java, this)
    /**
     * A getter, not a stored value: every access calls sharedInstance() again.
     */
    private val videoConsultManager get() = JDVideoConsultManager.sharedInstance()
    private val enterpriseFeedbackVM by viewModels<JDVideoConsultEnterpriseFeedbackVM>()


    /**
     * Handle of the pending auto-hide timer. A non-null value means a hide is scheduled;
     * onComplete checks it so that a timer already disposed never hides the controls.
     */
    private var hideDisposable: Disposable? = null
    /**
     * The keep-screen-on flag is set on the window, so it stays in force for as long as this
     * activity is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        // The orientation is read before any layout work, so the orientation icon and margins
        // match the current rotation from the start.
        isLandscape = isLandscape()
        setChangeOrientationViewStatus()

        //来视频的时候要关闭整个应用的语音
        QSMedia.stopMediaAndPictureInPicture()
        // The page has no top bar (hasTopBar is false), so the top views are pushed below the
        // status bar. The network toast sits a further 35dp lower.
        val statusHeight = QSAppUtil.getStatusBarHeight()
        binding.layoutWaitStart.layoutParams?.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                topMargin = statusHeight
            }
        }

        binding.tvRemoteDeviceHint.layoutParams?.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                topMargin = statusHeight
            }
        }

        binding.netToastView.layoutParams?.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                topMargin = statusHeight + dp2px(35)
            }
        }

        // Reattach path. The listener is set first so later callbacks reach this screen.
        // rollbackManagerLayout plus initVideoView then move the manager's layout into this
        // videoGroup, and the in-room state is shown directly, skipping the room query and the
        // permission flow.
        if (videoConsultManager.isCalling()) {
            //已有进行的视频消息
            videoConsultManager.setListener(this)

            mRoomId = videoConsultManager.roomId
            mType = videoConsultManager.type
            videoConsultManager.rollbackManagerLayout()
            consultantId = videoConsultManager.vm.consultantId
            visitorId = videoConsultManager.vm.visitorId
            initVideoView()
            stetViewStatusOnEnterRoomSuccess()
        } else {
            //新建视频消息
            mRoomId = intent.getStringExtra(KEY_ROOM_ID)
            mType = intent.getStringExtra(KEY_TYPE)
            if (mRoomId.isNullOrEmpty()) {
                finish()
                return
            }
            // If IM is not logged in, reLogin is called with 3. The room is started only if the
            // activity is still alive when success arrives; on error the user sees a toast and the
            // screen closes.
            if (QSIM.isLoginSuccess()) {
                startNewVideoRoom()
            } else {
                showLoadingDialog()
                QSIM.reLogin(
                    3, object : QSIM.OnLoginListener {
                        override fun onSuccess(user: QSIMUser) {
                            hideLoadingDialog()
                            if (!isDestroyed && !isFinishing) {
                                startNewVideoRoom()
                            }
                        }

                        override fun onError() {
                            hideLoadingDialog()
                            QSToastUtil.show("登录失效，请重新登录")
                            this@JDVideoConsultActivity.dismiss()
                        }
                    }
                )
            }
        }

        //显示当前用户ID
        "ID:${JDIMHelper.getUserIdFromIMId(QSIM.user?.userId)}".let {
            binding.tvConsultRoomId.text = it
            binding.tvConsultRoomIdLandscape.text = it
        }

        initAllBtn()

        orientationHelper = JDVideoConsultOrientationHelper(this).apply { enable() }
    }

    /**
     * Creates a single listener instance for both control bars, so both bars always react the same
     * way. Every handler updates both bars so whichever one becomes visible after a rotation is
     * already correct.
     */
    private fun initAllBtn() {
        //按钮点击事件
        val btnClick = object : JDVideoConsultControllerListener {
            override fun onClickLeaveRoom(view: View) {
                onClickBack()
            }

            override fun onClickFinishConsult(view: View) {
                onClickFinish()
            }

            // Opens the chat with the other party. The consultant side routes to the visitor id;
            // the client side routes to the consultant id prefixed with "Consultant_". Nothing
            // happens while the matching id is still null, that is, before room info has arrived.
            override fun onClickMsg(view: View) {
                if (mIsConsultant) {
                    visitorId?.also { visitorId ->
                        QSRouters.build(this@JDVideoConsultActivity)
                            .navigation("/conversation_users/C2C$visitorId")
                    }
                } else {
                    consultantId?.also { consultantId ->
                        QSRouters.build(this@JDVideoConsultActivity)
                            .navigation("/conversation_users/C2CConsultant_$consultantId")
                    }
                }
            }

            // Reads the mute state before flipping it, then passes that old value to
            // setAudioStatus, which equals the new "audio on" state. Example: mute false →
            // setMute(true) → setAudioStatus(false). This matches resetAudioVideoStatus, which
            // passes !mute.
            override fun onClickToggleAudio(view: View) {
                val mutedAudio = videoConsultManager.mute
                videoConsultManager.setMute(!mutedAudio)
                binding.videoControl.setAudioStatus(mutedAudio)
                binding.videoControlLandscape.setAudioStatus(mutedAudio)
            }

            // Flips beauty-face on the manager and mirrors the new value on both bars.
            override fun onClickBeautyFace(view: View) {
                val enable = !videoConsultManager.isBeautyFace
                videoConsultManager.setBeautyFace(enable)
                binding.videoControl.setBeautyFace(enable)
                binding.videoControlLandscape.setBeautyFace(enable)
            }

            // The camera state is toggled on the manager first, then the new on/off value is shown
            // on both bars.
            override fun onClickToggleVideo(view: View) {
                val openCamera = !videoConsultManager.isCamera
                videoConsultManager.toggleCamera(openCamera)
                binding.videoControl.setVideoStatus(openCamera)
                binding.videoControlLandscape.setVideoStatus(openCamera)
            }

            // A tap on the bar itself goes through onControlBtnClick, which restarts the 5-second
            // hide timer while the bar is visible.
            override fun onViewClick(view: View) {
                this@JDVideoConsultActivity.onControlBtnClick()
            }
        }

        //按钮点击事件
        binding.videoControl.listener = btnClick
        binding.videoControlLandscape.listener = btnClick

        binding.videoControl.setStyle(mIsConsultant)
        binding.videoControlLandscape.setStyle(mIsConsultant)

        resetAudioVideoStatus()

        //等待进入页面的返回按钮
        binding.waitBack.onClick {
            videoConsultManager.closeRoom()
            this@JDVideoConsultActivity.dismiss()
        }

        binding.btnEnterRoom.onClick {
            readyToEnterRoom()
        }

        // 点击显示工具栏
        binding.videoGroup.onClick {
            if (!isFinished && videoConsultManager.isEnteredRoom()) {
                controlBtnVisible = !controlBtnVisible
                setAllBtnVisible()
            }
        }

        binding.ivChangeOrientation.onClick {
            if (isLandscape()) {
                setPortrait()
            } else {
                setLandscape()
            }
        }

        // The switch dialog starts with the current SDK choice, and activeSwitchSdk runs only if
        // the user picks a different one. The button is made unclickable during the switch and
        // becomes clickable again on failure or success, provided the activity still exists.
        binding.btnSwitchSdk.onClick {
            JDVideoConsultSdkTypeChangeDialog(
                this,
                videoConsultManager.useSwSdk,
                onConfirm = {
                    if (videoConsultManager.useSwSdk != it) {
                        videoConsultManager.activeSwitchSdk(
                            this,
                            object : UiStateCallback<Boolean> {
                                override fun onStart() {
                                    binding.btnSwitchSdk.isClickable = false
                                }

                                override fun onFail(throwable: Throwable) {
                                    if (!isDestroyed) {
                                        this@JDVideoConsultActivity.showToast(throwable.message)
                                        binding.btnSwitchSdk.isClickable = true
                                    }
                                }

                                override fun onSuccess(data: Boolean) {
                                    if (!isDestroyed) {
                                        binding.btnSwitchSdk.isClickable = true
                                        binding.toastView.toast("视频通话线路切换成功！",true)
                                    }
                                }
                            })
                    }
                }).show()
        }
        // Sets the initial switch button state. It stays hidden until a room has been entered.
        setSwitchBtnStatus()
    }

    private var waitStartDisposable: Disposable? = null
    private var consultantId: String? = null
    private var visitorId: String? = null

    /**
     * 控制栏点击方法：未显示时显示按钮，已显示时重新开始自动隐藏计时
     */
    private fun onControlBtnClick() {
        // The first tap only shows the controls. A tap while they are already shown just postpones
        // the auto-hide.
        if (!controlBtnVisible) {
            controlBtnVisible = true
            setAllBtnVisible()
        } else {
            startAutoHideBtn()
        }
    }

    /**
     * 初始化音视频状态
     */
    private fun resetAudioVideoStatus() {
        // The audio flag is the inverse of mute. Camera and beauty-face are mirrored directly from
        // the manager, so both bars match the real media state.
        binding.videoControl.setAudioStatus(!videoConsultManager.mute)
        binding.videoControlLandscape.setAudioStatus(!videoConsultManager.mute)
        binding.videoControl.setVideoStatus(videoConsultManager.isCamera)
        binding.videoControlLandscape.setVideoStatus(videoConsultManager.isCamera)

        binding.videoControl.setBeautyFace(videoConsultManager.isBeautyFace)
        binding.videoControlLandscape.setBeautyFace(videoConsultManager.isBeautyFace)
    }

    /**
     * Cancels any pending hide first. Only the bar for the current orientation can be visible; the
     * other is always gone. The switch button is touched only when openSwitch is on. Showing the
     * controls re-arms the 5-second hide, while hiding does not.
     */
    private fun setAllBtnVisible() {
        stopAutoHideBtn()
        if (isLandscape) {
            binding.videoControl.visibility = View.GONE
            binding.videoControlLandscape.visibility = if (controlBtnVisible) View.VISIBLE else View.GONE
        } else {
            binding.videoControlLandscape.visibility = View.GONE
            binding.videoControl.visibility = if (controlBtnVisible) View.VISIBLE else View.GONE
        }
        binding.ivChangeOrientation.visibility = if (controlBtnVisible) View.VISIBLE else View.GONE
        if(videoConsultManager.openSwitch){
            binding.btnSwitchSdk.visibility = if (controlBtnVisible) View.VISIBLE else View.GONE
        }
        if (controlBtnVisible) {
            startAutoHideBtn()
        }
    }

    /**
     * One-shot timer: interval(5s).take(1) emits once after 5 seconds and then completes, with
     * delivery on the main thread. Any earlier timer is disposed first, so at most one hide is
     * pending at a time.
     */
    private fun startAutoHideBtn() {
        if (!controlBtnVisible) {
            return
        }
        stopAutoHideBtn()

        //5秒后自动隐藏所有按钮
        Observable.interval(5, TimeUnit.SECONDS)
            .take(1)
            .io()
            .main()
            .subscribe(object : Observer<Long> {
                override fun onNext(t: Long) {}

                override fun onSubscribe(d: Disposable) {
                    // Storing the handle here is what allows stopAutoHideBtn to cancel the hide
                    // before it fires.
                    hideDisposable = d
                }

                override fun onError(e: Throwable) {}

                // Clears the handle before calling setAllBtnVisible. With the flag now false, that
                // call hides everything and does not start a new timer.
                override fun onComplete() {
                    if (hideDisposable != null) {
                        hideDisposable = null
                        controlBtnVisible = false
                        setAllBtnVisible()
                    }
                }
            })
    }

    private fun stopAutoHideBtn() {
        // Disposes the handle and then nulls it. The null check in onComplete relies on this to
        // skip hides that were cancelled.
        try {
            hideDisposable?.dispose()
            hideDisposable = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun startNewVideoRoom() {
        // The listener is set before the room is started, so the room info callbacks that follow
        // have this screen as their target.
        videoConsultManager.setListener(this)
        videoConsultManager.startNewVideoRoom(mRoomId, mType)
    }

    override fun onQueryRoomInfoStart() {
        // The loading dialog opened here is closed in onQueryRoomInfoFinish.
        showLoadingDialog()
    }

    /**
     * Routes by room status. Not started or consulting leads to the permission request; finished
     * leads to the finish UI; canceled leads to the canceled UI; any other status only clears
     * isFinished. A success with null info, or any failure, shows a toast and closes the screen.
     */
    override fun onQueryRoomInfoFinish(
        success: Boolean,
        info: JDVideoConsultInfo?,
        error: Throwable?,
    ) {
        hideLoadingDialog()
        if (success) {
            if (info == null) {
                QSToastUtil.show("数据异常，请稍后再试")
                dismiss()
            } else {
                // Both ids are stored here because the chat button and the expert page route need
                // them later.
                consultantId = info.consultantId
                visitorId = info.visitorId
                if (info.isNotStart || info.isConsulting) {
                    isFinished = false
                    //请求权限，检查权限成功之后，初始化service
                    requestPermissionAndStartService()
                } else if (info.isFinished) {
                    isFinished = true
                    showOnFinished(info)
                } else if (info.isCanceled) {
                    isFinished = true
                    showOnCanceled()
                } else {
                    isFinished = false
                }
            }
        } else {
            QSToastUtil.show(error?.message)
            dismiss()
        }
    }

    /**
     * Asks for camera and microphone together. On denial the room is closed and the permission
     * dialog is shown; its retry action calls this method again, so the user can loop until
     * permission is granted or they leave.
     */
    private fun requestPermissionAndStartService() {
        JDPermissionsUtils.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            )
        ) { granted ->
            if (granted) {
                // A dialog left over from an earlier denial is closed and dropped once permission
                // is granted.
                permissionDialog?.let {
                    if (it.isShowing) {
                        it.dismiss()
                        permissionDialog = null
                    }
                }

                // Recovery after an error. If the manager is still closing the old room
                // (closeRoomSoon), the restart is deferred: the pending flag makes onExitRoom
                // start the room once the exit callback arrives. Otherwise the room is started at
                // once.
                if (isRecoveringFromError) {
                    isRecoveringFromError = false
                    if (videoConsultManager.closeRoomSoon) {
                        pendingRecoverAfterExit = true
                    } else {
                        startNewVideoRoom()
                    }
                } else {
                    // Normal path: starting the service leads on to onServiceBind.
                    videoConsultManager.startService()
                }
            } else {
                videoConsultManager.closeRoom()
                showPermissionDialog()
            }
        }
    }

    /**
     * Created once and shown only when not already visible, so repeated denials and errors never
     * stack dialogs. "Known" drops the dialog and closes the screen; the second lambda retries the
     * permission request.
     */
    private fun showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog =
                JDVideoPermissionsDialog(this, onKnown = {
                    permissionDialog = null
                    dismiss()
                }) {
                    requestPermissionAndStartService()
                }
        }
        if (permissionDialog?.isShowing != true) {
            permissionDialog?.show()
        }
    }

    /**
     * Codes 0 and 1 get fixed messages. Other codes use the manager's message or a generic
     * fallback. The screen closes in every case.
     */
    override fun onStartNewRoomError(code: Int, msg: String?) {
        hideLoadingDialog()
        QSToastUtil.show(
            when (code) {
                0 -> "已有视频通话在进行中"
                1 -> "房间信息异常"
                else -> msg ?: "无法发起视频咨询"
            }
        )
        dismiss()
    }

    override fun onStartNewRoomSuccess() {

    }

    /**
     * Attaches the video layout and starts the preview, then chooses the next step. For consulting
     * or not-started rooms, a start time still in the future leads to the waiting screen;
     * otherwise the user enters directly. A null start time counts as 0, so the difference is
     * positive and the user enters. Any other status goes to the waiting screen. Example: start
     * 10:00, now 9:58 → negative difference → wait.
     */
    override fun onServiceBind() {
        initVideoView()
        videoConsultManager.startPreview()

        if (videoConsultManager.vm.isConsulting() || videoConsultManager.vm.isNotStart()) {
            // 开始时间未到，需要等待咨询开始
            if (System.currentTimeMillis() - (videoConsultManager.vm.startTime
                    ?: 0L) < 0
            ) {
                waitEnterRoom()
            } else {
                enterRoom()
            }
        } else {
            waitEnterRoom()
        }

    }

    /**
     * Clears autoJoin so the countdown will not trigger this again. The enter button is disabled
     * until the refresh answers, which blocks double taps; it is enabled again only on failure.
     * The finished/canceled checks read the refreshed vm rather than the callback's info.
     */
    private fun readyToEnterRoom() {
        autoJoin = false
        binding.btnEnterRoom.isClickable = false
        showLoadingDialog()
        videoConsultManager.refreshRoomInfo { success, info, error ->
            hideLoadingDialog()
            if (success) {
                if (videoConsultManager.vm.isFinished()) {
                    showOnFinished(info)
                } else if (videoConsultManager.vm.isCanceled()) {
                    showOnCanceled()
                } else {
                    // 进入房间
                    enterRoom()
                }
            } else {
                QSToastUtil.show(error?.message)
                binding.btnEnterRoom.isClickable = true
            }
        }
    }

    /**
     * Hides the controls and the waiting layouts and shows the "entering" toast before asking the
     * manager to enter. It then stops the countdown and resyncs the control buttons with the
     * manager's media state.
     */
    private fun enterRoom() {
        controlBtnVisible = false
        setAllBtnVisible()
        binding.layoutWaitControlBox.visibility = View.GONE
        binding.layoutWaitStart.visibility = View.GONE
        showOnEnterRoom()
        videoConsultManager.enterRoom()
        //清除定时器
        stopWaitStartCountDown()
        resetAudioVideoStatus()
    }

    /**
     * 等待进入房间
     */
    private fun waitEnterRoom() {
        controlBtnVisible = false
        setAllBtnVisible()
        binding.layoutWaitControlBox.visibility = View.VISIBLE
        binding.layoutWaitStart.visibility = View.VISIBLE
        binding.btnEnterRoom.isClickable = true
        binding.waitView.hide()

        if (videoConsultManager.vm.note.isNullOrEmpty()) {
            binding.layoutWaitTips1.visibility = View.GONE
        } else {
            binding.layoutWaitTips1.visibility = View.VISIBLE
            binding.waitStartNoteText.text = videoConsultManager.vm.note
        }

        startWaitStartCountDown()
    }

    /**
     * 倒计时
     */
    private fun startWaitStartCountDown() {
        stopWaitStartCountDown()
        val startTime = videoConsultManager.vm.startTime
        if (startTime != null && startTime > 0L) {
            binding.layoutWaitTips2.visibility = View.VISIBLE
            waitStartDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .io()
                .main()
                .subscribe {
                    setWaitStartCountDownText()
                }
        } else {
            binding.layoutWaitTips2.visibility = View.GONE
        }
    }

    private fun stopWaitStartCountDown() {
        waitStartDisposable?.dispose()
        waitStartDisposable = null
    }

    /**
     * diff = now − startTime. The minute count is abs(diff)/60000 + 1, so −90,000ms shows "2
     * minutes" and 61,000ms after the start shows "2 minutes". The tip dialog appears once second
     * = abs(diff/1000)+1 is 15 or less; for example, −10,000ms gives 11.
     */
    private fun setWaitStartCountDownText() {
        val diff = System.currentTimeMillis() - (videoConsultManager.vm.startTime ?: 0L)
        val min = (abs(diff) / 60000) + 1
        if (diff >= 0) {
            //可以进行咨询
            binding.waitStartTime.text =
                "咨询已开始" + min + "分钟"
            // Once the start time is reached, the tip dialog is dropped. With autoJoin set,
            // readyToEnterRoom runs, which clears autoJoin, so the next tick stops the countdown
            // unless enterRoom has already stopped it.
            hideStartTipDialog()
            if (autoJoin) {
                readyToEnterRoom()
            } else {
                stopWaitStartCountDown()
            }
        } else {
            //未到咨询开始时间
            binding.waitStartTime.text = "咨询将于" + min + "分钟后开始"
            val second = (abs(diff / 1000)) + 1
            if (second <= 15 && autoJoin) {
                showStartTipDialog(second)
            }
        }
    }

    /**
     * Reuses the open dialog and only updates its title each second. A dialog found already closed
     * is discarded and recreated. "稍后进入" clears autoJoin, so no more tips appear and there is no
     * automatic entry; "现在进入" enters immediately.
     */
    private fun showStartTipDialog(second: Long) {
        if (!autoJoin) return
        val tipText = "心理咨询即将开始，倒计时结束后自动转入咨询室（${second}S)"
        if (tipDialog?.dialog()?.isShowing == false) {
            tipDialog = null
        }
        if (tipDialog == null) {
            tipDialog = JDCenterDialogBuilder(this)
                .setType(JDCenterDialogType.TITLE_TEXT)
                .setCancelAble(false)
                .setShowClose(false)
                .setTitle(tipText)
                .setCancelBtn("稍后进入") {
                    it.dismiss()
                    autoJoin = false
                    tipDialog = null
                }
                .setConfirmBtn("现在进入"){
                    it.dismiss()
                    tipDialog = null
                    readyToEnterRoom()
                }
                .build()
            tipDialog?.show()
        } else {
            tipDialog?.setTitle(tipText)
        }
    }

    /**
     * Also called from onDestroy's path via the same dialog() accessor, so a tip never outlives
     * the countdown reaching zero.
     */
    private fun hideStartTipDialog() {
        tipDialog?.dialog()?.dismiss()
        tipDialog = null
    }

    /**
     * The in-room layout is set immediately with the controls shown. One second later, if the
     * activity is still alive, the waiting view appears when no remote user is in the room and the
     * call is active and not closing; the remote device hint is refreshed either way.
     */
    override fun onEnterRoomSuccess() {
        binding.toastView.hide()
        ThreadUtils.runOnUiThreadDelayed({
            if (!isDestroyed && !isFinishing) {
                if (!videoConsultManager.hasRemoteUserInfoRoom() &&
                    videoConsultManager.isCalling() &&
                    !videoConsultManager.closeRoomSoon) {
                    showOnWaitStart()
                }
                onRemoteUserDeviceChanged()
            }
        }, 1000)
        stetViewStatusOnEnterRoomSuccess()
        resetAudioVideoStatus()
        setSwitchBtnStatus()
    }

    /**
     * Hides the waiting layouts and shows the controls, which arms the 5-second auto-hide. Shared
     * by the reattach path and onEnterRoomSuccess.
     */
    private fun stetViewStatusOnEnterRoomSuccess() {
        binding.layoutWaitControlBox.visibility = View.GONE
        binding.layoutWaitStart.visibility = View.GONE
        controlBtnVisible = true
        setAllBtnVisible()
        binding.btnEnterRoom.isClickable = true
    }

    /**
     * The button is made clickable again, but the screen still closes 3 seconds later through
     * delayToDestroy.
     */
    override fun onEnterRoomFail() {
        binding.toastView.toast("加入通话失败，请稍后重试", true)
        binding.btnEnterRoom.isClickable = true
        delayToDestroy()
    }

    /**
     * The manager owns the layout, which may still sit in an earlier parent. It is detached first,
     * because Android refuses to add a view that already has a parent. Orientation is passed in
     * before the layout is attached.
     */
    private fun initVideoView() {
        binding.videoGroup.removeAllViews()
        val localLayout = videoConsultManager.getManagerLayout()
        if (localLayout != null) {
            localLayout.onScreenOrientationChanged(isLandscape)
            val parent = localLayout.parent
            if (parent is ViewGroup) {
                parent.removeView(localLayout)
            }
            binding.videoGroup.addView(
                localLayout, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        // Taps on a layout whose isMoveAble is true are ignored. Other taps toggle the controls
        // under the same conditions as the videoGroup click.
        videoConsultManager.setOnVideoViewClickListener {
            if (!it.layout.isMoveAble) {
                if (!isFinished && videoConsultManager.isEnteredRoom()) {
                    controlBtnVisible = !controlBtnVisible
                    setAllBtnVisible()
                }
            }
        }
    }

    /**
     * A pending recovery consumes the flag and starts a new room on the UI thread if the activity
     * is alive, skipping the reason check. Otherwise only reasons 1 and 2 close the screen.
     */
    override fun onExitRoom(reason: Int) {
        if (pendingRecoverAfterExit) {
            pendingRecoverAfterExit = false
            ThreadUtils.runOnUiThread {
                if (!isDestroyed && !isFinishing) {
                    startNewVideoRoom()
                }
            }
            return
        }
        if (reason == 1 || reason == 2) {
            dismiss()
        }
    }

    /**
     * When audio and video are available, the waiting view is dropped and a start toast is shown.
     * Otherwise the controls are shown, which arms the auto-hide. Both cases refresh the device
     * hint.
     */
    override fun onRemoteUserAvailable(userId: String, availableAV: Boolean) {
        if (availableAV) {
            binding.waitView.hide()
            binding.toastView.toast("开始视频咨询",true)
            onRemoteUserDeviceChanged()
        } else {
            controlBtnVisible = true
            setAllBtnVisible()
            onRemoteUserDeviceChanged()
        }
    }

    /**
     * Null info is treated as the other side leaving a running consult. A finished or canceled
     * status shows the end UI; a not-started status only updates the flag.
     */
    override fun onRoomUserLeave(info: JDVideoConsultInfo?) {
        if (info == null) {
            isFinished = false
            showOnOtherUserLeave()
        } else {
            if (info.isFinished) {
                isFinished = true
                showOnFinished(info)
            } else if (info.isConsulting) {
                isFinished = false
                showOnOtherUserLeave()
            } else if (info.isNotStart) {
                isFinished = false
            } else if (info.isCanceled) {
                isFinished = true
                showOnCanceled()
            } else {
                isFinished = false
            }
        }
    }

    override fun onRoomUserChangeSDK(info: JDVideoConsultInfo?) {
        binding.toastView.toast("视频线路切换中，请稍后...",false)
    }

    /**
     * The cancel flag chooses between the canceled UI and the finished UI; either way isFinished
     * becomes true.
     */
    override fun onRoomFinished(cancel: Boolean, info: JDVideoConsultInfo) {
        isFinished = true
        if (cancel) {
            showOnCanceled()
        } else {
            showOnFinished(info)
        }
    }

    override fun onUserVideoAvailable(userId: String, available: Boolean) {
        onRemoteUserDeviceChanged()
    }

    override fun onUserAudioAvailable(userId: String, available: Boolean) {
        onRemoteUserDeviceChanged()
    }

    private fun showOnWaitStart() {
        binding.waitView.show()
        binding.toastView.hide()
    }

    private fun showOnEnterRoom() {
        binding.waitView.hide()
        binding.toastView.toast("正在进入视频咨询室...",false)
    }

    /**
     * The "left" toast is shown only when the manager reports no remote user still in the room.
     */
    private fun showOnOtherUserLeave() {
        binding.waitView.hide()
        if (!videoConsultManager.hasRemoteUserInfoRoom()) {
            binding.toastView.toast("对方已离开",false)
        }
    }

    /**
     * The consultant side gets a toast and the screen closes after 3 seconds. The client side gets
     * the finish dialog: next opens feedback, and leave opens the consultant's expert page tagged
     * with this page's tracking id, then closes. Both sides then hide the controls and the waiting
     * layout.
     */
    private fun showOnFinished(info: JDVideoConsultInfo?) {
        binding.waitView.hide()
        if (mIsConsultant) {
            binding.toastView.toast("本次咨询已结束",false)
            delayToDestroy()
        } else {
            JDVideoConsultFinishDialog(
                this,
                showNext = mType != "intake",
                onClickNext = {
                    showFeedbackDialog(info)
                },
                onClickLeave = {
                    QSRouters.build(this).navigation("/experts/$consultantId?jdxl_utm_content=${getTrackPageId()}")
                    dismiss()
                }
            ).show()
        }
        controlBtnVisible = false
        setAllBtnVisible()
        binding.layoutWaitStart.visibility = View.GONE
    }

    /**
     * Only the first remote user is checked. Hints cover both devices off, microphone off, and
     * camera off, in that order. The hint is hidden when everything is on or there is no remote
     * user.
     */
    private fun onRemoteUserDeviceChanged() {
        val remoteUser = videoConsultManager.getRemoteFirstUser()
        if (remoteUser != null) {
            if (!remoteUser.audioAvailable && !remoteUser.videoAvailable) {
                binding.tvRemoteDeviceHint.text = "对方暂时关闭了【话筒】和【摄像头】"
                binding.tvRemoteDeviceHint.visibility = View.VISIBLE
            } else if (!remoteUser.audioAvailable) {
                binding.tvRemoteDeviceHint.text = "对方暂时关闭了【话筒】"
                binding.tvRemoteDeviceHint.visibility = View.VISIBLE
            } else if (!remoteUser.videoAvailable) {
                binding.tvRemoteDeviceHint.text = "对方暂时关闭了【摄像头】"
                binding.tvRemoteDeviceHint.visibility = View.VISIBLE
            } else {
                binding.tvRemoteDeviceHint.text = null
                binding.tvRemoteDeviceHint.visibility = View.GONE
            }
        } else {
            binding.tvRemoteDeviceHint.text = null
            binding.tvRemoteDeviceHint.visibility = View.GONE
        }
    }

    /**
     * Shows the canceled toast, hides the controls and the waiting layout, and closes the screen
     * after 3 seconds.
     */
    private fun showOnCanceled() {
        binding.toastView.toast("咨询已取消",true)
        controlBtnVisible = false
        setAllBtnVisible()
        binding.layoutWaitStart.visibility = View.GONE
        delayToDestroy()
    }

    /**
     * The self flag picks whether the warning is about the local network or the other side's
     * network.
     */
    override fun onRoomNetworkQualityBad(self: Boolean, userId: String?) {
        if (self) {
            binding.netToastView.toast("当前你的网络不佳",true)
        } else {
            binding.netToastView.toast("当前对方网络不佳",true)
        }
    }
  
    override fun onTryToReconnect() {
        binding.toastView.toast("网络开小差了，正在重连",true)
    }

    override fun doOnBackPressed() {
        onClickBack()
    }

    /**
     * Codes -101 and -103, and any unlisted code, show a toast, close the room and close the
     * screen after 3 seconds. Codes -102 and -100 close the room without a scheduled close, mark
     * recovery and show the permission dialog, so that granting permission restarts the room.
     */
    override fun onRoomError(errorType: Int) {
        when (errorType) {
            -101 -> {
                binding.toastView.toast("摄像头被占用中，已挂断",true)
                closeOnError(true)
            }
            -103 -> {
                binding.toastView.toast("麦克风被占用中，已挂断",true)
                closeOnError(true)
            }
            -102, -100 -> {
                isRecoveringFromError = true
                closeOnError(false)
                showPermissionDialog()
            }
            else -> {
                binding.toastView.toast("网络出问题了，已挂断",true)
                closeOnError(true)
            }
        }
    }

    override fun onRemoteCMDMessage(data: String) {
        binding.netToastView.toast(data,true)
    }

    override fun onOpenSwitchSdkChanged(openSwitch: Boolean) {
        setSwitchBtnStatus()
    }

    /**
     * The video views are detached before the room is closed. The flag decides whether the screen
     * also closes 3 seconds later.
     */
    private fun closeOnError(delayToDestroy: Boolean) {
        binding.waitView.hide()
        binding.videoGroup.removeAllViews()
        videoConsultManager.closeRoom()
        if (delayToDestroy) {
            delayToDestroy()
        }
    }

    /**
     * A finished consult simply closes. Before entering the room, back closes the room and leaves.
     * Inside the room a confirm sheet is shown.
     */
    private fun onClickBack() {
        if (isFinished) {
            //已结束视频咨询
            dismiss()
            return
        }

        if (!videoConsultManager.isEnteredRoom()) {
            videoConsultManager.closeRoom()
            dismiss()
            return
        }

        //弹出提示框
        JDVideoConsultExitSheet(this, finish = false, onConfirm = {
            val startTime = videoConsultManager.vm.startTime

            /**
             * 1. 咨询师直接关闭
             * 2. 来访者在咨询未满40分钟时退出，直接关闭
             * 3. 来访者在咨询满40分钟后退出，弹出评价
             */
            if (mIsConsultant ||
                startTime == null ||
                System.currentTimeMillis() - startTime <= (1000 * 60 * 40)) {
                videoConsultManager.closeRoom()
                dismiss()
            } else {
                //咨询结束后弹出评价
                showFeedbackDialog(videoConsultManager.vm.info)
                videoConsultManager.closeRoom()
            }
        }).show()
    }

    /**
     * Without an evaName the normal dialog is used. With one, enterprise evaluation info is
     * requested; a failure falls back to the normal dialog, and a success copies the room's
     * consultant, times, record and channel into the result before showing the sheet.
     */
    private fun showFeedbackDialog(info: JDVideoConsultInfo?) {
        val evaName = info?.evaName
        if (evaName.isNullOrEmpty()) {
            showNormalFeedbackDialog()
        } else {
            enterpriseFeedbackVM.evaluationInfo(
                evaName = evaName,
                channelId = info?.channelId,
                recordId = info?.recordId,
            ).observe(this) {
                onFail {
                    showNormalFeedbackDialog()
                }
                onSuccess {
                    it.consultantName = info?.consultantName
                    it.times = info?.times
                    it.recordId = info?.recordId
                    it.expertId = info?.consultantId
                    it.channelId = info?.channelId
                    showEnterpriseFeedback(it)
                }
            }
        }
    }

    /**
     * Submits for this room, passing true on the client side. After a failed submit the dialog
     * stays open so the user can retry. Any dismissal of the dialog, including after success,
     * closes the activity.
     */
    private fun showNormalFeedbackDialog() {
        JDVideoConsultFeedbackDialog(this) { dialog, doTalk, likeTags, feedback ->
            showLoadingDialog()
            videoConsultManager.feedback(
                mRoomId,
                !mIsConsultant,
                doTalk,
                likeTags,
                feedback,
                object : JDObserver<Any>() {
                    override fun onSuccess(data: Any?) {
                        hideLoadingDialog()
                        dialog.dismiss()
                        QSToastUtil.show("提交成功，感谢你的反馈！")
                    }

                    override fun onFail(error: Throwable) {
                        hideLoadingDialog()
                        QSToastUtil.show(error.message)
                    }
                })
        }.apply {
            setOnDismissListener {
                this@JDVideoConsultActivity.dismiss()
            }
        }.show()
    }

    /**
     * The activity is passed twice, along with the shared evaluation view model. Only a successful
     * commit closes the screen.
     */
    private fun showEnterpriseFeedback(it: JDVideoConsultEnterpriseFeedbackInfo) {
        JDVideoConsultEnterpriseFeedbackSheet(
            this,
            this,
            enterpriseFeedbackVM,
            it,
            onCommitSuccess = {
                this@JDVideoConsultActivity.dismiss()
            }
        ).show()
    }

    /**
     * Finish video consult.
     */
    private fun onClickFinish() {
        // Finishing an already finished consult just closes. Otherwise a confirm sheet asks the
        // manager to finish; success closes the screen, while failure shows the error and keeps
        // the user in the room.
        if (isFinished) {
            //已结束视频咨询
            dismiss()
            return
        }
        //弹出提示框
        val sheet = JDVideoConsultExitSheet(this, finish = true, onConfirm = {
            showLoadingDialog()
            videoConsultManager.finishVideoConsult { success, error ->
                hideLoadingDialog()
                if (success) {
                    dismiss()
                } else {
                    QSToastUtil.show(error?.message ?: "操作失败，请重试")
                }
            }
        })
        sheet.show()
    }

    /**
     * Closes the screen after 3 seconds on the UI thread, skipped if the activity is destroyed by
     * then. It is used by the cancel, finish, error and enter-failure paths.
     */
    private fun delayToDestroy() {
        ThreadUtils.runOnUiThreadDelayed({
            if (!isDestroyed) {
                dismiss()
            }
        }, 3000L)
    }

    /**
     * Stops both timers and detaches the manager's layout from this window. The listener is
     * removed, and the manager is destroyed only when no call is running, so back() can reattach
     * an active call. The pending recovery flag is cleared so no restart follows, and dialogs and
     * orientation are reset before super.
     */
    override fun onDestroy() {
        stopAutoHideBtn()
        stopWaitStartCountDown()
        binding.videoGroup.removeAllViews()
        videoConsultManager.removeListener()
        if (!videoConsultManager.isCalling()) {
            videoConsultManager.destroy()
        }
        pendingRecoverAfterExit = false
        permissionDialog?.dismiss()
        permissionDialog = null
        tipDialog?.dialog()?.dismiss()
        tipDialog = null
        orientationHelper?.disable()
        orientationHelper?.resetPortrait()
        orientationHelper = null
        super.onDestroy()
    }

    /**
     * Reapplies the dark status bar mode after each skin change.
     */
    override fun onSkinChanged(oldSkin: Int, newSkin: Int) {
        super.onSkinChanged(oldSkin, newSkin)
        QMUIStatusBarHelper.setStatusBarDarkMode(this)
    }

    /**
     * `portrait` is true when the screen is not portrait, matching isLandscape. Work happens only
     * on an actual change: the manager is told the new orientation, the icons, margins and switch
     * button are recomputed, and the bars are reapplied only while visible, which swaps to the
     * matching bar.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val portrait = !isPortrait()
        if(isLandscape != portrait){
            isLandscape = portrait
            videoConsultManager.onScreenOrientationChanged(portrait)
            setChangeOrientationViewStatus()
            setSwitchBtnStatus()
            if (controlBtnVisible) {
                setAllBtnVisible()
            }
        }
    }

    /**
     * Landscape uses 40dp side spacing and portrait uses 20dp, with the top 32dp below the status
     * bar in both. The room id label is swapped between the two. Params are reassigned so the new
     * margins take effect.
     */
    private fun setChangeOrientationViewStatus() {
        if (isLandscape) {
            binding.ivChangeOrientation.setImageResource(
                com.valneno.module.msg.R.drawable.jd_msg_video_call_change_landscape
            )
            binding.ivChangeOrientation.layoutParams?.apply {
                if (this is ViewGroup.MarginLayoutParams) {
                    topMargin = dp2px(32) + QSAppUtil.getStatusBarHeight()
                    marginStart = dp2px(40)
                }
            }?.let { binding.ivChangeOrientation.layoutParams = it }
            binding.waitView.layoutParams?.apply {
                if (this is ViewGroup.MarginLayoutParams) {
                    topMargin = dp2px(32) + QSAppUtil.getStatusBarHeight()
                }
            }?.let { binding.waitView.layoutParams = it }
            binding.waitView.setPadding(dp2px(40),0,dp2px(40),0)
            binding.tvConsultRoomId.visibility = View.GONE
            binding.tvConsultRoomIdLandscape.visibility = View.VISIBLE
        } else {
            binding.ivChangeOrientation.setImageResource(
                com.valneno.module.msg.R.drawable.jd_msg_video_call_change_portrait
            )
            (binding.ivChangeOrientation.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.topMargin = dp2px(32) + QSAppUtil.getStatusBarHeight()
                it.marginStart = dp2px(20)
                binding.ivChangeOrientation.layoutParams = it
            }
            binding.waitView.layoutParams?.apply {
                if (this is ViewGroup.MarginLayoutParams) {
                    topMargin = dp2px(32) + QSAppUtil.getStatusBarHeight()
                }
            }?.let { binding.waitView.layoutParams = it }
            binding.waitView.setPadding(dp2px(20),0,dp2px(20),0)
            binding.tvConsultRoomId.visibility = View.VISIBLE
            binding.tvConsultRoomIdLandscape.visibility = View.GONE
        }
    }

    /**
     * The switch button is shown only when a call is active, not closing soon, switching is open
     * and the room is entered; otherwise it is always hidden. When shown, visibility still follows
     * controlBtnVisible. useSwSdk selects the "线路2" label over "线路1", and the button sits 96dp
     * below the status bar.
     */
    private fun setSwitchBtnStatus() {
        if(videoConsultManager.isCalling() &&
            !videoConsultManager.closeRoomSoon &&
            videoConsultManager.openSwitch &&
            videoConsultManager.isEnteredRoom()){
            binding.btnSwitchSdk.visibility = if (controlBtnVisible) View.VISIBLE else View.GONE
            if(videoConsultManager.useSwSdk){
                binding.tvSdkTypeText.text = "线路2"
            }else{
                binding.tvSdkTypeText.text = "线路1"
            }
            if(isLandscape){
                binding.btnSwitchSdk.layoutParams?.apply {
                    if (this is ViewGroup.MarginLayoutParams) {
                        topMargin = dp2px(96) + QSAppUtil.getStatusBarHeight()
                        marginStart = dp2px(40)
                    }
                }?.let { binding.btnSwitchSdk.layoutParams = it }
            }else{
                binding.btnSwitchSdk.layoutParams?.apply {
                    if (this is ViewGroup.MarginLayoutParams) {
                        topMargin = dp2px(96) + QSAppUtil.getStatusBarHeight()
                        marginStart = dp2px(20)
                    }
                }?.let { binding.btnSwitchSdk.layoutParams = it }
            }
        }else{
            binding.btnSwitchSdk.visibility = View.GONE
        }
    }

    /**
     * The page id is also appended to the expert page route in showOnFinished.
     */
    override fun getTrackPageId(): String {
        return "consult_video"
    }

    override fun getTrackPageName(): String {
        return "视频咨询页"
    }

    override fun getTrackPageItemType(): String {
        return "consult"
    }

    /**
     * A null room id ends up in the URL as the text "null".
     */
    override fun getTrackPageUrl(): String {
        return "/counselings/video?roomId=$mRoomId"
    }

    override fun getSkinConfigCls(): Class<out QSBaseSkinConfig> {
        return JDMsgSkinConfig::class.java
    }

    override fun hasTopBar(): Boolean {
        return false
    }

    companion object {
        const val KEY_ROOM_ID = "roomId"
        const val KEY_TYPE = "type"

        /**
         * Does nothing without an active call. No extras are sent, so onViewCreated takes the
         * reattach branch. The new-task flag allows a non-activity context to start the screen.
         */
        fun back(context: Context) {
            if (!JDVideoConsultManager.isCalling()) {
                return
            }
            val intent = Intent(context, JDVideoConsultActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.show(intent, QSAnimType.Modal)
        }

        /**
         * The room id and type are read back in onViewCreated, where an empty room id closes the
         * screen at once.
         */
        fun start(context: Context, roomId: String, type: String? = null) {
            val intent = Intent(context, JDVideoConsultActivity::class.java)
            intent.putExtra(KEY_ROOM_ID, roomId)
            intent.putExtra(KEY_TYPE, type)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.show(intent, QSAnimType.Modal)
        }
    }
}
