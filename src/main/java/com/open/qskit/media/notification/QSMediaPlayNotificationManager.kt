/*
 * Builds the custom-view media notification from the caller's playing state, title and cover. Each
 * button gets a broadcast PendingIntent whose extra carries a media key code, and tapping the
 * notification opens the configured activity. getNotification creates the channel on demand, so
 * callers need no setup step, and it returns the Notification without posting it. Subclasses
 * change only the action, extra key and channel id, which controlIntent and createChannel read, to
 * send the same buttons to another receiver on another channel.
 */
package com.open.qskit.media.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.blankj.utilcode.util.Utils
import com.open.qskit.media.QSMedia
import com.open.qskit.media.QSMediaService
import com.open.qskit.media.R

/**
 * 播放通知：标题、封面及上一首/播放暂停/下一首/关闭按钮。
 * 按钮发送 action 广播，KEY_NOTIFICATION_VALUE 为对应的 KeyEvent 键值，由播放服务处理
 */
open class QSMediaPlayNotificationManager {

    companion object {
        /**
         * Distinct request codes keep the content and cover PendingIntents apart, even when both
         * target the same activity class.
         */
        private const val REQUEST_CODE_CONTENT = 601
        private const val REQUEST_CODE_DETAIL = 602
    }

    /**
     * Application context, so the manager holds no activity.
     */
    protected val context: Context = Utils.getApp()

    val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Open so a subclass can point the button broadcasts, the key-code extra and the channel
     * elsewhere; they are read each time a notification is built.
     */
    protected open val action: String = QSMediaService.ACTION_NOTIFICATION_CONTROL

    protected open val keyValue: String = QSMediaService.KEY_NOTIFICATION_VALUE

    protected open val channelId: String = "qs_media_play_channel"

    /**
     * @param isNext    列表多于一项时显示上一首/下一首
     * @param isPlaying 播放中显示暂停按钮，否则显示播放按钮
     * @param bitmap    封面，为空时显示通知小图标
     */
    fun getNotification(isNext: Boolean, isPlaying: Boolean, title: String?, bitmap: Bitmap?): Notification {
        val config = QSMedia.config
        // Runs on every call; it returns at once before API 26 or when the channel already exists.
        createChannel()

        val views = RemoteViews(context.packageName, R.layout.qs_media_notification)
        views.setTextViewText(R.id.qs_media_notification_title, title ?: "")
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.qs_media_notification_cover, bitmap)
        } else {
            views.setImageViewResource(R.id.qs_media_notification_cover, config.notificationSmallIconId)
        }
        views.setImageViewResource(
            R.id.qs_media_notification_play,
            if (isPlaying) R.drawable.qs_media_pip_pause else R.drawable.qs_media_pip_play
        )
        // The button sends the opposite of the current state, PAUSE while playing and PLAY
        // otherwise, so one button toggles playback.
        views.setOnClickPendingIntent(
            R.id.qs_media_notification_play,
            controlIntent(if (isPlaying) KeyEvent.KEYCODE_MEDIA_PAUSE else KeyEvent.KEYCODE_MEDIA_PLAY)
        )
        val nextVisibility = if (isNext) View.VISIBLE else View.GONE
        views.setViewVisibility(R.id.qs_media_notification_next, nextVisibility)
        views.setViewVisibility(R.id.qs_media_notification_previous, nextVisibility)
        // Only visible arrows get click intents, so a single-item list never sends NEXT or
        // PREVIOUS.
        if (isNext) {
            views.setOnClickPendingIntent(R.id.qs_media_notification_next, controlIntent(KeyEvent.KEYCODE_MEDIA_NEXT))
            views.setOnClickPendingIntent(R.id.qs_media_notification_previous, controlIntent(KeyEvent.KEYCODE_MEDIA_PREVIOUS))
        }
        // Close sends KEYCODE_MEDIA_STOP whatever the playing state.
        views.setOnClickPendingIntent(R.id.qs_media_notification_close, controlIntent(KeyEvent.KEYCODE_MEDIA_STOP))
        config.detailActivity?.let {
            views.setOnClickPendingIntent(R.id.qs_media_notification_cover, activityIntent(it, REQUEST_CODE_DETAIL))
        }

        // Ongoing only while playing, so a paused notification can be swiped away; only-alert-once
        // keeps a rebuilt notification posted under the same id from alerting again.
        return NotificationCompat.Builder(context, channelId)
            .setSmallIcon(config.notificationSmallIconId)
            .setContentTitle(title)
            .setCustomContentView(views)
            .setContentIntent(activityIntent(config.contentIntentActivity, REQUEST_CODE_CONTENT))
            .setOngoing(isPlaying)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()
    }

    private fun createChannel() {
        // Notification channels exist only from Android 8.0; earlier versions ignore the channel
        // id given to the builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        // Low importance: the notification is updated on every play/pause and must stay silent.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            // An existing channel is left as it is, so the name and importance set here apply only
            // when the channel is first created.
            val channel = NotificationChannel(
                channelId,
                context.getString(R.string.qs_media_play_notification_channel_name),
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * The key code doubles as request code, so each button keeps its own PendingIntent.
     */
    private fun controlIntent(keyCode: Int): PendingIntent {
        // setPackage makes the broadcast explicit to this app, so only receivers in this package
        // get the key code.
        val intent = Intent(action)
            .setPackage(context.packageName)
            .putExtra(keyValue, keyCode)
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code; Android 12 and later require a mutability flag, here FLAG_IMMUTABLE.
        return PendingIntent.getBroadcast(
            context,
            keyCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun activityIntent(activity: Class<*>, requestCode: Int): PendingIntent {
        val intent = Intent(context, activity).apply {
            // SINGLE_TOP reuses the activity when it is already on top of its task instead of
            // stacking another copy.
            flags = flags or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
