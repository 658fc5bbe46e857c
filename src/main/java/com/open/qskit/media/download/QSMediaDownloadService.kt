/*
 * Keeps a foreground notification that shows the first entry of the download helper's list and
 * that entry's progress. onCreate picks that entry, makes sure the channel exists, goes foreground
 * and then subscribes to the helper's downloading changes. A Realm change listener on the tracked
 * item re-posts the notification while it downloads. When the list changes, the service either
 * moves to the new first entry or stops itself once the list is empty. onDestroy drops both
 * listeners and removes the notification.
 */
package com.open.qskit.media.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import com.open.qskit.media.R
import com.open.qskit.media.player.QSMediaItem
import io.realm.RealmChangeListener

class QSMediaDownloadService : Service(), RealmChangeListener<QSMediaItem>, QSMediaDownloadListener {
    /**
     * The Realm object being shown; this service registers itself as its change listener.
     */
    private var item: QSMediaItem? = null

    companion object {
        private const val REQUEST_CODE = 502 //PendingIntent请求码
        private const val CHANNEL_ID_DOWNLOAD = "qs_media_download_channel" //下载Notification渠道Id
    }

    override fun onCreate() {
        super.onCreate()
        changeMediaItem()
        createChannel()
        // Going foreground in onCreate posts a notification at once, using the plain title if no
        // item was found.
        updateNotification()
        QSMediaDownloadHelper.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        item?.removeAllChangeListeners()
        QSMediaDownloadHelper.removeListener(this)
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
    }

    override fun onChange(t: QSMediaItem) {
        // Realm calls this after each change to the tracked item; only changes while it is
        // downloading refresh the progress.
        if (t.isDownloading) {
            updateNotification()
        }
    }

    override fun onDownloadingChanged() {
        if (QSMediaDownloadHelper.downloadingList.isEmpty()) {
            // An empty list ends the service, and onDestroy then removes the notification.
            stopSelf()
        } else {
            changeMediaItem()
            updateNotification()
        }
    }

    private fun changeMediaItem() {
        // This clears every change listener on the old item, not only this service's.
        item?.removeAllChangeListeners()
        val src = QSMediaDownloadHelper.downloadingList.getOrNull(0)?.first
        // When the list is empty or the source matches nothing, no new item is tracked.
        QSMediaItem.getBySrc(src).getOrNull(0)?.let {
            it.addChangeListener(this)
            item = it
        }
    }

    private fun createChannel() {
        // Notification channels exist only from API 26; older versions ignore the channel id given
        // to the builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(this)
        // The channel is created only once; later starts reuse it.
        if (notificationManager.getNotificationChannel(CHANNEL_ID_DOWNLOAD) == null) {
            val name = getString(R.string.qs_media_notification_channel_name)
            val downloadService =
                NotificationChannel(CHANNEL_ID_DOWNLOAD, name, NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(downloadService)
        }
    }

    private fun updateNotification() {
        val notification = buildNotification()
        // From API 29 the foreground type is passed, here data sync. The same notification id is
        // used on every call, so each call replaces the previous notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                QSMediaDownloadHelper.config.notificationId,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
            )
        } else {
            startForeground(QSMediaDownloadHelper.config.notificationId, notification)
        }
    }

    private fun buildNotification(): Notification {
        val builder = NotificationCompat.Builder(this, CHANNEL_ID_DOWNLOAD)
            .setSmallIcon(QSMediaDownloadHelper.config.notificationSmallIconId)
            .setContentIntent(createContentIntent())
            .setContentTitle("正在下载")
        item?.let {
            builder.setContentTitle("正在下载: ${it.title}")
            // Size and progress are cut to Int for the bar. For example, size 2000 and progress
            // 500 fill a quarter of it.
            builder.setProgress(it.size.toInt(), it.progress.toInt(), false)
        }
        return builder.build()
    }

    private fun createContentIntent(): PendingIntent {
        val intent = Intent(
            this, QSMediaDownloadHelper.config.contentIntentActivity
        ).apply {
            // SINGLE_TOP reuses the activity if it is already on top instead of stacking a new
            // copy.
            flags = flags or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        return PendingIntent.getActivity(
            this,
            REQUEST_CODE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Binding is not supported; the service is only started.
     */
    override fun onBind(intent: Intent): IBinder? = null
}
