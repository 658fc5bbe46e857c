/*
 * Describes one video track by index, bitrate and size. getText gives a quality label from the
 * shorter side of the frame, and equality and hashing use only index, so two tracks with the same
 * index count as the same quality.
 */
package com.open.qskit.media.player

import android.content.Context
import com.open.qskit.media.R
import kotlin.math.min

/**
 * 视频轨道
 */
class QSMediaVideoQuality(val index: Int, val bitrate: Int, val width: Int, val height: Int) {

    fun getText(context: Context): String {
        // The shorter side is used so that portrait video matches too. For example, 1080×1920
        // gives 1080, and a size not listed, such as 540, goes into the formatted label.
        return when (min(width, height)) {
            180, 240 -> context.getString(R.string.qs_media_video_quality_240)
            360, 480 -> context.getString(R.string.qs_media_video_quality_480)
            720 -> context.getString(R.string.qs_media_video_quality_720)
            1080 -> context.getString(R.string.qs_media_video_quality_1080)
            1440 -> context.getString(R.string.qs_media_video_quality_2k)
            2160 -> context.getString(R.string.qs_media_video_quality_4k)
            else -> context.getString(
                R.string.qs_media_video_quality_dp,
                min(width, height)
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as QSMediaVideoQuality

        if (index != other.index) return false

        return true
    }

    override fun hashCode(): Int {
        return index
    }

}
