/*
 * Formats byte counts as megabytes and time amounts as zero-padded clock strings or Chinese-unit
 * strings. Every non-Long toDuration overload truncates its value to Long and hands it to the Long
 * version, which splits the time into days, hours, minutes and seconds.
 */
package com.open.qskit.extension

import java.util.concurrent.TimeUnit

// 单位
const val KB = 1L shl 10
const val MB = 1L shl 20
const val GB = 1L shl 30
const val TB = 1L shl 40
const val PB = 1L shl 50
fun Int.toMB(): String = toDouble().toMB()
fun Long.toMB(): String = toDouble().toMB()
fun Float.toMB(): String = toDouble().toMB()
/**
 * Divides by 2^20 and keeps two decimals, so 1572864 gives "1.50M". format uses the default
 * locale, so the decimal separator can differ between devices.
 */
fun Double.toMB(): String = "%.2fM".format(this / MB)


fun Float.toDuration(cn: Boolean = false, unit: TimeUnit = TimeUnit.MILLISECONDS): String = toLong().toDuration(cn, unit)

fun Double.toDuration(cn: Boolean = false, unit: TimeUnit = TimeUnit.MILLISECONDS): String = toLong().toDuration(cn, unit)

fun Int.toDuration(cn: Boolean = false, unit: TimeUnit = TimeUnit.MILLISECONDS): String = toLong().toDuration(cn, unit)

fun DayDuration(unit: TimeUnit = TimeUnit.SECONDS) = unit.convert(24 * 60 * 60, TimeUnit.SECONDS)

fun HourDuration(unit: TimeUnit = TimeUnit.SECONDS) = unit.convert(60 * 60, TimeUnit.SECONDS)

fun MinuteDuration(unit: TimeUnit = TimeUnit.SECONDS) = unit.convert(60, TimeUnit.SECONDS)

// 不显示天数时, 天数折算进小时
fun Long.toDuration(cn: Boolean = false, unit: TimeUnit = TimeUnit.MILLISECONDS, hasDay: Boolean = false): String {
    // The conversion drops any sub-second remainder, so 1500 milliseconds becomes 1 second.
    val totalSec = TimeUnit.SECONDS.convert(this, unit)

    val days = totalSec / 86400
    var hours = totalSec % 86400 / 3600
    val minutes = totalSec % 3600 / 60
    val seconds = totalSec % 60

    val sb = StringBuilder()
    if (days > 0) {
        if (hasDay) {
            sb.append(if (days < 10) "0" else "").append(days)
                .append(if (cn) "天" else ":")
        } else {
            // For example, 90000 seconds is 1 day and 1 hour. Without hasDay this gives hours = 25
            // and the result "25:00:00".
            hours += days * 24
        }
    }
    // Hours are written only when they are nonzero or when days were already written. So 59
    // seconds gives "00:59", and 3661 seconds gives "01:01:01".
    if (hours > 0 || sb.isNotEmpty()) {
        sb.append(if (hours < 10) "0" else "").append(hours)
            .append(if (cn) "时" else ":")
    }
    sb.append(if (minutes < 10) "0" else "").append(minutes)
        .append(if (cn) "分" else ":")
    sb.append(if (seconds < 10) "0" else "").append(seconds)
        .append(if (cn) "秒" else "")

    return sb.toString().trim()
}

const val PATTERN_EN = "DD HH:mm:ss"
const val PATTERN_CN = "DD天HH小时mm分ss秒"
