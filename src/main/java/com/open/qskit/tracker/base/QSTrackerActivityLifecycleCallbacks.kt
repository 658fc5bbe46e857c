/*
 * Application-wide lifecycle listener that counts started activities to detect switches between
 * foreground and background. It forwards resume, pause and destroy to QSTrackerPageHelper and
 * QSTrackerWeb. It registers recursive fragment callbacks for activities marked
 * QSScreenAutoTrackerByChildFragment. On going to the background it reports the stay duration for
 * the last recorded page.
 */
package com.open.qskit.tracker.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.track.QSTrackerWeb

class QSTrackerActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Counts started activities, excluding restarts from configuration changes.
     */
    private var mForegroundCount = 0
    /**
     * Goes negative when an activity stops for a configuration change, so its restart is absorbed.
     * For a rotation, stop gives -1 and start gives 0, while mForegroundCount stays unchanged.
     */
    private var mConfigCount = 0
    /**
     * Starts true, so the first resume counts as entering the foreground.
     */
    private var mIsBackground = true
    /**
     * Reset to 0 on background and set again only while it is 0, so the first session counts from
     * construction.
     */
    var startTime: Long = System.currentTimeMillis()
    private val fragmentLifeCycle: QSTrackerFragmentLifecycleCallbacks = QSTrackerFragmentLifecycleCallbacks()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // true includes child fragments recursively; the same shared instance is unregistered in
        // onActivityDestroyed.
        if (activity is QSScreenAutoTrackerByChildFragment && activity is FragmentActivity) {
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
                fragmentLifeCycle,
                true
            )
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (mConfigCount < 0) {
            ++mConfigCount
        } else {
            ++mForegroundCount
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (mIsBackground) {
            mIsBackground = false
            onStatusChanged(activity, true)
        }
        QSTrackerPageHelper.onResume(activity)
        QSTrackerWeb.onResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        QSTrackerPageHelper.onPause(activity)
        QSTrackerWeb.onPause(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity.isChangingConfigurations) {
            --mConfigCount
        } else {
            --mForegroundCount
            // <= 0 also covers a count that has dropped below zero.
            if (mForegroundCount <= 0) {
                mIsBackground = true
                onStatusChanged(activity, false)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is QSScreenAutoTrackerByChildFragment && activity is FragmentActivity) {
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifeCycle)
        }
        QSTrackerWeb.onDestroyed(activity)
    }

    private fun onStatusChanged(activity: Activity, isForeground: Boolean) {
        if(isForeground) {
            if (startTime == 0L) {
                startTime = System.currentTimeMillis()
            }
        } else {
            // Milliseconds spent in the foreground; startTime 1000 and now 61000 give 60000. The
            // reset happens even when no page has been recorded and nothing is sent.
            val during = System.currentTimeMillis() - startTime
            startTime = 0
            // 没有点击上报,只上报停留时长
            val map = QSTrackerPageHelper.lastPageProperties
            if(map == null) return
            val jsonObject = mutableMapOf<String,Any?>()
            jsonObject["during_time"] = during
            jsonObject["ts"] = System.currentTimeMillis()
            jsonObject["page_name"] = map["page_name"]
            jsonObject["title"] = map["title"]
            // Sends an "end" event to "/lg/et" with the last page's properties and the duration.
            QSTracker.track("/lg/et", map , "end", jsonObject)
        }
    }
}
