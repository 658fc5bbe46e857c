/*
 * Turns device tilt readings into activity orientation requests, but only while system auto-rotate
 * is on. Readings snap to four 40-degree windows centred on 0, 90, 180 and 270, and are acted on
 * only when the window changes. A landscape lock blocks only portrait requests, and
 * changeLandscapeLock restores portrait on unlock if the device turned upright while locked. As an
 * OrientationEventListener, it only receives readings after enable().
 */
package com.valneno.module.msg.videoConsult

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.OrientationEventListener
import com.open.qskit.extension.isLandscape

class JDVideoConsultOrientationHelper(private val activity: Activity) : OrientationEventListener(activity) {

    private var current: Int = 0
    /**
     * Half-width of each snap window. For example, 75 snaps to 90, while 65 falls between windows
     * and is ignored.
     */
    private val diff: Int = 20
    private var lock: Boolean = false
    private var lockChangedOrientation = false

    override fun onOrientationChanged(orientation: Int) {
        // -1 is the unknown orientation reported when the device lies flat.
        if ((orientation == -1) || !isScreenAutoRotate(activity)) {
            return
        }
        val tmpCurrent = when {
            (orientation <= diff + 90 && orientation >= 90 - diff) -> 90
            (orientation <= diff + 180 && orientation >= 180 - diff) -> 180
            (orientation <= diff + 270 && orientation >= 270 - diff) -> 270
            (orientation >= 360 - diff || orientation <= diff) -> 0
            else -> null
        }
        tmpCurrent?.apply {
            // current is updated even for 180, which requests nothing, so a later return to 90 or
            // 270 still counts as a change.
            if (current != tmpCurrent) {
                current = tmpCurrent
                // The lock applies to portrait only. Landscape requests always go through.
                if (tmpCurrent == 0) {
                    if (lock.not()) {
                        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                } else if (tmpCurrent == 90) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                } else if (tmpCurrent == 270) {
                    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                // Set on every window change, even when no request was made, so unlocking can tell
                // that the device moved.
                lockChangedOrientation = true
            }
        }

    }

    fun resetPortrait() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun changeLandscapeLock(lock: Boolean) {
        this.lock = lock
        // Forces portrait only if the window changed since the last call, the device reads upright
        // and the activity is still landscape. The flag is cleared on every call.
        if (!lock && lockChangedOrientation && current == 0 && activity.isLandscape()) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        lockChangedOrientation = false
    }

    /**
     * Reads ACCELEROMETER_ROTATION, where 1 means on. A missing setting is treated as off.
     */
    fun isScreenAutoRotate(context: Context): Boolean {
        var res: Int
        try {
            res = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION)
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
            res = 0
        }
        return res == 1
    }
}
