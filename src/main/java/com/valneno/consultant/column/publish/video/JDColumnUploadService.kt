/*
 * Runs a foreground service that shows one ongoing, silent notification for video-publish upload
 * progress. Callers start it through startUpload. Its onStartCommand then creates a low-importance
 * channel and promotes the service with a 0% notification carrying the given title. updateProgress
 * and updateText repost under the same id, replacing that notification in place without touching
 * the service. stopUpload stops the service, and onDestroy removes the notification. Tapping any
 * of these notifications reopens JDColumnPubVideoActivity through one shared request code.
 */
package com.valneno.consultant.column.publish.video

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.valneno.consultant.R
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import kotlin.ranges.coerceIn

/**
 * 视频发布上传进度通知前台服务。
 * 使用独立 Channel 显示上传进度。
 */
class JDColumnUploadService : Service() {

    companion object {
        private const val CHANNEL_ID = "column_upload"
        /**
         * Shared by startForeground and notify, so each update replaces the foreground
         * notification instead of adding a second one.
         */
        private const val NOTIFICATION_ID = 2001
        private const val REQUEST_CODE = 2001
        private const val EXTRA_TITLE = "extra_title"

        fun startUpload(context: Context, title: String = "准备上传...") {
            val intent = Intent(context, JDColumnUploadService::class.java).apply {
                putExtra(EXTRA_TITLE, title)
            }
            ContextCompat.startForegroundService(context, intent)
        }

        /**
         * progress is a fraction, so 0.437 with text "上传中" shows a bar at 43 and the text "上传中
         * 43%".
         */
        fun updateProgress(context: Context, progress: Float, text: String) {
            val notification = buildNotification(context, progress, text)
            notifySafely(context, notification)
        }

        /**
         * Builds without setProgress, so posting it replaces any progress bar with plain text.
         */
        fun updateText(context: Context, text: String) {
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.jd_msg_notification)
                .setContentTitle("视频发布")
                .setContentText(text)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(createContentIntent(context))
                .build()
            notifySafely(context, notification)
        }

        fun stopUpload(context: Context) {
            val intent = Intent(context, JDColumnUploadService::class.java)
            context.stopService(intent)
        }

        private fun notifySafely(context: Context, notification: Notification) {
            val manager = NotificationManagerCompat.from(context)
            // Returns without posting when the user has turned notifications off for the app.
            if (!manager.areNotificationsEnabled()) return
            try {
                manager.notify(NOTIFICATION_ID, notification)
            } catch (_: SecurityException) {
                // Posting may be denied when the notification permission is missing.
            }
        }

        private fun buildNotification(context: Context, progress: Float, text: String): Notification {
            // toInt truncates and coerceIn clamps the result: 0.999 gives 99, 1.5 gives 100, and
            // -0.2 gives 0.
            val percent = (progress * 100).toInt().coerceIn(0, 100)
            return NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.jd_msg_notification)
                .setContentTitle("视频发布")
                .setContentText("$text $percent%")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(createContentIntent(context))
                .build()
        }

        private fun createContentIntent(context: Context): PendingIntent {
            val intent = Intent(context, JDColumnPubVideoActivity::class.java).apply {
                // Brings an existing activity instance to the top instead of stacking a new one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            // UPDATE_CURRENT makes repeated calls with the same request code reuse one
            // PendingIntent with refreshed contents, and FLAG_IMMUTABLE is required from Android
            // 12 on.
            val pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            // The tracking helper is called before and after creating the PendingIntent, with the
            // same arguments both times.
            PushAutoTrackHelper.hookIntentGetActivity(context, REQUEST_CODE, intent, pendingFlags)
            val pendingIntent = PendingIntent.getActivity(
                context,
                REQUEST_CODE,
                intent,
                pendingFlags,
            )
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, REQUEST_CODE, intent, pendingFlags)
            return pendingIntent
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId)
        // Falls back to the same default title as startUpload when the intent or its extra is
        // absent.
        val title = intent?.getStringExtra(EXTRA_TITLE) ?: "准备上传..."
        // The channel must exist on Android O and later before the notification is posted through
        // startForeground.
        createChannel()
        val notification = buildNotification(this, 0f, title)
        // From Android Q, a foreground service type is passed, and it must be one that the
        // manifest declares for this service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        // If the system kills the service, it is not restarted, so a stale upload notification
        // does not reappear.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // STOP_FOREGROUND_REMOVE also dismisses the notification, including any text left by later
        // updates.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
    }

    private fun createChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val notificationManager = NotificationManagerCompat.from(this)
        // Returns early when the channel already exists, so repeated starts create it only once.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) != null) return
        val channel = NotificationChannel(
            CHANNEL_ID,
            "视频发布上传",
            NotificationManager.IMPORTANCE_LOW,
        ).apply {
            description = "视频发布上传进度通知"
            // Together with IMPORTANCE_LOW, these settings keep frequent progress updates free of
            // sound, light and vibration.
            enableLights(false)
            enableVibration(false)
            setSound(null, null)
        }
        notificationManager.createNotificationChannel(channel)
    }
}
