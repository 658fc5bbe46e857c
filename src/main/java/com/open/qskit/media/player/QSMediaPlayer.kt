/*
 * Manages a playlist persisted in the media database on top of QSTXPlayer: it keeps the current
 * list and item, picks a downloaded local file or the remote src, and resumes from saved progress.
 * Both prepare overloads and the navigation methods (play, next, previous, moveTo) follow the same
 * order: pause, record the current item in a database transaction, then call prepareItem, which
 * computes the path and seek position and hands them to the base prepare. Seek callbacks write
 * progress and duration back to the item, and that stored progress later decides where playback
 * resumes. When an item ends, onPlayerEndToStartNext uses repeat to choose what plays next. Base
 * player callbacks are forwarded to Listener implementations, which read their values from
 * QSMedia.
 */
package com.open.qskit.media.player

import com.blankj.utilcode.util.NetworkUtils
import com.open.qskit.extension.toDuration
import com.open.qskit.media.QSMedia
import com.open.qskit.media.QSMediaDatabase
import com.open.qskit.media.client.QSMediaBrowserHelper
import com.open.qskit.media.download.QSMediaDownloadHelper
import java.util.concurrent.TimeUnit
import kotlin.random.Random

class QSMediaPlayer : QSTXPlayer() {
    /**
     * Adapts the generic QSPlayerListener callbacks into richer callbacks that take the player and
     * formatted times. Every method has an empty default, so implementers override only the ones
     * they need. The adapters take the player and state from QSMedia rather than from an argument.
     */
    interface Listener : QSPlayerListener {
        /**
         * 准备
         *
         * @param player         QSMediaPlayrt
         * @param play           播放模式
         * @param downloaded     是否已下载
         * @param net            网络类型
         */
        fun onPrepare(
            player: QSMediaPlayer,
            play: PlayMode,
            downloaded: Boolean,
            net: NetworkUtils.NetworkType = NetworkUtils.getNetworkType()
        ) = Unit

        /**
         * 播放开始
         *
         * @param player    QSMediaPlayrt
         * @param start     开始
         * @param startStr  开始-翻译
         * @param duration  时长
         * @param durationStr 时长-翻译
         */
        fun onPlay(
            player: QSMediaPlayer,
            start: Long,
            startStr: String = start.toDuration(unit = TimeUnit.MILLISECONDS),
            duration: Long,
            durationStr: String = duration.toDuration(unit = TimeUnit.MILLISECONDS)
        ) = Unit

        /**
         * 跳转
         *
         * @param player    QSMediaPlayrt
         * @param progress  当前
         * @param progressStr 当前-翻译
         * @param duration 时长
         * @param durationStr 时长-翻译
         */
        fun onSeek(
            player: QSMediaPlayer,
            progress: Long,
            progressStr: String = progress.toDuration(unit = TimeUnit.MILLISECONDS),
            duration: Long,
            durationStr: String = duration.toDuration(unit = TimeUnit.MILLISECONDS)
        ) = Unit

        /**
         * 播放暂停
         *
         * @param player    QSMediaPlayrt
         */
        fun onPause(
            player: QSMediaPlayer
        ) = Unit

        /**
         * 播放结束
         *
         * @param player    QSMediaPlayrt
         *
         * @param repeat    循环方式
         */
        fun onEnd(
            player: QSMediaPlayer,
            repeat: Int
        ) = Unit

        /**
         * 播放停止
         *
         * @param player    QSMediaPlayrt
         */
        fun onStop(
            player: QSMediaPlayer
        ) = Unit

        /**
         * 状态更变
         *
         * @param player    QSMediaPlayrt
         * @param status    播放状态
         */
        fun onStatusChanged(
            player: QSMediaPlayer,
            status: Status
        ) = Unit

        /**
         * 播放速率
         *
         * @param player    QSMediaPlayrt
         * @param rate      播放速率
         */
        fun onRateChanged(
            player: QSMediaPlayer,
            rate: Float
        ) = Unit

        ///////////////////////////////////////////////////////////////////////////
        // callback
        ///////////////////////////////////////////////////////////////////////////

        override fun onPlayerEnd() {
            // The repeat value comes from QSMedia.getRepeat() at the moment the item ends.
            onEnd(QSMedia.player, QSMedia.getRepeat())
        }

        override fun onPlayerItemChanged() {
            // An item change is always reported as PlayMode.Auto with downloaded set to false. The
            // net default is evaluated by NetworkUtils.getNetworkType() at each call.
            onPrepare(QSMedia.player, PlayMode.Auto, false)
        }

        override fun onPlayerPause() {
            onPause(QSMedia.player)
        }

        override fun onPlayerPlay() {
            // duration is passed by name so that startStr and durationStr keep their defaults,
            // which format the millisecond values with toDuration.
            onPlay(
                QSMedia.player,
                QSMedia.currentProgress,
                duration = QSMedia.currentDuration
            )
        }

        override fun onPlayerSeek(progress: Long, buffered: Long, duration: Long) {
            // buffered is dropped, and progressStr and durationStr fall back to their formatted
            // defaults.
            onSeek(
                QSMedia.player,
                progress,
                duration = duration
            )
        }

        override fun onPlayerStatusChanged() {
            onStatusChanged(QSMedia.player, QSMedia.status)
        }

        override fun onPlayerStop() {
            // The qualified super call runs QSPlayerListener's own onPlayerStop before onStop is
            // dispatched.
            super<QSPlayerListener>.onPlayerStop()
            onStop(QSMedia.player)
        }

        override fun onPlayerRateChanged(value: Float) {
            onRateChanged(QSMedia.player, value)
        }

        /**
         * These three hooks are no-ops by default and are fired only by QSMediaPlayer through
         * invokeMediaListener.
         */
        fun onPlayerDiscontinuity(auto: Boolean) = Unit
        fun onPlayerListChanged() = Unit
        fun onPlayerRepeatModeChanged(value: Int) = Unit
    }

    enum class PlayMode {
        None, Auto, Force
    }

    enum class Status {
        None, Buffer, Play, Pause
    }

    ///////////////////////////////////////////////////////////////////////////
    // variable
    ///////////////////////////////////////////////////////////////////////////
    var list: QSMediaList? = null
        /**
         * list is replaced only by the prepare overloads and is cleared to null in onPlayerStop.
         */
        private set

    val listId get() = list?.id
    val currentList: List<QSMediaItem>? get() = list?.items
    val currentItem get() = list?.currentItem
    /**
     * Finds the current item by equality within the items. It is -1 when there is no list or when
     * the item is not in it.
     */
    val currentIndex get() = currentList?.indexOf(currentItem) ?: -1
    /**
     * Returns the first position whose id matches, or -1 when nothing matches or there is no list.
     */
    fun indexOf(id: String): Int {
        currentList?.let {
            return it.indexOfFirst { item -> item.id == id }
        }

        return -1
    }

    fun size(): Int = currentList?.size ?: 0

    @Deprecated("del")
    val status: Status
        get() = when (QSMedia.playStatus) {
            QSPlayStatus.None -> Status.None
            QSPlayStatus.Buffer -> Status.Buffer
            QSPlayStatus.Play -> Status.Play
            QSPlayStatus.Pause -> Status.Pause
        }

    /**
     * The value is stored on the list through QSMediaList.update and announced to listeners. With
     * no list the getter returns 4, which is list loop. onPlayerEndToStartNext reads 1 as no
     * repeat, 2 as single repeat, 3 as sequential stopping at the end, 4 as list loop, and 5 or 6
     * as random.
     */
    var repeat: Int
        set(value) {
            QSMediaList.update(list) {
                it.currentRepeat = value
            }

            invokeMediaListener {
                onPlayerRepeatModeChanged(value)
            }
        }
        get() = list?.currentRepeat ?: 4

    /**
     * This is consulted only in repeat mode 4, when the list has at least two items and the next
     * index is not 0. Returning true fires onPlayerListChanged and restarts from index 0 instead
     * of moving on.
     */
    var internalDiscontinuityPosition: ((current: Int, next: Int, size: Int, item: QSMediaItem) -> Boolean)? =
        null

    fun isPlayed() = isPlayingOrBuffering()
    fun listId() = listId

    ///////////////////////////////////////////////////////////////////////////
    // private 内部方法
    ///////////////////////////////////////////////////////////////////////////
    private fun invokeMediaListener(block: Listener.() -> Unit) {
        // Each entry is dereferenced with get(). Null entries and listeners of other types fail
        // the is check and are skipped.
        listeners.forEach {
            val listener = it.get()
            if (listener is Listener) {
                listener.block()
            }
        }
    }

    /**
     * Returning true means a follow-up item was started. Returning false lets playback end: this
     * happens when the play timer pauses, when the list is empty, or when modes 1 or 3 have
     * nothing left to play.
     */
    override fun onPlayerEndToStartNext(): Boolean {
        if (QSMedia.checkPlayTimerToPause()) {
            return false
        }

        val listSize = size()
        if (listSize <= 0) {
            return false
        }

        when (repeat) {
            // 不循环
            1 -> {
                return false
            }
            // 单曲循环
            2 -> {
                // Single repeat replays without changing the current item.
                play()
            }
            // 顺序播放，到末尾停止
            3 -> {
                // Example: with 5 items and currentIndex 4, index 5 is not below 5, so playback
                // ends. With currentIndex -1, playback starts at 0.
                val index = currentIndex + 1
                if (index >= listSize) return false
                play(true, index)
            }
            // 列表循环
            4 -> {
                var index = currentIndex + 1
                // Example: with 5 items, currentIndex 4 wraps to 0. The callback below is skipped
                // on a wrap.
                if (index >= listSize) index = 0

                val discontinuityCall = internalDiscontinuityPosition
                if (discontinuityCall != null && listSize >= 2 && index != 0) {
                    val item = currentList?.get(index)
                    if (item != null) {
                        val invoke =
                            discontinuityCall.invoke(currentIndex, index, listSize, item)
                        if (invoke) {
                            invokeMediaListener {
                                onPlayerListChanged()
                            }
                            play(true, 0)
                            return true
                        }
                    }
                }

                play(true, index)
            }
            // 随机播放
            5 -> {
                // Modes 5 and 6 pick uniformly from 0 until listSize, so the same item can be
                // chosen again.
                play(true, Random.nextInt(listSize))
            }
            6 -> {
                play(true, Random.nextInt(listSize))
            }
        }
        return true
    }

    /**
     * Zero or unknown durations are ignored. Otherwise the play timer is updated and progress and
     * duration are saved, and the saved progress becomes the resume point.
     */
    protected override fun onPlayerSeek(progress: Long, buffered: Long, duration: Long) {
        super.onPlayerSeek(progress, buffered, duration)
        if (duration > 0) {
            QSMedia.changePlayTimer(progress, duration)

            // If the item has no realm, the safe call skips the write and nothing is saved.
            currentItem?.let { item ->
                item.realm?.executeTransaction {
                    item.current = progress
                    item.duration = duration
                }
            }
        }
    }

    /**
     * Resumes only when the item is not marked reset, its duration is known, and the saved
     * position is more than 3000 ms before the end. Otherwise it returns 0. Example: with a
     * duration of 60000, a current of 30000 resumes at 30000, but 58000 restarts at 0 because
     * 61000 is not below 60000.
     */
    private fun getResumePlaySeekPosition(item: QSMediaItem?): Long {
        var position = 0L
        if (item != null && item.reset.not()) {
            val duration = item.duration
            val current = item.current
            if (duration > 0 && (current + 3000) < duration) {
                position = current
            }
        }
        return position
    }

    /**
     * Writes the optional progress and the list's currentItem in a single transaction. A null item
     * or a list without a realm leaves everything unchanged.
     */
    private fun changeItem(item: QSMediaItem?, progress: Long? = null) {
        if (item != null) {
            val list = list
            list?.realm?.executeTransaction {
                if (progress != null) {
                    item.current = progress
                }
                list.currentItem = item
            }
        }
    }

    /**
     * src is the default source. The local path is used only when it is not blank and the download
     * record for src reports that it finished. The saved duration and the resume position go to
     * the base prepare.
     */
    private fun prepareItem(item: QSMediaItem?, mode: QSPlayMode = QSPlayMode.Auto) {
        if (item != null) {
            val position = getResumePlaySeekPosition(item)
            var path = item.src
            if (item.path.isNullOrBlank().not()) {
                val downloadMediaInfo = QSMediaDownloadHelper.getDownloadMediaInfo(item.src)
                if (downloadMediaInfo != null && downloadMediaInfo.isDownloadFinished) {
                    path = item.path
                }
            }

            prepare(
                path,
                item.tag,
                position,
                item.duration,
                mode
            )
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // public
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 准备MediaList
     *
     */
    fun prepare(id: String = "qs_media_list_id", play: QSPlayMode = QSPlayMode.Auto) {
        // When the requested list is already current, the call returns before pausing, so playback
        // is not interrupted. onPlayerStop clears list so the same id can be prepared again.
        if (id.equals(listId)) {
            return
        }

        pause()

        // If there is no stored list or it has no current item, playback has already been paused
        // but list stays unchanged.
        QSMediaList.get(id)?.let { list ->
            list.currentItem?.let { item ->
                this.list = list
                prepareItem(item, play)
            }
        }
    }

    /**
     * 准备MediaList
     *
     * @param id            用于数据库
     * @param play          播放状态
     * @param items         新列表
     * @param replace       是否清除旧列表
     * @param index         当前播放的序列
     * @param progress      当前播放进度
     * @param info          自定义参数
     */
    fun prepare(
        id: String = "qs_media_list_id",
        info: Map<String, String>? = null,
        replace: Boolean = true,
        play: QSPlayMode = QSPlayMode.Auto,
        index: Int = 0,
        progress: Long? = null,
        items: List<QSMediaItem>,
        addIndex: Int? = null
    ) {
        // An out-of-range index returns before pausing or touching the database.
        if (index >= items.size || index < 0) {
            return
        }

        pause()

        QSMediaDatabase.query().executeTransaction { realm ->
            list = (QSMediaList.get(id, realm) ?: realm.createObject(QSMediaList::class.java, id))
            list?.let { list ->
                list.setList(items, replace, addIndex)
                val item = list.items.first { it.id == items[index].id }

                if (progress != null) {
                    item.current = progress
                }

                list.currentItem = item

                // Only the tag, title, sub, cover and des keys are copied. A missing key keeps the
                // stored value.
                if (info != null) {
                    info["tag"]?.let {
                        list.tag = it
                    }

                    info["title"]?.let {
                        list.title = it
                    }

                    info["sub"]?.let {
                        list.sub = it
                    }

                    info["cover"]?.let {
                        list.cover = it
                    }

                    info["des"]?.let {
                        list.des = it
                    }
                }
            }
        }

        // Runs after the transaction has committed and reads the current item from the list.
        prepareItem(currentItem, play)
    }

    override fun onPlayerPlay() {
        // Pauses the ad player before the base play handling runs. The browser connection made
        // here is released in onPlayerStop.
        QSMediaAdPlayer.player.pause()
        super.onPlayerPlay()

        QSMediaBrowserHelper.get.connect()
    }

    /**
     * 播放
     *
     * @param index
     * @param progress
     */
    fun play(index: Int, progress: Long? = null) {
        // User-initiated playback, so listeners receive onPlayerDiscontinuity(false).
        play(false, index, progress)
    }

    private fun play(auto: Boolean, index: Int, progress: Long? = null) {
        pause()

        invokeMediaListener {
            onPlayerDiscontinuity(auto)
        }

        // An out-of-range index yields null, so changeItem and prepareItem do nothing and the
        // player stays paused.
        val item = currentList?.getOrNull(index = index)
        changeItem(item, progress)
        prepareItem(item)
    }

    /**
     * With play set to false nothing happens.
     */
    fun retry(play: Boolean = true) {
        if (play) play()
    }

    /**
     * 下一首
     */
    fun hasNext(): Boolean {
        // True for any list of two or more items, whatever the position, because next wraps or
        // picks at random.
        val size = size()
        return size > 1
    }

    fun next(play: Boolean = true) {
        if (hasNext().not()) {
            return
        }

        // Example: with 3 items and currentIndex 2, index 3 wraps to 0.
        val index = when (repeat) {
            5,
            6 -> Random.nextInt(size())
            else -> {
                var index = currentIndex + 1
                if (index >= size()) index = 0
                index
            }
        }
        moveTo(index, play)
    }

    /**
     * Plays the item at index, or, without play, makes it current and loads it without starting.
     */
    private fun moveTo(index: Int, play: Boolean) {
        // Without play, the item is loaded with QSPlayMode.None instead of Auto.
        if (play) play(index) else {
            val item = currentList?.getOrNull(index)
            pause()
            changeItem(item)
            prepareItem(item, QSPlayMode.None)
        }
    }

    /**
     * 上一首
     */
    fun hasPrevious(): Boolean {
        val size = size()
        return size > 1
    }

    fun previous(play: Boolean = true) {
        if (hasPrevious().not()) {
            return
        }
        val index = when (repeat) {
            5,
            6 -> Random.nextInt(size())
            else -> {
                // Example: currentIndex 0, or -1 when the item is missing, wraps to the last
                // index.
                var index = currentIndex - 1
                if (index < 0) index = size() - 1
                index
            }
        }
        moveTo(index, play)
    }

    /**
     * 添加
     */
    fun add(
        item: QSMediaItem,
        play: Boolean = false,
        progress: Long? = null,
        addIndex: Int = size(),
        playIndex: Int = 0
    ) {
        this.add(listOf(item), play, progress, addIndex, playIndex)
    }

    fun add(
        items: List<QSMediaItem>,
        play: Boolean = false,
        progress: Long? = null,
        addIndex: Int = size(),
        playIndex: Int = 0
    ) {
        QSMediaList.update(list) {
            it.add(addIndex, items)
        }
        // Example: with 4 items, adding 3 at the end and playIndex 1 plays index 5.
        if (play) play(addIndex + playIndex, progress)
    }

    /**
     * 移除
     *
     * @param index
     */
    fun remove(index: Int){
        // Only edits the stored list; playback is not restarted here.
        QSMediaList.update(list) {
            it.remove(index)
        }
    }

    /**
     * 移除
     *
     * @param from
     * @param to
     */
    fun remove(from: Int, to: Int){
        QSMediaList.update(list) {
            it.remove(from, to)
        }
    }

    /**
     * 移动
     *
     * @param from
     * @param to
     */
    fun move(from: Int, to: Int) {
        QSMediaList.update(list) {
            it.move(from, to)
        }
    }

    /**
     * 移动及播放
     *
     * @param from
     * @param to
     */
    fun moveAndPlay(from: Int, to: Int, play: Boolean = false) {
        // After the move, whatever item sits at index to is played.
        this.move(from, to)
        if (play) {
            play(to)
        }
    }

    override fun onPlayerStop() {
        super.onPlayerStop()
        // Clearing list lets a later prepare with the same id get past the early return.
        list = null

        QSMediaBrowserHelper.get.disconnect()
    }
}
