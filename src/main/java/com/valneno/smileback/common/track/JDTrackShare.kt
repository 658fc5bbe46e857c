/*
 * Collects share properties across calls and sends them as a ShareButtonClick event with the
 * chosen channel.
 */
package com.valneno.smileback.common.track

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

/// 分享点击
/// ShareButtonClick 埋点
/// media_channels string 1 分享渠道
class JDTrackShare constructor(screenAutoTracker: ScreenAutoTracker) {

    /**
     * This object keeps one JDTrack for its whole life, so keys put earlier are resent on every
     * track call.
     */
    private var jdTrack: JDTrack = JDTrack(screenAutoTracker)

    fun put(key: String?, value: String?) {
        jdTrack.put(key, value)
    }

    fun track(channel: String?) {
        // A null or blank channel adds nothing, which leaves any channel from an earlier call in
        // place.
        jdTrack.put("media_channels", channel)
        jdTrack.track("ShareButtonClick")
    }
}
