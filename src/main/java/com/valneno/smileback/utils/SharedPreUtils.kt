/*
 * Reads and writes simple values in the SPUtils file named jd_app_config.
 */
package com.valneno.smileback.utils

import com.blankj.utilcode.util.SPUtils

/**
 * app 的简单键值存储
 */
object SharedPreUtils {

    /**
     * The SPUtils instance is looked up on each access rather than kept in a field.
     */
    private val sp: SPUtils
        get() = SPUtils.getInstance("jd_app_config")

    fun getString(key: String, def: String): String? {
        return sp.getString(key, def)
    }

    /**
     * 按值的类型保存，null 时删除该键
     */
    fun putParam(key: String, value: Any?) {
        // Types other than Boolean, Int, Long and Float, for example Double, are saved as toString
        // text, so getString reads them back as strings.
        when (value) {
            null -> sp.remove(key)
            is Boolean -> sp.put(key, value)
            is Int -> sp.put(key, value)
            is Long -> sp.put(key, value)
            is Float -> sp.put(key, value)
            else -> sp.put(key, value.toString())
        }
    }
}
