/*
 * Holds process-wide app state: channel and version info resolved lazily, plus the debug flag and
 * user-agent tag that QSApplication writes during main-process startup. It also keeps launch
 * preferences in a SharedPreferences store. Setting showAgreement saves the flag and then calls
 * the application's onCreateLazy, so the app's Application must be a QSApplication. Launch timing
 * works in two steps: appCreateTime records an uptime mark, and launchStartTime reads the elapsed
 * time once and clears the mark.
 */
package com.open.qskit

import android.os.SystemClock
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.app.QSAppActivityLifecycleCallbacks
import com.tencent.vasdolly.helper.ChannelReaderUtil

object QSApp {
    var channelOverride: String? = null
        internal set
    /**
     * Computed once, on first read. channelOverride must therefore be assigned before anything
     * reads channel, because later overrides are ignored. The fallback order is the override, then
     * the channel read from the installed package, then "DEFAULT".
     */
    val channel: String by lazy {
        channelOverride
            ?: ChannelReaderUtil.getChannel(Utils.getApp())
            ?: "DEFAULT"
    }

    val appVersionCode: Int by lazy {
        AppUtils.getAppVersionCode()
    }

    val appVersionName: String by lazy {
        AppUtils.getAppVersionName() ?: "1.0.0"
    }

    var debug: Boolean = false
        internal set

    /**
     * Reading this before main-process startup assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appUserAgentTag: String
        internal set

    fun isAppForeground(): Boolean {
        return QSAppActivityLifecycleCallbacks.isAppForeground()
    }

    private val sp = SPUtils.getInstance("jdxl_launch_config")

    var showAgreement: Boolean
        get() {
            // Defaults to true, so on a fresh install QSApplication.onCreate skips its immediate
            // onCreateLazy call.
            return sp.getBoolean("agreement", true)
        }
        set(value) {
            // Committed synchronously. onCreateLazy(true, true) runs on every assignment, whether
            // the value is true or false, and without checking which process is running.
            sp.put("agreement", value, true)
            (Utils.getApp() as QSApplication).onCreateLazy(true, true)
        }

    var agreementVersion: String?
        get() {
            return sp.getString("agreementVersion", null)
        }
        set(value) {
            sp.put("agreementVersion", value)
        }

    /**
     * 字体缩放比例
     */
    var fontScale: Float
        get() {
            return sp.getFloat("fontScale", 1f)
        }
        set(value) {
            sp.put("fontScale", value)
        }

    private var appCreateTimeMillis: Long = 0L

    internal fun appCreateTime() {
        appCreateTimeMillis = SystemClock.uptimeMillis()
    }

    /**
     * Only the first call after appCreateTime returns a nonzero duration, because the mark is
     * reset to 0; later calls return 0.
     */
    fun launchStartTime(): Long {
        var startTime = 0L
        if (appCreateTimeMillis > 0) {
            startTime = SystemClock.uptimeMillis() - appCreateTimeMillis
            appCreateTimeMillis = 0
        }
        return startTime
    }

    /**
     * The default argument consumes the launch mark. Example: with delay 2000, a 500 ms launch
     * gives 1500, and a 2500 ms launch gives -500, which clamps to 0. remain exceeds delay only if
     * launchStartTime is negative.
     */
    fun launchDelayTime(delay: Long, launchStartTime: Long = launchStartTime()): Long {
        val remain = delay - launchStartTime
        return when {
            remain < 0 -> 0
            remain > delay -> delay
            else -> remain
        }
    }
}
