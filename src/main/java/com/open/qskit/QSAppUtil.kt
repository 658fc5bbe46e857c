/*
 * Caches process and system-bar facts, each computed once per process on first access; the bar
 * heights fall back to fixed values if the lookup throws.
 */
package com.open.qskit

import android.app.Application
import android.os.Build
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.extension.dp2px

object QSAppUtil {

    val isMainProcess: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        // From API 28 this compares the package name with Application.getProcessName(); the main
        // process has a name equal to the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Utils.getApp().packageName == Application.getProcessName()
        } else {
            ProcessUtils.isMainProcess()
        }
    }

    /**
     * Renames the JVM getter so it does not clash with the explicit getStatusBarHeight() function
     * below; navBarHeight does the same.
     */
    @get:JvmName("statusBarHeight")
    val statusBarHeight: Int by lazy(LazyThreadSafetyMode.NONE) {
        try {
            BarUtils.getStatusBarHeight()
        } catch (e: Throwable) {
            24.dp2px()
        }
    }

    @get:JvmName("navBarHeight")
    val navBarHeight: Int by lazy(LazyThreadSafetyMode.NONE) {
        try {
            BarUtils.getNavBarHeight()
        } catch (e: Throwable) {
            0
        }
    }

    fun getStatusBarHeight(): Int = statusBarHeight

    fun getNavBarHeight(): Int = navBarHeight
}
