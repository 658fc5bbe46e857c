/*
 * Formats numbers for display: cent amounts as yuan, head counts abbreviated with a k or w suffix,
 * and millisecond durations as clock text or as seconds or minutes text. Each Int overload widens
 * its argument to Long and delegates. Each call builds its own DecimalFormat or StringBuilder, so
 * calls share no state.
 */
package com.open.qskit.utils

import java.text.DecimalFormat
import kotlin.math.ceil
import kotlin.math.floor

/**
 *  格式化相关工具类
 */
object FormatUtil {

    fun price(price: Int, ignoreZero: Boolean = false): String {
        return price(price.toLong(), ignoreZero)
    }

    /**
     * 格式化价钱，入参为分，默认保留2位
     *
     * @param ignoreZero 忽略零，0.00显示为0
     * @return 返回单位为元的price
     */
    fun price(price: Long, ignoreZero: Boolean = false): String {
        // "0.##" drops trailing zeros, so 150 cents gives "1.5" and 0 gives "0"; "0.00" gives
        // "1.50" and "0.00".
        val pattern = if (ignoreZero) "0.##" else "0.00"
        val decimalFormat = DecimalFormat(pattern)
        val result = price.toDouble() / 100.toDouble()
        return decimalFormat.format(result)
    }

    fun peopleK(people: Int): String {
        return peopleK(people.toLong())
    }

    /**
     * 格式化人数（K）显示
     */
    fun peopleK(people: Long): String {
        if (people < 1000) {
            return people.toString()
        }

        // One optional fraction digit, so 1200 gives "1.2k" and 1000 gives "1k"; below 1000 the
        // plain count is returned.
        val decimalFormat = DecimalFormat("0.#k")
        return decimalFormat.format(people.toDouble() / 1000.0)
    }

    fun peopleW(people: Int): String {
        return peopleW(people.toLong())
    }

    /**
     * 格式化人数（w）显示
     */
    fun peopleW(people: Long): String {
        if (people < 10000) {
            return people.toString()
        }

        // Same scheme in units of ten thousand: 12000 gives "1.2w" and 9999 stays "9999".
        val decimalFormat = DecimalFormat("0.#w")
        return decimalFormat.format(people.toDouble() / 10000.0)
    }

    /**
     * 格式化时长，返回00:00或00:00:00
     *
     * @param duration 毫秒时长
     * @param showHour 是否显示小时，默认不显示
     */
    fun duration(duration: Int, showHour: Boolean = false): String {
        return duration(duration.toLong(), showHour)
    }

    fun duration(duration: Long, showHour: Boolean = false): String {
        // 以秒算
        val tempDuration = if (duration > 0) ceil(duration / 1000f).toInt() else 0

        // tempDuration is whole seconds rounded up, so 61500 ms becomes 62 s, giving sec 2 and min
        // 1, and the result "01:02".
        val sec = tempDuration % 60
        var min = floor(tempDuration.div(60.0)).toInt()
        var hour = 0

        val builder = StringBuilder()

        if (showHour) {
            // Without showHour the minutes are not wrapped: 3700000 ms gives "61:40", while with
            // showHour it gives "01:01:40".
            hour = floor(min.div(60.0)).toInt()
            min %= 60

            // Only single digits get a leading zero; larger values print in full.
            if (hour <= 9) {
                builder.append(0)
            }
            builder.append(hour).append(":")
        }

        if (min <= 9) {
            builder.append(0)
        }
        builder.append(min).append(":")
        if (sec <= 9) {
            builder.append(0)
        }
        builder.append(sec)
        return builder.toString()
    }

    fun durationText(duration: Int): String {
        return durationText(duration.toLong())
    }

    /**
     * 格式化时长，返回5秒，或1分钟
     */
    fun durationText(duration: Long): String {
        // 以秒算
        val tempDuration = if (duration > 0) ceil(duration / 1000f).toInt() else 0
        val sec = tempDuration % 60
        val min = floor(tempDuration.div(60.0)).toInt()

        // min counts whole minutes and the text rounds a part minute up, so 90000 ms gives "2分钟"; under one
        // minute gives seconds, e.g. 5000 ms gives "5秒".
        return if (min == 0) {
            "${sec}秒"
        } else {
            "${if (sec == 0) min else min + 1}分钟"
        }
    }

}
