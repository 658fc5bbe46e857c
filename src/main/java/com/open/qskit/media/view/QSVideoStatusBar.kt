/*
 * Percentage bar for brightness or volume; when the qs_status_icon attribute is set, it replaces
 * the icons on both sides of the bar.
 */
package com.open.qskit.media.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.open.qskit.media.R
import com.open.qskit.media.databinding.QsMediaWidgetVideoStatusBarBinding

/**
 * 亮度/音量提示条：setProgress 显示百分比，停止更新 1 秒后自动隐藏
 */
class QSVideoStatusBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding =
        QsMediaWidgetVideoStatusBarBinding.inflate(LayoutInflater.from(context), this, true)

    private val hideRunnable = Runnable { hide() }

    init {
        // The styled attribute array must be recycled once the icon is read; a missing attribute
        // yields 0, which keeps the layout's own icons.
        context.obtainStyledAttributes(attrs, R.styleable.QSVideoStatusBar).apply {
            val icon = getResourceId(R.styleable.QSVideoStatusBar_qs_status_icon, 0)
            if (icon != 0) {
                binding.qsVideoProgressLeftIconView.setImageResource(icon)
                binding.qsVideoProgressRightIconView.setImageResource(icon)
            }
            recycle()
        }
        // With a max of 100, the clamped percentage maps straight onto the bar: 35 fills 35
        // percent.
        binding.qsVideoProgressView.max = 100
        visibility = GONE
    }

    /**
     * Progress in percent, clamped to 0-100.
     */
    fun setProgress(progress: Int) {
        binding.qsVideoProgressView.progress = progress.coerceIn(0, 100)
        visibility = VISIBLE
        // Removing before posting keeps a single pending hide, so rapid updates never stack
        // timers.
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, 1000L)
    }

    fun hide() {
        removeCallbacks(hideRunnable)
        visibility = GONE
    }
}
