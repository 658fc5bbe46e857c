/*
 * Wraps a lazily created Tencent TXVodPlayer as an abstract base that tracks play status,
 * progress, video quality and subtitle tracks, and reports them to weakly held QSPlayerListener
 * objects on the main thread. Callers drive playback through prepare, play, pause, seek and stop.
 * SDK events come back through onPlayEvent, which updates playStatus through changedPlayerStatus
 * and calls the protected onPlayerXxx hooks; subclasses may override these but must call super.
 * playWhenReady holds the caller's intent and decides, when the prepared event arrives, whether to
 * resume or pause. Audio-focus callbacks pause, duck and resume through the same public methods.
 */
package com.open.qskit.media.player

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.media.QSMedia
import com.open.qskit.media.utils.QSMediaAudioFocusUtil
import com.tencent.liteav.txcplayer.model.TXSubtitleRenderModel
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXPlayInfoParams
import com.tencent.rtmp.TXVodPlayConfig
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.rtmp.ui.TXSubtitleView
import java.lang.ref.WeakReference

abstract class QSTXPlayer : ITXVodPlayListener {

    //播放器
    private var _player: TXVodPlayer? = null

    /**
     * Builds the SDK player on first read. Views created earlier are bound before initPlayer runs,
     * so the first playback renders into them. changeVolume runs after _player is assigned, so a
     * mute set before creation is applied. Any member that reads `player`, such as the rate setter
     * or setRenderMode, creates the player as a side effect.
     */
    private val player: TXVodPlayer
        get() {
            if(_player == null) {
                _player = TXVodPlayer(Utils.getApp()).apply {
                    if (_displayView != null) {
                        setPlayerView(_displayView)
                    }
                    if (_subtitleView != null) {
                        setSubtitleView(_subtitleView)
                    }
                    initPlayer(this)
                }
                changeVolume()
            }
            return _player!!
        }

    //显示视图
    private var _displayView: TXCloudVideoView? = null

    @Deprecated("del", replaceWith = ReplaceWith("displayView()"))
    val displayView: TXCloudVideoView
        get() = displayView()

    /**
     * Returns the single display view, creating it on demand. With removeFromParent it is first
     * detached so the caller can add it elsewhere. A new view is bound here only if a player
     * already exists; otherwise the player getter binds it when the player is created.
     */
    fun displayView(removeFromParent: Boolean = false): TXCloudVideoView {
        if (removeFromParent) {
            _displayView?.let {
                (it.parent as? ViewGroup)?.removeView(_displayView)
            }
        }

        if (_displayView == null) {
            _displayView = TXCloudVideoView(Utils.getApp())
            _player?.setPlayerView(_displayView)
        }
        return _displayView!!
    }

    //字幕视图
    private var _subtitleView: TXSubtitleView? = null

    /**
     * Works like displayView for the subtitle view. A newly created view also has its first child,
     * if it has one, stretched to fill it.
     */
    fun subtitleView(removeFromParent: Boolean = false): TXSubtitleView {
        if (removeFromParent) {
            _subtitleView?.let {
                (it.parent as? ViewGroup)?.removeView(_subtitleView)
            }
        }

        if (_subtitleView == null) {
            _subtitleView = TXSubtitleView(Utils.getApp())
            if(_subtitleView!!.childCount != 0) {
                _subtitleView!!.getChildAt(0).apply {
                    layoutParams = layoutParams.apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                }
            }
            _player?.setSubtitleView(_subtitleView)
        }
        return _subtitleView!!
    }

    //播放监听器
    protected val listeners: MutableList<WeakReference<QSPlayerListener>> = mutableListOf()

    /**
     * playWhenReady is the caller's intent, while isPlay records that onPlayerPlay has fired
     * without a matching onPlayerPause, so those two hooks always alternate.
     */
    private var playWhenReady: Boolean = false //用户设置开始或暂停

    //播放标识
    private var isPlay: Boolean = false //实际播放状态
    /**
     * Set by the prepared event and cleared by prepare, error events and stop; play() uses it to
     * decide whether the URL must be loaded again.
     */
    private var isPrepared: Boolean = false

    //当前播放地址
    private var playUrl: String? = null

    //当前对应课程id
    private var chapterId: String? = null

    //当前视频质量
    private var bitrateIndex = 2

    //当前字幕信息
    private var currentSubtitleTrack: QSMediaSubtitleTrack? = null
    /**
     * The list built at the last prepared event, including the close entry;
     * switchSubtitleTrack(track) does nothing while it is null.
     */
    private var currentSubtitleTrackList: List<QSMediaSubtitleTrack>? = null

    //当前播放器状态
    var playStatus: QSPlayStatus = QSPlayStatus.None
        private set

    //当前播放进度
    var currentProgress: Long = 0
        private set

    //当前缓存进度
    var currentBuffered: Long = 0
        private set

    //当前时长
    var currentDuration: Long = 0
        private set

    //倍速
    var rate: Float = 1.0f
        set(value) {
            // Only a real change reaches the SDK and the listeners; setting the same rate twice
            // has no effect.
            if (field != value) {
                field = value
                player.setRate(value)
                invokeListener{
                    it.onPlayerRateChanged(value)
                }
            }
        }

    //静音
    private var muteValue: Float = 1.0f
    /**
     * 1.0 normally and 0.2 while ducking for audio focus; changeVolume multiplies it with
     * muteValue.
     */
    private var volumeMultiplier: Float = 1.0f

    fun isMute(): Boolean = muteValue == 0.0f

    fun setMute(value: Boolean) {
        muteValue = if (value) {
            0.0f
        } else {
            1.0f
        }
        changeVolume()
    }

    private fun setVolumeMultiplier(value: Float) {
        volumeMultiplier = value
        changeVolume()
    }

    private fun changeVolume() {
        // Example: unmuted and ducked gives 1 * 100 * 0.2 = 20; muted gives 0 whatever the
        // multiplier.
        _player?.setAudioPlayoutVolume((muteValue * 100 * volumeMultiplier).toInt())
    }

    //当前是否加载中
    fun isBuffering(): Boolean {
        return playStatus == QSPlayStatus.Buffer
    }

    //当前是否播放中
    fun isPlaying(): Boolean {
        return playStatus == QSPlayStatus.Play
    }

    fun isPlayingOrBuffering(): Boolean {
        return isBuffering() || isPlaying()
    }

    override fun onPlayEvent(player: TXVodPlayer, event: Int, param: Bundle) {
        when (event) {
            TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME -> { //网络接收到首个视频数据包
                LogUtils.d("Player onPlayEvent->网络接收到首个视频数据包 $event")
                invokeListener {
                    it.onPlayerReceiveFirstIFrame()
                }
            }
            TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> { //播放开始
                LogUtils.d("Player onPlayEvent->播放开始 $event")
                changedPlayerStatus(QSPlayStatus.Play)
            }
            TXLiveConstants.PLAY_EVT_PLAY_PROGRESS -> { //播放进度
                // The SDK reports these values as int milliseconds; they are widened to Long
                // before being stored.
                val progress = param.getInt("EVT_PLAY_PROGRESS_MS").toLong()
                val buffered = param.getInt("EVT_PLAYABLE_DURATION_MS").toLong()
                val duration = param.getInt("EVT_PLAY_DURATION_MS").toLong()
                // Routine progress goes through the same hook as user seeks, so listeners get
                // onPlayerSeek about once per progress interval.
                onPlayerSeek(progress, buffered, duration)
            }
            TXLiveConstants.PLAY_EVT_PLAY_END -> { //播放结束
                LogUtils.d("Player onPlayEvent->播放结束 $event")
                onPlayerEnd()
            }
            TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION -> { //视频分辨率改变
                LogUtils.d("Player onPlayEvent->视频分辨率改变 $event")
                changeSubtitleTrackRenderMode()
                onPlayerChangeResolution(player.width,player.height)
            }
            TXLiveConstants.PLAY_EVT_GET_PLAYINFO_SUCC -> { //获取点播文件信息成功
                LogUtils.d("Player onPlayEvent->获取点播文件信息成功 $event")
            }
            TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED -> { //视频加载完毕
                LogUtils.d("Player onPlayEvent->加载完毕 $event")
                onPlayerPrepared()
            }
            TXLiveConstants.PLAY_EVT_PLAY_LOADING -> { //视频播放loading
                LogUtils.d("Player onPlayEvent->Loading开始 $event")
                // Loading only turns Play into Buffer; in Pause or None it is ignored. Within this
                // method, Play is restored only by a later PLAY_BEGIN event.
                if (isPlaying()) {
                    changedPlayerStatus(QSPlayStatus.Buffer)
                }
            }
            TXLiveConstants.PLAY_EVT_VOD_LOADING_END -> { //视频播放loading结束
                LogUtils.d("Player onPlayEvent->loading结束 $event")
            }
            2019 -> { //seek结束
                LogUtils.d("Player onPlayEvent->seek结束 $event")
            }
            2020 -> { //字幕切换
                LogUtils.d("Player onPlayEvent->字幕切换 $event")
            }
            else -> {
                LogUtils.d("Player onPlayEvent->其他 $event")
                // Negative codes are treated as errors. Intent and prepared state are cleared, so
                // a later play() reloads the URL. Pause fires onPlayerPause if playback was
                // running, and then the code is passed to listeners.
                if (event < 0) {
                    isPrepared = false
                    playWhenReady = false
                    changedPlayerStatus(QSPlayStatus.Pause)
                    invokeListener {
                        it.onPlayerError(event)
                    }
                }
            }
        }
    }

    override fun onNetStatus(player: TXVodPlayer?, param: Bundle?) {

    }

    @CallSuper
    protected open fun onPlayerChangeResolution(width: Int,height: Int) {
        invokeListener {
            it.onPlayerChangeResolution(width,height)
        }
    }

    @CallSuper
    protected open fun onPlayerPrepared() {
        isPrepared = true
        // Example: an SDK duration of 12.5 seconds becomes 12500 ms.
        currentDuration = (player.duration * 1000L).toLong() //单位秒转化为毫秒
        //已加载完毕
        changeBitrateIndex()
        changeSubtitleTrackIndex()
        changeSubtitleTrackRenderMode()
        if (playWhenReady) {
            player.resume()
        } else {
            pause()
        }
    }

    private fun changeBitrateIndex() { //配置显示清晰度选项
        //本地文件不切换清晰度
        if(playUrl != null && playUrl!!.startsWith("/")) {
            return
        }
        val bitrateList = player.supportedBitrates
        if (bitrateList != null && bitrateList.isNotEmpty()) {
            // Sorts the SDK's list in place with its items' own ordering, so the find below sees
            // the entries in that order.
            bitrateList.sort()
            val qualityList = bitrateList.map {
                QSMediaVideoQuality(it.index,it.bitrate,it.width,it.height)
            }
            //第一个不低于当前设置的清晰度，否则取最后一个
            val quality = qualityList.find {
                bitrateIndex <= it.index
            } ?: qualityList.last()

            if (quality.index != player.bitrateIndex) {
                //选中新的清晰度
                player.bitrateIndex = quality.index
            }

            // Listeners get the full list and the selection even when the selection did not
            // change.
            invokeListener {
                it.onPlayerVideoQualityList(qualityList,quality)
            }
        }
    }

    private fun changeSubtitleTrackIndex() { //配置字幕选项
        val subtitleTrackList = player.subtitleTrackInfo
        if (subtitleTrackList != null && subtitleTrackList.isNotEmpty()) {
            val trackList = mutableListOf<QSMediaSubtitleTrack>()
            subtitleTrackList.forEach {
                trackList.add(QSMediaSubtitleTrack(it.name,it.trackIndex))
            }
            // Adds a close entry with trackIndex -1. The previous choice is matched by name, so it
            // carries over to a new video whose track indices differ. With no earlier choice, or
            // no match, the first entry after sorting is used.
            trackList.add(QSMediaSubtitleTrack("关闭字幕",-1))
            trackList.sort()
            val oldTrack = currentSubtitleTrack?.let { current ->
                trackList.find {
                    it.name == current.name
                }
            } ?: trackList.first()

            // The private overload selects the matching track and deselects every other real
            // track, skipping close entries.
            switchSubtitleTrack(trackList,oldTrack)

            currentSubtitleTrackList = trackList
            invokeListener {
                it.onPlayerSubtitleTrackList(trackList,oldTrack)
            }
        } else {
            currentSubtitleTrackList = null
        }
    }

    /**
     * The style is laid out on a canvas 720 units high, scaled to the video's aspect ratio. It is
     * re-run on each resolution-change event.
     */
    private fun changeSubtitleTrackRenderMode() { //配置字幕渲染
        val subtitleTrackList = player.subtitleTrackInfo
        if (subtitleTrackList != null && subtitleTrackList.isNotEmpty()) {
            val subtitleStyle = TXSubtitleRenderModel()
            subtitleStyle.fontColor = Color.WHITE
            subtitleStyle.outlineColor = Color.BLACK
            subtitleStyle.verticalMargin = 0.025f
            val vWidth = player.width
            val vHeight = player.height
            if(vWidth > 0 && vHeight > 0) {
                // Example: a 1920x1080 video gives an integer canvas width of 720 * 1920 / 1080 =
                // 1280, and a font size of 720 / 360 * 16 = 32.
                subtitleStyle.canvasWidth = 720 * vWidth / vHeight
                subtitleStyle.canvasHeight = 720
                subtitleStyle.fontSize = 720 / 360f * 16f
            } else {
                //尺寸未知时字幕透明
                subtitleStyle.fontColor = 0x00FFFFFF
                subtitleStyle.outlineColor = 0x00FFFFFF
            }
            player.setSubtitleStyle(subtitleStyle)
        }
    }

    @CallSuper
    protected open fun onPlayerPlay() {
        // Each start of playback restores full volume and requests focus again; onPlayerStop
        // abandons it.
        setVolumeMultiplier(1.0f)
        QSMediaAudioFocusUtil.requestAudioFocus(audioFocusChangeCallback)
        invokeListener {
            it.onPlayerPlay()
        }
    }

    @CallSuper
    protected open fun onPlayerPause() {
        invokeListener {
            it.onPlayerPause()
        }
    }

    @CallSuper
    protected open fun onPlayerSeek(progress: Long, buffered: Long, duration: Long) {
        currentProgress = progress
        currentBuffered = buffered
        currentDuration = duration
        invokeListener {
            it.onPlayerSeek(progress, buffered, duration)
        }
    }

    @CallSuper
    protected open fun onPlayerStop() {
        QSMediaAudioFocusUtil.abandonAudioFocusRequest(audioFocusChangeCallback)
        changedPlayerStatus(QSPlayStatus.None)
        invokeListener {
            it.onPlayerStop()
        }
    }

    private fun resultSign(fileId: String, sign: String?) {
        // The reply is ignored if playUrl changed while the signature was pending.
        if (playUrl == fileId) {
            if (sign.isNullOrBlank()) {
                // A blank signature only counts as an error while still buffering. It pauses, then
                // reports the code -999.
                if(isBuffering()) {
                    pause()
                    invokeListener {
                        it.onPlayerError(-999)
                    }
                }
            } else {
                player.startVodPlay(TXPlayInfoParams(QSMedia.appId, fileId, sign))
            }
        }
    }

    /**
     * Subclasses return true once they have started another item, which suppresses onPlayerEnd.
     */
    protected open fun onPlayerEndToStartNext(): Boolean {
        return false
    }

    private fun onPlayerEnd() {
        // Intent is cleared and the status set to Pause before the hook, so a next item started
        // from the hook begins from a paused state.
        playWhenReady = false
        changedPlayerStatus(QSPlayStatus.Pause)
        //播放结束，尝试播放下一个
        if (onPlayerEndToStartNext()) {
            return
        }
        //没有下一个
        invokeListener {
            it.onPlayerEnd()
        }
    }

    private val audioFocusChangeCallback = object : QSMediaAudioFocusUtil.AudioFocusChangeCallback() {
        // Captures playWhenReady before pause() clears it, so regaining focus resumes only
        // playback that was wanted at the time of the loss.
        private var resumeOnGain = false
        override fun onAudioFocusGain() {
            super.onAudioFocusGain()
            setVolumeMultiplier(1.0f)
            if (resumeOnGain) {
                resumeOnGain = false
                resume()
            }
        }
        override fun onAudioFocusLoss() {
            super.onAudioFocusLoss()
            resumeOnGain = playWhenReady
            pause()
        }
        override fun onAudioFocusLossTransient() {
            super.onAudioFocusLossTransient()
            resumeOnGain = playWhenReady
            pause()
        }
        override fun onAudioFocusLossTransientCanDuck() {
            super.onAudioFocusLossTransientCanDuck()
            // Ducking only lowers the volume to 20% and keeps playing; the next gain or
            // onPlayerPlay restores it.
            setVolumeMultiplier(0.2f)
        }
    }

    /**
     * Does nothing for an unchanged status. Buffer between states does not toggle isPlay. Example:
     * Play→Buffer→Play fires onPlayerPlay once, and Play→Buffer→Pause still fires onPlayerPause.
     * Every real change notifies onPlayerStatusChanged.
     */
    private fun changedPlayerStatus(newStatus: QSPlayStatus) {
        LogUtils.i("Player 播放状态: 更新前->${playStatus}, 更新后->$newStatus")
        if (playStatus == newStatus) {
            return
        }
        playStatus = newStatus
        if (playStatus == QSPlayStatus.Play && !isPlay) {
            isPlay = true
            onPlayerPlay()
        } else if (playStatus == QSPlayStatus.Pause && isPlay) {
            isPlay = false
            onPlayerPause()
        }
        invokeListener {
            it.onPlayerStatusChanged()
        }
    }

    protected open fun initPlayer(player: TXVodPlayer) {
        //初始化播放器相关代码
        player.setConfig(getTXVodPlayConfig())
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION) //render画面比例 1:补边 0:裁剪
        // Autoplay is off so that onPlayerPrepared decides between resume and pause. The SDK's own
        // focus handling is off because this class requests focus itself.
        player.setAutoPlay(false)
        player.setRequestAudioFocus(false)
        player.enableHardwareDecode(true)
        player.setVodListener(this)
    }

    protected open fun getTXVodPlayConfig(): TXVodPlayConfig {
        val config = TXVodPlayConfig()
        // Progress events, and so onPlayerSeek calls, arrive about every 1000 ms.
        config.setProgressInterval(1000)
        config.setMaxBufferSize(20f)
        config.setMaxPreloadSize(20f)
        config.setSmoothSwitchBitrate(true)
        config.setPreferredResolution(1920 * 480L)
        return config
    }

    fun setRenderMode(fill: Boolean) {
        if (fill) {
            player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
        } else {
            player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION)
        }
    }

    //在主线程通知所有存活的监听器
    private fun invokeListener(block: (QSPlayerListener) -> Unit) {
        // Runs the block on the main thread. Cleared references are skipped here and only pruned
        // by removeListener.
        ThreadUtils.runOnUiThread {
            listeners.forEach {
                it.get()?.let(block)
            }
        }
    }

    //SDK 外部调用
    //监听器
    fun addListener(listener: QSPlayerListener) {
        // Removing first keeps one entry per listener and prunes dead references.
        removeListener(listener)
        listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: QSPlayerListener) {
        listeners.removeAll { it.get() == null || it.get() == listener }
    }

    /**
     * The listener is removed automatically when the owner reaches ON_DESTROY.
     */
    fun observer(owner: LifecycleOwner, listener: QSPlayerListener) {
        addListener(listener)
        owner.lifecycle.addObserver(
            LifecycleEventObserver { _, event ->
                if (event === Lifecycle.Event.ON_DESTROY) {
                    removeListener(listener)
                }
            }
        )
    }

    /**
     * Moves the view from any previous parent. A full-size layout is applied only when the view
     * has no layout params yet.
     */
    fun attachVideoView(parent: ViewGroup, index: Int = 0) {
        (displayView().parent as? ViewGroup)?.removeView(displayView())
        if(displayView().layoutParams == null) {
            displayView().layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        parent.addView(displayView(), index)
    }

    protected fun prepare(
        url: String?,
        chapterId: String? = null,
        seek: Long = 0,
        duration: Long = 0,
        mode: QSPlayMode = QSPlayMode.Auto
    ) {
        // A loaded item is stopped before the new one replaces it.
        if (playUrl != null) { //重新播放
            pause()
            player.stopPlay(true)
        }
        isPrepared = false
        playUrl = url
        this.chapterId = chapterId
        //设置开始播放进度
        player.setStartTime(seek / 1000f)
        // Auto loads and plays, and Preload loads paused. Any other mode only stores the URL, so a
        // later play() loads it.
        if (mode == QSPlayMode.Auto) {
            playWhenReady = true
            playUrl()
        } else if (mode == QSPlayMode.Preload) {
            playWhenReady = false
            playUrl()
        }
        invokeListener {
            it.onPlayerItemChanged()
        }
        // Reports the start position as both progress and buffered, so the UI shows it before any
        // progress event.
        onPlayerSeek(seek, seek, duration)
    }

    private fun playUrl() {
        val playUrl = this.playUrl ?: return
        // Buffer is set before loading starts. For a file id, loading waits for the globally
        // registered sign listener to call back resultSign. With no listener registered, nothing
        // is loaded.
        changedPlayerStatus(QSPlayStatus.Buffer)
        if(QSMedia.isFileId(playUrl)) {
            QSFileIdSignResult(playUrl, chapterId) { fileId: String, sign: String? ->
                resultSign(fileId, sign)
            }.also {
                QSMedia.fileIdSignResultListener?.invoke(it)
            }
        } else {
            player.startVodPlay(
                playUrl
            )
        }
    }

    fun switchVideoQuality(quality: QSMediaVideoQuality) {
        // The choice is kept as the preference that the next prepared event starts from.
        bitrateIndex = quality.index
        //选中新的清晰度
        if (player.bitrateIndex != bitrateIndex) {
            player.bitrateIndex = bitrateIndex
        }
    }

    fun switchSubtitleTrack(track: QSMediaSubtitleTrack) {
        val trackList = currentSubtitleTrackList ?: return
        switchSubtitleTrack(trackList,track)
        currentSubtitleTrack = track
        invokeListener {
            it.onPlayerSubtitleTrackList(trackList,track)
        }
    }

    private fun switchSubtitleTrack(trackList: List<QSMediaSubtitleTrack>,track: QSMediaSubtitleTrack) {
        trackList.forEach {
            if(!it.isClose()) {
                if (it.trackIndex == track.trackIndex) {
                    player.selectTrack(it.trackIndex)
                } else {
                    player.deselectTrack(it.trackIndex)
                }
            }
        }
    }

    fun seek(time: Long) {
        // Milliseconds become seconds for the SDK. The position is reported at once, with the
        // previous buffered and duration values.
        player.seek(time / 1000f)
        onPlayerSeek(time, currentBuffered, currentDuration)
    }

    fun rewind(increment: Long = 15 * 1000L) {
        val target = currentProgress - increment
        // Example: at 10000 ms, a 15000 ms rewind gives -5000, so it seeks to 0.
        if (target < 0) {
            seek(0)
        } else {
            seek(target)
        }
    }

    fun forward(increment: Long = 15 * 1000L) {
        val max = currentDuration
        // An unknown (zero) duration makes forward a no-op. Example: duration 60000 and progress
        // 50000 give 65000, which is clamped to 60000.
        if (max == 0L) {
            return
        }
        val target = currentProgress + increment
        if (target > max) {
            seek(max)
        } else {
            seek(target)
        }
    }

    fun toggle() {
        // Toggles on intent rather than on status, so a buffering item that is meant to play gets
        // paused.
        if (playWhenReady) {
            pause()
        } else {
            play()
        }
    }

    fun play() {
        if (isPrepared) {
            resume()
        } else {
            // When not prepared, it sets the intent and loads the URL again, and the prepared
            // event then resumes playback.
            resume()
            playUrl()
        }
    }

    fun resume() {
        playWhenReady = true
        player.resume()
    }

    fun pause() {
        playWhenReady = false
        // Uses _player so pausing never creates a player; the status stays None when nothing is
        // loaded.
        _player?.pause()
        if (playStatus != QSPlayStatus.None) {
            changedPlayerStatus(QSPlayStatus.Pause)
        }
    }

    fun stop() { //释放资源
        // Stop does nothing when nothing is loaded. Otherwise pause runs first, so listeners see
        // Pause before onPlayerStop sets None and gives up audio focus.
        if (playStatus == QSPlayStatus.None) {
            return
        }
        pause()
        playUrl = null
        chapterId = null
        isPrepared = false
        //再播放需要重新设置参数
        _player?.stopPlay(true)
        onPlayerStop()
    }
}
