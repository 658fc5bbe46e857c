/*
 * Full-screen player for one video whose URI string arrives as an intent extra. onViewCreated
 * registers the activity as the player's listener, wires the buttons, seek bar and tap gestures,
 * then starts playback. Player callbacks update the play/pause icon, cover, loader and seek bar,
 * but only when isCurrent() confirms the player holds this URI. The bottom control bar and close
 * button share one auto-hide timer, held in disposable, that hides the bar after 3 seconds; every
 * show or hide cancels the pending timer first. Mute state lives in isMute and is mirrored onto
 * the mute button and the player.
 */
package com.valneno.consultant.column.publish.video

import android.app.Activity
import android.content.Intent
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdColumnVideoSimplePlayActivityBinding
import com.open.qskit.extension.QSAnimType
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.extension.cancelFullScreen
import com.open.qskit.extension.isFullScreen
import com.open.qskit.extension.setFullScreen
import com.open.qskit.extension.setLandscape
import com.open.qskit.extension.setPortrait
import com.open.qskit.extension.toDuration
import com.open.qskit.media.QSMedia
import com.open.qskit.media.player.QSMediaAdPlayer
import com.open.qskit.media.player.QSPlayerListener
import com.open.qskit.skin.view.QSSkinFrameLayout
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.ui.QSBaseActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class JDColumnVideoSimplePlayActivity : QSBaseActivity() , QSPlayerListener, QSScreenAutoTrackerDefault2 {

    companion object {
        private const val KEY_URI_STR = "uriStr"
        /**
         * Returns without launching when uriStr is null or empty; onViewCreated checks again and
         * finishes if the extra is missing.
         */
        fun start(activity: Activity, uriStr:String?) {
            if(uriStr.isNullOrEmpty())return
            val intent = Intent(activity, JDColumnVideoSimplePlayActivity::class.java)
            intent.putExtra(KEY_URI_STR, uriStr)
            activity.show(intent, QSAnimType.Fade)
        }
    }

    override fun getTrackPageId(): String {
        return "publish_video_player"
    }

    override fun getTrackPageName(): String {
        return "播放视频"
    }

    override fun getTrackPageItemType(): String {
        return "consult"
    }

    override fun getTrackPageUrl(): String {
        return "/columns/publish/video/player"
    }

    private val binding by lazyCreateBinding<JdColumnVideoSimplePlayActivityBinding>()
    /**
     * Read lazily from the launching intent, so it is null if the activity was opened without the
     * extra.
     */
    private val uriStr by lazy { intent.getStringExtra(KEY_URI_STR) }
    private val player: QSMediaAdPlayer = QSMediaAdPlayer().apply { setRenderMode(false) }

    override fun hasTopBar(): Boolean {
        return false
    }

    /**
     * Nearly every callback and control checks this so the UI ignores player events for any other
     * source.
     */
    private fun isCurrent() : Boolean{
        return player.isCurrent(uriStr)
    }

    /**
     * Showing the control bar here also cancels any pending hide timer.
     */
    private fun startPlay(isMute:Boolean = false) {
        setMute(isMute)
        play()
        binding.ivStartView.visibility = View.GONE
        setBottomControlShow(true)
    }

    /**
     * setMute only changes this flag and the button state, so callers that need audio to change
     * must also call player.setMute.
     */
    private var isMute = false

    private fun setMute(value:Boolean) {
        isMute = value
        binding.ivVideoMute.isSelected = isMute
    }

    /**
     * Does nothing unless the player holds this URI and is currently playing.
     */
    fun stop() {
        if(isCurrent()) {
            if (player.isPlaying()) {
                player.stop()
            }
        }
    }

    /**
     * Pauses when playing this URI; otherwise plays, and if muted clears both the flag and the
     * player's mute. In every case it restarts the 3-second auto-hide timer.
     */
    private fun toggle() {
        if(isCurrent()) {
            if (player.isPlaying()) {
                player.pause()
            } else {
                play()
                //取消静音
                if (isMute) {
                    setMute(false)
                    player.setMute(isMute)
                }
            }
        }else{
            play()
            //取消静音
            if (isMute) {
                setMute(false)
                player.setMute(isMute)
            }
        }
        startAutoHideControlTimer()
    }

    /**
     * Other shared media is stopped first. If this URI is already loaded, player.toggle() resumes
     * it; otherwise mute is applied before prepare so a fresh load starts in the right mute state.
     * The pause icon is set immediately, and onPlayerStatusChanged corrects it later.
     */
    private fun play() {
        stopOtherMedia()
        if(isCurrent()) {
            player.toggle()
            binding.toggleView.setImageResource(R.drawable.consult_video_pause_white)
        }else{
            player.setMute(isMute)
            player.prepare(uriStr)
            binding.toggleView.setImageResource(R.drawable.consult_video_pause_white)
        }
    }

    /**
     * setBottomControlShow(false) may hide the close button while playing, so the close button is
     * made visible again after it.
     */
    private fun resetDefaultUI() {
        timerCancel()
        binding.toggleView.setImageResource(R.drawable.consult_video_play_white)
        binding.loadingView.visibility = View.GONE
        binding.ivCover.visibility = View.VISIBLE
        binding.ivStartView.visibility = View.VISIBLE
        setBottomControlShow(false)
        binding.ivVideoClose.visibility = View.VISIBLE
    }

    override fun onPlayerPlay() {
        binding.loadingView.visibility = View.GONE
    }

    /**
     * While playing, shows the pause icon and restarts the hide timer only if the bar is already
     * visible. When not playing, it shows the play icon and forces the bar visible with no timer,
     * so paused controls stay on screen.
     */
    override fun onPlayerStatusChanged() {
        super.onPlayerStatusChanged()
        if (isCurrent()) {
            binding.ivCover.visibility = View.GONE
            binding.loadingView.visibility = View.GONE
            if (player.isPlaying()) {
                binding.toggleView.setImageResource(R.drawable.consult_video_pause_white)
                if(getBottomControlShow()) {
                    startAutoHideControlTimer()
                }
            } else {
                binding.toggleView.setImageResource(R.drawable.consult_video_play_white)
                setBottomControlShow(true)
            }
        }
    }

    /**
     * Duration sets the seek bar maximum, progress the main fill and buffered the secondary fill.
     * All three are converted to Int to fit SeekBar.
     */
    override fun onPlayerSeek(progress: Long, buffered: Long, duration: Long) {
        super.onPlayerSeek(progress, buffered, duration)
        if (isCurrent()) {
            binding.tvProgress.text = (progress.toDuration())
            binding.tvDuration.text = (duration.toDuration())
            binding.seekView.max = (duration.toInt())
            binding.seekView.progress = (progress.toInt())
            binding.seekView.secondaryProgress = (buffered.toInt())
        }
    }

    /**
     * After playback ends, the screen returns to the start-button layout so the user can replay.
     */
    override fun onPlayerEnd() {
        if (isCurrent()) {
            timerCancel()
            resetDefaultUI()
        }
    }

    override fun onPlayerError(event: Int) {
        super.onPlayerError(event)
        if (isCurrent()) {
            timerCancel()
            resetDefaultUI()
        }
    }

    /**
     * Finishes before calling super when there is no URI. Otherwise the listener is added and the
     * video view attached before startPlay(false) begins unmuted playback.
     */
    override fun onViewCreated(rootView: View) {
        if(uriStr.isNullOrEmpty()){
            finish()
            return
        }
        super.onViewCreated(rootView)
        // Status bar icons are drawn light, for the dark video background.
        WindowCompat.getInsetsController(window, rootView).isAppearanceLightStatusBars = false
        player.addListener(this)
        player.attachVideoView(binding.layoutVideo)
        binding.toggleView.onClick {
            toggle()
        }
        binding.ivStartView.onClick {
            startPlay(isMute)
        }
        binding.seekView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            // Cancelling here keeps the bar from hiding while the user drags.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                timerCancel()
            }

            // Seeks to the thumb position only for this URI, then restarts the hide timer
            // cancelled on touch start.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if(isCurrent()) {
                    player.seek(seekBar.progress.toLong())
                }
                startAutoHideControlTimer()
            }
        })

        binding.ivFullScreen.onClick {
            changeFullScreen()
            startAutoHideControlTimer()
        }
        //手势：单击切换控制栏，双击播放/暂停
        binding.layoutVideo.isClickable = true
        // Touch events go to gestureDetector, whose result is returned as the touch listener's
        // result.
        binding.layoutVideo.setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
        //静音
        binding.ivVideoMute.onClick {
            setMute(!isMute)
            player.setMute(isMute)
        }
        binding.ivVideoClose.onClick {
            this.doOnBackPressed()
        }
        startPlay(false)
    }

    /**
     * False when the root view's context is not an Activity.
     */
    val isFullScreen: Boolean
        get() = (binding.root.context as? Activity)?.isFullScreen() ?: false

    /**
     * Toggles full screen together with orientation, landscape when entering and portrait when
     * leaving. The button's selected state is flipped to match.
     */
    private fun changeFullScreen() {
        val context = binding.root.context
        if (context is Activity) {
            if (isFullScreen) {
                context.cancelFullScreen()
                context.setPortrait()
            } else {
                context.setFullScreen()
                context.setLandscape()
            }
            binding.ivFullScreen.isSelected = !binding.ivFullScreen.isSelected
        }
    }

    /**
     * The close button follows the bar when showing, or when hiding during playback. For example,
     * hiding while paused or ended leaves the close button as it was.
     */
    private fun setBottomControlShow(show:Boolean) {
        timerCancel()
        binding.layoutControl.visibility = if(show) View.VISIBLE else View.GONE
        if(show || (isCurrent() && player.isPlaying())){
            binding.ivVideoClose.visibility = if(show) View.VISIBLE else View.GONE
        }
    }

    private var disposable: Disposable? = null

    /**
     * Schedules only when the bar is visible. The callback runs on the main thread after 3 seconds
     * and hides the bar.
     */
    private fun startAutoHideControlTimer() {
        timerCancel()
        if(binding.layoutControl.visibility == View.VISIBLE) {
            disposable = Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setBottomControlShow(false)
                    disposable = null
                }
        }
    }

    private fun getBottomControlShow():Boolean{
        return binding.layoutControl.visibility == View.VISIBLE
    }

    private fun timerCancel(){
        disposable?.dispose()
        disposable = null
    }

    /**
     * Stops whatever QSMedia is playing or buffering so that only this video plays.
     */
    private fun stopOtherMedia() {
        if (QSMedia.isPlaying || QSMedia.isBuffering) {
            QSMedia.stop()
        }
    }

    /**
     * Created lazily on the first touch of the video layout.
     */
    private val gestureDetector by lazy {
        GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {

            // Fires only after a double tap has been ruled out. It toggles the bar only once
            // playback has moved past the start button, and a newly shown bar gets the hide timer.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if(isCurrent() && binding.ivStartView.visibility != View.VISIBLE) {
                    setBottomControlShow(!getBottomControlShow())
                    if(getBottomControlShow()) {
                        startAutoHideControlTimer()
                    }
                }
                return true
            }

            // Returning true marks the double tap as consumed.
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if(isCurrent()) {
                    toggle()
                }
                return true
            }
        })
    }

    /**
     * The timer is cancelled before super so a pending hide callback cannot run after destruction.
     */
    override fun onDestroy() {
        stop()
        timerCancel()
        super.onDestroy()
    }

    /**
     * Status and navigation bar insets are combined. The top inset plus 10dp pushes the close
     * button down, and the bottom inset plus 10dp pads the control bar. The insets are returned
     * unconsumed.
     */
    override fun handleContainerWindowInsets(container: QSSkinFrameLayout) {
        ViewCompat.setOnApplyWindowInsetsListener(container) { v: View, insets: WindowInsetsCompat ->
            val statusBarInsets = insets.getInsets(
                WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars()
            )
            (binding.ivVideoClose.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = statusBarInsets.top + dp2px(10)
            }.let {
                binding.ivVideoClose.layoutParams = it
            }
            binding.layoutControl.setPadding(binding.layoutControl.paddingLeft,
                    binding.layoutControl.paddingTop,
                    binding.layoutControl.paddingRight,
                    statusBarInsets.bottom + dp2px(10))
            insets
        }
    }
}
