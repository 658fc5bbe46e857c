/*
 * Sends ButtonClick events whose $element_content is the button name, plus either content fields
 * or whatever a caller's lambda adds.
 */
package com.valneno.smileback.common.track

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

/// 按钮点击
/// ButtonClick 埋点
/// $element_content string 1 按钮名称
object JDTrackButtonClick {
    fun track(
        screenAutoTracker: ScreenAutoTracker,
        name: String,
        otherPutInfo: (JDTrack.() -> Unit)? = null,
    ) {
        val track = JDTrack(screenAutoTracker)
        track.put("\$element_content", name)
        // Runs after the name is set, so the lambda can add keys or replace $element_content.
        otherPutInfo?.invoke(track)
        track.track("ButtonClick")
    }

    fun track(
        screenAutoTracker: ScreenAutoTracker,
        name: String,
        id: String?,
        title: String?,
        type: String,
    ) {
        val track = JDTrack(screenAutoTracker)
        track.put("\$element_content", name)
        track.putContent(id, title, type)
        track.track("ButtonClick")
    }
}
