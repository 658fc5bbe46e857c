/*
 * Warning overlay whose back view and play view each call the inherited hide() and then report the
 * click to the analytics tracker.
 */
package com.open.qskit.media.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.open.qskit.QSAppUtil
import com.open.qskit.media.databinding.QsMediaWidgetVideoWarnBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class QSPlayWarnView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : QSBaseVideoUILayout(context, attrs), View.OnClickListener {

    private val binding = QsMediaWidgetVideoWarnBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.videoWarnBackView.setOnClickListener(this)
        binding.videoPlayView.setOnClickListener(this)
        // Moves the back view below the status bar by setting its top margin to the status bar
        // height; the cast requires the parent to supply margin layout params.
        val params = binding.videoWarnBackView.layoutParams as MarginLayoutParams
        params.topMargin = QSAppUtil.getStatusBarHeight()
        binding.videoWarnBackView.layoutParams = params
    }

    override fun onClick(v: View) {
        hide()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
