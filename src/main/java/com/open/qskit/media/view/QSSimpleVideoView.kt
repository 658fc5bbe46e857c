/*
 * Self-contained ad video player: prepare() stores a media item, title and cover, and the toggle
 * button either starts that item on the private QSMediaAdPlayer or toggles playback if the player
 * already holds it. Player callbacks arrive through QSPlayerListener, which is registered only
 * while the view is attached, and they drive the buffer spinner, the cover, the toggle state and
 * the seek bar. Controls are shown on pause and hidden on play. While playing, a tap shows them
 * and starts a three-second auto-hide timer held in disposable, and every toggleControl call
 * cancels that timer. Detaching stops playback.
 */
package com.open.qskit.media.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.toDuration
import com.open.qskit.media.databinding.QsAdViewBinding
import com.open.qskit.media.player.QSMediaAdPlayer
import com.open.qskit.media.player.QSPlayerListener
import com.open.qskit.media.player.QSSimpleMediaItem
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 视频广告播放
 * @property player QSMediaAdPlayer
 * @property binding QsAdViewBinding
 * @property item QSSimpleMediaItem?
 * @property onPlayListener Function0<Unit>?
 * @property onPauseListener Function2<Long, Long, Unit>?
 * @property disposable Disposable?
 * @constructor
 */
class QSSimpleVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : QMUIConstraintLayout(context, attrs), QSPlayerListener {

    private val binding: QsAdViewBinding = QsAdViewBinding.inflate(LayoutInflater.from(context), this, true)

    private val player: QSMediaAdPlayer = QSMediaAdPlayer()

    private var item: QSSimpleMediaItem? = null

    var onPlayListener: (() -> Unit)? = null
    var onPauseListener: ((progress: Long, duration: Long) -> Unit)? = null

    private var disposable: Disposable? = null


    init {
        // Binds the player's video output to the root of the inflated layout.
        player.attachVideoView(binding.root)

        binding.qsAdToggle.onClick {
            toggle()
        }

        binding.qsAdProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            // Dragging cancels the auto-hide timer so the controls stay up while the user seeks.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                timerCancel()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The seek is sent only on release; SeekBar units match the player's because
                // onPlayerSeek copies progress and duration into it unchanged.
                player.seek(seekBar.progress.toLong())
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })
        binding.qsAdTouchView.setOnClickListener {
            // Taps act only while playing or buffering, and the center bar's visibility decides
            // whether this tap hides the controls or shows them and arms the auto-hide timer.
            if (player.isPlayingOrBuffering()) {
                if (binding.qsAdCenterBar.visibility == VISIBLE) {
                    this.toggleControl(false)
                } else {
                    this.toggleControl(true)
                    this.timerDismissControl()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listener is added on attach and removed on detach, so a detached view gets no
        // callbacks; resetUI restores the idle look with the cover and play button.
        player.addListener(this)
        this.resetUI()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        player.removeListener(this)
        // Stopping here means a view taken off screen does not keep playing.
        player.stop()
        timerCancel()
    }

    private fun resetUI() {
        toggleControl(true)
        // The top bar appears only when a non-blank title has been set.
        binding.qsAdTopBar.visibility = if (!binding.qsAdTitle.text.isNullOrBlank()) VISIBLE else GONE
        binding.qsAdCover.visibility = View.VISIBLE
        binding.qsAdBuffer.visibility = View.GONE
        binding.qsAdToggle.visibility = View.VISIBLE
        binding.qsAdToggle.isSelected = false
        // This runs after toggleControl(true) has shown the bottom bar, so the idle state shows
        // the top and center bars but no progress bar.
        binding.qsAdBottomBar.visibility = View.GONE
    }

    private fun toggleControl(show: Boolean) {
        // Cancelling first lets an explicit show or hide override any pending auto-hide.
        timerCancel()
        // Without a title, the top bar stays in the GONE state that resetUI gave it.
        if (!binding.qsAdTitle.text.isNullOrBlank()) {
            binding.qsAdTopBar.visibility = if (show) VISIBLE else GONE
        }
        binding.qsAdCenterBar.visibility = if (show) VISIBLE else GONE
        binding.qsAdBottomBar.visibility = if (show) VISIBLE else GONE
    }

    private fun timerCancel() {
        disposable?.dispose()
    }

    private fun timerDismissControl() {
        timerCancel()
        // The timer runs on the io scheduler, but the hide is observed on the main thread because
        // it changes views.
        disposable = Observable.timer(3, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                toggleControl(false)
            }
    }

    fun prepare(src: String?, chapterId: String?, title: String? = null, cover: String? = null) {
        // Each call builds a fresh item, and toggle() compares it with the player's current item
        // to choose between prepare and toggle.
        item = QSSimpleMediaItem().apply {
            this.src = src
            tag = chapterId
            this.title = title
            this.cover = cover
            video = true
        }
        binding.qsAdTitle.text = title
        binding.qsAdCover.loadImage(cover)
        this.resetUI()
    }

    private fun toggle() {
        // Does nothing until prepare() has supplied an item.
        val target = item ?: return
        if (player.item == target) {
            player.toggle()
        } else {
            player.prepare(target)
        }
    }

    fun pause() {
        player.pause()
    }

    fun stop() {
        player.stop()
    }

    override fun onPlayerStatusChanged() {
        super.onPlayerStatusChanged()
        // Keeps the screen awake only while the player is playing or buffering.
        keepScreenOn = player.isPlayingOrBuffering()
        // The buffer spinner and the toggle button are never shown together, and the toggle's
        // selected state tracks playing or buffering.
        binding.qsAdBuffer.visibility = if (player.isBuffering()) VISIBLE else View.GONE
        binding.qsAdToggle.visibility = if (player.isBuffering()) View.GONE else VISIBLE
        binding.qsAdToggle.isSelected = player.isPlayingOrBuffering()
    }

    override fun onPlayerReceiveFirstIFrame() {
        super.onPlayerReceiveFirstIFrame()
        binding.qsAdCover.visibility = View.GONE
    }

    override fun onPlayerPlay() {
        super.onPlayerPlay()
        onPlayListener?.invoke()
        toggleControl(false)
    }

    override fun onPlayerPause() {
        super.onPlayerPause()
        // Passes the position and duration at the moment of pause to the host.
        onPauseListener?.invoke(player.currentProgress, player.currentDuration)
        toggleControl(true)
    }

    override fun onPlayerSeek(progress: Long, buffered: Long, duration: Long) {
        super.onPlayerSeek(progress, buffered, duration)
        // Narrowed to Int because SeekBar holds Int values; max and progress stay in the player's
        // units for the later seek.
        binding.qsAdProgress.max = duration.toInt()
        binding.qsAdProgress.progress = progress.toInt()
        binding.qsAdStart.text = progress.toDuration()
        binding.qsAdEnd.text = duration.toDuration()
    }

    override fun onPlayerEnd() {
        super.onPlayerEnd()
        // End and error both return to the idle state, with the cover and play button showing.
        this.resetUI()
    }

    override fun onPlayerError(event: Int) {
        super.onPlayerError(event)
        this.resetUI()
    }
}
