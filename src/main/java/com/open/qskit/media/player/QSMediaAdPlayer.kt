/*
 * Single ad player that saves each ad's position in QSSimpleMediaItem so playback can resume
 * there. prepare stores the item, reads the stored copy back and picks a start time. Playing
 * pauses the main QSMedia player and starts QSMediaAdService. Seek events save progress, and stop
 * clears the current item.
 */
package com.open.qskit.media.player

import android.content.Intent
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils
import com.open.qskit.media.QSMedia
import com.open.qskit.media.QSMediaAdService

/**
 * 广告播放器
 */
class QSMediaAdPlayer : QSTXPlayer() {
    companion object {
        val player: QSMediaAdPlayer = QSMediaAdPlayer() //播放器单实例
    }

    //当前广告
    var item: QSSimpleMediaItem? = null
        private set

    /**
     * 是否为当前
     */
    fun isCurrent(src: String?): Boolean {
        // A null src never matches, even when no item is set.
        return src != null && src == item?.src
    }

    /**
     * 准备播放
     */
    fun prepare(src: String?) {
        if (src == null) {
            return
        }
        val item = QSSimpleMediaItem().apply {
            this.src = src
        }
        prepare(item)
    }

    /**
     * 准备播放
     */
    fun prepare(item: QSSimpleMediaItem) {
        pause()
        QSSimpleMediaItem.insertOrUpdate(item)
        // Reading the stored copy back supplies the saved duration, position and reset flag.
        this.item = QSSimpleMediaItem.getItem(item.src)
        this.item?.let {
            val duration = it.duration
            // Playback starts at 0 on reset, on an unknown duration, or within 3 s of the end. For
            // example, with duration 60000 and current 58000, 61000 ≥ 60000 gives a start of 0;
            // with current 30000 it resumes at 30000.
            val starTime = if (it.reset || duration <= 0 || it.current + 3000 >= duration) {
                0L
            } else {
                it.current
            }
            prepare(item.src, item.tag, starTime, duration)
        }
    }

    override fun onPlayerPlay() {
        // Only the shared instance pauses the main player and starts the ad service.
        if (this == QSMediaAdPlayer.player) {
            QSMedia.player.pause()
        }
        super.onPlayerPlay()
        if (this == QSMediaAdPlayer.player) {
            Utils.getApp().run {
                val intent = Intent(this, QSMediaAdService::class.java)
                // Starting a foreground service can throw; the error is printed and playback goes
                // on.
                try {
                    ContextCompat.startForegroundService(this, intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onPlayerSeek(progress: Long, buffered: Long, duration: Long) {
        super.onPlayerSeek(progress, buffered, duration)
        // Progress is saved only once a duration is known.
        if (duration > 0) {
            QSSimpleMediaItem.update(item?.src, progress, duration)
        }
    }

    override fun onPlayerStop() {
        super.onPlayerStop()
        item = null
    }
}
