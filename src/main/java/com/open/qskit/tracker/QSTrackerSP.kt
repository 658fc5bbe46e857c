/*
 * isInstall returns true only on its first call ever and stores false, so every later call, even
 * after restarts, returns false.
 */
package com.open.qskit.tracker

import com.blankj.utilcode.util.SPUtils

internal object QSTrackerSP {

    private val sp = SPUtils.getInstance("QSTrackerSP")

    // 是否设置第一次
    fun isInstall(): Boolean {

        return sp.getBoolean("install", true).also {

            if (it) {

                sp.put("install", false)

            }

        }

    }

}
