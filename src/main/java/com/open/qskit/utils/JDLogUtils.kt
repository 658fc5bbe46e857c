/*
 * Debug logging that stays silent until canPrintLog is switched on. It can log a single value,
 * split long strings into several log lines, or print a throwable's stack trace.
 */
package com.open.qskit.utils

import android.util.Log

object JDLogUtils {
    /**
     * This shared switch is checked by all three methods and starts off, so nothing is logged
     * until a caller sets it to true.
     */
    var canPrintLog = false

    fun d(tag: String, log: Any) {
        if (!canPrintLog) return
        // Every branch logs the same thing, the string itself or its toString().
        when (log) {
            is String -> {
                Log.d(tag, log)
            }
            is Number -> {
                Log.d(tag, log.toString())
            }
            is Boolean -> {
                Log.d(tag, log.toString())
            }
            else /* is Object */ -> {
                Log.d(tag, log.toString())
            }
        }
    }

    /**
     * 分段打印长日志
     */
    fun logLong(tag: String, log: String) {
        if (!canPrintLog) return
        var logging = log
        val maxLength = 3000 //每段最大日志长度
        // A 7000-character log is printed as lines of 3000, 3000 and 1000 characters.
        while (logging.length > maxLength) {
            Log.d(tag, logging.substring(0, maxLength))
            logging = logging.substring(maxLength)
        }
        Log.d(tag, logging)
    }

    fun logEx(ex: Throwable?) {
        if (canPrintLog && ex != null) {
            ex.printStackTrace()
        }
    }
}
