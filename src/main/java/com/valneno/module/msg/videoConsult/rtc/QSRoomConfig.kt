/*
 * Stores the beauty-filter flag in a named preferences file through SPUtils; it defaults to false
 * and writes commit synchronously.
 */
package com.valneno.module.msg.videoConsult.rtc

import com.blankj.utilcode.util.SPUtils

class QSRoomConfig {

    fun getBeauty(): Boolean = SPUtils.getInstance(SP_FILE_NAME).getBoolean("beauty", false)

    fun setBeauty(value: Boolean) {
        SPUtils.getInstance(SP_FILE_NAME).put("beauty", value, true)
    }

}

private const val SP_FILE_NAME = "jdxl_video_room_config"
