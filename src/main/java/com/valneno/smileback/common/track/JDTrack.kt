/*
 * Builds one analytics event. Callers chain put calls into a private property map, and track then
 * merges the screen's own properties, any common params and that map into a JSON object. It sends
 * the result through the SensorsData SDK. The event helpers in this package each create one of
 * these per event.
 */
package com.valneno.smileback.common.track

import com.open.qskit.tracker.base.QSTrackCommonParam
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

@Deprecated(message = "del")
class JDTrack constructor(private val screenAutoTracker: ScreenAutoTracker) {

    /**
     * track never clears this map, so calling track twice on one instance resends every earlier
     * key.
     */
    private val map = mutableMapOf<String, Any>()

    fun putAny(key: String?, value: Any): JDTrack {
        if (!key.isNullOrBlank()) {
            map[key] = value
        }
        return this
    }

    /**
     * Numbers are stored as strings through the String overload; for example, 5 becomes "5".
     */
    fun put(key: String?, value: Int): JDTrack {
        return this.put(key, value.toString())
    }

    fun put(key: String?, value: Long): JDTrack {
        return this.put(key, value.toString())
    }

    fun put(key: String?, value: Boolean): JDTrack {
        if (!key.isNullOrBlank()) {
            map[key] = value
        }
        return this
    }

    /**
     * An entry with a null or blank key or value is dropped silently instead of being stored
     * empty.
     */
    fun put(key: String?, value: String?): JDTrack {
        if (!key.isNullOrBlank()) {
            if (!value.isNullOrBlank()) {
                map[key] = value
            }
        }
        return this
    }

    fun putContent(
        id: String?,
        title: String?,
        type: String?
    ): JDTrack {
        put(KEY_CONTENT_ID, id)
        put(KEY_CONTENT_TITLE, title)
        put(KEY_CONTENT_TYPE, type)
        return this
    }

    fun track(eventName: String) {
        try {
            // The merge order decides conflicts: common params overwrite screen properties with
            // the same key, and values from the map overwrite both, since JSONObject.put replaces
            // existing keys.
            val jsonObject: JSONObject = screenAutoTracker.trackProperties
            if (screenAutoTracker is JDTrackCommonParam) {
                screenAutoTracker.trackCommonParams?.forEach {
                    jsonObject.put(it.key, it.value)
                }
            }
            map.forEach {
                jsonObject.put(it.key, it.value)
            }
            SensorsDataAPI.sharedInstance().track(eventName, jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        const val KEY_CONTENT_ID = "content_id"
        const val KEY_CONTENT_TITLE = "content_title"
        const val KEY_CONTENT_TYPE = "content_type"

        const val CONTENT_TYPE_COURSE_DETAIL = "course_detail"           // 课程详情页 (点击跳转到课程详情页，包括订阅课程和单次课程)
        const val CONTENT_TYPE_CHAPTER_DETAIL = "chapter_detail"         // 章节详情页 (点击跳转到章节过程页)
        const val CONTENT_TYPE_RADIO = "jianlili_radio"
        const val CONTENT_TYPE_HOMEWORK_LIST = "job_list"
    }
}
