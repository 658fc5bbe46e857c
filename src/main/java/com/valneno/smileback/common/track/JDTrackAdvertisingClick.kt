/*
 * Sends AdvertisingClick events for a tap on an ad slot. The fields come either from explicit
 * content, slot and link arguments or from a lambda that fills the JDTrack itself. Each call
 * builds a fresh JDTrack, so no properties carry over from one click to the next.
 */
package com.valneno.smileback.common.track

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

/// 广告点击
/// AdvertisingClick 埋点
/// content_id string 0 可以为空
/// content_title string 0 可以为空
/// content_type string 1 contentType
/// jump_link string 0 可以为空
/// pit_name 广告位名称 string 0 可以为空
/// pit_rank 广告位排名 number 1
/// content_sort number 1 该条内容的position + 1
object JDTrackAdvertisingClick {

    fun track(
        screenAutoTracker: ScreenAutoTracker,
        id: String?,
        title: String?,
        type: String?,
        pitName: String,
        pitRank: Int,
        link: String?,
        sort: Int,
    ) {
        val track = JDTrack(screenAutoTracker)
        track.putContent(id, title, type)
        track.put("pit_name", pitName)
        // pit_rank is sent as given, as a string, while content_sort below is shifted to count
        // from one.
        track.put("pit_rank", pitRank)
        // A null or blank link leaves jump_link out of the event.
        track.put("jump_link", link)
        // Example: the first item in a list has sort 0 and is sent as content_sort "1".
        track.put("content_sort", sort + 1)
        track.track("AdvertisingClick")
    }

    /**
     * The lambda runs on a fresh JDTrack with nothing preset, so it must add every property
     * itself.
     */
    fun track(
        screenAutoTracker: ScreenAutoTracker,
        otherPutInfo: (JDTrack.() -> Unit),
    ) {
        val track = JDTrack(screenAutoTracker)
        otherPutInfo.invoke(track)
        track.track("AdvertisingClick")
    }

    fun track(
        screenAutoTracker: ScreenAutoTracker,
        id: String?,
        title: String?,
        type: String?,
        pitName: String,
        pitRank: Int,
        link: String?,
        sort: Int,
        elementContent: String?,
        recommendType: String? = "",
    ) {

        val track = JDTrack(screenAutoTracker)
        track.putContent(id, title, type)
        track.put("pit_name", pitName)
        track.put("pit_rank", pitRank)
        track.put("jump_link", link)
        track.put("content_sort", sort + 1)
        track.put("\$element_content", elementContent)
        // recommendtype is added only when it is not empty; with the default empty value it is
        // left out.
        if (recommendType.isNullOrEmpty().not()) track.put(
            "recommendtype",
            recommendType
        )
        track.track("AdvertisingClick")
    }
}
