/*
 * Sends a PopupWindow event named by window_name; an optional lambda can add more properties
 * before the event is sent.
 */
package com.valneno.smileback.common.track

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

/// 弹窗曝光
/// PopupWindow 埋点
/// window_name string 1 弹窗名称
object JDTrackPopupWindow {

    fun track(
        screenAutoTracker: ScreenAutoTracker,
        name: String,
        otherPutInfo: (JDTrack.() -> Unit)? = null,
    ) {
        val track = JDTrack(screenAutoTracker)
        track.put("window_name", name)
        otherPutInfo?.invoke(track)
        track.track("PopupWindow")
    }
}
