/*
 * Formats millisecond timestamps for chat bubbles and for the conversation list in the device time
 * zone. The format depends on how many calendar days ago the time falls.
 */
package com.open.qskit.im.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * IM 时间显示（毫秒时间戳，本地时区）
 */
object QSIMDataTimeUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, and Sunday is 1, so Sunday maps to index 0.
     */
    private val WEEK_DAYS = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /**
     * 聊天中的时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，一周内 "星期X HH:mm"，
     * 今年 "M月d日 HH:mm"，更早 "yyyy年M月d日 HH:mm"；0 及以下为空
     */
    fun formatTime(time: Long): String {
        if (time <= 0) return ""
        val hm = format("HH:mm", time)
        // A future time gives a negative day count and falls to else, so it shows as a full date
        // rather than as today.
        return when (daysAgo(time)) {
            0 -> hm
            1 -> "昨天 $hm"
            in 2..6 -> "${weekDay(time)} $hm"
            else -> if (isThisYear(time)) format("M月d日 HH:mm", time) else format("yyyy年M月d日 HH:mm", time)
        }
    }

    /**
     * 会话列表中的时间：今天 "HH:mm"，昨天 "昨天"，一周内 "星期X"，今年 "MM/dd"，更早 "yyyy/MM/dd"；0 及以下为空
     */
    fun formatConversationTime(time: Long): String {
        if (time <= 0) return ""
        return when (daysAgo(time)) {
            0 -> format("HH:mm", time)
            1 -> "昨天"
            in 2..6 -> weekDay(time)
            else -> if (isThisYear(time)) format("MM/dd", time) else format("yyyy/MM/dd", time)
        }
    }

    private fun format(pattern: String, time: Long): String {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
        // between threads.
        return SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))
    }

    /**
     * 相差的自然天数：今天 0，昨天 1；将来的日期为负数
     */
    private fun daysAgo(time: Long): Int {
        val today = startOfDay(System.currentTimeMillis())
        val day = startOfDay(time)
        // For example, across a spring-forward change two midnights are 23 hours apart, which is
        // 0.958 days and rounds to 1.
        val diff = today.timeInMillis - day.timeInMillis
        // 按日历天数计算，避开夏令时一天不是 24 小时的情况
        return Math.round(diff / (24 * 60 * 60 * 1000.0)).toInt()
    }

    private fun startOfDay(time: Long): Calendar {
        return Calendar.getInstance().apply {
            timeInMillis = time
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    private fun isThisYear(time: Long): Boolean {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        // Only calendar years are compared, so a time in late December seen in early January that
        // is 7 or more days ago gets the year-prefixed format.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
    }

    private fun weekDay(time: Long): String {
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
