package com.valneno.smileback.user.login.helper

import android.app.Activity
import com.open.qskit.tracker.track.QSTrackerSensorsClick

/**
 * 登录相关页面的神策按钮点击 ButtonClick 埋点
 *
 * AuthTrackHelper.track(activity).elementContent("resend").put("type", "phone").track()
 */
class AuthTrackHelper private constructor(private val activity: Activity) {

    companion object {
        @JvmStatic
        fun track(activity: Activity): AuthTrackHelper = AuthTrackHelper(activity)
    }

    private var elementContent = ""

    private val params = linkedMapOf<String, String?>()

    /**
     * 按钮名称 \$element_content
     */
    fun elementContent(content: String): AuthTrackHelper {
        elementContent = content
        return this
    }

    /**
     * 空值不上报
     */
    fun put(key: String, value: String?): AuthTrackHelper {
        params[key] = value
        return this
    }

    fun track() {
        QSTrackerSensorsClick.trackButtonClick(activity, elementContent) { json ->
            params.forEach { (key, value) ->
                if (!value.isNullOrBlank()) json.put(key, value)
            }
        }
    }
}
