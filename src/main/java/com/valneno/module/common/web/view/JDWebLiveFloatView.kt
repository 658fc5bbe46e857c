/*
 * Shows a small, muted live-stream player that floats over a page. A TXLivePlayer renders into the
 * bound video view, and its play events drive the loading mask, the isLiving flag and the host
 * callbacks. setData sets the size, the snap margin, dragging, the close dialog and the room that
 * opens on tap; startPlay, pause, resume and stopPlay control the player. The user can drag the
 * view inside its parent and it snaps to the nearer side edge on release. The parent size used for
 * those bounds is read after layout, on each touch down and in updateParentSize; onDestroy stops
 * the player and clears the callbacks.
 */
package com.valneno.module.common.web.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.valneno.module.common.databinding.JdWebLiveFloatViewBinding
import com.valneno.module.common.dialog.center.JDCenterDialogBuilder
import com.valneno.module.common.web.model.JDJSCloseInfo
import com.valneno.module.common.web.model.JDJSFloatViewData
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.router.QSRouters
import com.open.qskit.skin.view.QSSkinConstraintLayout
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer
import kotlin.math.abs

class JDWebLiveFloatView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : QSSkinConstraintLayout(context, attr), ITXLivePlayListener {

    /**
     * Runs at once when no closeInfo is set, or after the user confirms the custom close dialog.
     */
    var onCloseClickListener: (() -> Unit)? = null
    var onPlayStatusChanged: ((isPlaying: Boolean) -> Unit)? = null
    /**
     * Receives every raw player event before this view reacts to it.
     */
    var onPlayEventCallback: ((event: Int, data: Bundle?) -> Unit)? = null

    // 弹框配置
    private var closeInfo: JDJSCloseInfo? = null

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this view.
     */
    private var binding = JdWebLiveFloatViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var mLivePlayer = TXLivePlayer(Utils.getApp())
    private var playURL = ""
    private var orientation = 1 // 1: 宽 158dp 高 89dp, 其它: 宽 89dp 高 158dp
    /**
     * Tapping the view navigates only when this is non-empty.
     */
    private var liveRoomId: String? = ""

    // 是否正在播放
    private var isLiving = false
        set(value) {
            field = value
            // Notifying on every assignment, repeats included, lets pause and stopPlay report the
            // stopped state without waiting for a player event.
            onPlayStatusChanged?.invoke(value)
        }

    // 边距
    private var margin = 10

    // 拖动相关
    private var isDragging = false
    /**
     * Raw screen coordinates of the previous touch event, used both for the drag threshold and for
     * each move delta.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var initialX = 0f
    private var initialY = 0f
    private var enableDrag = true
    /**
     * The drag clamp and the edge snap both read these, so they stay 0 until first captured.
     */
    private var parentWidth = 0
    private var parentHeight = 0


    /**
     * updateViewSize changes the size only if layoutParams already exist; setData calls it again
     * when an orientation arrives.
     */
    init {
        initView()
        initListener()
        updateViewSize()
    }

    private fun initView() {

        // 设置直播回调
        mLivePlayer.setPlayListener(this)
        mLivePlayer.enableHardwareDecode(true)
        TXLivePlayConfig().apply {
            mLivePlayer.setRenderMode(1)
            mLivePlayer.setPlayerView(binding.cdnVideoPlayer)
            mLivePlayer.setConfig(this)
        }
        mLivePlayer.setMute(true)
        // 布局完成后记录父容器尺寸
        post {
            (parent as? ViewGroup)?.let {
                // Read in a posted runnable so the values come from the parent's layout.
                parentWidth = it.width
                parentHeight = it.height
            }
        }
    }

    private fun initListener() {
        binding.ivClose.onClick { showCloseConfirmDialog() }
        binding.root.onClick {
            if (!liveRoomId.isNullOrEmpty()) {
                QSRouters.build(context).navigation("/native_live_details?liveRoomId=$liveRoomId")
            }
        }
    }

    fun startPlay(playURL: String) {
        // An empty URL is ignored and leaves the previous URL and playback untouched.
        if (playURL.isEmpty()) return
        this.playURL = playURL
        // isLiving is not set here; it turns true only when the player reports the start-playing
        // event.
        mLivePlayer.startLivePlay(playURL, 1)
    }

    fun stopPlay() {
        // playURL is kept, so hasPlayUrl stays true after stopping.
        mLivePlayer.stopPlay(true)
        isLiving = false
        showOrHideLoading(false)
    }

    private fun playOrPause() {
        if (isLiving) {
            pause()
        } else {
            resume()
        }
    }

    fun pause() {
        mLivePlayer.pause()
        isLiving = false
    }

    fun resume() {
        // Resumes only after a URL has been started; isLiving is not changed here.
        if (playURL.isNotEmpty()) {
            mLivePlayer.resume()
        }
    }

    private fun showOrHideLoading(isShow: Boolean) {
        binding.layoutLoadingMask.isVisible = isShow
    }

    fun setPlayerVisible(visible: Boolean) {
        isVisible = visible
    }

    fun isPlaying() = isLiving

    fun hasPlayUrl() = playURL.isNotEmpty()

    /**
     * Orientation and position are applied only when present, while closeInfo and liveRoomId are
     * always overwritten, even with null.
     */
    fun setData(data: JDJSFloatViewData) {
        this.closeInfo = data.closeInfo
        data.orientation?.let {
            orientation = it
            updateViewSize()
        }
        // Only the right offset is used, as the margin for both side edges and for the top and
        // bottom.
        data.position?.let { margin = it.right }
        enableDrag = data.enableDrag
        liveRoomId = data.liveRoomId
    }

    fun updateParentSize() {
        (parent as? ViewGroup)?.let {
            parentWidth = it.width
            parentHeight = it.height
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (enableDrag) {
            when (ev.action) {
                // 记录按下位置，子 View 仍可接收点击
                MotionEvent.ACTION_DOWN -> onTouchEvent(ev)
                // When the finger moves more than 10 px from the last recorded point on either
                // axis, the gesture is taken from the children and becomes a drag; smaller moves
                // still reach them as clicks.
                MotionEvent.ACTION_MOVE -> if (abs(ev.rawX - lastX) > 10 || abs(ev.rawY - lastY) > 10) return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returns false so this view does not consume the gesture.
        if (!enableDrag) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = false
                lastX = event.rawX
                lastY = event.rawY
                initialX = x
                initialY = y
                // 记录父容器尺寸
                (parent as? ViewGroup)?.let {
                    parentWidth = it.width
                    parentHeight = it.height
                }
                // Consuming the down event is needed to receive the MOVE and UP events that
                // follow.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastX
                val dy = event.rawY - lastY

                // For example, a move of dx 12, dy 3 starts dragging, but dx 8, dy 8 does not, so
                // small jitter never moves the view.
                if (!isDragging && (abs(dx) > 10 || abs(dy) > 10)) {
                    isDragging = true
                }

                if (isDragging) {
                    // With a parent 1080 wide and a view 474 wide, the clamp below keeps x within
                    // 0..606.
                    x += dx
                    y += dy
                    // 限制不超出父容器边界
                    x = x.coerceIn(0f, (parentWidth - width).toFloat())
                    y = y.coerceIn(0f, (parentHeight - height).toFloat())
                }

                // Updated on every move, so each delta is measured from the previous event, not
                // from the down point.
                lastX = event.rawX
                lastY = event.rawY
                return true
            }

            MotionEvent.ACTION_UP -> {
                // A touch that never passed the threshold does not snap.
                if (isDragging) {
                    snapToEdge()
                    isDragging = false
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun snapToEdge() {
        // The side is chosen by the view's centre. With a parent 1080 wide, a view 474 wide and a
        // margin that converts to 30: x 200 gives a centre of 437, below 540, so x becomes 30; x
        // 400 gives 637, so x becomes 1080 - 474 - 30 = 576.
        val centerX = x + width / 2
        x = if (centerX < parentWidth / 2) {
            dp2px(margin).toFloat()
        } else {
            (parentWidth - width - dp2px(margin)).toFloat()
        }
        // 确保在垂直方向不超出边界
        y = y.coerceIn(
            dp2px(margin).toFloat(), (parentHeight - height - dp2px(margin)).toFloat()
        )
    }

    private fun updateViewSize() {
        layoutParams?.let { params ->
            if (orientation == 1) {
                params.width = dp2px(158)
                params.height = dp2px(89)
            } else {
                params.width = dp2px(89)
                params.height = dp2px(158)
            }
            // Reassigning layoutParams applies the new size; when there are none yet, only
            // requestLayout runs.
            layoutParams = params
        }
        requestLayout()
    }

    private fun showCloseConfirmDialog() {
        // Without close settings the close button closes at once; with them it asks for
        // confirmation first.
        if (closeInfo != null) {
            showCustomCloseDialog()
        } else {
            onCloseClickListener?.invoke()
        }
    }

    // 显示自定义关闭弹框
    private fun showCustomCloseDialog() {
        // A missing title, content or button text falls back to the built-in default; confirming
        // dismisses the dialog before notifying the host.
        closeInfo?.let { info ->
            JDCenterDialogBuilder(context)
                .setTitle(info.title ?: "温馨提示")
                .setShowClose(true)
                .setText(
                    info.content
                        ?: "关闭直播后，你可在课程主页的课程直播模块或首页的活动日历模块找到本场直播内容"
                )
                .setConfirmBtn(
                    info.button ?: "确定",
                    onConfirmClick = {
                        it.dismiss()
                        this@JDWebLiveFloatView.onCloseClickListener?.invoke()
                    },
                ).build().show()
        }
    }

    fun onDestroy() {
        mLivePlayer.stopPlay(true)
        // Clearing the callbacks means no further status or close notifications reach the host.
        onCloseClickListener = null
        onPlayStatusChanged = null
        onPlayEventCallback = null
    }

    override fun onPlayEvent(event: Int, data: Bundle?) {
        // Forwarded before local handling, so the host sees every event code, including codes not
        // handled below.
        onPlayEventCallback?.invoke(event, data)
        LogUtils.e("播放回调onPlayEvent: $event")
        when (event) {
            // 开始播放
            2004 -> {
                isLiving = true
                showOrHideLoading(false)
            }

            // 加载结束
            2014 -> {
                showOrHideLoading(false)
            }

            // 加载中
            2002, 2103, 2007 -> {
                showOrHideLoading(true)
            }

            // 断开连接或播放结束
            -2301, 2006 -> {
                // isLiving is set before onDestroy clears the callbacks, so the host still gets
                // the stopped status through onPlayStatusChanged.
                isLiving = false
                setPlayerVisible(false)
                onDestroy()
            }
        }
    }

    override fun onNetStatus(data: Bundle?) {
    }
}
