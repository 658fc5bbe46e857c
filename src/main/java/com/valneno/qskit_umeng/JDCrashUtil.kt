/*
 * Sends caught throwables or plain text to UMCrash as custom logs, using the given type or a
 * default.
 */
package com.valneno.qskit_umeng

import com.umeng.umcrash.UMCrash

object JDCrashUtil {

    fun  generateCrash(e: Throwable, type: String = "try_catch_crash_stack_info") {
        UMCrash.generateCustomLog(e, type)
    }

    /**
     * The default type here differs from the Throwable overload's, so the two kinds of log stay
     * apart.
     */
    fun generateCrash(crashInfo: String, type: String = "try_catch_crash_string_info") {
        UMCrash.generateCustomLog(crashInfo, type)
    }
}
