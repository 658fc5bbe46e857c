package com.open.qskit.media.player

import android.content.Context

/**
 * Player callbacks, each with an empty default so a listener overrides only the ones it needs.
 * getPlayErrorText turns an error event code into a message, and a listener may override it.
 */
interface QSPlayerListener {

    fun onPlayerPlay() {}

    fun onPlayerPause() {}

    fun onPlayerError(event: Int) {}

    fun onPlayerEnd() {}

    fun onPlayerStop() {}

    fun onPlayerItemChanged() {}

    fun onPlayerSeek(progress: Long, buffered: Long, duration: Long) {}

    fun onPlayerVideoQualityList(qualities: List<QSMediaVideoQuality>, quality: QSMediaVideoQuality) {}

    fun onPlayerSubtitleTrackList(list: List<QSMediaSubtitleTrack>, selected: QSMediaSubtitleTrack) {}

    fun onPlayerChangeResolution(width: Int, height: Int) {}

    fun onPlayerReceiveFirstIFrame() {}

    fun onPlayerRateChanged(value: Float) {}

    fun onPlayerStatusChanged() {}

    fun getPlayErrorText(context: Context, event: Int): String {
        // Code -2301 gives the network error text, and any other code gives the general retry
        // text.
        return when (event) {
            -2301 -> {
                "网络错误，请检查您的网络"
            }
            else -> {
                "播放错误，请重试"
            }
        }
    }

}
