/*
 * Stores the media module's guide and picture-in-picture flags in a private preferences file. Each
 * of the four flags reads as true until something writes false.
 */
package com.open.qskit.media

import android.content.Context
import android.content.SharedPreferences

import com.blankj.utilcode.util.Utils

object QSMediaSP {

    /**
     * This is opened once from the application context the first time the object is used, and
     * every accessor below shares it.
     */
    private val sp: SharedPreferences = Utils.getApp().getSharedPreferences("qs_media_config", Context.MODE_PRIVATE)

    val isShowVideoTouchGuide: Boolean
        get() = sp.getBoolean("video_touch_guide", true)

    fun hideVideoTouchGuide() {
        // This only switches the guide off, since nothing here turns it back on. apply() updates
        // the in-memory copy at once, so the getter returns false immediately even though the disk
        // write is asynchronous.
        sp.edit().putBoolean("video_touch_guide", false).apply()
    }

    /**
     * 是否需要展示开启画中画引导提示
     */
    var needShowPipGuide: Boolean
        get() = sp.getBoolean("video_pip_guide", true)
        set(value) = sp.edit().putBoolean("video_pip_guide", value).apply()

    /**
     * 是否需要展示字幕引导提示
     */
    var needShowSubtitleGuide: Boolean
        get() = sp.getBoolean("video_guide_subtitle", true)
        set(value) = sp.edit().putBoolean("video_guide_subtitle", value).apply()

    /**
     * 是否自动开启画中画
     */
    var autoOpenPip: Boolean
        get() = sp.getBoolean("video_auto_enable_pip", true)
        set(value) = sp.edit().putBoolean("video_auto_enable_pip", value).apply()
}
