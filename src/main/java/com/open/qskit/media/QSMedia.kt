/*
 * Provides one app-wide facade over a single QSMediaPlayer: nearly every property and playback
 * call forwards to that player, so list, index, progress and status state live in the player, not
 * here. It also sets up ExoPlayer offline downloads: one lazily built database backs both a
 * never-evicting SimpleCache and a DownloadManager, and buildPlayDataSourceFactory reads that same
 * cache before going to the network. init stores the appId and configures the Tencent player
 * licence, cache folder and DRM environment. A sleep timer kept here counts down once per second,
 * publishes remaining milliseconds through timerLiveData and pauses playback when it expires.
 */
package com.open.qskit.media

import android.app.Application
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.scheduler.Requirements
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.open.qskit.extension.task
import com.open.qskit.media.notification.QSMediaNotificationConfig
import com.open.qskit.media.player.QSFileIdSignResult
import com.open.qskit.media.player.QSMediaItem
import com.open.qskit.media.player.QSMediaList
import com.open.qskit.media.player.QSMediaPlayer
import com.open.qskit.media.player.QSPlayMode
import com.open.qskit.media.player.QSPlayStatus
import com.open.qskit.media.player.QSPlayerListener
import com.open.qskit.model.QSEnv
import com.tencent.rtmp.TXLiveBase
import com.tencent.rtmp.TXPlayerGlobalSetting
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit

object QSMedia{

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var config: QSMediaNotificationConfig

    /**
     * Stays 0 until init assigns it.
     */
    internal var appId:Int = 0

    //自定义获取签名
    var fileIdSignResultListener:((QSFileIdSignResult) -> Unit)? = null

    /**
     * Shared by downloadCache and manager, so both see the same download index; created on first
     * access with the application context.
     */
    val database: ExoDatabaseProvider by lazy {
        ExoDatabaseProvider(Utils.getApp())
    }

    private val downloadCache: SimpleCache by lazy {
        // NoOpCacheEvictor never removes entries, so the "QSMedia" folder grows until downloads
        // are removed. ExoPlayer allows only one SimpleCache per folder, which this lazy singleton
        // keeps.
        SimpleCache(File(QSEnv.current.getInternalFilesDir("QSMedia")), NoOpCacheEvictor(), database)
    }

    val manager: DownloadManager by lazy {
        // Downloads fetch through the same HTTP factory that playback uses on a cache miss.
        DownloadManager(Utils.getApp(), database, downloadCache, buildHttpDataSourceFactory()).apply {
            // Downloads proceed only while some network is available.
            requirements = Requirements(Requirements.NETWORK)
            maxParallelDownloads = 5
        }
    }

    val player = QSMediaPlayer()

    fun init(context: Context, appId:Int, licenceURL: String, licenceKey: String){
        this.appId = appId

        TXLiveBase.getInstance().setLicence(context, licenceURL, licenceKey)

        TXPlayerGlobalSetting.setCacheFolderPath(QSEnv.current.getInternalFilesDir("QSTXMedia"))
        TXPlayerGlobalSetting.setMaxCacheSize(1024)
        TXPlayerGlobalSetting.setDrmProvisionEnv(TXPlayerGlobalSetting.DrmProvisionEnv.DRM_PROVISION_ENV_CN)
    }

    fun isFileId(src:String?):Boolean{
        src ?: return false
        if(src.startsWith("/")) return false
        if(src.startsWith("http",true)) return false
        if(src.startsWith("content://media",true)) return false

        return true
    }

    private fun buildHttpDataSourceFactory(): DefaultDataSourceFactory {
        val application:Application = Utils.getApp()
        return DefaultDataSourceFactory(application, Util.getUserAgent(application, application.packageName))
    }

    private fun buildReadOnlyCacheDataSource(
        upstreamFactory: DataSource.Factory,
        cache: Cache
    ): CacheDataSourceFactory {
        // The null write-sink factory means bytes fetched upstream are not stored in the cache, so
        // only content already downloaded by manager is served from it. FLAG_IGNORE_CACHE_ON_ERROR
        // makes a cache read failure fall back to upstream instead of failing playback.
        return CacheDataSourceFactory(
            cache,
            upstreamFactory,
            FileDataSource.Factory(),
            null,
            CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
            null
        )
    }

    /**
     * Playback reads downloaded content first and streams anything not in downloadCache.
     */
    fun buildPlayDataSourceFactory(): DataSource.Factory {
        return buildReadOnlyCacheDataSource(buildHttpDataSourceFactory(), downloadCache)
    }

    /**
     * These pass-through getters read the player on every access; nothing is cached here.
     */
    val list: QSMediaList?
        get() = player.list

    val listId: String?
        get() = player.listId

    val currentList: List<QSMediaItem>?
        get() = player.currentList

    val currentItem: QSMediaItem?
        get() = player.currentItem

    val currentIndex: Int
        get() = player.currentIndex

    fun indexOf(id: String): Int {
        return player.indexOf(id)
    }

    fun size(): Int {
        return player.size()
    }

    val currentProgress: Long
        get() = player.currentProgress

    val currentBuffered: Long
        get() = player.currentBuffered

    val currentDuration: Long
        get() = player.currentDuration

    val playStatus: QSPlayStatus
        get() = player.playStatus

    val isBuffering: Boolean
        get() = player.isBuffering()

    val isPlaying: Boolean
        get() = player.isPlaying()

    val isPlayingOrBuffering: Boolean
        get() = player.isPlayingOrBuffering()

    @Deprecated("del")
    val status: QSMediaPlayer.Status
        get() = player.status

    @Deprecated("del")
    val isPlayed: Boolean
        get() = isPlayingOrBuffering

    fun getRepeat(): Int {
        return player.repeat
    }

    fun setRepeat(value: Int) {
        player.repeat = value
    }

    fun getRate(): Float {
        return player.rate
    }

    fun setRate(value: Float) {
        player.rate = value
    }

    fun addListener(listener: QSPlayerListener) {
        player.addListener(listener)
    }

    fun removeListener(listener: QSPlayerListener) {
        player.removeListener(listener)
    }

    fun observer(owner: LifecycleOwner, listener: QSPlayerListener) {
        player.observer(owner, listener)
    }

    /**
     * Every overload defaults to the same list id, so calls without an id target one shared list.
     */
    fun prepare(
        id: String = "qs_media_list_id",
        play: QSPlayMode = QSPlayMode.Auto
    ) {
        player.prepare(id, play)
    }

    fun prepare(
        id: String = "qs_media_list_id",
        info: Map<String, String>? = null,
        replace: Boolean = true,
        play: QSPlayMode = QSPlayMode.Auto,
        index: Int = 0,
        progress:Long? = null,
        items: List<QSMediaItem>
    ) {
        player.prepare(id, info, replace, play, index, progress, items)
    }

    /**
     * Because addIndex follows the vararg, callers must pass it by name.
     */
    fun prepare(
        id: String = "qs_media_list_id",
        info: Map<String, String>? = null,
        replace: Boolean = true,
        play: QSPlayMode = QSPlayMode.Auto,
        index: Int = 0,
        progress:Long? = null,
        vararg items: QSMediaItem,
        addIndex: Int? = null
    ) {
        player.prepare(id, info, replace, play, index, progress, items.toList(), addIndex)
    }

    fun play(index: Int, progress:Long? = null) {
        player.play(index, progress)
    }

    fun play() {
        player.play()
    }

    fun pause() {
        player.pause()
    }

    fun toggle(){
        player.toggle()
    }

    fun hasNext(): Boolean {
        return player.hasNext()
    }

    fun next() {
        player.next()
    }

    fun hasPrevious():Boolean{
        return player.hasPrevious()
    }

    fun previous() {
        player.previous()
    }

    fun add(
        play: Boolean = false,
        progress: Long? = null,
        addIndex: Int = player.size(),
        playIndex: Int = 0,
        vararg items: QSMediaItem
    ) {
        player.add(items.toList(),play,progress,addIndex,playIndex)
    }

    fun add(
        play: Boolean = false,
        progress: Long? = null,
        addIndex: Int = player.size(),
        playIndex: Int = 0,
        items: List<QSMediaItem>
    ) {
        player.add(items,play,progress,addIndex,playIndex)
    }

    fun remove(index: Int) {
        player.remove(index)
    }

    fun remove(from: Int, to: Int){
        player.remove(from,to)
    }

    fun move(from: Int, to: Int) {
        player.move(from, to)
    }

    fun moveAndPlay(from: Int, to: Int, play: Boolean = false) {
        player.moveAndPlay(from, to, play)
    }

    fun seek(position: Long) {
        player.seek(position)
    }

    /**
     * Default step is 15000 ms; rewind uses the same default.
     */
    fun forward(increment: Long = 15*1000L) {
        player.forward(increment)
    }

    fun rewind(increment: Long = 15*1000L) {
        player.rewind(increment)

    }

    fun stop() {
        player.stop()
    }

    /**
     * Stops playback first, then finishes the first activity found in picture-in-picture mode; the
     * break means at most one is closed.
     */
    fun stopMediaAndPictureInPicture(){
        stop()
        val activityIterator = ActivityUtils.getActivityList()
        for (tempActivity in activityIterator){
            if(QSMediaPIPHelper.isInPictureInPictureMode(tempActivity)){
                tempActivity.finish()
                break
            }
        }
    }

    //TIMER
    const val TIMER_NONE = 0
    /**
     * getRealTimer maps TIMER_10 to TIMER_90 to fixed minute counts, TIMER_CUSTOMER and
     * TIMER_CURRENT take the caller's time, and TIMER_CURRENT is then kept in step with playback
     * instead of counting down.
     */
    const val TIMER_CURRENT = 1
    const val TIMER_CUSTOMER = 2
    const val TIMER_10 = 3
    const val TIMER_20 = 4
    const val TIMER_30 = 5
    const val TIMER_60 = 6
    const val TIMER_90 = 7

    var timerType = TIMER_NONE
        private set

    /**
     * Remaining milliseconds; only setTimer writes it, so it always matches the last value posted
     * to timerLiveData.
     */
    var timer = 0L
        private set

    /**
     * postValue delivers on the main thread later, so observers get the initial 0 asynchronously.
     */
    val timerLiveData: MutableLiveData<Long> by lazy {
        MutableLiveData<Long>().apply {
            postValue(0)
        }
    }

    /**
     * Holds the running countdown subscription so a later changeTimer or expiry can cancel it.
     */
    private var dispose: Disposable? = null

    fun changeTimer(type: Int, time:Long = 0L){

        // Cancels any earlier countdown first so two intervals never decrement the timer together.
        stopTimer()

        val timer = getRealTimer(type, time)
        timerType = type
        setTimer(timer)

        // TIMER_CURRENT starts no interval; changePlayTimer updates it from playback and
        // checkPlayTimerToPause ends it. TIMER_NONE reaches here with timer already set to 0 by
        // getRealTimer.
        when (type) {
            TIMER_CURRENT ->{

            }
            TIMER_NONE ->{
                return
            }
            else ->{
                // A custom time of zero or less starts no countdown, yet timerType stays set to
                // the requested type.
                if (timer <= 0) return

                // The first tick comes one second after the call. For TIMER_10, 600000 ms drops by
                // 1000 per tick; at tick 600 the value 1000 is not above 1000, so the timer resets
                // to TIMER_NONE and playback pauses about 600 s after start. QSMedia.timer is used
                // because the local val timer shadows the property.
                dispose = Observable.interval(1,1, TimeUnit.SECONDS)
                    .task { _ ->
                        if (QSMedia.timer > 1000) {
                            setTimer(QSMedia.timer - 1000)

                        } else {
                            timerType = TIMER_NONE
                            setTimer(0)
                            stopTimer()
                            pause()
                        }
                    }
            }
        }
    }

    private fun setTimer(time: Long) {
        timer = time
        timerLiveData.postValue(time)
    }

    /**
     * Only affects TIMER_CURRENT; for example current 30000 and duration 180000 show 150000 ms
     * left.
     */
    fun changePlayTimer(current: Long, duration: Long) {
        if(timerType == TIMER_CURRENT){
            setTimer(duration - current)
        }
    }

    /**
     * Returns true once and clears the timer, leaving the caller to decide whether to pause.
     */
    fun checkPlayTimerToPause():Boolean{
        if(timerType == TIMER_CURRENT){
            timerType = TIMER_NONE
            setTimer(0)
            return true
        }
        return false
    }

    private fun stopTimer() {
        dispose?.dispose()
    }

    /**
     * Minute values are computed as Int then widened to Long, e.g. TIMER_30 gives 30*60*1000 =
     * 1800000; unknown types give 0.
     */
    private fun getRealTimer(type: Int, time:Long): Long {
        return when(type){
            TIMER_CUSTOMER, TIMER_CURRENT -> time
            TIMER_10 -> 10 * 60 * 1000
            TIMER_20 -> 20 * 60 * 1000
            TIMER_30 -> 30 * 60 * 1000
            TIMER_60 -> 60 * 60 * 1000
            TIMER_90 -> 90 * 60 * 1000
            else -> 0
        }
    }

}
