/*
 * Touch guide overlay that inflates its layout into itself and, on a tap anywhere on it, calls the
 * inherited hide() and reports the click to the analytics tracker.
 */
package com.open.qskit.media.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.open.qskit.media.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@SuppressLint("ClickableViewAccessibility") class QSTouchGuideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : QSBaseVideoUILayout(context, attrs), View.OnClickListener {

    init {
        LayoutInflater.from(context).inflate(R.layout.qs_media_widget_video_touch_guide, this)
        setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        hide()
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
