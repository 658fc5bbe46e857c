/*
 * Checks QSIMDataTimeUtil's two formats, formatTime for chat lines and the shorter
 * formatConversationTime for the conversation list, against timestamps built relative to now.
 * Expected weekday and year text comes from the same Calendar and from a Locale.CHINA
 * SimpleDateFormat rather than from fixed strings.
 */
package com.open.qskit.im.utils

import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class QSIMDataTimeUtilTest {

    /**
     * Goes back the given number of days, then sets the clock time and zeroes the seconds and
     * milliseconds; daysAgoAt(1, 23, 59) is yesterday at 23:59.
     */
    private fun daysAgoAt(days: Int, hour: Int, minute: Int): Long = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, -days)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun weekDay(time: Long): String {
        val names = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes this Sunday-first
        // table.
        return names[Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.DAY_OF_WEEK) - 1]
    }

    private fun format(pattern: String, time: Long) = SimpleDateFormat(pattern, Locale.CHINA).format(time)

    @Test
    fun chatTimesGetCoarserWithAge() {
        assertEquals("00:05", QSIMDataTimeUtil.formatTime(daysAgoAt(0, 0, 5)))
        assertEquals("昨天 23:59", QSIMDataTimeUtil.formatTime(daysAgoAt(1, 23, 59)))
        val threeDays = daysAgoAt(3, 8, 30)
        assertEquals("${weekDay(threeDays)} 08:30", QSIMDataTimeUtil.formatTime(threeDays))
        val sixDays = daysAgoAt(6, 12, 0)
        assertEquals("${weekDay(sixDays)} 12:00", QSIMDataTimeUtil.formatTime(sixDays))
        // Calendar months count from 0, so MONTH 2 is March and the text shows 3月4日.
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1); set(Calendar.MONTH, 2); set(Calendar.DAY_OF_MONTH, 4); set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 7) }.timeInMillis
        assertEquals(format("yyyy", lastYear) + "年3月4日 09:07", QSIMDataTimeUtil.formatTime(lastYear))
    }

    @Test
    fun aWeekOrMoreAgoThisYearShowsMonthAndDay() {
        val sevenDays = daysAgoAt(7, 18, 45)
        // In early January, seven days ago falls in last year, where the year format applies
        // instead, so the test is skipped then.
        assumeTrue(format("yyyy", sevenDays) == format("yyyy", System.currentTimeMillis()))
        assertEquals(format("M月d日", sevenDays) + " 18:45", QSIMDataTimeUtil.formatTime(sevenDays))
        assertEquals(format("MM/dd", sevenDays), QSIMDataTimeUtil.formatConversationTime(sevenDays))
    }

    @Test
    fun conversationTimesAreShorter() {
        assertEquals("00:05", QSIMDataTimeUtil.formatConversationTime(daysAgoAt(0, 0, 5)))
        // Yesterday shows the word alone, without the time that a chat line adds.
        assertEquals("昨天", QSIMDataTimeUtil.formatConversationTime(daysAgoAt(1, 0, 0)))
        val twoDays = daysAgoAt(2, 23, 0)
        assertEquals(weekDay(twoDays), QSIMDataTimeUtil.formatConversationTime(twoDays))
        // MONTH 10 is November, hence "/11/20".
        val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1); set(Calendar.MONTH, 10); set(Calendar.DAY_OF_MONTH, 20) }.timeInMillis
        assertEquals(format("yyyy", lastYear) + "/11/20", QSIMDataTimeUtil.formatConversationTime(lastYear))
    }

    @Test
    fun noTimeGivesNoText() {
        // Both zero and a negative time give empty text.
        assertEquals("", QSIMDataTimeUtil.formatTime(0))
        assertEquals("", QSIMDataTimeUtil.formatConversationTime(-1))
    }
}
