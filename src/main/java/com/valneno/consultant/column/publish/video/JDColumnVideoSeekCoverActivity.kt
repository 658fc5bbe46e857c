/*
 * Lets the user scrub through a video with a bottom seek bar, capture the frame on screen, and
 * pass it on to a cover crop screen. The intent supplies the path and an optional original size.
 * initPlayer starts a muted, non-autoplaying TXVodPlayer, and handlePlayEvent marks it prepared
 * and wires the seek bar once the duration is known. requestSeek keeps at most one pending
 * position while a seek is in flight and replays it when the player reports the seek is done. The
 * next button snapshots the frame, upscales it toward the original video size on a background
 * dispatcher, saves it and opens JDColumnVideoCoverCropActivity; a JDColumnCoverSetEvent on the
 * bus closes this screen.
 */
package com.valneno.consultant.column.publish.video

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.valneno.consultant.column.publish.video.event.JDColumnCoverSetEvent
import com.valneno.consultant.databinding.JdColumnVideoSeekCoverActivityBinding
import com.open.qskit.extension.dismiss
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.io
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.main
import com.open.qskit.extension.onClick
import com.open.qskit.extension.showToast
import com.open.qskit.rxBus.QSRxBus
import com.open.qskit.skin.view.QSSkinFrameLayout
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.ui.QSBaseActivity
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 选择视频封面（简化版，底部调节器）
 * 启动后直接加载视频，通过底部调节器进行帧定位
 */
class JDColumnVideoSeekCoverActivity : QSBaseActivity(),
    QSScreenAutoTrackerDefault2 {

    private val binding: JdColumnVideoSeekCoverActivityBinding by lazyCreateBinding()
    private val videoPath by lazy { intent.getStringExtra(KEY_VIDEO_PATH) }
    /**
     * Both sizes read as 0 when the extra is absent, which is the default in start;
     * ensureSnapshotSize then returns the snapshot unchanged.
     */
    val videoWidth by lazy { intent.getIntExtra(KEY_VIDEO_WIDTH, 0) }
    val videoHeight by lazy { intent.getIntExtra(KEY_VIDEO_HEIGHT, 0) }

    // player
    private var player: TXVodPlayer? = null
    /**
     * Guards both seeking from the bar and saving a frame; it is set only by the prepared event
     * and cleared again by releaseResources.
     */
    private var isPrepared = false
    /**
     * Stays 0 until a progress or prepared event supplies a positive value, and setupSeekBar
     * refuses to wire the bar while it is 0.
     */
    private var videoDuration = 0L
    private var currentPositionMs = 0L

    // seek management
    private val isSeeking = AtomicBoolean(false)
    /**
     * -1 means no seek is waiting. Any value of 0 or more is the latest position requested while
     * another seek was still running.
     */
    private val pendingSeekPosition = AtomicLong(-1L)
    /**
     * Incremented on every seek and on release, so each seek logged after a release carries a
     * higher id than any before it.
     */
    private val currentTaskId = AtomicLong(0L)

    // util
    val videoUtil = JDColumnPubVideoUtil()

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        // 状态栏字体
        WindowCompat.getInsetsController(window, rootView)
            .isAppearanceLightStatusBars = false
        // Without a path there is nothing to play, so the screen closes before a player is created
        // or any click handler is set.
        if (videoPath.isNullOrEmpty()) {
            finish()
            return
        }

        // 初始化播放器
        initPlayer()

        binding.backButton.onClick {
            setResult(Activity.RESULT_CANCELED)
            // The player is stopped here as well as in onDestroy; because the reference is nulled,
            // the second release only resets the flags.
            releaseResources()
            dismiss()
        }

        binding.nextButton.onClick {
            saveCurrentFrame()
        }

        // Any cover-set event posted on the shared bus closes this screen, so it does not remain
        // in the back stack once a cover has been chosen.
        val bus = QSRxBus(this)
        val disposable = QSRxBus.mBus.ofType(JDColumnCoverSetEvent::class.java)
            .io()
            .main()
            .subscribe {
                finish()
            }
        bus.disposables.add(disposable)
    }

    private fun initPlayer() {
        player = TXVodPlayer(this)
        // 配置播放器
        val config = TXVodPlayConfig()
        config.setMaxBufferSize(5f)
        config.setMaxPreloadSize(3f)
        // 开启时间戳的上报，这样才能获取到时间的通知
        config.setProgressInterval(100)
        // 开启平滑切换码率
        config.setSmoothSwitchBitrate(true)
        // 设置首选分辨率
        config.setPreferredResolution(2_073_600L)
        player?.setConfig(config)
        // 设置渲染模式（1：按画面比例自适应）
        player?.setRenderMode(1)
        player?.setPlayerView(binding.videoFrameView)
        // 设置静音播放-仅显示画面
        player?.setAudioPlayoutVolume(0)
        player?.setAutoPlay(false)
        // 开启硬件解码
        player?.enableHardwareDecode(true)
        // 设置监听事件
        player?.setVodListener(object : ITXVodPlayListener {
            override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
                this@JDColumnVideoSeekCoverActivity.handlePlayEvent(player, event, param)
            }

            override fun onNetStatus(player: TXVodPlayer?, status: Bundle?) {}
        })
        // Playback is only started here. Pausing on the start and prepared events keeps a still
        // frame on screen for seeking.
        player?.startVodPlay(videoPath)
    }

    private fun handlePlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {
        when (event) {
            // 播放错误
            -10005, -10004, -10003, -10002, -10001, -10000 -> {
                LogUtils.e("VideoSeekCover: 播放错误 $event")
                handleError()
            }

            // 播放开始
            2004 -> {
                LogUtils.d("VideoSeekCover: 播放开始")
                // Pausing as soon as playback begins keeps the view on a still frame instead of
                // letting the video run.
                player?.pause()
            }

            // 播放进度
            2005 -> {
                param?.let {
                    val duration = it.getInt("EVT_PLAY_DURATION_MS")
                    // Only the first positive duration from progress events is kept, and it serves
                    // only until the prepared event overwrites it.
                    if (duration > 0 && videoDuration == 0L) {
                        videoDuration = duration.toLong()
                    }
                }
            }

            // 准备完成
            2013 -> {
                LogUtils.d("VideoSeekCover: 准备完成")
                isPrepared = true
                // The player reports duration in seconds. It is scaled before conversion, so 12.5
                // s is stored as 12 500 ms. This value replaces any duration taken from progress
                // events.
                videoDuration = ((player?.duration ?: 0f) * 1000f).toLong()
                setupSeekBar()
                player?.pause()
            }

            // 播放结束
            2006 -> {
                LogUtils.d("VideoSeekCover: 播放结束")
            }

            // seek 完成
            2019 -> {
                LogUtils.d("VideoSeekCover: seek完成")
                // The in-flight flag is cleared before the pending position is taken, so the seek
                // issued just below can set it again and queue later drags behind it.
                isSeeking.set(false)

                // 检查是否有待处理的seek请求
                val nextSeek = pendingSeekPosition.getAndSet(-1L)
                if (nextSeek >= 0) {
                    performSeek(nextSeek)
                }
            }
        }
    }

    private fun setupSeekBar() {
        if (videoDuration <= 0) return

        // Integer division drops the fraction, so 12 500 ms gives a range of 12.
        val duration = videoDuration / 1000L // 转换为秒
        binding.seekBar.setProgress(0, duration)
        binding.seekBar.setOnProgressChangedListener { progress, fromUser ->
            if (fromUser && isPrepared) {
                // The bar reports its position as a 0..1 fraction of its range, so the seek
                // position is that fraction of the full duration in milliseconds.
                val positionMs = (progress * videoDuration).toLong()
                requestSeek(positionMs)
            }
        }
    }


    private fun requestSeek(positionMs: Long) {
        // While a seek is running, a new request overwrites the waiting one instead of stacking,
        // so fast dragging costs at most one extra seek.
        if (isSeeking.get()) {
            pendingSeekPosition.set(positionMs)
        } else {
            performSeek(positionMs)
        }
    }

    private fun performSeek(positionMs: Long) {
        val taskId = currentTaskId.incrementAndGet()
        isSeeking.set(true)
        currentPositionMs = positionMs
        // The player seeks in seconds, so 2500 ms becomes 2.5.
        val seekTime = positionMs / 1000f
        player?.seek(seekTime)
        LogUtils.d("VideoSeekCover: seek到 ${positionMs}ms, taskId=$taskId")
    }

    private fun saveCurrentFrame() {
        if (!isPrepared) {
            showToast("视频尚未准备好，请稍后")
            return
        }

        // Disabled until the snapshot is processed, so repeated taps cannot start several captures
        // at once.
        binding.nextButton.isEnabled = false

        player?.snapshot { srcBitmap ->
            lifecycleScope.launch(Dispatchers.IO) {
                val bitmapFinal =
                    srcBitmap?.let { ensureSnapshotSize(it, videoWidth, videoHeight) }
                withContext(Dispatchers.Main) {
                    binding.nextButton.isEnabled = true
                    if (bitmapFinal != null) {
                        val imageFile = videoUtil.newImageFile()
                        val saved = videoUtil.saveBitmapToFile(bitmapFinal, imageFile)
                        if (saved) {
                            JDColumnVideoCoverCropActivity.start(
                                this@JDColumnVideoSeekCoverActivity,
                                imageFile.absolutePath,
                                "裁剪画面",
                                true,
                                true
                            )
                        } else {
                            showToast("截取失败，请重试")
                        }
                    } else {
                        showToast("截取失败，请重试")
                    }
                }
            }
        }
    }

    /**
     * 确保截帧图像尺寸不小于视频原始尺寸。
     * 如果图像较小，保持图像比例放大至原始尺寸范围内；若已大于等于原始尺寸则原样返回。
     */
    private fun ensureSnapshotSize(snapshot: Bitmap, srcWidth: Int, srcHeight: Int): Bitmap {
        if (srcWidth <= 0 || srcHeight <= 0) return snapshot
        // Neither side needs growing. For a 1080×1920 source, a 1080×1920 or larger snapshot
        // returns here.
        if (snapshot.width >= srcWidth && snapshot.height >= srcHeight) return snapshot
        // 计算需要放大的比例（保持比例）
        val targetAspect = srcWidth.toFloat() / srcHeight
        val snapAspect = snapshot.width.toFloat() / snapshot.height
        // Scaling keeps the snapshot's own aspect ratio. A 540×960 snapshot of a 1080×1920 source
        // has equal ratios, so the height branch gives h = 1920 and w = 1920 × 0.5625 = 1080, a 2×
        // scale.
        val (targetW, targetH) = if (snapAspect > targetAspect) {
            // 以宽度为准
            val w = srcWidth
            val h = (w / snapAspect).toInt().coerceAtLeast(1)
            w to h
        } else {
            // 以高度为准
            val h = srcHeight
            val w = (h * snapAspect).toInt().coerceAtLeast(1)
            w to h
        }
        // If either target side would not grow past the snapshot, the original is returned instead
        // of being stretched.
        if (targetW <= snapshot.width || targetH <= snapshot.height) return snapshot
        return try {
            val matrix = Matrix().apply {
                setScale(targetW.toFloat() / snapshot.width, targetH.toFloat() / snapshot.height)
            }
            val scaled = Bitmap.createBitmap(
                snapshot,
                0,
                0,
                snapshot.width,
                snapshot.height,
                matrix,
                true
            )
            // The source bitmap is recycled only when a scaled copy exists, so the caller always
            // gets exactly one live bitmap.
            if (scaled != null && !snapshot.isRecycled) snapshot.recycle()
            scaled ?: snapshot
        } catch (_: Exception) {
            snapshot
        }
    }


    // ==================== 错误处理 ====================

    private fun handleError() {
        // The release and finish are posted to the UI thread, whichever thread delivered the error
        // event.
        runOnUiThread {
            releaseResources()
            finish()
        }
    }

    // ==================== 资源管理 ====================

    private fun releaseResources() {
        // Bumping the id means any later seek logs a higher id than any seek issued before
        // release.
        currentTaskId.incrementAndGet()
        try {
            player?.stopPlay(true)
            // With the reference nulled, later player?. calls in listeners or handlers do nothing.
            player = null
        } catch (e: Exception) {
            LogUtils.e("VideoSeekCover: 释放播放器失败", e)
        }

        isPrepared = false
        isSeeking.set(false)
        pendingSeekPosition.set(-1L)
    }

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun handleContainerWindowInsets(container: QSSkinFrameLayout) {
        // The layout draws under the system bars: the title bar is pushed below the status bar and
        // the seek area sits 50 dp above the navigation bar. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(container) { view, insets ->
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.statusBars() or
                        WindowInsetsCompat.Type.navigationBars()
            )
            binding.titleBar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = systemBars.top
            }
            binding.seekLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = systemBars.bottom + 50.dp2px()
            }
            insets
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseResources()
    }

    companion object {

        private const val KEY_VIDEO_PATH = "videoPath"
        private const val KEY_VIDEO_WIDTH = "videoWidth"
        private const val KEY_VIDEO_HEIGHT = "videoHeight"

        /**
         * Width and height default to 0, which turns off snapshot upscaling in ensureSnapshotSize.
         */
        fun start(
            activity: QSBaseActivity,
            videoPath: String,
            videoWidth: Int = 0,
            videoHeight: Int = 0
        ) {
            val intent = Intent(activity, JDColumnVideoSeekCoverActivity::class.java)
            intent.putExtra(KEY_VIDEO_PATH, videoPath)
            intent.putExtra(KEY_VIDEO_WIDTH, videoWidth)
            intent.putExtra(KEY_VIDEO_HEIGHT, videoHeight)
            activity.startActivity(intent)
        }
    }

    override fun getTrackPageId(): String =
        "publish_video_selectimage"
    override fun getTrackPageName(): String =
        "选择视频画面"
    override fun getTrackPageUrl(): String =
        "/columns/publish/video/selectimage"

    override fun getTrackPageItemType(): String =
        "consult"

}
