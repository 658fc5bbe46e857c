package com.open.qskit.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.blankj.utilcode.util.Utils
import com.open.qskit.QSApplication

/**
 * Registered by QSApplication. Counts started activities to tell foreground from background and
 * reports the changes, and every resumed activity, to the application.
 */
object QSAppActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0

    /**
     * True while an activity is stopped only to be recreated for a configuration change, so the
     * stop and the following start report nothing.
     */
    private var changingConfigurations = false

    fun isAppForeground(): Boolean {
        return startedCount > 0
    }

    /**
     * The application that registered this. The framework's Application may be a stand-in that
     * forwards the activity callbacks to it, so it is taken from Utils, which QSApplication inits
     * with itself.
     */
    private val app: QSApplication?
        get() = Utils.getApp() as? QSApplication

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1 && !changingConfigurations) {
            app?.onAppForeground()
        }
        changingConfigurations = false
    }

    override fun onActivityStopped(activity: Activity) {
        startedCount--
        changingConfigurations = activity.isChangingConfigurations
        if (startedCount == 0 && !changingConfigurations) {
            app?.onAppBackground()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        app?.onActivityResumed()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
