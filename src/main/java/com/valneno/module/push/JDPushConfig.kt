/*
 * Keeps the push token in private SharedPreferences so it survives restarts; every read goes
 * straight to storage.
 */
package com.valneno.module.push

import android.content.Context
import com.blankj.utilcode.util.Utils

object JDPushConfig {

    private val sp = Utils.getApp().getSharedPreferences("jd_push_config", Context.MODE_PRIVATE)

    var token: String?
        set(value) {
            sp.edit().putString("token", value).apply()
        }
        get() {
            return sp.getString("token", null)
        }
}
