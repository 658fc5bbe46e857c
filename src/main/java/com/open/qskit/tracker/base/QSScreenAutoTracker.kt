/*
 * Builds a fresh property map for each call and lets implementers fill it through
 * initTrackPageProperties.
 */
package com.open.qskit.tracker.base

interface QSScreenAutoTracker {

    /** 获取页面需要被自动采集的相关属性。 */
    fun getTrackPageProperties(): MutableMap<String, Any?> {
        return mutableMapOf<String,Any?>().apply { initTrackPageProperties(this) }
    }

    fun initTrackPageProperties(properties: MutableMap<String,Any?>)

}
