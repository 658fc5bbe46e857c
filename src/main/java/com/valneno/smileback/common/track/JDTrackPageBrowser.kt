/*
 * Sends PageBrowser events for a screen. When the screen also implements OriginalPageInfo, it adds
 * original_page and original_url. The three overloads differ only in whether content fields are
 * set and whether a caller's lambda adds more properties before sending.
 */
package com.valneno.smileback.common.track

import com.valneno.smileback.base.OriginalPageInfo
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

@Deprecated(message = "del")
object JDTrackPageBrowser {

    fun track(
        screenAutoTracker: ScreenAutoTracker,
        id: String?,
        title: String?,
        type: String,
        otherPutInfo: (JDTrack.() -> JDTrack)? = null
    ) {
        /// 曝光界面进行了扩展 如果界面扩展了以下信息则需要曝光 若没有则根据需要添加 (不强制一定要埋点)
        /// original_page string 1 原界面
        /// original_url string 0 可以为空 原界面url地址<<形式为/xxx/yyy>>
        /// 埋点扩展字段 OriginalPageInfo
        val track = JDTrack(screenAutoTracker)
        track.putContent(id, title, type)
        // put drops a null or blank title or url, so only values that are present reach the event.
        if (screenAutoTracker is OriginalPageInfo) {
            track.put("original_page", screenAutoTracker.originalPageTitle)
            track.put("original_url", screenAutoTracker.originalPageUrl)
        }
        // The JDTrack the lambda returns is ignored; only its puts on this instance count. It runs
        // last, so it can overwrite the original page keys.
        otherPutInfo?.invoke(track)
        track.track("PageBrowser")
    }

    /**
     * A call with only the screen argument picks this overload, because Kotlin prefers the
     * candidate that needs no default values.
     */
    fun track(screenAutoTracker: ScreenAutoTracker) {
        /// 曝光界面进行了扩展 如果界面扩展了以下信息则需要曝光 若没有则根据需要添加 (不强制一定要埋点)
        /// original_page string 1 原界面
        /// original_url string 0 可以为空 原界面url地址<<形式为/xxx/yyy>>
        /// 埋点扩展字段 OriginalPageInfo
        val track = JDTrack(screenAutoTracker)
        if (screenAutoTracker is OriginalPageInfo) {
            track.put("original_page", screenAutoTracker.originalPageTitle)
            track.put("original_url", screenAutoTracker.originalPageUrl)
        }
        track.track("PageBrowser")
    }

    fun track(
        screenAutoTracker: ScreenAutoTracker,
        otherPutInfo: (JDTrack.() -> Unit)? = null
    ) {
        /// 曝光界面进行了扩展 如果界面扩展了以下信息则需要曝光 若没有则根据需要添加 (不强制一定要埋点)
        /// original_page string 1 原界面
        /// original_url string 0 可以为空 原界面url地址<<形式为/xxx/yyy>>
        /// 埋点扩展字段 OriginalPageInfo
        val track = JDTrack(screenAutoTracker)
        if (screenAutoTracker is OriginalPageInfo) {
            track.put("original_page", screenAutoTracker.originalPageTitle)
            track.put("original_url", screenAutoTracker.originalPageUrl)
        }
        // Called after the original page keys are set, so the lambda can also replace them.
        otherPutInfo?.invoke(track)
        track.track("PageBrowser")
    }
}
