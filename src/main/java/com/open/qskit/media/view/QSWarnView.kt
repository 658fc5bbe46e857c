/*
 * A warning overlay for a video player that shows the video's size and offers back and play
 * buttons. Either button hides the overlay, tells the delegate, and then records the click with
 * the analytics helper. The play tip is built from the button text that videoSize sets.
 */
package com.open.qskit.media.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.StringUtils
import com.open.qskit.QSAppUtil
import com.open.qskit.media.R
import com.open.qskit.media.databinding.QsMediaWidgetVideoWarnBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.math.BigDecimal

class QSWarnView(context: Context, attrs: AttributeSet? = null) : QSBaseVideoUILayout(context, attrs),
    View.OnClickListener {
    interface Delegate {
        fun onWarnBack()

        fun onWarnPlay(tip: String?)
    }

    private val binding = QsMediaWidgetVideoWarnBinding.inflate(LayoutInflater.from(context), this, true)
    var delegate: Delegate? = null

    /**
     * Both buttons hide the overlay before the delegate is told. A click on any other id only
     * hides the overlay and is tracked.
     */
    override fun onClick(v: View) {
        hide()
        when (v.id) {
            R.id.video_warn_back_view -> {
                delegate?.onWarnBack()
            }
            R.id.video_play_view -> {
                // The tip reuses the play button's current text. Before videoSize is called, that
                // is whatever text the layout gives the button.
                val tip = resources.getString(R.string.qs_media_video_mobile_toast, binding.videoPlayView.text)
                delegate?.onWarnPlay(tip)
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    init {
        binding.videoWarnBackView.setOnClickListener(this)
        binding.videoPlayView.setOnClickListener(this)
        // Push the back button below the status bar
        val layoutParams = binding.videoWarnBackView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = QSAppUtil.statusBarHeight
        binding.videoWarnBackView.layoutParams = layoutParams
    }


    fun videoSize(size: Long) {
        binding.videoPlayView.text = StringUtils.getString(R.string.qs_media_video_size, formatSize(size))
    }

    private fun formatSize(size: Long): String {
        // Bytes are converted to mebibytes and rounded half-up to one decimal, so 1572864 gives
        // "1.5M" and 0 gives "0.0M".
        return BigDecimal(size * 1.0 / (1024 * 1024))
            .setScale(1, BigDecimal.ROUND_HALF_UP)
            .toString() + "M"
    }
}
