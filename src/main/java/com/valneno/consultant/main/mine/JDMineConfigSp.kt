/*
 * Stores per-device flags for the mine page in a private SharedPreferences file: a process-remind
 * point that stays shown until closed, and a record-remind point that is hidden only for the
 * calendar day it was closed.
 */
package com.valneno.consultant.main.mine

import android.content.Context
import androidx.core.content.edit
import com.blankj.utilcode.util.Utils
import com.open.qskit.utils.DateUtils

class JDMineConfigSp {

    companion object {
        private const val SP_KEY = "consultant_mine_config"

        /// 展示咨询异常点
        private const val processRemindPoint = "process_remind_point"

        // 今日的填写备案提醒点是否关闭
        private const val lastCloseRecordRemindRedPointDate = "last_close_record_remind_red_point_date"
    }

    /**
     * Opened on first use; LazyThreadSafetyMode.NONE skips locking, so first access is expected
     * from one thread.
     */
    private val sp by lazy(LazyThreadSafetyMode.NONE) {
        Utils.getApp().getSharedPreferences(SP_KEY, Context.MODE_PRIVATE)
    }

    fun putBoolean(key: String, value: Boolean) {
        val editor = sp.edit()
        editor.putBoolean(key, value)
        // apply writes to disk in the background, but the new value can be read from memory at
        // once.
        editor.apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sp.getBoolean(key, defaultValue)
    }

    fun needShowProcessRemind(): Boolean {
        // Defaults to true, so the point shows until closeProcessRemind stores false.
        return getBoolean(processRemindPoint, true)
    }

    fun closeProcessRemind() {
        putBoolean(processRemindPoint, false)
    }

    fun todayClosedRecordRemind(): Boolean {
        val today = DateUtils.mill2DateBJ(System.currentTimeMillis(), "yyyy-MM-dd")
        // Matches only a date stored today, so a close from an earlier day stops hiding the
        // reminder once the date changes.
        return sp.getString(lastCloseRecordRemindRedPointDate, "") == today
    }

    fun closeTodayRecordRemind() {
        val today = DateUtils.mill2DateBJ(System.currentTimeMillis(), "yyyy-MM-dd")
        // The androidx edit extension commits with apply by default, so the write is asynchronous.
        sp.edit {
            putString(lastCloseRecordRemindRedPointDate, today)
        }
    }
}
