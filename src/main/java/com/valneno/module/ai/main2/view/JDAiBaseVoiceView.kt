/*
 * Turns press-and-hold on a bound view into speech recognition. On a press, the view checks the
 * gate callback, the microphone permission and the token. While the finger moves, it switches
 * between recording and canceling depending on whether the finger is above the touched view. On
 * release, it stops or cancels the client. The record state controls visibility, so the view shows
 * only while recording or canceling, and subclasses draw each state in onRecord. A speech token is
 * fetched from the view model, and a fetch caused by an expired token starts recording if the
 * finger is still down.
 */
package com.valneno.module.ai.main2.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.IntentUtils
import com.valneno.module.ai.main2.JDAiMainAAIClient
import com.valneno.module.ai.main2.JDAiMainViewModel
import com.valneno.module.common.dialog.center.JDCenterDialogBuilder
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.helper.QSPermissionHelper
import com.open.qskit.utils.QSToastUtil

abstract class JDAiBaseVoiceView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    companion object {
        const val RECORD_STATE_IDLE = 1
        const val RECORD_STATE_RECORDING = 2
        const val RECORD_STATE_CANCELING = 3
    }

    private var touch = false
    private var eventY = 0F//手指纵坐标
    private var recordState = RECORD_STATE_IDLE//录制状态
    private val client = JDAiMainAAIClient(context)//语音识别客户端
    private var permissionHelper: QSPermissionHelper? = null
    protected var viewModel: JDAiMainViewModel? = null

    /**
     * 是否允许开始录音
     */
    var onRecordCanTouchListener: (() -> Boolean)? = null

    /**
     * 录制的输入
     */
    var onRecordSuccessListener: ((String) -> Unit)? = null

    /**
     * 手指抬起
     */
    var onTouchUp: (() -> Unit)? = null

    init {
        visibility = View.GONE
        // viewModel is still null at this point, so this call does nothing; the first real fetch
        // happens in initViewModel.
        getSpeechToken(true)
    }

    fun initViewModel(viewModel: JDAiMainViewModel) {
        this.viewModel = viewModel
        getSpeechToken(true)
    }

    protected fun updateRecordState(state: Int) {
        // Returning early on the same state keeps onRecord from running again for every move
        // event.
        if (recordState == state) {
            return
        }
        recordState = state
        val show = recordState != RECORD_STATE_IDLE
        visibility = if (show) View.VISIBLE else View.GONE
        // IDLE only hides the view; subclasses get onRecord for RECORDING and CANCELING only.
        if (show) {
            onRecord(state)
        }
    }

    abstract fun onRecord(state: Int)

    /**
     * 设置录音图标位置
     */
    abstract fun layoutViewOnActionDown(
        event: MotionEvent,
        touch: View, input: View, parent: View
    )

    fun bindTouchView(touch: View, input: View, parent: View) {
        touch.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> onActionDown(event, touch, input, parent)
                MotionEvent.ACTION_MOVE -> onActionMove(event)
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> onActionUp()
            }
            // Every event is consumed so that the following MOVE and UP events come back to this
            // listener.
            true
        }
    }


    /**
     * 长按录音
     */
    private fun onActionDown(event: MotionEvent, touch: View, input: View, parent: View) {
        // Only an explicit false blocks the press; with no listener set, recording is allowed.
        if (onRecordCanTouchListener?.invoke() == false) return
        this.touch = true
        eventY = event.y
        //设置录音icon位置
        layoutViewOnActionDown(event, touch, input, parent)
        //开始录音
        if (checkRecordPermission()) {
            // An expired token is replaced first: the client is destroyed, and recording starts
            // later from getSpeechToken's success callback if the finger is still down.
            if (client.isTokenExpired()) {
                client.destroy()
                getSpeechToken()
            } else {
                startRecording()
            }
        } else {
            requestRecordPermission()
        }
    }

    /**
     * 判断手指滑动距离，变更录制状态
     */
    private fun onActionMove(event: MotionEvent) {
        eventY = event.y
        if (recordState != RECORD_STATE_IDLE) {
            // event.y is relative to the touched view, so y = -20 (above its top) means CANCELING
            // and y = 15 means RECORDING; nothing changes before recording has started.
            if (eventY < 0) {
                updateRecordState(RECORD_STATE_CANCELING)
            } else {
                updateRecordState(RECORD_STATE_RECORDING)
            }
        }
    }

    /**
     * 手指抬起
     */
    private fun onActionUp() {
        this.touch = false
        onTouchUp?.invoke()
        if (recordState != RECORD_STATE_IDLE) {
            // Read the cancel flag before the state is reset to IDLE, because the reset overwrites
            // it.
            val cancel = recordState == RECORD_STATE_CANCELING
            updateRecordState(RECORD_STATE_IDLE)
            if (cancel) {
                cancelRecording()
            } else {
                stopRecording()
            }
        }
    }

    /**
     * 获取语音识别token
     */
    private fun getSpeechToken(init: Boolean = false) {
        // The view's context must be a JDBaseActivity, which serves as the lifecycle owner for the
        // observation.
        viewModel?.getSpeechToken()?.observe(context as JDBaseActivity) {
            onSuccess {
                client.updateToken(it)
                // A fetch with init set to true only refreshes the token; a fetch triggered by a
                // press starts recording, or shows a toast on failure, only while the finger is
                // still down.
                if (!init && touch) {
                    startRecording()
                }
            }
            onFail {
                if (!init && touch) {
                    QSToastUtil.show("识别失败")
                }
            }
        }
    }

    /**
     * 获取权限帮助类，只创建一次
     */
    private fun getPermissionHelper(): QSPermissionHelper? {
        // The helper is created lazily, and only when the context is a FragmentActivity; otherwise
        // the permission check reports false.
        if (permissionHelper == null) {
            (context as? FragmentActivity)?.let {
                permissionHelper = QSPermissionHelper(it).apply {
                    this.addPermissionTip(
                        "android.permission.RECORD_AUDIO",
                        "麦克风权限说明",
                        "请授权设备麦克风，以便给AI发送语音消息"
                    )
                }
            }
        }
        return permissionHelper
    }

    /**
     * 验证拥有麦克风权限方法
     */
    private fun checkRecordPermission(): Boolean {
        return getPermissionHelper()?.check("android.permission.RECORD_AUDIO") ?: false
    }

    /**
     * 请求麦克风权限方法
     */
    private fun requestRecordPermission() {
        getPermissionHelper()?.request(
            arrayOf("android.permission.RECORD_AUDIO")
        ) { granted ->
            if (!granted) {
                // If access is denied, a dialog offers to open this app's settings page.
                JDCenterDialogBuilder(context)
                    .setTitle("允许访问麦克风")
                    .setText("请授权设备麦克风，以便给AI发送语音消息")
                    .setCancelBtn {
                        it.dismiss()
                    }
                    .setConfirmBtn("去设置") {
                        it.dismiss()
                        context.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(context.packageName))
                    }
                    .build()
                    .show()
            }
        }

    }

    /**
     * 录音
     */
    private fun startRecording() {
        // These guards cover a finger lifted before the token arrived and a recording that is
        // already running.
        if (!touch) return
        if (recordState != RECORD_STATE_IDLE) return
        if (eventY < 0) {
            updateRecordState(RECORD_STATE_CANCELING)
        } else {
            updateRecordState(RECORD_STATE_RECORDING)
        }
        // A failure returns the view to IDLE. A blank result shows a toast instead of reaching
        // onRecordSuccessListener.
        client.start(onFail = {
            updateRecordState(RECORD_STATE_IDLE)
            QSToastUtil.show("识别失败")
        }, onSuccess = {
            if (it.isNullOrBlank()) {
                QSToastUtil.show("未识别到文字")
            } else {
                onRecordSuccessListener?.invoke(it)
            }
        })
    }

    /**
     * 停止录音
     */
    private fun stopRecording() {
        client.stop()
    }

    /**
     * 取消录音
     */
    private fun cancelRecording() {
        client.cancel()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The client is released when the view leaves the window.
        client.destroy()
    }

}
