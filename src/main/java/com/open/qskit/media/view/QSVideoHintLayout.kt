/*
 * Holds the volume, brightness and seek hint views for outside code to drive, plus a bottom-left
 * tip that its own timer hides.
 */
package com.open.qskit.media.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.open.qskit.media.databinding.QsMediaWidgetVideoHintBinding

/**
 * 视频提示层：亮度、音量、拖动进度及文字提示。本身不处理触摸，手势由其下的 QSVideoTouchLayout 接收
 */
class QSVideoHintLayout(context: Context) : FrameLayout(context) {

    /**
     * The two-argument inflate adds the layout's views directly to this frame.
     */
    private val binding = QsMediaWidgetVideoHintBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Hides only the tip; the three hint views run their own timers.
     */
    private val hideTipRunnable = Runnable { binding.hintTextLayout.visibility = GONE }

    val volumeHintView: QSVideoStatusBar get() = binding.qsVideoVolumeView

    val brightnessHintView: QSVideoStatusBar get() = binding.qsVideoBrightnessView

    val seekHintView: QSVideoHintBar get() = binding.qsVideoHintView

    init {
        binding.hintTextLayout.visibility = GONE
    }

    /**
     * Shows the tip at the bottom left for 3 seconds; a newer tip replaces it and restarts the time.
     */
    fun showTip(text: String) {
        binding.hintTextView.text = text
        binding.hintTextLayout.visibility = VISIBLE
        removeCallbacks(hideTipRunnable)
        postDelayed(hideTipRunnable, 3000L)
    }
}
