/*
 * Hint pill for seek drags and short text messages. showSeekHint stays up until hide() is called,
 * while showHint hides itself after 3 seconds; both use hideRunnable, so a newer call cancels the
 * older timer. seekStart remembers the first position of a drag for the direction icon, and hide()
 * and showHint clear it so the next drag starts fresh.
 */
package com.open.qskit.media.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.open.qskit.extension.toDuration
import com.open.qskit.media.R
import com.open.qskit.media.databinding.QsMediaWidgetVideoHintBarBinding

/**
 * 拖动进度提示（目标时间/总时长）与文字提示
 */
class QSVideoHintBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding =
        QsMediaWidgetVideoHintBarBinding.inflate(LayoutInflater.from(context), this, true)

    private val hideRunnable = Runnable { hide() }

    //本次拖动开始时的目标时间，用于判断快进或快退
    private var seekStart: Long? = null

    init {
        visibility = GONE
    }

    /**
     * Shows "current / duration" until hide(); the icon says forward or rewind against the first
     * position of this seek.
     */
    fun showSeekHint(current: Long, duration: Long) {
        // Cancels a pending text-hint timeout so a seek begun within 3 seconds of a text hint
        // isn't hidden mid-drag.
        removeCallbacks(hideRunnable)
        // The first call of a drag stores its position: starting at 10000 and moving to 8000 shows
        // rewind, then moving to 12000 shows forward.
        val start = seekStart ?: current.also { seekStart = it }
        binding.qsVideoHintSeekView.setImageResource(
            if (current >= start) R.drawable.qs_media_icon_forward else R.drawable.qs_media_icon_rewind
        )
        binding.qsVideoHintSeekView.visibility = VISIBLE
        binding.qsVideoHintTextView.text = "${current.toDuration()} / ${duration.toDuration()}"
        visibility = VISIBLE
    }

    /**
     * A text hint without icon, hidden after 3 seconds; a null or blank text shows nothing.
     */
    fun showHint(text: String?) {
        if (text.isNullOrBlank()) return
        seekStart = null
        binding.qsVideoHintSeekView.visibility = GONE
        binding.qsVideoHintTextView.text = text
        visibility = VISIBLE
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 3000L)
    }

    fun hide() {
        removeCallbacks(hideRunnable)
        seekStart = null
        visibility = GONE
    }
}
