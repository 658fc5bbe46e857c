/*
 * Requests and releases audio focus for media playback and turns focus changes into simple
 * callback hooks. The three public request functions differ only in the gain type they pass to the
 * private requestAudioFocus. On API 26 and above it builds an AudioFocusRequest for music and
 * media use and stores it on the callback, so that abandonAudioFocusRequest can release that same
 * request later. Older APIs register the callback itself as the listener with STREAM_MUSIC. Each
 * callback holds at most one stored request, so a callback should be released with the same object
 * that requested focus.
 */
package com.open.qskit.media.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.blankj.utilcode.util.Utils

/**
 * 音频焦点工具类
 */
object QSMediaAudioFocusUtil {

    private fun getManager(): AudioManager {
        return Utils.getApp().getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    /**
     * 请求长期获取音频焦点
     */
    fun requestAudioFocus(callback: AudioFocusChangeCallback) {
        requestAudioFocus(callback, AudioManager.AUDIOFOCUS_GAIN)
    }

    /**
     * 请求短暂获取音频焦点
     */
    fun requestAudioFocusTransient(callback: AudioFocusChangeCallback) {
        requestAudioFocus(callback, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    /**
     * 请求短暂（允许ducking）获取音频焦点
     */
    fun requestAudioFocusTransientMayDuck(callback: AudioFocusChangeCallback) {
        requestAudioFocus(callback, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
    }


    private fun requestAudioFocus(callback: AudioFocusChangeCallback, focusGain: Int) {
        val manager = getManager()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A stored request is reused only if its gain type matches. For example, asking for
            // GAIN after an earlier TRANSIENT request builds a new request, which then replaces
            // the stored one. Focus changes are delivered on the main looper.
            val request =
                callback.audioFocusRequest?.takeIf { it.focusGain == focusGain } ?: AudioFocusRequest.Builder(focusGain).setAudioAttributes(
                    AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA).build()
                ).setOnAudioFocusChangeListener(callback, Handler(Looper.getMainLooper())).build()
            // Kept on the callback because abandoning focus on API 26+ needs the exact request
            // object that was granted.
            callback.audioFocusRequest = request
            manager.requestAudioFocus(request)
        } else {
            manager.requestAudioFocus(
                callback, AudioManager.STREAM_MUSIC, focusGain
            )
        }
    }

    /**
     * 放弃音频焦点
     */
    fun abandonAudioFocusRequest(callback: AudioFocusChangeCallback) {
        val manager = getManager()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If this callback never requested focus on API 26+, no request is stored and nothing
            // is abandoned.
            callback.audioFocusRequest?.let { manager.abandonAudioFocusRequest(it) }
        } else {
            manager.abandonAudioFocus(callback)
        }
    }

    abstract class AudioFocusChangeCallback : AudioManager.OnAudioFocusChangeListener {
        /**
         * Set only by requestAudioFocus; it stays null until the first request on API 26+.
         */
        internal var audioFocusRequest: AudioFocusRequest? = null

        override fun onAudioFocusChange(focusChange: Int) {
            // Focus change values not listed below are ignored and call no hook.
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS -> {
                    // On permanent loss the focus is released before the hook runs, so playback
                    // needs a new request call to regain focus.
                    abandonAudioFocusRequest(this)
                    onAudioFocusLoss()
                }

                AudioManager.AUDIOFOCUS_GAIN -> {
                    onAudioFocusGain()
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    onAudioFocusLossTransient()
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    onAudioFocusLossTransientCanDuck()
                }
            }
        }

        /**
         * Audio long losing focus. Recommended to abort playing audio.
         */
        open fun onAudioFocusLoss() {}

        /**
         * Audio short losing focus. Recommended to pause playing audio.
         */
        open fun onAudioFocusLossTransient() {}

        /**
         * Audio short losing focus but can play at low volume simultaneously.
         * Recommended to lower the volume of the audio stream.
         */
        open fun onAudioFocusLossTransientCanDuck() {}

        /**
         * Audio gain focus. Recommended to play audio.
         */
        open fun onAudioFocusGain() {}
    }
}
