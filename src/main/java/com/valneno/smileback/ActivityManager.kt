/*
 * Remembers the current activity through a weak reference, so the activity can still be garbage
 * collected. getCurrentActivity returns null once the activity is collected or when none was set.
 */
package com.valneno.smileback

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityManager {

    private var sCurrentActivityWeakRef: WeakReference<Activity>? = null

    /**
     * 获取当前Activity（当前界面显示中）
     */
    fun getCurrentActivity(): Activity? {
        return sCurrentActivityWeakRef?.get()
    }

    /**
     * 设置当前Activity（当前已打开未关闭）
     */
    fun setCurrentActivity(activity: Activity?) {
        sCurrentActivityWeakRef = WeakReference(activity)
    }
}
