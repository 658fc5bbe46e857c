/*
 * Plays one media URL at a time through a single lazily built ExoPlayer and passes its events on
 * to weakly held listeners. play, play2, toggle and toggle2 prepare a new media source only when
 * the URL differs from the stored one; otherwise they just set or flip playWhenReady. Player
 * callbacks turn state changes into Listener calls, and onIsPlayingChanged starts or stops a
 * one-second timer that posts progress from the player's looper. The companion holds one shared
 * instance and forwards to it, closing any picture-in-picture activity before toggle or play.
 * volume works on the system music stream, while mute works on the player's own gain.
 */
package com.open.qskit.media.player

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.view.TextureView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.open.qskit.extension.io
import com.open.qskit.extension.toDuration
import com.open.qskit.media.QSMedia
import com.open.qskit.media.QSMediaAdService
import com.open.qskit.media.QSMediaPIPHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

@Suppress("MemberVisibilityCanBePrivate")
class QSAdPlayer {
    private var url: String? = null
    var title: String? = null
    var image: String? = null
    val currentUrl get() = url
    /**
     * Tied to the player's application looper so timer ticks read player state on that thread;
     * first access also forces the player to be built.
     */
    private val handler by lazy { Handler(player.applicationLooper) }
    /**
     * Built on first access; the listeners added here are the only place where player events
     * become Listener calls.
     */
    private val player by lazy {
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(C.CONTENT_TYPE_MOVIE)
            .setUsage(C.USAGE_MEDIA)
            .build()
        val builder = SimpleExoPlayer.Builder(Utils.getApp())
        builder.setUseLazyPreparation(true)
        val exoPlayer = builder.build()
        exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
        // With repeat off, playback can reach STATE_ENDED, which toggle and toggle2 use to restart
        // from 0.
        exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
        // The true flag lets ExoPlayer handle audio focus itself.
        exoPlayer.setAudioAttributes(audioAttributes, true)
        // Pauses playback when audio output leaves headphones, for example when they are
        // unplugged.
        exoPlayer.setHandleAudioBecomingNoisy(true)
        exoPlayer.setForegroundMode(false)
        exoPlayer.setWakeMode(C.WAKE_MODE_NONE)
        exoPlayer.addListener(object : Player.EventListener {
            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                // A speed change is reported both as a rate and as a volume refresh.
                invokeListener { it.onRateChanged(this@QSAdPlayer, playbackParameters.speed);it.volumeChanged(this@QSAdPlayer) }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                invokeListener { it.onError(this@QSAdPlayer, error) }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // isPlaying is true only when the player is ready, playWhenReady is set and
                // playback is not suppressed, so the progress timer runs only while playback is
                // actually advancing.
                if (isPlaying) startTimer() else stopTimer()
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // Every state also sends volumeChanged; READY reports playing or paused according
                // to playWhenReady, and BUFFERING reports loading as true.
                when (playbackState) {
                    Player.STATE_IDLE -> invokeListener { it.volumeChanged(this@QSAdPlayer) }
                    Player.STATE_BUFFERING -> invokeListener {
                        it.onLoadingChanged(this@QSAdPlayer,true)
                        it.volumeChanged(this@QSAdPlayer)
                    }
                    Player.STATE_READY -> if (playWhenReady) invokeListener {
                        it.onPlayChanged(
                            this@QSAdPlayer,
                            true
                        );it.volumeChanged(this@QSAdPlayer)
                    } else invokeListener {
                        it.onPlayChanged(this@QSAdPlayer,false)
                        it.volumeChanged(this@QSAdPlayer)
                    }
                    Player.STATE_ENDED -> invokeListener {
                        it.onEnd(this@QSAdPlayer)
                        // The final progress is reported to every listener
                        it.onSeek(this@QSAdPlayer,currentProgress, duration = exoPlayer.duration, buffetProgress = exoPlayer.duration)
                        it.volumeChanged(this@QSAdPlayer)
                    }
                }
            }

            override fun onLoadingChanged(isLoading: Boolean) {}
        })
        exoPlayer.addVideoListener(object : VideoListener {
            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                // Only width and height are passed on; rotation and pixel ratio are dropped.
                invokeListener { it.onVideoSizeChanged(this@QSAdPlayer,width,height) }
            }
        })
        exoPlayer
    }
    var rate
        get() = player.playbackParameters.speed
        set(value) {
            // Only the speed changes; pitch is carried over (skip-silence is a separate player setting).
            val playbackParameters = PlaybackParameters(value,player.playbackParameters.pitch)
            player.playbackParameters = playbackParameters
        }
    private var disposable: Disposable? = null
    /**
     * Until ExoPlayer knows the media length, this is C.TIME_UNSET.
     */
    val currentDuration: Long get() = player.duration
    val currentProgress: Long get() = player.currentPosition
    val isPlaying get() = player.isPlaying
    val isLoading get() = player.isLoading
    val isPlayWhenReady get() = player.playWhenReady

    var mute: Boolean
        get() = isMute
        set(value) {
            isMute = value
            if (value) {
                // Example: at gain 0.8, mute = true stores 0.8 and sets 0. mute = false restores
                // 0.8 only if the gain is still 0, and clears the stored value in either case.
                if (player.volume > 0) preVolume = player.volume
                player.volume = 0f
            } else {
                if (preVolume > 0 && player.volume == 0f) player.volume = preVolume
                preVolume = 0f
            }
            // Listeners are notified even when the value did not change.
            invokeListener { it.onMuteChanged(isMute) }
        }
    var volume
        get() = with(Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as? AudioManager) {
            if (this != null) {
                val maxVolume = this.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toFloat()
                // A stream minimum exists only from API 28; older versions use 0.
                val minVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) this.getStreamMinVolume(
                    AudioManager.STREAM_MUSIC
                ) else 0
                (this.getStreamVolume(AudioManager.STREAM_MUSIC) - minVolume) / (maxVolume - minVolume)
            } else 0f
        }
        set(value) {
            val audioManager = Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val minVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) audioManager.getStreamMinVolume(
                AudioManager.STREAM_MUSIC
            ) else 0
            val flag = AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
            // Inverse of the getter: value 0.5 with min 1 and max 15 gives 1 + 14 * 0.5 = 8. toInt
            // truncates the result, so 0.53 also lands on 8.
            audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                (minVolume + (maxVolume - minVolume) * value).toInt(),
                flag
            )
            player.volume
        }
    /**
     * Weak references let listeners be collected without unregistering. Cleared entries are pruned
     * only in addListener and removeListener.
     */
    private val listeners = mutableListOf<WeakReference<Listener>>()
    private var isMute: Boolean = false
    private var preVolume: Float = 0f

    fun addListener(listener: Listener) {
        listeners.removeAll { it.get() == null }
        // A listener already present by equality is not added again, so each one is called once
        // per event.
        if (null == listeners.firstOrNull { it.get() == listener }) listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: Listener) {
        listeners.removeAll { it.get() == null || it.get() == listener }
    }

    private fun invokeListener(invoke: (Listener) -> Unit) {
        // Cleared references are skipped here but stay in the list until the next add or remove.
        listeners.forEach { wk -> wk.get()?.let(invoke) }
    }

    fun toggle(url: String? = null, view: TextureView? = null, isMute: Boolean = false) {
        if (this.url == null && url == null) return
        // A new URL ends the old one for listeners (paused, then ended) and starts through play
        // with mute off. isMute takes effect only when toggling the current URL.
        if (url != null && url != this.url) {
            invokeListener {
                it.onPlayChanged(this,false)
                it.onEnd(this)
            }
            play(url, view,false)
        } else {
            mute = isMute
            // At the end, toggling restarts from 0 instead of flipping playWhenReady, which would
            // leave the position at the end.
            if (player.playbackState == Player.STATE_ENDED) {
                player.seekTo(0)
                player.playWhenReady = true
            } else player.playWhenReady = !player.playWhenReady
            if (view != null) player.setVideoTextureView(view)
        }
    }

    fun toggle2(url: String?, view: TextureView? = null, seek: Long = 0) {
        if (url == null) return
        when(player.playbackState){
            // IDLE means nothing is prepared, either before the first play or after stop. Clearing
            // url makes play prepare even the same URL, and the seek then positions it: seek =
            // 15000 resumes at 15 s.
            Player.STATE_IDLE-> {
                this.url = null
                play(url,view)
                player.seekTo(seek)
            }
            Player.STATE_ENDED-> {
                player.seekTo(0)
                player.playWhenReady = true
            }
            else -> player.playWhenReady = !player.playWhenReady
        }

    }

    fun play(url: String? = null, view: TextureView? = null, isMute: Boolean = false) {
        if (this.url == null && url == null) return
        // Mute is applied on every call, so calling without isMute unmutes.
        mute = isMute
        if (url != null && url != this.url) {
            this.url = url
            val context = Utils.getApp()
            val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.packageName))
            // Only a URL ending exactly in .m3u8 is treated as HLS; anything after that suffix,
            // such as a query string, falls back to a progressive source. The URL is used as the
            // source tag.
            val mediaSourceFactory: MediaSourceFactory = if (url.endsWith(".m3u8")) HlsMediaSource.Factory(dataSourceFactory).setTag(url)
            else ProgressiveMediaSource.Factory(dataSourceFactory).setTag(url)
            player.setVideoTextureView(view)
            player.prepare(mediaSourceFactory.createMediaSource(Uri.parse(url)))
            player.playWhenReady = true
            // Starting a new URL here stops QSMediaAdService, whereas play2 starts it.
            context.stopService(Intent(context, QSMediaAdService::class.java))
        } else player.playWhenReady = true
    }

    /**
     * Same preparation as play, but it first pauses QSMedia, stores title and image only with a
     * new URL, and starts QSMediaAdService on both paths.
     */
    fun play2(url: String? = null, title: String? = null, image: String? =null, view: TextureView? = null, isMute: Boolean = false){
        if (this.url == null && url == null) return
        QSMedia.pause()
        mute = isMute
        if (url != null && url != this.url) {
            this.url = url
            this.title = title
            this.image = image
            val context = Utils.getApp()
            val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.packageName))
            val mediaSourceFactory: MediaSourceFactory = if (url.endsWith(".m3u8")) HlsMediaSource.Factory(dataSourceFactory).setTag(url)
            else ProgressiveMediaSource.Factory(dataSourceFactory).setTag(url)
            player.setVideoTextureView(view)
            player.prepare(mediaSourceFactory.createMediaSource(Uri.parse(url)))
            player.playWhenReady = true
            context.startService(Intent(context, QSMediaAdService::class.java))
        } else {
            player.playWhenReady = true
            Utils.getApp().startService(Intent(Utils.getApp(), QSMediaAdService::class.java))
        }
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun retry() {
        player.retry()
    }

    /**
     * Full stop: optionally reports that it came from the notification, stops QSMediaAdService and
     * the timer, drops the URL, resets the player with stop(true), and then reports onStop.
     */
    fun stop(fromNotification: Boolean = false) {
        if (fromNotification) invokeListener { it.onStopByNotification() }
        Utils.getApp().stopService(Intent(Utils.getApp(), QSMediaAdService::class.java))
        stopTimer()
        url = null
        player.stop(true)
        invokeListener { it.onStop(this) }
    }

    fun seekTo(progress: Long) {
        player.seekTo(progress)

    }

    fun forward(increment : Long = 500) {
        val position = player.currentPosition + increment
        // Clamped to the duration: at 1200 ms with the default 500 the target is 1700, or the
        // duration if that is shorter.
        seekTo(if (position > player.duration) player.duration else position)
    }

    fun rewind(increment : Long = 500) {
        val position = player.currentPosition - increment
        // Clamped at 0: at 300 ms the target of -200 becomes 0.
        seekTo(if (position < 0) 0 else position)
    }

    /**
     * A call written as stop() resolves to this overload rather than to stop(fromNotification)
     * with its default. So it skips the service, the timer and onStop, and release uses this path.
     */
    fun stop() {
        url = null
        player.stop(true)
    }

    fun release() {
        stop()
        // A released ExoPlayer can't be prepared again, and the lazy property keeps returning it,
        // so this instance can't play after release.
        player.release()
    }

    private fun startTimer() {
        // interval(0, 1 s) fires once at once and then every second. Each tick posts to the
        // player's thread and reports progress, duration and buffered position only while
        // playWhenReady is set.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS).io().subscribe {
            handler.post {
                if (player.playWhenReady) {
                    val duration = player.duration
                    val progress = player.currentPosition
                    val buffetProgress = player.bufferedPosition
                    invokeListener { it.onSeek(this,progress, duration = duration, buffetProgress = buffetProgress) }
                }
            }
        }
    }

    private fun stopTimer() {
        disposable?.dispose()
        disposable = null
    }

    companion object {
        /**
         * A single shared instance, created on first use of a companion member.
         */
        private val instance by lazy { QSAdPlayer() }
        /**
         * Inside the companion, player names this shared instance, so player.player is that
         * instance's private ExoPlayer.
         */
        val player get() = instance
        val url get() = player.currentUrl

        /**
         * Same speed-only change as the instance's rate property.
         */
        var rate: Float
            get() = player.player.playbackParameters.speed
            set(value) {
                val playbackParameters = PlaybackParameters(value,player.player.playbackParameters.pitch)
                player.player.playbackParameters = playbackParameters
            }

        var volume: Float
            get() = player.volume
            set(value) {
                player.volume = value
            }

        fun addListener(listener: Listener) {
            player.addListener(listener)
        }

        fun removeListener(listener: Listener) {
            player.removeListener(listener)
        }

        val isPlaying get() = player.isPlaying
        val isLoading get() = player.isLoading

        fun toggle(url: String? = null, view: TextureView? = null, isMute: Boolean = false) {
            closePictureInPictureMode()
            // Only the companion's toggle and play close picture-in-picture first; the instance
            // methods don't.
            player.toggle(url, view, isMute)
        }

        fun play(url: String? = null, view: TextureView? = null, isMute: Boolean = false) {
            closePictureInPictureMode()
            player.play(url, view, isMute)
        }

        // Stops and closes the first activity found in picture-in-picture mode
        private fun closePictureInPictureMode() {
            for (activity in ActivityUtils.getActivityList()) {
                if (QSMediaPIPHelper.isInPictureInPictureMode(activity)) {
                    QSMedia.stop()
                    activity.finish()
                    break
                }
            }
        }

        fun pause() {
            player.pause()
        }

        fun retry() {
            player.retry()
        }

        fun seekTo(progress: Long) {
            player.seekTo(progress)
        }

        fun stop() {
            player.stop()
            // Also unbinds the texture view, which the instance's stop leaves attached.
            player.player.setVideoTextureView(null)
        }

        fun release() {
            player.release()
        }

        fun bindView(view: TextureView){
            player.player.setVideoTextureView(view)
        }

        fun currentDuration() = player.currentDuration

        fun currentProgress() = player.currentProgress

        val isPlayWhenReady get() = player.player.playWhenReady

        var mute: Boolean
            get() = player.mute
            set(value) {
                player.mute = value
            }

        /**
         * The player's own gain, which mute sets to 0, unlike volume, which reads the system
         * stream.
         */
        val currentVolume get() = player.player.volume
    }


    interface Listener {
        fun onPlayChanged(player: QSAdPlayer, isPlaying: Boolean) {}
        fun onLoadingChanged(player: QSAdPlayer, isLoading: Boolean) {}
        /**
         * The default string arguments format each millisecond value with toDuration, so callers
         * in this class pass only the numbers.
         */
        fun onSeek(
            player: QSAdPlayer, progress: Long, progressStr: String = progress.toDuration(unit = TimeUnit.MILLISECONDS),
            duration: Long, durationStr: String = duration.toDuration(unit = TimeUnit.MILLISECONDS),
            buffetProgress: Long, buffetProgressStr: String = buffetProgress.toDuration(unit = TimeUnit.MILLISECONDS)
        ) {}
        fun onEnd(player: QSAdPlayer) {}
        fun onStop(player: QSAdPlayer) {}
        fun onMuteChanged(mute: Boolean) {}
        fun onRateChanged(player: QSAdPlayer,rate: Float) {}
        fun onError(player: QSAdPlayer,error: Exception) {}
        fun onStopByNotification() {}
        fun onVideoSizeChanged(player: QSAdPlayer,width: Int, height: Int) {}
        fun volumeChanged(player: QSAdPlayer) {}
    }
}
