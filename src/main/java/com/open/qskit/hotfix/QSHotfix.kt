/*
 * Limits Sophix patch queries to 20 per calendar day, keeping the day and the call count in
 * private SharedPreferences. queryAndLoadNewPatch checks the limit, queries, then records the
 * call.
 */
package com.open.qskit.hotfix

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.taobao.sophix.SophixManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object QSHotfix {

    private const val CONFIG_FILE_NAME = "qs_hotfix_config"

    private const val KEY_DATE = "date"
    private const val KEY_COUNT = "count"

    fun queryAndLoadNewPatch() {
        if (!isAllowedQuery()) {
            return
        }
        SophixManager.getInstance().queryAndLoadNewPatch()
        requestCount()
    }

    private fun getConfig(): SharedPreferences {
        return Utils.getApp().getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * The date in the default locale is the day key, so a new date starts a new count.
     */
    private fun getCurrentDate(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }

    private fun isAllowedQuery(): Boolean {
        val config = getConfig()
        val date = getCurrentDate()
        // A stored date other than today, or no stored date, always allows the query.
        if (TextUtils.equals(date, config.getString(KEY_DATE, null))) {
            val count = config.getInt(KEY_COUNT, 0)
            if (count >= 20) {
                LogUtils.i("超过调用次数--> date:${date} count:${count}")
                return false
            }
        }
        return true
    }

    private fun requestCount() {
        val config = getConfig()
        val date = getCurrentDate()
        val isToday = TextUtils.equals(date, config.getString(KEY_DATE, null))
        // Example: stored yesterday with count 20 writes today with count 1; stored today with
        // count 4 writes 5.
        val count = if (isToday) config.getInt(KEY_COUNT, 0) else 0
        config.edit()
            .putString(KEY_DATE, date)
            .putInt(KEY_COUNT, count + 1)
            .apply()
        LogUtils.i("请求热修复--> date:${date}  count:${count + 1}")
    }
}
