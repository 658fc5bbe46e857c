/*
 * Reads and sets the STREAM_MUSIC volume as a fraction from 0 to 1 and lets callers listen for
 * system volume-change broadcasts. Both conversions measure from the stream's minimum index on API
 * 28 and above, or from 0 on older APIs. Registered receivers are tracked in a set, so each
 * receiver is registered with the application context at most once and is unregistered only if it
 * is present.
 */
package com.open.qskit.media.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.core.math.MathUtils

import com.blankj.utilcode.util.Utils
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

object QSMediaVolumeUtil {
    private const val VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION"

    fun getVolume(): Float {
        val audioManager = Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        return audioManager?.run {
            val maxVolume = getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val minVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getStreamMinVolume(AudioManager.STREAM_MUSIC)
            } else 0
            (getStreamVolume(AudioManager.STREAM_MUSIC) - minVolume) / (maxVolume - minVolume).toFloat()
        } ?: 0f
    }

    fun setVolume(value: Float) {
        val audioManager = Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        audioManager ?: return
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        val minVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC)
        } else 0
        // The fraction is clamped and then truncated: with min 0 and max 15, 0.5 gives index 7
        // rather than 8, so reading it back returns about 0.467 instead of 0.5.
        val targetValue =
            minVolume + ((maxVolume - minVolume) * MathUtils.clamp(value, 0f, 1f)).toInt()
        audioManager.setStreamVolume(
            AudioManager.STREAM_MUSIC, targetValue, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE
        )
    }

    /**
     * Guards against registering the same receiver twice and against unregistering one that was
     * never registered.
     */
    private val registeredReceivers = mutableSetOf<VolumeChangeReceiver>()

    fun registerReceiver(receiver: VolumeChangeReceiver) {
        if (registeredReceivers.add(receiver)) {
            // Registered as not exported on the application context, so it stays active until
            // unregisterReceiver is called.
            ContextCompat.registerReceiver(
                Utils.getApp(), receiver, IntentFilter(VOLUME_CHANGED_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    fun unregisterReceiver(receiver: VolumeChangeReceiver) {
        if (registeredReceivers.remove(receiver)) {
            Utils.getApp().unregisterReceiver(receiver)
        }
    }

    class VolumeChangeReceiver(private val listener: () -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Each received broadcast is passed to the analytics helper before the action is
            // checked.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (intent?.action == VOLUME_CHANGED_ACTION) {
                // The listener receives no value, so it should read the new level with getVolume.
                listener.invoke()
            }
        }
    }
}
