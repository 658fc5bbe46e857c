/*
 * Wraps the Android notification and vibrator services for IM messages. It sets up one
 * high-importance channel that shares a vibration pattern with vibrateMsg. It posts notifications
 * keyed by a caller tag plus one fixed id. It skips vibration when the ringer is silent. The
 * context and services come through getters on each access instead of being cached.
 * createNotificationChannel should run before notifyMsg so that on Android O and later the
 * notification has a channel.
 */
package com.open.qskit.im.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.open.qskit.im.QSIM
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

/**
 * @desc 消息通知栏管理类
 */
object QSIMNotificationManager {
    const val NOTIFICATION_CHANNEL_MSG = "MsgNotificationChannelId"
    /**
     * One id for all message notifications. Combined with the tag, each distinct tag holds one
     * slot, and a repeated tag replaces its previous notification.
     */
    private const val NOTIFICATION_MSG = 10000

    private val context
        get() = Utils.getApp()

    private val notificationManager
        get() = NotificationManagerCompat.from(context)

    private val vibratorManager
        get() = ContextCompat.getSystemService(context, Vibrator::class.java)

    /**
     * Delay 0, vibrate 200 ms, pause 200 ms, vibrate 200 ms. A new array is built on each access.
     */
    private val vibrationPatternMsg
        get() = longArrayOf(0, 200, 200, 200)

    fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = notificationManager
            val channel = manager.getNotificationChannel(NOTIFICATION_CHANNEL_MSG)
            // Creates the channel only once, and an existing channel is left as it is.
            if (channel == null) {
                manager.createNotificationChannel(NotificationChannel(
                    NOTIFICATION_CHANNEL_MSG,
                    "新消息通知",
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    enableLights(true)
                    enableVibration(true)
                    vibrationPattern = vibrationPatternMsg
                })
            }
        }
    }

    fun notifyMsg(tag: String?, title: String?, text: String?, largeIcon: Bitmap? = null, intent: Intent?=null) {
        val builder = NotificationCompat.Builder(Utils.getApp(), NOTIFICATION_CHANNEL_MSG)
            .setSmallIcon(QSIM.imListener.notificationSmallIcon())
            .setTicker("收到一条新消息")
            .setWhen(System.currentTimeMillis())
            .setContentTitle(title)
            .setContentText(text)
            .setLargeIcon(largeIcon)
            .setAutoCancel(true)

        if (intent != null) {
            // Restricts the intent to this app's own package, and NEW_TASK lets it start from
            // outside an Activity.
            intent.setPackage(context.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val requestFlag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            // Truncating the millisecond time to Int gives each call a differing request code.
            // Each notification then keeps its own PendingIntent instead of FLAG_UPDATE_CURRENT
            // overwriting an earlier one's extras.
            val requestCode = System.currentTimeMillis().toInt()
            // The analytics hooks receive the same context, code, intent and flags as getActivity.
            PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, requestFlag)
            val contentIntent = PendingIntent.getActivity(context, requestCode, intent, requestFlag)
            PushAutoTrackHelper.hookPendingIntentGetActivity(contentIntent, context, requestCode, intent, requestFlag)
            builder.setContentIntent(contentIntent)
        }
        notificationManager.notify(tag, NOTIFICATION_MSG, builder.build())
    }

    fun vibrateMsg() {
        if (isRingModeSilent) return
        val vibratorManager = vibratorManager ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A repeat index of -1 plays the pattern once without looping.
            vibratorManager.vibrate(VibrationEffect.createWaveform(vibrationPatternMsg, -1))
        } else {
            vibratorManager.vibrate(vibrationPatternMsg, -1)
        }
    }

    fun cancel(tag: String?) {
        notificationManager.cancel(tag, NOTIFICATION_MSG)
    }

    fun cancelAll() {
        notificationManager.cancelAll()
    }

    private val isRingModeSilent: Boolean get() {
        // If no AudioManager is returned, the mode counts as not silent, so vibration goes ahead.
        val audioMananger = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return false
        return audioMananger.ringerMode == AudioManager.RINGER_MODE_SILENT
    }
}
