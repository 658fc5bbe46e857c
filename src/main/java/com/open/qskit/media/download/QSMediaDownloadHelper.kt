/*
 * Queues media downloads and runs at most five at a time through the Tencent VOD download manager,
 * keeping each item's status in the media database. Public actions (start, toggle, pause, remove)
 * first change item records in an async database transaction, then on the UI thread edit two
 * in-memory queues of (src, tag) pairs: downloadList for waiting work and downloadingList for
 * active work. startDownloadNext moves pairs from waiting to active up to the limit, notifies
 * weakly held listeners and keeps a foreground service running while anything is active. The
 * manager's listener, attached on first use, writes progress, path and status back by src and
 * frees a slot on finish or error. File-ID sources get an auth string from an external sign
 * callback before their download starts.
 */
package com.open.qskit.media.download

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.media.QSMedia
import com.open.qskit.media.QSMediaDatabase
import com.open.qskit.media.notification.QSMediaNotificationConfig
import com.open.qskit.media.player.QSFileIdSignResult
import com.open.qskit.media.player.QSMediaItem
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.tencent.rtmp.downloader.ITXVodDownloadListener
import com.tencent.rtmp.downloader.TXVodDownloadDataSource
import com.tencent.rtmp.downloader.TXVodDownloadManager
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo
import java.lang.ref.WeakReference
import java.util.LinkedList

object QSMediaDownloadHelper {

    /**
     * Cap on downloadingList size checked by startDownloadNext; once five pairs are active, newly
     * queued pairs wait in downloadList.
     */
    private const val DOWNLOADING_MAX = 5

    lateinit var config: QSMediaNotificationConfig

    /**
     * Listeners are held weakly so registration does not keep their owners alive; cleared entries
     * are pruned only when removeListener runs.
     */
    private val listeners = arrayListOf<WeakReference<QSMediaDownloadListener>>()

    // 下载队列
    val downloadList = LinkedList<Pair<String?, String?>>()
    /**
     * Active downloads; the first element (file ID or URL) is the key every removal and lookup
     * matches on, and the second is passed to start as the chapter id.
     */
    val downloadingList = LinkedList<Pair<String?, String?>>()

    private var cacheManager: TXVodDownloadManager? = null

    /**
     * The manager instance is fetched and given its listener only on the first access, then cached
     * so the listener is never attached twice.
     */
    private val manager: TXVodDownloadManager
        get() {
            var manager: TXVodDownloadManager? = cacheManager
            if (manager == null) {
                manager = TXVodDownloadManager.getInstance()
                manager.setListener(object : ITXVodDownloadListener {
                    override fun onDownloadStart(mediaInfo: TXVodDownloadMediaInfo) {

                    }

                    // Progress is stored as the reported progress times the item's size, e.g. 0.25
                    // of a 4000-byte item stores 1000.
                    override fun onDownloadProgress(mediaInfo: TXVodDownloadMediaInfo) {
                        val src = getMediaUrl(mediaInfo)
                        QSMediaItem.updateBySrc(src) {
                            it.progress = (mediaInfo.progress * it.size).toLong()
                        }
                    }

                    override fun onDownloadStop(mediaInfo: TXVodDownloadMediaInfo) {

                    }

                    override fun onDownloadFinish(mediaInfo: TXVodDownloadMediaInfo) {
                        val src = getMediaUrl(mediaInfo)
                        QSMediaItem.updateBySrc(src) {
                            // Only an item still marked 3 takes the play path and becomes 4, so an
                            // item paused or removed meanwhile keeps its newer status.
                            if (it.status == 3) {
                                it.path = mediaInfo.playPath
                                it.status = 4
                            }
                        }

                        // Queue edits are posted to the UI thread, where the other queue changes
                        // also run, and the freed slot is refilled right away.
                        ThreadUtils.runOnUiThread {
                            downloadingList.removeAll { pair -> pair.first == src }
                            startDownloadNext()
                        }
                    }

                    override fun onDownloadError(mediaInfo: TXVodDownloadMediaInfo, error: Int, reason: String?) {
                        val src = getMediaUrl(mediaInfo)
                        QSMediaItem.updateBySrc(src) {
                            it.status = 5
                        }

                        ThreadUtils.runOnUiThread {
                            downloadingList.removeAll { pair -> pair.first == src }
                            startDownloadNext()
                        }
                    }

                    override fun hlsKeyVerify(
                        mediaInfo: TXVodDownloadMediaInfo,
                        url: String?,
                        data: ByteArray?
                    ): Int {
                        // Returns 0 for every key request without looking at the url or data.
                        return 0
                    }
                })
                cacheManager = manager
            }
            return manager
        }

    // 暂停所有下载任务
    fun pauseAllDownloading() {
        // Stored statuses change asynchronously while the stops run at once; both queues are then
        // cleared, so nothing resumes until a start call queues it again.
        QSMediaDatabase.query().executeTransactionAsync { realm ->
            QSMediaItem.getAllDownloading(realm)
                .forEach { item ->
                    item.status = 2
                }
        }
        downloadingList.forEach { pair ->
            this.getDownloadMediaInfo(pair.first)?.let {
                manager.stopDownload(it)
            }
        }
        downloadList.clear()
        downloadingList.clear()
        listeners.forEach { it.get()?.onDownloadingChanged() }
    }

    fun removeListener(listener: QSMediaDownloadListener) {
        // Drops both the given listener and any whose referent has been collected.
        listeners.removeAll { it.get() == null || it.get() == listener }
    }

    fun addListener(listener: QSMediaDownloadListener) {
        // Removing first keeps the same listener from being registered twice.
        removeListener(listener)
        listeners.add(WeakReference(listener))
    }

    /**
     * Gives the key used for item updates and queue matching: the data source's file ID when
     * present, otherwise the URL.
     */
    private fun getMediaUrl(mediaInfo: TXVodDownloadMediaInfo): String? {
        return if (mediaInfo.dataSource != null) {
            mediaInfo.dataSource.fileId
        } else {
            mediaInfo.url
        }
    }

    /**
     * Each call starts at most one waiting pair and recurses while work waits and a slot is free;
     * with 3 active and 4 waiting, two start and the third call stops at 5. A blank src starts
     * nothing, so recursion just moves on to the next pair.
     */
    private fun startDownloadNext() {
        if (downloadingList.size < DOWNLOADING_MAX) {
            downloadList.poll()?.let {
                this.start(it.first, it.second)
            }
            listeners.forEach { it.get()?.onDownloadingChanged() }

            // The service intent is sent on every call that leaves downloads active.
            if (downloadingList.size != 0) {
                ContextCompat.startForegroundService(
                    Utils.getApp(),
                    Intent(Utils.getApp(), QSMediaDownloadService::class.java)
                )
            }

            if (downloadList.isNotEmpty()) {
                startDownloadNext()
            }
        }
    }

    /**
     * Null items count as not downloaded; the item must also carry the given filter.
     */
    fun isDownloaded(item: QSMediaItem?, filter: String): Boolean {
        item ?: return false
        return item.isDownloaded() && item.containsFilter(filter)
    }

    /**
     * A null item, or one without this filter, counts as having no download.
     */
    fun isDownloadNull(item: QSMediaItem?, filter: String): Boolean {
        item ?: return true
        return !item.containsFilter(filter) || item.isDownloadNull()
    }

    /**
     * Only the id goes into the async transaction, where the item is read again; a missing item
     * ends the call with no queue change.
     */
    fun toggleDownload(item: QSMediaItem?) {
        val itemId = item?.id
        QSMediaDatabase.query().executeTransactionAsync { realm ->
            val realmItem = QSMediaItem.get(itemId, realm) ?: return@executeTransactionAsync
            val src = realmItem.src
            val tag = realmItem.tag
            val isPause: Boolean
            // An idle item is marked 1 and queued; a queued or downloading one is marked 2 and
            // paused.
            if (!realmItem.isDownloadQueued() && !realmItem.isDownloading()) {
                realmItem.status = 1
                isPause = false
            } else {
                // 下载中|排队中 -> 暂停
                realmItem.status = 2
                isPause = true
            }
            ThreadUtils.runOnUiThread {
                if (isPause) {
                    pause(src)
                } else {
                    downloadList.add(Pair(src, tag))
                }
                startDownloadNext()
            }
        }
    }

    fun startDownload(item: QSMediaItem?, filter: String) {
        item ?: return
        startDownload(listOf(item), filter)
    }

    /**
     * Adds the filter to each item and queues only those not yet downloaded and either never
     * started, paused or failed; the dialog shows while a dialogContext is given, and the listener
     * runs after the queue is updated.
     */
    fun startDownload(
        items: List<QSMediaItem>?,
        filter: String,
        dialogContext: Context? = null,
        listener: (() -> Unit)? = null
    ) {
        val dialog = showLoading(dialogContext)
        val ids = ids(items)
        QSMediaDatabase.query().executeTransactionAsync { realm ->
            val tempList = ArrayList<Pair<String?, String?>>()
            var downloadTime = System.currentTimeMillis()
            QSMediaItem.getByIds(ids, realm).forEach item@{ item ->
                item.addFilter(filter)
                if (item.downloadTime == 0L) {
                    // Untimed items get increasing times, so three new items at time T get T, T+1
                    // and T+2.
                    item.downloadTime = downloadTime++
                }
                if (item.isDownloaded() || (!item.isDownloadNull() && !item.isDownloadPause() && !item.isDownloadFail())) {
                    return@item
                }
                item.status = 1
                tempList.add(Pair(item.src, item.tag))
            }
            ThreadUtils.runOnUiThread {
                downloadList.addAll(tempList)
                startDownloadNext()
                dialog?.dismiss()
                listener?.invoke()
            }
        }
    }

    fun pauseDownload(item: QSMediaItem?) {
        item ?: return
        pauseDownload(listOf(item))
    }

    fun pauseDownload(items: List<QSMediaItem>?, dialogContext: Context? = null) {
        val dialog = showLoading(dialogContext)
        val ids = ids(items)
        QSMediaDatabase.query().executeTransactionAsync { realm ->
            val tempList = ArrayList<String?>()
            QSMediaItem.getByIds(ids, realm).forEach item@{ item ->
                if (!item.isDownloadQueued() && !item.isDownloading()) {
                    return@item
                }
                item.status = 2
                tempList.add(item.src)
            }
            ThreadUtils.runOnUiThread {
                tempList.forEach { pause(it) }
                startDownloadNext()
                dialog?.dismiss()
            }
        }
    }

    fun removeDownload(item: QSMediaItem?, filter: String) {
        item ?: return
        removeDownload(listOf(item), filter)
    }

    /**
     * Removes the filter from each item; an item left with no filters is reset and its download
     * deleted, while one still under other filters is paused unless already finished (4).
     */
    fun removeDownload(items: List<QSMediaItem>?, filter: String, dialogContext: Context? = null) {
        val dialog = showLoading(dialogContext)
        val ids = ids(items)
        QSMediaDatabase.query().executeTransactionAsync { realm ->
            val pauseList = ArrayList<String?>()
            val removeList = ArrayList<String?>()
            QSMediaItem.getByIds(ids, realm).forEach { item ->
                item.removeFilter(filter)
                if (item.isEmptyFilter()) {
                    item.progress = 0
                    item.downloadTime = 0
                    item.path = null
                    item.status = 0
                    removeList.add(item.src)
                } else {
                    if (item.status != 4) {
                        item.status = 2
                        pauseList.add(item.src)
                    }
                }
            }
            ThreadUtils.runOnUiThread {
                // Each pause or remove calls back once; the last callback refills the queue and
                // closes the dialog, e.g. 2 pauses and 1 removal set count to 3. With nothing to
                // do the check runs directly.
                var count = pauseList.size + removeList.size
                val checkRunToggleNext: () -> Unit = {
                    if (--count <= 0) {
                        startDownloadNext()
                        dialog?.dismiss()
                    }
                }
                if (count == 0) {
                    checkRunToggleNext()
                } else {
                    pauseList.forEach { pause(it, checkRunToggleNext) }
                    removeList.forEach { remove(it, checkRunToggleNext) }
                }
            }
        }
    }

    private fun showLoading(context: Context?): QMUITipDialog? {
        // No context means no dialog, and callers skip dismissing.
        context ?: return null
        return QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create(false).also {
                it.show()
            }
    }

    private fun start(src: String?, chapterId: String?) {
        // Blank sources are ignored without touching either queue.
        if (src.isNullOrBlank()) {
            return
        }

        // The pair joins the active queue before the manager is called, so it fills a slot even
        // while signing is pending.
        downloadingList.offer(Pair(src, chapterId))

        QSMediaItem.updateBySrc(src) {
            it.status = 3
        }

        executeByIo {
            if (QSMedia.isFileId(src)) {
                val mediaInfo = getDownloadMediaInfo(src)
                // A stored data source from an earlier download is reused, skipping the sign
                // request.
                if (mediaInfo?.dataSource != null) {
                    manager.startDownload(mediaInfo.dataSource)
                    return@executeByIo
                }

                ThreadUtils.runOnUiThread {
                    // The callback proceeds only if the file ID is still active, so pausing or
                    // removing meanwhile cancels it; a blank auth marks the item failed and frees
                    // its slot.
                    val sing = QSFileIdSignResult(src, chapterId) { fileId, auth ->
                        val hasListContain =
                            downloadingList.indexOfFirst { pair -> pair.first == fileId } >= 0
                        if (hasListContain) {
                            if (auth.isNullOrBlank()) {
                                QSMediaItem.updateBySrc(src) {
                                    it.status = 5
                                }

                                downloadingList.removeAll { pair -> pair.first == src }
                                startDownloadNext()
                            } else {
                                val dataSource = TXVodDownloadDataSource(
                                    QSMedia.appId, fileId, 0, auth, "default"
                                )
                                manager.startDownload(dataSource)
                            }
                        }
                    }
                    QSMedia.fileIdSignResultListener?.invoke(sing)
                }
            } else {
                // Uses the same arguments as the URL lookup in getDownloadMediaInfo, so the record
                // can be found again for stop and delete.
                manager.startDownloadUrl(src, 921600, "default")
            }
        }
    }

    fun getDownloadMediaInfo(src: String?): TXVodDownloadMediaInfo? {
        if (src == null) {
            return null
        }
        return if (QSMedia.isFileId(src)) {
            manager.getDownloadMediaInfo(QSMedia.appId, src, 0, "default")
        } else {
            manager.getDownloadMediaInfo(src, 921600, "default")
        }
    }

    /**
     * Removes src from both queues, but stops the manager task only when it was active;
     * doAfterFinish runs either after that IO task or at once.
     */
    private fun pause(src: String?, doAfterFinish: (() -> Unit)? = null) {
        downloadList.removeAll { pair -> pair.first == src }
        val isRemoved = downloadingList.removeAll { pair -> pair.first == src }
        if (isRemoved) {
            executeByIo(doAfterFinish) {
                getDownloadMediaInfo(src)?.let { manager.stopDownload(it) }
            }
        } else {
            doAfterFinish?.invoke()
        }
    }

    /**
     * The IO task always runs; a task whose downloadState is 1 is stopped before its record is
     * deleted.
     */
    private fun remove(src: String?, doAfterFinish: (() -> Unit)? = null) {
        downloadList.removeAll { pair -> pair.first == src }
        downloadingList.removeAll { pair -> pair.first == src }

        executeByIo(doAfterFinish) {
            getDownloadMediaInfo(src)?.let {
                if (it.downloadState == 1) {
                    manager.stopDownload(it)
                }

                manager.deleteDownloadMediaInfo(it)
            }
        }
    }

    private fun executeByIo(doAfterFinish: (() -> Unit)? = null, block: () -> Unit) {
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Boolean>() {

            override fun doInBackground(): Boolean {
                block()
                return true
            }

            // The callback runs only after block returns normally.
            override fun onSuccess(result: Boolean?) {
                doAfterFinish?.invoke()
            }
        })
    }


    /**
     * 获取 items 中所有 Id
     */
    private fun ids(items: List<QSMediaItem>?): Array<String>? {
        // A null list gives null ids; items without an id are skipped.
        items ?: return null
        return items.mapNotNull { it.id }.toTypedArray()
    }
}
