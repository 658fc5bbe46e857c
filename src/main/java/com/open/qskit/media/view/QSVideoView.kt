/*
 * Hosts the shared QSMedia player inside a resizable container. The container holds the player's
 * display and subtitle views, layered control overlays, a touch-gesture layer and hint overlays,
 * and can move itself between inline, full-screen and small-window placement. setPlayer, which
 * prepare calls, binds QSMedia.player, registers listeners and inserts the display at child index
 * 0, which makes currentPlayer true; the playback wrappers from play to stop return early until
 * then. Player callbacks update the title, progress bar, buttons and tips, and start or cancel a
 * three-second timer that hides the controls. Attach and configuration changes recompute
 * orientation, safe insets and mode, and these set the full flag that onMeasure uses to choose the
 * height.
 */
package com.open.qskit.media.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ScreenUtils
import com.open.qskit.QSAppUtil
import com.open.qskit.extension.cancelFullScreen
import com.open.qskit.extension.getRootView
import com.open.qskit.extension.getScreenWidth
import com.open.qskit.extension.setFullScreen
import com.open.qskit.extension.setLandscape
import com.open.qskit.extension.setPortrait
import com.open.qskit.extension.showToast
import com.open.qskit.extension.toDuration
import com.open.qskit.extension.toMB
import com.open.qskit.media.QSMedia
import com.open.qskit.media.QSMediaOrientationHelper
import com.open.qskit.media.QSMediaPIPHelper
import com.open.qskit.media.R
import com.open.qskit.media.player.QSMediaItem
import com.open.qskit.media.player.QSMediaPlayer
import com.open.qskit.media.player.QSPlayMode
import com.open.qskit.media.player.QSPlayerListener
import com.open.qskit.media.utils.QSMediaBrightnessUtil
import com.open.qskit.media.utils.QSMediaVolumeUtil
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUINotchHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.rtmp.ui.TXCloudVideoView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.math.max

open class QSVideoView : QMUIConstraintLayout, QSMediaPlayer.Listener, View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {

    private val ids = listOf(
        R.id.qs_video_control_top_bar,
        R.id.qs_video_control_back,
        R.id.qs_video_control_title,
        R.id.qs_video_control_download,
        R.id.qs_video_control_barrage,
        R.id.qs_video_control_bottom_bar,
        R.id.qs_video_control_toggle,
        R.id.qs_video_control_next,
        R.id.qs_video_control_previous,
        R.id.qs_video_control_forward,
        R.id.qs_video_control_rewind,
        R.id.qs_video_control_progress,
        R.id.qs_video_control_start,
        R.id.qs_video_control_end,
        R.id.qs_video_control_center_bar,
        R.id.qs_video_control_center_next,
        R.id.qs_video_control_buffer,
        R.id.qs_video_control_retry,
        R.id.qs_video_control_replay,
        R.id.qs_video_control_zoom,
        R.id.qs_video_control_track,
        R.id.qs_video_control_list,
        R.id.qs_video_control_rate,
        R.id.qs_video_control_repeat,
    )

    /**
     * Created on first access and appended to normalUILayout at full size, so it sits above every
     * child added to that layout before that point.
     */
    private val hintView by lazy {
        QSVideoHintLayout(context).also {
            normalUILayout.addView(
                it, LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                )
            )
        }
    }
    /**
     * Enabled while this view is visible and disabled otherwise; onVisibilityChanged also resets
     * it to portrait when the view is hidden.
     */
    private var orientationHelper = QSMediaOrientationHelper(context)

    /**
     * Set through currentUserFilter and matched against the current item in onPlayerItemChanged,
     * where null is treated as an empty string.
     */
    private var filter: String? = ""
    /**
     * changeMode assigns this only after reparenting, so the old mode can still be read while the
     * switch runs.
     */
    protected var mode: Mode = Mode.Normal
    var autoFullScreen = true
    var autoSmallWindow = true
    /**
     * Records the last state passed to toggleControl; a single tap reads it to decide between
     * hiding and showing.
     */
    private var showControl = true
    private var needShowWarn = true

    // 首个子视图是播放器画面时，表示已绑定播放器
    val currentPlayer: Boolean
        get() = childCount > 0 && getChildAt(0) is TXCloudVideoView

    /**
     * Holds the touch layout, the control overlays and the hint layout; hidden while in
     * picture-in-picture.
     */
    protected var normalUILayout = FrameLayout(context)
    /**
     * Shown only in picture-in-picture, in place of normalUILayout; starts out GONE in init.
     */
    protected var pipUILayout = FrameLayout(context)

    /**
     * Turns gestures from touchLayout into control toggling, play/pause, brightness, volume and
     * seek actions.
     */
    private val touchDelegate = object : QSVideoTouchLayout.Delegate {
        // While the controls are showing, a tap hides them only during playback. While they are
        // hidden, it shows them and starts the auto-hide timer.
        override fun ouDisplaySingle() {
            if (showControl) {
                if (player?.isPlaying() == true) {
                    toggleControl(false)
                }
            } else {
                toggleControl(true)
                timerDismissControl()
            }
        }

        override fun onDisplayDouble() {
            toggle()
        }

        // The value set is the baseline captured at action 1 plus ratio, not the current
        // brightness plus ratio. Example: baseline 0.4 and ratio 0.2 give 0.6; a following ratio
        // of 0.3 gives 0.7, not 0.9. At action 3 the overridable hook runs first.
        override fun onDisplayBrightness(ratio: Float, action: Int) {
            if (action == 3) {
                onDisplayBrightness()
            }
            if (action == 1) {
                brightness = QSMediaBrightnessUtil.getBrightness(context)
            } else {
                QSMediaBrightnessUtil.setBrightness(context, brightness + ratio)
            }
            // Reads the value back and scales it to a percentage, so 0.7 becomes 70. The volume
            // hint is hidden so that only one hint shows at a time.
            val value = (QSMediaBrightnessUtil.getBrightness(context) * 100).toInt()
            hintView.volumeHintView.hide()
            hintView.brightnessHintView.setProgress(value)
        }

        // Same baseline-plus-ratio scheme as brightness, applied to the volume; at action 3 the
        // onDisplayVolume hook runs first.
        override fun onDisplayVolume(ratio: Float, action: Int) {
            if (action == 3) {
                onDisplayVolume()
            }
            if (action == 1) {
                volume = QSMediaVolumeUtil.getVolume()
            } else {
                QSMediaVolumeUtil.setVolume(volume + ratio)
            }
            val value = (QSMediaVolumeUtil.getVolume() * 100).toInt()
            hintView.brightnessHintView.hide()
            hintView.volumeHintView.setProgress(value)
        }

        // Actions 1 and 2 only preview the position against the current duration. The seek happens
        // only at action 3, which also hides the hint; any other action does nothing.
        override fun onDisplaySeek(current: Long, action: Int) {
            if (action == 1 || action == 2) {
                hintView.seekHintView.showSeekHint(current, QSMedia.currentDuration)
            } else if (action == 3) {
                seek(current)
                hintView.seekHintView.hide()
            }
        }
    }

    /**
     * Baselines captured when a gesture reports action 1; later events of the same gesture add
     * their ratio to them.
     */
    private var volume = 0f
    private var brightness = 0f

    /**
     * Pending auto-hide timer; timerCancel disposes it and sets it back to null.
     */
    private var disposable: Disposable? = null
    /**
     * Each warn or guide view is non-null only while shown, because its hide listener clears the
     * field; a show call made while one is visible is ignored.
     */
    private var videoWarnView: QSWarnView? = null
    private var videoPlayWarnView: QSPlayWarnView? = null
    private var videoTouchGuideView: QSTouchGuideView? = null

    /**
     * Both overlays are placed in normalUILayout. onOrientationChanged shows only the one that
     * matches the current orientation.
     */
    protected var controlPortraitView: QSVideoBaseControlView? = null
    protected var controlLandscapeView: QSVideoBaseControlView? = null

    private var coverView: ImageView? = null
    /**
     * Assigned by setPlayer and cleared in onViewRemoved when a display view is removed.
     */
    var player: QSMediaPlayer? = null
        private set
    /**
     * Updated by onPlayerSeek, prepare and reloadInfo; the null-safe calls skip those updates
     * while these views are unset.
     */
    private var startView: TextView? = null
    private var endView: TextView? = null
    private var progressView: SeekBar? = null

    /**
     * Created only when the context is an AppCompatActivity. Without it, entering
     * picture-in-picture returns early and every picture-in-picture check reads as false.
     */
    private var pipHelper: QSMediaPIPHelper? = null

    private lateinit var touchLayout: QSVideoTouchLayout
    private var layoutId = 0
    private var controlView: ViewGroup? = null
    /**
     * The parent at first attach. Returning to Normal mode moves the view back into it.
     */
    private var initParent: ViewGroup? = null

    /**
     * When true, onMeasure uses the height it is given; otherwise it uses the 8:5 rule. Only
     * changeSafeInset sets it, through setFull.
     */
    private var full = false
    /**
     * Null until the first check, so the first checkOrientationChanged call always runs
     * onOrientationChanged.
     */
    private var orientationPortrait: Boolean? = null

    /**
     * Does nothing when the mode is unchanged. If the context yields no Activity, only the mode
     * field is updated. callByOrientationChanged is true when a rotation has already happened, and
     * then the orientation is not requested again.
     */
    fun changeMode(newMode: Mode, callByOrientationChanged: Boolean = false) {
        if (this.mode != newMode) {

            val activity = ActivityUtils.getActivityByContext(context)
            if (activity != null) {

                // Moves the view back only if its parent differs from initParent. If initParent is
                // null, the view is removed from its current parent and not added anywhere.
                fun restoreParent(current: ViewGroup) {
                    if (initParent != current) {
                        current.removeView(this)
                        initParent?.addView(this)
                    }
                }

                // Requires the view to have a ViewGroup parent; the cast throws otherwise.
                val currentParent = getParent() as ViewGroup
                val rootParent = activity.getRootView()

                if (newMode == Mode.Normal) {
                    restoreParent(currentParent)
                    // Window state is restored only when leaving FullScreen. Going from
                    // SmallWindow to Normal only reparents the view and leaves its small-window
                    // layout params as they are.
                    if (this.mode == Mode.FullScreen) {
                        // Display-cutout modes exist only from Android P, so older versions skip
                        // this step.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val window = activity.window
                            val attributes = window.attributes
                            attributes.layoutInDisplayCutoutMode =
                                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                            window.attributes = attributes
                        }
                        activity.cancelFullScreen()
                        if (!callByOrientationChanged) {
                            activity.setPortrait()
                        }
                    }
                    // The zoom button's selected state follows full screen: selected there,
                    // cleared in Normal.
                    findViewById<View>(R.id.qs_video_control_zoom)?.isSelected = false
                } else if (newMode == Mode.FullScreen) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        val window = activity.window
                        val attributes = window.attributes
                        attributes.layoutInDisplayCutoutMode =
                            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                        window.attributes = attributes
                    }
                    activity.setFullScreen()
                    if (!callByOrientationChanged) {
                        activity.setLandscape()
                    }
                    // Moves the view to the activity root so that it can cover the whole window.
                    if (currentParent != rootParent) {
                        currentParent.removeView(this)
                        rootParent.addView(this)
                    }
                    findViewById<View>(R.id.qs_video_control_zoom)?.isSelected = true
                } else if (newMode == Mode.SmallWindow) {
                    // Half the screen width with a 16:9 height. Example: width 1080 gives 540 by
                    // 303 (303.75 truncated). The view is placed at half the app height, with a
                    // left margin equal to its width, so it occupies the right half.
                    val width = activity.getScreenWidth() / 2f
                    val layoutParams = FrameLayout.LayoutParams(width.toInt(), (width * 9 / 16f).toInt())
                    layoutParams.topMargin = ScreenUtils.getAppScreenHeight() / 2
                    layoutParams.leftMargin = layoutParams.width
                    setLayoutParams(layoutParams)
                    if (currentParent != rootParent) {
                        currentParent.removeView(this)
                        rootParent.addView(this)
                    }
                }
            }
            // Assigned even when no Activity was found, so mode can differ from the actual
            // placement.
            this.mode = newMode
        }
    }

    /**
     * Requests a new layout only on a real change, so that onMeasure runs again with the other
     * height rule.
     */
    private fun setFull(full: Boolean) {
        if (this.full == full) return

        this.full = full
        requestLayout()
    }


    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(attrs)
    }

    /**
     * Add order matters. pipUILayout is added first and normalUILayout above it, and the player
     * display later goes to index 0 beneath both. The touch layout goes into normalUILayout first,
     * so controls and hints added later sit above it.
     */
    private fun init(attrs: AttributeSet?) {
        checkParent()
        setBackgroundColor(Color.BLACK)
        // Keeps the display awake while this view is shown.
        keepScreenOn = true

        (context as? AppCompatActivity)?.apply {
            pipHelper = QSMediaPIPHelper(this)
        }

        // 画中画
        pipUILayout.visibility = GONE
        addView(pipUILayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // 视图
        addView(normalUILayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        if (id == NO_ID) {
            id = View.generateViewId()
        }
        touchLayout = QSVideoTouchLayout(context).also {
            it.setDelegate(touchDelegate)
            normalUILayout.addView(
                it, LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
                )
            )

        }
    }

    /**
     * Outside full screen the height is ceil(width * 5 / 8) + paddingTop, forced EXACTLY whatever
     * height the parent offers. Example: width 1080 with a 72 status-bar padding gives 675 + 72 =
     * 747. In full screen the offered height size is used.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // 非全屏时高度按 8:5 比例计算
        val height = if (full) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            ceil(width * 5.0f / 8).toInt() + paddingTop
        }
        super.onMeasure(
            widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    /**
     * The overlay is recorded here so that setPlayer can register it (if it implements
     * QSPlayerListener), toggleControl can drive it and orientation switching can show it. It must
     * be added before setPlayer to receive player callbacks.
     */
    fun addPortraitView(view: QSVideoBaseControlView) {
        this.controlPortraitView = view
        normalUILayout.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Same role as addPortraitView for the landscape overlay; the same rule about calling it
     * before setPlayer applies.
     */
    fun addLandscapeView(view: QSVideoBaseControlView) {
        this.controlLandscapeView = view
        normalUILayout.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * A FrameLayout parent is required only in Normal mode; a null parent passes. In other modes
     * the view lives in the activity root.
     */
    private fun checkParent() {
        if (mode == Mode.Normal && getParent() != null && getParent() !is FrameLayout) throw IllegalArgumentException(
            "父控件必须是FrameLayout"
        )
    }


    /**
     * Returns if a display is already bound. Listeners are registered first, then the display view
     * goes to index 0 and the subtitle view to index 1. Both sit below the UI layouts and are
     * stretched to all four edges.
     */
    fun setPlayer() {
        if (currentPlayer) return
        QSMedia.player.also { newPlayer ->

            (controlPortraitView as? QSPlayerListener)?.let {
                newPlayer.addListener(it)
            }
            (controlLandscapeView as? QSPlayerListener)?.let {
                newPlayer.addListener(it)
            }
            newPlayer.addListener(this)

            player = newPlayer
            newPlayer.displayView(true).also {
                it.layoutParams = getVideoLayoutParams()
                addView(it, 0)
            }
            newPlayer.subtitleView(true).also {
                it.layoutParams = getVideoLayoutParams()
                addView(it, 1)
            }
        }
    }

    private fun getVideoLayoutParams(): LayoutParams {
        // A zero size combined with constraints on all four sides makes ConstraintLayout stretch
        // the view to fill the parent.
        return LayoutParams(0, 0).also {
            it.startToStart = LayoutParams.PARENT_ID
            it.endToEnd = LayoutParams.PARENT_ID
            it.topToTop = LayoutParams.PARENT_ID
            it.bottomToBottom = LayoutParams.PARENT_ID
        }
    }


    /**
     * When focus returns and the activity is already full screen, the full-screen flags are
     * applied again.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (hasWindowFocus) {
            ActivityUtils.getActivityByContext(context)?.also {
                if (QMUIDisplayHelper.isFullScreen(it)) {
                    it.setFullScreen()
                }
            }
        }
    }

    /**
     * initParent is captured only on the first attach, so later moves into the activity root do
     * not overwrite it. Orientation and insets are then recomputed for the current configuration.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        checkParent()
        if (initParent == null) {
            initParent = parent as ViewGroup
        }

        checkOrientationChanged()
        changeSafeInset()
    }

    /**
     * Orientation events are turned off here only when the activity is finishing; a plain detach
     * leaves them as they are.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as? Activity)?.also {
            if (it.isFinishing) {
                changeOrientationEventStatus(false)
            }
        }
    }

    /**
     * Also runs when an ancestor's visibility changes. VISIBLE enables orientation events; any
     * other value disables them and resets the helper to portrait.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        changeOrientationEventStatus(visibility == VISIBLE)
        if (visibility != VISIBLE) {
            orientationHelper.resetPortrait()
        }
    }

    fun changeOrientationEventStatus(enable: Boolean) {
        if (enable) {
            orientationHelper.enable()
        } else {
            orientationHelper.disable()
        }
    }


    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        child?.also {
            val display = it is QSVideoDisplayView
        }
    }

    /**
     * Reacts only to the removal of a QSVideoDisplayView. Outside Normal mode the whole view then
     * leaves its parent. The player's listener is removed and player is cleared, so setPlayer can
     * bind again.
     */
    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        child?.also {
            if (it !is QSVideoDisplayView) return
            if (mode != Mode.Normal) {
                (parent as ViewGroup).removeView(this)
            }
            player?.removeListener(this)
            player = null
        }
    }

    /**
     * click marks a user request: if entry fails, the permission hook runs. On success the
     * picture-in-picture UI is switched in immediately, without waiting for a mode callback.
     */
    fun enterPictureInPicture(click: Boolean = false) {
        if (!QSMediaPIPHelper.isSupportPictureInPicture()) {
            return
        }
        if (pipHelper == null) return

        val result = pipHelper?.enterPictureInPicture(this) ?: false
        if (click && !result) {
            onEnterPictureInPictureNotPermission()
        }
        if (result) {
            onPictureInPictureModeChanged(true)
        }
    }


    /**
     * Exactly one of the two UI layouts is visible after each call.
     */
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        if (isInPictureInPictureMode) {
            pipUILayout.visibility = VISIBLE
            normalUILayout.visibility = GONE
        } else {
            pipUILayout.visibility = GONE
            normalUILayout.visibility = VISIBLE
        }
    }


    fun changeLandscapeLock(lock: Boolean) {
        orientationHelper.changeLandscapeLock(lock)
    }

    /**
     * From FullScreen this returns to Normal. From Normal it stops the player and finishes the
     * activity. In SmallWindow it does nothing.
     */
    open fun back() {
        if (mode == Mode.FullScreen) {
            changeMode(Mode.Normal)
        } else if (mode == Mode.Normal) {
            player?.stop()
            ActivityUtils.getActivityByContext(context)?.finish()
        }
    }

    /**
     * Binds the player first, then fills the title and the 0 / duration labels from items[index]
     * before loading, so the controls show information at once. index must be a valid position in
     * items.
     */
    fun prepare(
        id: String = "qs_media_list_id",
        info: Map<String, String>? = null,
        replace: Boolean = true,
        play: QSPlayMode,
        index: Int = 0,
        progress: Long? = null,
        items: List<QSMediaItem>
    ) {
        setPlayer()
        this.findViewById<TextView>(R.id.qs_video_control_title)?.text =
            items[index].getTitle()
        this.startView?.text = 0.toDuration()
        this.endView?.text = items[index].getDuration().toDuration()
        player?.prepare(id, info, replace, play, index, progress, items)
    }

    /**
     * The defaults are read from the shared player at call time, so play() with no arguments
     * resumes its current item and position; the replay button relies on this.
     */
    fun play(
        index: Int = QSMedia.player.currentIndex,
        progress: Long = QSMedia.player.currentProgress
    ) {
        if (!currentPlayer) return
        player?.play(index, progress)
    }

    fun pause() {
        if (!currentPlayer) return
        player?.pause()

    }

    fun toggle() {
        if (!currentPlayer) return
        player?.toggle()
    }

    /**
     * Returns false when no player display is bound.
     */
    fun hasNext(): Boolean {
        if (currentPlayer) {
            return player?.hasNext() ?: false
        }
        return false
    }

    fun next() {
        if (!currentPlayer) return
        player?.next()
    }

    fun hasPrevious(): Boolean {
        return if (currentPlayer) {
            player?.hasPrevious() ?: false
        } else false
    }

    fun previous() {
        if (!currentPlayer) {
            return
        }
        player?.previous()

    }

    fun remove(index: Int) {
        if (!currentPlayer) {
            return
        }
        player?.remove(index)
    }

    fun remove(from: Int, to: Int) {
        if (!currentPlayer) {
            return
        }
        player?.remove(from, to)
    }

    fun move(from: Int, to: Int) {
        if (!currentPlayer) {
            return
        }
        player?.move(from, to)
    }

    fun seek(position: Long) {
        if (!currentPlayer) {
            return
        }
        player?.seek(position)
    }

    fun forward(increment: Long = 5000L) {
        if (!currentPlayer) {
            return
        }
        player?.forward(increment)
    }

    fun rewind(increment: Long = 5000L) {
        if (!currentPlayer) {
            return
        }
        player?.rewind(increment)
    }

    fun stop() {
        if (!currentPlayer) {
            return
        }
        player?.stop()
    }

    /**
     * The back and title ids both go back. Retry calls the player without the currentPlayer check.
     * Zoom switches Normal to FullScreen and any other mode to Normal. Every click, including ids
     * not matched here, is then reported to SensorsDataAutoTrackHelper.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.qs_video_control_back,
            R.id.qs_video_control_title -> {
                back()
            }
            R.id.qs_video_control_toggle -> {
                toggle()
            }
            R.id.qs_video_control_replay -> {
                play()
            }
            R.id.qs_video_control_retry -> {
                player?.retry(true)
            }
            R.id.qs_video_control_next,
            R.id.qs_video_control_center_next -> {
                next()
            }

            R.id.qs_video_control_previous -> {
                previous()
            }
            R.id.qs_video_control_forward -> {
                forward()
            }
            R.id.qs_video_control_rewind -> {
                rewind()
            }
            R.id.qs_video_control_download -> {

            }

            R.id.qs_video_control_barrage -> {

            }
            R.id.qs_video_control_zoom -> {
                changeMode(if (mode == Mode.Normal) Mode.FullScreen else Mode.Normal)
            }
            R.id.qs_video_control_track, R.id.qs_video_control_list, R.id.qs_video_control_rate -> {

            }
            R.id.qs_video_control_repeat -> {

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {

    }

    /**
     * If the bar's max equals the duration, its progress is already in duration units. Otherwise
     * it is scaled: progress 300 of max 1000 with a duration of 60000 seeks to 18000.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
        seek(
            if (QSMedia.currentDuration == seekBar.max.toLong()) seekBar.progress.toLong() else {
                (seekBar.progress * 1f / seekBar.max * QSMedia.currentDuration).toLong()
            }
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
    }

    private fun timerCancel() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * Replaces any pending timer. After three seconds it hides the controls on the main thread.
     */
    private fun timerDismissControl() {
        timerCancel()
        disposable = Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { toggleControl(false) }
    }

    /**
     * Always cancels the pending timer, so showing the controls this way does not hide them again
     * by itself; callers start timerDismissControl afterwards when needed. findViewById also
     * searches inside the overlays, which get the call directly too.
     */
    private fun toggleControl(show: Boolean) {
        showControl = show
        timerCancel()
        toggleAnimate(findViewById(R.id.qs_video_control_top_bar), show)
        toggleAnimate(findViewById(R.id.qs_video_control_bottom_bar), show)
        toggleAnimate(findViewById(R.id.qs_video_control_center_bar), show)
        controlPortraitView?.toggleControl(show)
        controlLandscapeView?.toggleControl(show)
    }

    /**
     * When showing, the view is made VISIBLE before fading to 1 so that the fade is seen. When
     * hiding, it fades to 0 and becomes GONE when the 200 ms animation ends.
     */
    private fun toggleAnimate(view: View?, show: Boolean) {
        if (view == null) return
        val alpha = if (show) {
            view.visibility = VISIBLE
            1f
        } else 0f
        view.animate()?.setDuration(200L)?.alpha(alpha)?.withEndAction {
            view?.visibility = if (show) VISIBLE else GONE
        }?.start()
    }

    private fun showPlayEndView() {
        if (videoPlayWarnView == null) {
            videoPlayWarnView = QSPlayWarnView(context).also {
                it.setHideListener {
                    videoPlayWarnView = null
                }
                it.show(this)
            }
        }
    }

    /**
     * Pauses and hides the controls before the warning appears. The delegate finishes the activity
     * on back; on play it resumes and shows the tip text in the seek hint.
     */
    private fun showWarnView(size: Long) {
        pause()
        toggleControl(false)
        if (videoWarnView == null) {
            videoWarnView = QSWarnView(context).also {
                it.setHideListener {
                    videoWarnView = null
                }
                it.delegate = object : QSWarnView.Delegate {
                    override fun onWarnBack() {
                        ActivityUtils.getActivityByContext(context)?.finish()
                    }

                    override fun onWarnPlay(tip: String?) {
                        play()
                        hintView.seekHintView.showHint(tip)
                    }
                }
                it.videoSize(size)
                it.show(this)
            }
        }
    }

    /**
     * Pauses while the guide is shown; hiding the guide clears the field and resumes playback.
     */
    private fun showTouchGuideView() {
        pause()
        if (videoTouchGuideView == null) {
            videoTouchGuideView = QSTouchGuideView(context).also {
                it.setHideListener {
                    videoTouchGuideView = null
                    play()
                }
                it.show(this)
            }
        }
    }

    /**
     * Does nothing when the player has no current item. Next and previous show only when
     * available, and the end panel is replaced by the center bar. While buffering, the buffer
     * indicator replaces the toggle button; the toggle is selected while playing.
     */
    fun reloadInfo(player: QSMediaPlayer) {
        player.currentItem?.also { current ->

            this.findViewById<TextView>(R.id.qs_video_control_title)?.text = current.getTitle()
            this.findViewById<View>(R.id.qs_video_control_next)?.visibility =
                if (player.hasNext()) VISIBLE else GONE
            this.findViewById<View>(R.id.qs_video_control_previous)?.visibility =
                if (player.hasPrevious()) VISIBLE else GONE
            this.startView?.text = current.getCurrent().toDuration()
            this.endView?.text = current.getDuration().toDuration()
            this.progressView?.max = current.getDuration().toInt()
            this.findViewById<View>(R.id.qs_video_control_center_end)?.visibility = GONE
            this.findViewById<View>(R.id.qs_video_control_center_bar)?.visibility = VISIBLE

            if (player.isBuffering()) {
                findViewById<View>(R.id.qs_video_control_buffer)?.visibility = VISIBLE
                findViewById<View>(R.id.qs_video_control_toggle)?.visibility = GONE
            } else {
                findViewById<View>(R.id.qs_video_control_buffer)?.visibility = GONE
                findViewById<View>(R.id.qs_video_control_toggle)?.visibility = VISIBLE
            }
            findViewById<View>(R.id.qs_video_control_toggle)?.isSelected = player.isPlaying()
        }
    }

    /**
     * Refreshes both overlays and starts the auto-hide timer once the shared player has played.
     */
    fun reloadInfo() {
        controlPortraitView?.reloadInfo()
        controlLandscapeView?.reloadInfo()
        if (QSMedia.player.isPlayed()) {
            timerDismissControl()
        }
    }

    /**
     * Seek gestures are enabled only while playing. A playing status cancels the timer, but the
     * isPlayed branch can start it again, which resets the three-second countdown. Otherwise the
     * controls are shown and stay shown. Finally the picture-in-picture parameters are updated.
     */
    override fun onStatusChanged(player: QSMediaPlayer, status: QSMediaPlayer.Status) {
        super.onStatusChanged(player, status)
        reloadInfo(player)
        if (player.isPlaying()) {
            touchLayout.setEnableSeek(true)
            timerCancel()
        } else {
            touchLayout.setEnableSeek(false)
        }
        if (player.isPlayed()) {
            timerDismissControl()
        } else {
            toggleControl(true)
        }

        pipHelper?.updatePictureInPicture()
    }

    /**
     * Reads the shared QSMedia.player rather than the player field. A downloaded item that
     * contains the filter shows the cache tip and returns, skipping the mobile-data tip.
     * Otherwise, on mobile data, the size tip appears only when the item reports a size.
     */
    override fun onPlayerItemChanged() {
        super.onPlayerItemChanged()
        reloadInfo(QSMedia.player)
        // 显示流量提示
        if (player?.currentItem?.isDownloaded() == true &&
            player?.currentItem?.containsFilter(filter ?: "") == true
        ) {
            if (player?.currentItem != null) {
                hintView.showTip("本视频已缓存，播放不消耗流量")
            }
            return
        }
        if (NetworkUtils.isMobileData()) {
            player?.currentItem?.getSize()?.also { size ->
                hintView.showTip("非WI-FI网络，本视频约${size.toMB()}流量")
            }
        }
    }

    /**
     * Takes effect at the next item change, when onPlayerItemChanged checks containsFilter.
     */
    open fun currentUserFilter(filter: String) {
        this.filter = filter
    }

    /**
     * Mirrors progress, buffered and duration into the seek bar and labels, and passes them to the
     * touch layout so its seek gestures start from the current position.
     */
    override fun onPlayerSeek(progress: Long, buffered: Long, duration: Long) {
        super.onPlayerSeek(progress, buffered, duration)

        progressView?.max = duration.toInt()
        progressView?.progress = progress.toInt()
        progressView?.secondaryProgress = buffered.toInt()

        startView?.text = progress.toDuration()
        endView?.text = duration.toDuration()
        touchLayout.setCurrent(progress)
        touchLayout.setDuration(duration)
    }

    /**
     * Only repeat values 1, 3 and 5 swap the center bar for the end panel; reloadInfo swaps them
     * back.
     */
    override fun onEnd(player: QSMediaPlayer, repeat: Int) {
        if (repeat == 1 || repeat == 3 || repeat == 5) {
            findViewById<View>(R.id.qs_video_control_center_end)?.visibility = VISIBLE
            findViewById<View>(R.id.qs_video_control_center_bar)?.visibility = GONE
        }
    }

    override fun onPlayerError(event: Int) {
        super.onPlayerError(event)
        context.showToast(getPlayErrorText(context, event))
    }

    /**
     * Orientation and insets are updated first. Then, unless in picture-in-picture, the mode
     * follows the orientation (portrait to Normal, otherwise FullScreen) with
     * callByOrientationChanged set, so changeMode does not request an orientation again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        checkOrientationChanged()
        changeSafeInset()
        if (pipHelper?.isInPictureInPictureMode == true) return
        changeMode(if (isPortrait()) Mode.Normal else Mode.FullScreen, true)
    }

    protected fun isPortrait(): Boolean {
        return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    /**
     * Runs onOrientationChanged only when the orientation actually differs from the last one
     * recorded.
     */
    private fun checkOrientationChanged() {
        val isPortrait = isPortrait()
        if (orientationPortrait != isPortrait) {
            orientationPortrait = isPortrait
            onOrientationChanged(isPortrait)
        }
    }

    /**
     * INVISIBLE keeps the hidden overlay laid out. Only with the qs_video_control layout id are
     * the bottom bar's and the seek bar's bottom paddings reset to their dimension values.
     */
    open fun onOrientationChanged(isPortrait: Boolean) {
        controlPortraitView?.visibility = if (isPortrait) View.VISIBLE else View.INVISIBLE
        controlLandscapeView?.visibility = if (isPortrait) View.INVISIBLE else View.VISIBLE
        if (layoutId == R.layout.qs_video_control) {
            controlView?.findViewById<View>(R.id.qs_video_control_bottom_bar)?.also {
                it.setPadding(
                    it.paddingLeft,
                    it.paddingTop,
                    it.paddingEnd,
                    resources.getDimensionPixelOffset(R.dimen.qs_media_control_padding_bottom)
                )
            }
            progressView?.also {
                it.setPadding(
                    it.paddingLeft,
                    it.paddingTop,
                    it.paddingEnd,
                    resources.getDimensionPixelOffset(R.dimen.qs_media_seek_bar_padding_bottom)
                )

            }
        }
    }

    /**
     * The inset is non-zero only in landscape on a notched screen outside picture-in-picture. It
     * is the larger of the status-bar and navigation-bar heights: 80 and 130 give 130. It is
     * passed as the first and third arguments to each control overlay directly in normalUILayout.
     */
    private fun changeSafeInset() {

        val isPortrait = isPortrait()
        val top: Int = when {
            isPortrait -> {
                0
            }
            QMUINotchHelper.hasNotch(this) && pipHelper?.isInPictureInPictureMode != true -> {
                max(QSAppUtil.getStatusBarHeight(), QSAppUtil.getNavBarHeight())
            }
            else -> {
                0
            }
        }

        normalUILayout.children.forEach { view ->
            (view as? QSVideoBaseControlView)?.onSafeInsetChanged(
                top,
                0,
                top,
                0
            )
        }

        // full holds only in landscape outside picture-in-picture. In portrait the status-bar
        // height becomes the top padding, which onMeasure adds to the 8:5 height.
        setFull(!isPortrait && pipHelper?.isInPictureInPictureMode != true)
        if (isPortrait) {
            setPadding(0, QSAppUtil.getStatusBarHeight(), 0, 0)
        } else {
            setPadding(0, 0, 0, 0)
        }
    }

    enum class Mode {
        Normal, FullScreen, SmallWindow;

        var parent: ViewParent? = null
    }

    /**
     * Hook called when a brightness gesture reports action 3, before the new value is applied.
     */
    open fun onDisplayBrightness() {

    }

    /**
     * Hook called when a volume gesture reports action 3, before the new value is applied.
     */
    open fun onDisplayVolume() {

    }

    /**
     * Hook called when a user-initiated enterPictureInPicture fails.
     */
    open fun onEnterPictureInPictureNotPermission() {

    }
}
