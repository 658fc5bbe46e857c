/*
 * Turns epoch timestamps (mostly milliseconds, one method seconds) into display strings: formatted
 * dates and times, Chinese or English weekday names, relative labels such as 今天/昨天/明天, and
 * duration texts. Many methods return an empty string for null or non-positive input and catch
 * formatting exceptions, returning an empty string instead. Methods with the BJ suffix and the
 * relative-day helpers fix the zone to GMT+8, while most others use the device's default zone and
 * locale. getToday and showTodayOrWeek compare calendar days in GMT+8 and pass the day difference
 * to private helpers, which fall back to setWeek for a weekday name. The object keeps no state, so
 * calls are independent.
 */
package com.open.qskit.utils

import com.open.qskit.extension.HourDuration
import com.open.qskit.extension.MinuteDuration
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

object DateUtils {

    /**
     * Full year-month-day hour:minute:second pattern on a 24-hour clock (HH), for use with the
     * pattern-taking methods below.
     */
    const val PATTERN_YYYY_DD_MM_HH_MM_SS = "yyyy-MM-dd HH:mm:ss"

    /**
     * Formats with the caller's pattern in the default zone and locale; null, zero or negative
     * input and an invalid pattern, which makes SimpleDateFormat throw IllegalArgumentException,
     * all yield an empty string.
     */
    fun mill2Date(mill: Long?,pattern:String): String {
        if (mill == null || mill <= 0)
            return ""
        try {
            return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(mill))
        } catch (e: Exception) {
        }
        return ""
    }


    /**
     * The text must parse as a whole Long of milliseconds; non-numeric text throws
     * NumberFormatException inside the try and yields an empty string. Unlike the Long overload,
     * zero and negative numbers are still formatted.
     */
    fun mill2Date(mill: String?,pattern:String): String {
        if (mill.isNullOrEmpty())
            return ""
        try {
            return SimpleDateFormat(pattern, Locale.getDefault()).format(Date( mill.toLong()))
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Like the String overload of mill2Date, but renders the wall clock in fixed GMT+8 with
     * Chinese locale symbols, so the output does not depend on the device zone.
     */
    fun mill2DateBJ(mill: String?,pattern:String): String {
        if (mill.isNullOrEmpty())
            return ""
        try {
            val simpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)
            val timeZone = TimeZone.getTimeZone("GMT+8")
            simpleDateFormat.setTimeZone(timeZone)
            return simpleDateFormat.format(Date(mill.toLong()))
        } catch (e: Exception) {
        }
        return ""
    }
    /**
     * Long version of mill2DateBJ; it rejects null and non-positive values before formatting in
     * GMT+8.
     */
    fun mill2DateBJ(mill: Long?,pattern:String): String {
        if (mill == null || mill <= 0)
            return ""
        try {
            val simpleDateFormat = SimpleDateFormat(pattern, Locale.CHINA)
            val timeZone = TimeZone.getTimeZone("GMT+8")
            simpleDateFormat.setTimeZone(timeZone)
            return simpleDateFormat.format(Date(mill))
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     *使用中国上海时区
     */
    fun mill2WeekBJ(mill: Long?, use周: Boolean = true): String? {
        // Null or non-positive input gives an empty string, not null; otherwise the result is the
        // prefix (周 or 星期) plus one weekday character.
        if (mill == null || mill <= 0)
            return ""
        val week = if(use周){"周"}else{"星期"}
        // The calendar is created in GMT+8 before the millis are set, so DAY_OF_WEEK reflects the
        // date there; an instant at 23:00 UTC on a Sunday is 07:00 Monday in GMT+8 and gives 周一.
        val lunisolarCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"))//将时区设置为中国上海所在时区
        lunisolarCalendar.timeInMillis = mill
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so each value maps to one
        // character.
        val unit = when (lunisolarCalendar[Calendar.DAY_OF_WEEK]) {//通过调用Calendar的get或get(int field)方法来获取
            1 -> "日"
            2 -> "一"
            3 -> "二"
            4 -> "三"
            5 -> "四"
            6 -> "五"
            7 -> "六"
            else -> return null
        }
        return  "${week}${unit}"
    }



    /**
     * Takes seconds, not milliseconds: the value is multiplied by 1000 before formatting in the
     * default zone.
     */
    fun sec2Date(sec: Long?,pattern :String): String {
        if (sec == null || sec <= 0)
            return ""
        try {
            return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(sec*1000))
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Builds a range label of start date, start time and end time; when the end falls on a
     * different local date than the start, the end time gets the 次日 prefix. Example: a start two
     * hours before midnight and an end one hour after gives the start date plus 22:00-次日 01:00.
     */
    fun mill2StartAndEnd(startMill: Long, endMill: Long): String {
        if (startMill <= 0 || endMill <= 0 )
            return ""
        val mDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        val mTimeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        var startDateStr :String
        var startTimeStr : String
        var nextDayText :String
        Date(startMill).run {
            startDateStr = mDateFormat.format(this)
            startTimeStr = mTimeFormat.format(this)
        }

        // The dates are compared as formatted yyyy.MM.dd text in the default zone, so any
        // differing calendar date gets the prefix, whether one day later, several days later or
        // earlier.
        Date(endMill).apply {
            nextDayText = if( startDateStr == mDateFormat.format(this)){""} else{"次日 "}
            nextDayText += mTimeFormat.format(this)
        }
        return "$startDateStr $startTimeStr-${nextDayText}"
    }

    /**
     * Two-digit month and day joined by a dot, in the default zone.
     */
    fun mill2MDEn(mill: Long?): String {
        if (mill == null || mill <= 0)
            return ""
        try {
            val format1 = SimpleDateFormat("MM.dd", Locale.ENGLISH)
            return format1.format(Date(mill))
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Abbreviated English weekday followed by a literal dot, such as Mon., in the default zone.
     */
    fun mill2WeekEn(mill: Long?): String {
        if (mill == null || mill <= 0)
            return ""
        try {
            val format1 = SimpleDateFormat("EEE.", Locale.ENGLISH)
            return format1.format(Date(mill))
        } catch (e: Exception) {
        }
        return ""
    }


    /**
     * Truncates to whole seconds, then splits the seconds into hours, minutes and seconds using
     * the HourDuration and MinuteDuration values; null or non-positive input gives an empty
     * string.
     */
    fun millToHMS(mill: Long?): String {
        if (mill == null || mill <= 0)
            return ""
        val timeS = mill / 1000 //单位：秒
        val HOUR = HourDuration()
        val MINUTE = MinuteDuration()
        val hour = timeS / HOUR
        val minute = timeS % HOUR / MINUTE
        val second = timeS % MINUTE
        val duration = StringBuilder()
        // Hours print only when positive, so under an hour the result is MM:SS, while minute 0
        // prints as 00: and is never dropped; each part is padded to two digits, so hour 1, minute
        // 0 and second 5 give 01:00:05.
        duration.append(
            if (hour > 0) (if (hour > 9) hour.toString() else ("0$hour")) + ":" else "")
                .append(
            if (minute > 0) (if (minute > 9) minute.toString() else ("0$minute")) + ":" else "00:")
                .append(
                if (second > 9) second.toString() else "0$second"
            )
        return duration.toString()
    }


    /**
     * Hours are folded into the minute count, so more than 99 minutes prints three digits. Null
     * gives an empty string, while zero or negative input gives 00:00.
     */
    fun millToMS(mill: Long?): String {
        if(mill == null){
            return ""
        }
        if(mill <= 0)
            return "00:00"

        val timeS = mill / 1000 //单位：秒
        val MINUTE = MinuteDuration()
        val minute = timeS / MINUTE
        val second = timeS % MINUTE
        val duration = StringBuilder()
        duration.append(if (minute > 0) (if (minute > 9) minute.toString() else ("0$minute")) + ":" else "00:")
            .append(
                if (second > 9) second.toString() else "0$second")
        return duration.toString()
    }


    /**
     * 秒数转 分和小时
     * @param second
     * @return
     */
    fun secondToMS(second: Long?): String {
        // This default covers null, non-positive and sub-minute input; it is replaced only when a
        // whole hour or minute exists.
        var result = "0分钟"
        if (second == null) {
            return "0分钟"
        }
        if(second  <= 0){
            return "0分钟"
        }

        val HOUR = HourDuration()
        val MINUTE = MinuteDuration()

        // Leftover seconds are dropped, not rounded. With hour 1 and minute 0 the text is 1小时
        // without a minute part; with hour 0 and minute 5 it is 5分钟.
        val hour = second / HOUR
        val minute = second % HOUR / MINUTE
        if (hour > 0) {
            result = if (minute > 0) {
                ""+hour+"小时"+minute+"分钟"
            } else {
                ""+hour+"小时"
            }
        } else {
            if (minute > 0) {
                result = ""+minute+"分钟"
            }
        }
        return result
    }

    fun millToM_CN(mill: Long?): String {
        if(mill == null){
            return ""
        }
        // Rounds up to whole minutes, since any leftover milliseconds add one: 60001 ms gives 1 +
        // 1 = 2分钟, 60000 gives 1分钟, and 0 gives 0分钟.
        val time = mill/(1000*60) + if(mill % (1000*60) != 0L){ 1 }else{ 0 }
        return "${time}分钟"
    }

    /**
     * 获取年年月月日日
     */
    fun mill2YMD(mill: Long?):String{
        if(mill == null){
            return ""
        }
        if(mill <= 0){
            return "00:00"
        }
        // Null gives an empty string and non-positive input 00:00. The year prefix is added only
        // when the timestamp's year differs from the current year in the default zone, and month
        // and day are not zero-padded.
        val currentCalendar = Calendar.getInstance()
        val targetCalendar = Calendar.getInstance()
        targetCalendar.time = Date(mill)
        val currentYear = currentCalendar.get(Calendar.YEAR)
        val targetYear = targetCalendar.get(Calendar.YEAR)
        val month = targetCalendar.get(Calendar.MONTH) + 1
        val day = targetCalendar.get(Calendar.DATE)
        val time = StringBuilder()
        return time.append(
            if (targetYear != currentYear) {
                ("$targetYear" + "年")
            } else {
                ""
            })
            .append( month)
            .append( "月")
            .append( day)
            .append( "日")
            .toString()
    }


    /**
     * 获取月月日日
     */
    fun mill2MDCh(mill: Long?):String{
        if(mill == null){
            return ""
        }
        if(mill <= 0){
            return "00:00"
        }
        val currentCalendar = Calendar.getInstance()
        val targetCalendar = Calendar.getInstance()
        targetCalendar.time = Date(mill)
        val currentYear = currentCalendar.get(Calendar.YEAR)
        val targetYear = targetCalendar.get(Calendar.YEAR)
        val month = targetCalendar.get(Calendar.MONTH) + 1
        val day = targetCalendar.get(Calendar.DATE)
        // Unlike mill2YMD, this pads month and day to two digits and never shows the year, so 5
        // and 9 give 05月09日.
        return "${if(month<10){"0$month"}else {month}}月${if(day<10){"0$day"}else {day}}日"
    }


    /**
     * 根据直播开始时间输出直播时间
     */
    fun liveStartTimeFormat(mill: Long?): String {
        if (mill == null) {
            return ""
        }
        //系统时间那天的00:00
        val curCalendar = Calendar.getInstance()
        curCalendar.time = Date()
        // Zeroing every field below the day, milliseconds included, makes millZero the exact start
        // of today in the default zone, so the offsets below are measured from midnight.
        curCalendar[Calendar.HOUR_OF_DAY] = 0
        curCalendar[Calendar.MINUTE] = 0
        curCalendar[Calendar.SECOND] = 0
        curCalendar[Calendar.MILLISECOND] = 0
        val millZero  = curCalendar.time.time
        //直播时间
        val calendar = Calendar.getInstance()
        calendar.time = Date(mill)
        val mHour = calendar[Calendar.HOUR_OF_DAY]
        val mMinus = calendar[Calendar.MINUTE]
        // An offset below zero but within one day means yesterday, [0, 1 day) means today and [1
        // day, 2 days) tomorrow, each day counted as a fixed 86,400,000 ms. An event at 18:30
        // tomorrow has an offset of one day plus 18.5 hours and prints 明天 18:30.
        val time = mill - millZero
        // Pads hour and minute to two digits, so 9 and 5 give 09:05.
        val hm = "${if(mHour<=9){"0"}else{""} }$mHour:${if(mMinus<=9){"0"}else{""} }$mMinus"

        //判断是否为昨天
        if(time<0 && abs(time) < 24*60*60*1000 ){
            return "昨天 $hm"
        }
        //判断是否今天
        if(time>=0 && time < 24*60*60*1000 ){
            return "今天 $hm"
        }
        //判断是否明天
        if(time>=24*60*60*1000 && time < 24*60*60*1000*2 ){
            return "明天 $hm"
        }

        // Timestamps before yesterday or after tomorrow fall through to a padded month and day
        // with the time, prefixed by the year only when it differs from the current one.
        val curYear = curCalendar[Calendar.YEAR]
        val mYear = calendar[Calendar.YEAR]
        val mMonth = calendar[Calendar.MONTH] + 1
        val mDay = calendar[Calendar.DAY_OF_MONTH]


        if(mYear!=curYear){
            return  "$mYear" +
                    "年" +
                    (if(mMonth<=9){"0"}else{""} ) +
                    mMonth +
                    "月" +
                    (if(mDay<=9){"0"}else{""} ) +
                    mDay +
                    "日 $hm"
        }else{
            return  (if(mMonth<=9){"0"}else{""} ) +
                    mMonth +
                    "月" +
                    (if(mDay<=9){"0"}else{""} ) +
                    mDay +
                    "日 $hm"
        }
    }

    /**
     * 由日期字符串(yyyy-MM-dd)得到周
     * 格式周一~周日
     */
    fun getWeek(time: String?): String? {
        if (time==null) return null //千万别漏了这一个步

        // Parses in the default zone. SimpleDateFormat is lenient by default, so out-of-range
        // fields roll over instead of failing, while text it cannot parse throws ParseException,
        // which is caught and gives null.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd",Locale.CHINA)
        val cal = Calendar.getInstance()
        try {
            val date = dateFormat.parse(time) ?: return null
            cal.time = date
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return when (cal[Calendar.DAY_OF_WEEK]) {
            Calendar.SUNDAY -> "周日"
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            else -> null
        }
    }


    /**
     * 由毫秒时间戳得到 weekPer 加星期几，如 星期一
     *
     * @param time 毫秒时间戳
     * @param weekPer 前缀
     * @return
     */
    fun millToWeek(time: Long?,weekPer :String ="星期"): String? {
        if (time == null || time <= 0) return null //千万别漏了这一个步
        // Uses the default zone, unlike mill2WeekBJ, which fixes GMT+8. The weekPer prefix is
        // prepended only when a weekday was matched.
        val cal = Calendar.getInstance()
        cal.timeInMillis = time
        return when (cal[Calendar.DAY_OF_WEEK]) {
            Calendar.SUNDAY -> "日"
            Calendar.MONDAY -> "一"
            Calendar.TUESDAY -> "二"
            Calendar.WEDNESDAY -> "三"
            Calendar.THURSDAY -> "四"
            Calendar.FRIDAY -> "五"
            Calendar.SATURDAY -> "六"
            else -> null
        }?.let { "${weekPer}${it}" }
    }




    /**
     * 获取今天,昨天,明天,星期几
     */
    fun  getToday (time :Long?): String? {
        //设置当前时间
        val todayCalendar = Calendar.getInstance(Locale.CHINA)
        // Both calendars use GMT+8, so today and the other day are split at the same midnight.
        todayCalendar.timeZone = TimeZone.getTimeZone("GMT+8")

        val curTimeNow = System.currentTimeMillis()
        todayCalendar.time = Date(curTimeNow)

        //另一天
        val otherDay = Calendar.getInstance(Locale.CHINA)
        otherDay.timeZone = TimeZone.getTimeZone("GMT+8")
        if (time == null) return null
        otherDay.time = try { Date(time!!) }catch (e :Exception) {e.printStackTrace(); null }
        // Days are compared by DAY_OF_YEAR in GMT+8. Across a year boundary, adjacent years
        // count the days through the end of the earlier year.
        if(otherDay[Calendar.YEAR] == todayCalendar[Calendar.YEAR]) {
            return showDateDetail(
                otherDay[Calendar.DAY_OF_YEAR] - todayCalendar[Calendar.DAY_OF_YEAR],
                time!!)
        }else if(otherDay[Calendar.YEAR] == todayCalendar[Calendar.YEAR] + 1) {
            // Next year: the rest of this year is added. If today is day 365 of a 365-day year and
            // the other day is day 1, then 1 + 365 - 365 = 1, reported as 明天.
            return showDateDetail(
                otherDay[Calendar.DAY_OF_YEAR] + todayCalendar.getActualMaximum(Calendar.DAY_OF_YEAR) - todayCalendar[Calendar.DAY_OF_YEAR],
                time!!)
        }else if(otherDay[Calendar.YEAR] == todayCalendar[Calendar.YEAR] - 1) {
            // Previous year: the other day is day 365 of a 365-day year and today is day 1, so 365
            // - 365 - 1 = -1, reported as 昨天.
            return showDateDetail(
                otherDay[Calendar.DAY_OF_YEAR] - otherDay.getActualMaximum(Calendar.DAY_OF_YEAR) - todayCalendar[Calendar.DAY_OF_YEAR],
                time!!)
        }else{
            // Two or more years apart, only the GMT+8 weekday name is returned.
            return setWeek(time.toString())
        }
    }

    /**
     * Maps a day difference of -1, 0 or 1 to a relative word; any other difference gives the GMT+8
     * weekday name from setWeek.
     */
    private fun showDateDetail(otherDayAndToday: Int,time: Long): String {
        when(otherDayAndToday) {
            -1 -> return "昨天"
            0 -> return "今天"
            1 -> return "明天"
            else ->  return setWeek(time.toString())

        }
    }

    /**
     * 当天返回 今天(周x)，其余返回 周x
     */
    fun showTodayOrWeek(time: Long?):String?{
        //设置当前时间
        val todayCalendar = Calendar.getInstance(Locale.CHINA)
        todayCalendar.timeZone = TimeZone.getTimeZone("GMT+8")
        val curTimeNow = System.currentTimeMillis()
        todayCalendar.time = Date(curTimeNow)
        val otherDay = Calendar.getInstance(Locale.CHINA)
        otherDay.timeZone = TimeZone.getTimeZone("GMT+8")
        if (time == null) return null
        otherDay.time = try { Date(time!!) }catch (e :Exception) {e.printStackTrace(); null }
        // Only same-year timestamps get a day difference, which setToDayWeek uses to mark just a
        // difference of 0 as today; any other year, even an adjacent one, goes straight to
        // setWeek.
        return if (otherDay[Calendar.YEAR] == todayCalendar[Calendar.YEAR]) {
            showToady(
                otherDay[Calendar.DAY_OF_YEAR] - todayCalendar[Calendar.DAY_OF_YEAR],
                time!!
            )
        } else {
            setWeek(time.toString())
        }
    }

    private fun showToady(otherDayAndToday: Int,time: Long): String{
        return setToDayWeek(otherDayAndToday,time.toString())
    }

    /**
     * 由时间戳得到周
     * 格式:今天(周四) 或 周四
     */
    private fun setToDayWeek(otherDayAndToday: Int,data: String) :String{
        // Formats the timestamp in GMT+8 to whole seconds, then parses it back with the same
        // format and zone, so the Date equals the input without its milliseconds; the pattern
        // takes the default locale.
        val day=  SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒")
        day.timeZone = TimeZone.getTimeZone("GMT+8")
        val mDateTime=  day.format(Date(data.toLong()))
        // mInt stays 0 if parsing fails; 0 matches no weekday constant and falls through to an
        // empty string.
        var mInt = 0

        try {
            val chooseData = day.parse(mDateTime)
            val cal = Calendar.getInstance(Locale.CHINA)
            cal.time = chooseData
            cal.timeZone = TimeZone.getTimeZone("GMT+8")
            // The zone is set before DAY_OF_WEEK is read, so the weekday is computed in GMT+8.
            mInt = cal[Calendar.DAY_OF_WEEK]
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // A difference of 0 wraps the weekday as 今天(周四); any other difference returns just 周四.
        return when(mInt) {
            Calendar.SUNDAY -> {if(otherDayAndToday==0){"今天(周日)"}else{"周日"}}

            Calendar.MONDAY -> {if(otherDayAndToday==0){"今天(周一)"}else{"周一"}}
            Calendar.TUESDAY -> {if(otherDayAndToday==0){"今天(周二)"}else{"周二"}}
            Calendar.WEDNESDAY -> {if(otherDayAndToday==0){"今天(周三)"}else{"周三"}}
            Calendar.THURSDAY -> {if(otherDayAndToday==0){"今天(周四)"}else{"周四"}}
            Calendar.FRIDAY -> {if(otherDayAndToday==0){"今天(周五)"}else{"周五"}}
            Calendar.SATURDAY -> {if(otherDayAndToday==0){"今天(周六)"}else{"周六"}}
            else -> {""}
        }
    }

    /**
     * Day of month in the default zone, unpadded except day 1, which prints as 01; day 5 prints 5.
     * Null gives an empty string and non-positive input 00:00.
     */
    fun mill2Day(mill: Long?): String {
        if (mill == null) {
            return ""
        }
        if (mill <= 0)
            return "00:00"
        val currentCalendar = Calendar.getInstance()
        val targetCalendar = Calendar.getInstance()
        targetCalendar.time = Date(mill)
        val day = targetCalendar.get(Calendar.DAY_OF_MONTH)
        return if(day == 1) "01"else day.toString()
    }

    /**
     * Month number from 1 to 12 in the default zone, shifted from Calendar's zero-based MONTH and
     * not zero-padded.
     */
    fun mill2Month(mill: Long?): String {
        if (mill == null) {
            return ""
        }
        if (mill <= 0)
            return "00:00"
        val currentCalendar = Calendar.getInstance()
        val targetCalendar = Calendar.getInstance()
        targetCalendar.time = Date(mill)
        return (targetCalendar.get(Calendar.MONTH) + 1).toString()
    }

    /**
     * 获取星期几
     */
    private fun setWeek(data: String) :String{
        // Same GMT+8 format-and-parse round trip as setToDayWeek, but it returns only the weekday
        // name. data must parse as a Long: toLong runs outside the try, so a NumberFormatException
        // reaches the caller.
        val day=  SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒")
        day.timeZone = TimeZone.getTimeZone("GMT+8")
        val mDateTime=  day.format(Date(data.toLong()))
        var mInt = 0

        try {
            //实例化Date
            val chooseData = day.parse(mDateTime)
            val cal = Calendar.getInstance(Locale.CHINA)

            //为Calendar赋时间
            cal.time = chooseData
            cal.timeZone = TimeZone.getTimeZone("GMT+8")
            mInt = cal[Calendar.DAY_OF_WEEK]
        } catch (e: ParseException) {
            //异常的处理
            e.printStackTrace()
        }
        return when(mInt) {
            Calendar.SUNDAY -> {"周日"}
            Calendar.MONDAY -> {"周一"}
            Calendar.TUESDAY -> {"周二"}
            Calendar.WEDNESDAY -> {"周三"}
            Calendar.THURSDAY -> {"周四"}
            Calendar.FRIDAY -> {"周五"}
            Calendar.SATURDAY -> {"周六"}
            else -> {""}
        }
    }


    /**
     *根据 毫秒 输出年月日 使用中国时区
     */
    fun mill2YMDInBJ(mill: Long?): String {
        if (mill == null) {
            return ""
        }
        if (mill <= 0)
            return "00:00"
        val currentCalendar = Calendar.getInstance(Locale.CHINA)
        val targetCalendar = Calendar.getInstance(Locale.CHINA)
        targetCalendar.time = Date(mill)
        // The zone is set after the time, so the fields below are computed for GMT+8, while
        // currentYear comes from a default-zone calendar.
        targetCalendar.timeZone = TimeZone.getTimeZone("GMT+8")
        val currentYear = currentCalendar.get(Calendar.YEAR)
        val targetYear = targetCalendar.get(Calendar.YEAR)
        val month = targetCalendar.get(Calendar.MONTH) + 1
        val day = targetCalendar.get(Calendar.DATE)

        val time = StringBuilder()
        return time.append(
            if (targetYear != currentYear) {
                ("$targetYear" + "年")
            } else {
                ""
            })
            .append( month)
            .append( "月")
            .append( day)
            .append( "日")
            .toString()

    }


    /**
     *根据 毫秒 输出时分 使用中国时区
     */
    fun mill2HHmmBJ(mill: Long?,local: Locale = Locale.CHINA): String {
        // The early return inside the try exits with an empty string for null or non-positive
        // input; otherwise this is 24-hour HH:mm in GMT+8, so 00:30 UTC prints 08:30.
        return try {
            if (mill == null || mill <= 0)
                return ""
            val simpleDateFormat = SimpleDateFormat("HH:mm", local)
            val timeZone = TimeZone.getTimeZone("GMT+08")
            simpleDateFormat.timeZone = timeZone
            simpleDateFormat.format(Date( mill!!))
        }catch (e: Exception) {
            ""
        }
    }

    /**
     * UTC text with whole seconds and a literal .000Z suffix, so sub-second precision never
     * appears; 1500 ms after the epoch ends in 00:00:01.000Z.
     */
    fun mill2UTC(mill: Long?): String {
        return try {
            if (mill == null || mill <= 0)
                return ""
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.000Z'")
            val timeZone = TimeZone.getTimeZone("UTC")
            simpleDateFormat.timeZone = timeZone
            simpleDateFormat.format(Date(mill!!))
        }catch (e: Exception) {
            ""
        }
    }
}
