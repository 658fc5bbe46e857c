/*
 * Implements a hold-to-talk voice recorder. The touch listener set up by bindTouchView drives it
 * through ACTION_DOWN, ACTION_MOVE and ACTION_UP/CANCEL. On press, an optional gate, the
 * microphone permission and the client's token expiry are checked in turn, and a fresh speech
 * token is fetched through the view model when the old one has expired. Every state change goes
 * through updateRecordState, which sets the view's visibility and calls the subclass's onRecord.
 * Releasing the finger stops or cancels the client, and recognized text goes to
 * onRecordSuccessListener.
 */
package com.valneno.module.ai.main.view

import android.Manifest
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.IntentUtils
import com.valneno.module.ai.main.JDAiMainAAIClient
import com.valneno.module.ai.main.JDAiMainViewModel
import com.valneno.module.common.dialog.center.JDCenterDialogBuilder
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.helper.QSPermissionHelper
import com.open.qskit.utils.QSToastUtil

abstract class JDAiBaseVoiceView : FrameLayout {

    private lateinit var client: JDAiMainAAIClient

    companion object {
        const val RECORD_STATE_IDLE = 1 //空闲状态
        const val RECORD_STATE_RECORDING = 2 //录音中
        const val RECORD_STATE_CANCELING = 3 //取消录音
    }

    /**
     * Holds one of the RECORD_STATE constants once constructed. Any value other than IDLE makes
     * this view visible.
     */
    private var recordState = 0

    /**
     * True from an accepted press until UP or CANCEL. The token callback and startRecording read
     * it to act only while the finger is still down.
     */
    private var touch = false

    /**
     * Runs on every UP or CANCEL, even when the gate rejected the press or no recording ran.
     */
    var onTouchUp: (() -> Unit)? = null

    //录音前判断是否可用
    var onRecordCanTouchListener: (() -> Boolean)? = null

    //识别文字返回
    var onRecordSuccessListener: ((text: String) -> Unit)? = null

    //ai对话服务viewModel
    protected var viewModel: JDAiMainViewModel? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {

        client = JDAiMainAAIClient(context)

        this.recordState = RECORD_STATE_IDLE

        visibility = GONE

        getSpeechToken(true)

    }

    /**
     * getSpeechToken does nothing while viewModel is null, so this call is the first one that
     * actually requests a token.
     */
    fun initViewModel(viewModel: JDAiMainViewModel) {
        this.viewModel = viewModel
        getSpeechToken(true)
    }

    /// 状态改变
    protected fun updateRecordState(state: Int) {
        // A repeated state is ignored, so onRecord fires only on a change. IDLE hides the view
        // without calling onRecord.
        if (recordState == state) {
            return
        }
        recordState = state
        val display = recordState != RECORD_STATE_IDLE
        visibility = if (display) VISIBLE else GONE
        if (display) {
            onRecord(state)
        }
    }

    /// 绑定触摸监听
    fun bindTouchView(touch: View, input: View, parent: View) {
        // Returning true consumes every event, so this listener receives the whole gesture.
        touch.setOnTouchListener(View.OnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    onActionDown(event, touch, input, parent)
                }

                MotionEvent.ACTION_MOVE -> {
                    onActionMove(event)
                }

                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    onActionUp()
                }
            }
            true
        })
    }

    /// 开始手势识别
    private fun onActionDown(event: MotionEvent, touch: View, input: View, parent: View) {

        if (onRecordCanTouchListener != null) {
            //录音前判断是否可用
            val can = onRecordCanTouchListener?.invoke()
            // On rejection, touch stays false and the state stays IDLE, so the matching UP only
            // calls onTouchUp.
            if (can == false) {
                return
            }
        }

        //标记触摸
        this.touch = true

        //触摸Y坐标
        this.eventY = event.y

        //布局子类实现
        layoutViewOnActionDown(event, touch, input, parent)

        //检测权限
        if (checkRecordPermission()) {
            // An expired token destroys the client and asks for a new one. Recording then starts
            // from the token callback, and only if the finger is still down.
            if (client.isTokenExpired()) {
                client.destroy()
                getSpeechToken(false)
            } else {
                startRecording()
            }
        } else {
            // A grant does not start recording during this press, because the request callback
            // handles only denial.
            requestRecordPermission()
        }
    }

    /// 开始移动手势
    private var eventY = 0f
    private fun onActionMove(event: MotionEvent) {
        // Moves before recording starts update eventY too, so startRecording sees a finger
        // already in the cancel zone.
        this.eventY = event.y
        if (recordState == RECORD_STATE_IDLE) {
            return
        }
        // y is relative to the touch view, so a negative value is above its top edge. For example,
        // y = -12 gives CANCELING, and dragging back to y = 30 returns to RECORDING.
        if (eventY < 0) {
            updateRecordState(RECORD_STATE_CANCELING)
        } else {
            updateRecordState(RECORD_STATE_RECORDING)
        }
    }

    /// 开始松开手势
    private fun onActionUp() {
        touch = false

        onTouchUp?.invoke()

        //没有在录音中
        if (recordState == RECORD_STATE_IDLE) {
            return
        }

        //准备取消录音
        val cancel = recordState == RECORD_STATE_CANCELING

        //修改状态
        updateRecordState(RECORD_STATE_IDLE)
        if (cancel) {
            //取消录音
            cancelRecording()
        } else {
            //录音完成
            stopRecording()
        }
    }

    //------------------------------------------------------------------------
    /// 子类布局
    abstract fun layoutViewOnActionDown(
        event: MotionEvent,
        touch: View,
        input: View,
        parent: View
    )

    /// 子类布局状态
    abstract fun onRecord(state: Int)
    //------------------------------------------------------------------------

    /// 获取SpeechToken
    private fun getSpeechToken(init: Boolean) {

        // With init true, as in the constructor and initViewModel, neither success nor failure
        // starts recording or shows a toast. Only the retry from onActionDown reacts to a held
        // finger.
        viewModel?.getSpeechToken()?.observe(context as JDBaseActivity) {
            onSuccess {
                //更新sdk的Token
                client.updateToken(it)
                //之前按钮没有松开，但是Token没有拿到，现在拿到了，继续开始识别
                if (!init && touch) {
                    startRecording()
                }

            }
            //失败提示
            onFail {
                if (!init && touch) {
                    QSToastUtil.show("识别失败")
                }
            }
        }

    }

    // MARK: - Record
    private var permissionHelper: QSPermissionHelper? = null

    private fun getPermissionHelper(): QSPermissionHelper? {
        if (permissionHelper == null) {
            // Without a FragmentActivity context no helper is created. checkRecordPermission then
            // returns false and requestRecordPermission does nothing.
            if (context is FragmentActivity) {
                permissionHelper = QSPermissionHelper(context as FragmentActivity)
                    .apply {
                        addPermissionTip(
                            Manifest.permission.RECORD_AUDIO,
                            "麦克风权限说明",
                            "请授权设备麦克风，以便给AI发送语音消息"
                        )
                    }
            }
        }
        return permissionHelper
    }

    /// 检测
    private fun checkRecordPermission(): Boolean {
        val helper = getPermissionHelper()
        return helper?.check(Manifest.permission.RECORD_AUDIO) ?: false
    }

    /// 请求
    private fun requestRecordPermission() {
        val helper = getPermissionHelper()
        helper?.request(
            arrayOf(Manifest.permission.RECORD_AUDIO)
        ) { isAllGranted: Boolean ->
            if (!isAllGranted) {
                JDCenterDialogBuilder(context)
                    .setTitle("允许访问麦克风")
                    .setText("请授权设备麦克风，以便给AI发送语音消息")
                    .setCancelBtn {
                        it.dismiss()
                    }
                    .setConfirmBtn("去设置") {
                        it.dismiss()
                        val settingsIntent: Intent =
                            IntentUtils.getLaunchAppDetailsSettingsIntent(
                                context.packageName
                            )
                        context.startActivity(settingsIntent)
                    }
                    .build().show()
            }
        }
    }

    /// 开始录音
    private fun startRecording() {
        // This skips the call when the finger was already released before the token arrived, or
        // when a recording is already running.
        if (!touch) return
        if (recordState != RECORD_STATE_IDLE) return
        // The state is set before client.start, so a finger already dragged above the edge begins
        // in CANCELING.
        if (eventY < 0) {
            updateRecordState(RECORD_STATE_CANCELING)
        } else {
            updateRecordState(RECORD_STATE_RECORDING)
        }
        client.start({
            // On error the view returns to IDLE without calling stop or cancel.
            updateRecordState(RECORD_STATE_IDLE)
            QSToastUtil.show("识别失败")
        }, { text ->
            //识别结果返回
            if (text.isNullOrBlank()) {
                QSToastUtil.show("未识别到文字")
            } else {
                //执行回调
                onRecordSuccessListener?.invoke(text)
            }
        })
    }

    /// 停止录音
    private fun stopRecording() {
        client.stop()
    }

    /// 取消录音
    private fun cancelRecording() {
        client.cancel()
    }

    //------------------------------------------------------------------------

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the client's resources when the view leaves the window.
        client.destroy()
    }
}
