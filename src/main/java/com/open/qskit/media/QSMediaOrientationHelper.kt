/*
 * Follows the device's physical rotation and turns the host activity to portrait, landscape or
 * reverse landscape, but only while system auto-rotate is on. Raw sensor angles are snapped to the
 * nearest right angle within 20 degrees, and a reading only acts when that snapped value changes.
 * A landscape lock set through changeLandscapeLock stops the return to portrait; releasing it
 * restores portrait if the device is upright after a rotation since the last call.
 */
package com.open.qskit.media

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.provider.Settings
import android.view.OrientationEventListener

import com.open.qskit.extension.isLandscape

class QSMediaOrientationHelper(context: Context) : OrientationEventListener(context) {

    private val diff = 20
    private val activity: Activity? = context as? Activity

    /**
     * Last snapped angle; it starts at 0, so an upright first reading does nothing.
     */
    private var current = 0
    private var lock = false

    override fun onOrientationChanged(innerOrientation: Int) {

        // -1 is the listener's value when no angle can be read, such as a device lying flat.
        if (innerOrientation == -1) return

        val orientation = when {
            // E.g. 350 snaps to 0 and 75 to 90, while 45 falls between bands and is ignored.
            innerOrientation <= (0 + diff) || innerOrientation >= (360 - diff) -> 0
            innerOrientation <= (90 + diff) && innerOrientation >= (90 - diff) -> 90
            innerOrientation <= (180 + diff) && innerOrientation >= (180 - diff) -> 180
            innerOrientation <= (270 + diff) && innerOrientation >= (270 - diff) -> 270
            else -> null
        } ?: return

        if (current == orientation) return

        current = orientation

        // Records that a rotation happened since the last changeLandscapeLock call.
        lockChangedOrientation = true

        val activity = activity ?: return

        if (!isOpenAccelerometer(activity)) return

        // 180 updates current but is never applied, so an upside-down device leaves the activity
        // as it is.
        when (orientation) {
            0 -> {
                if (!lock) activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            90 -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
            270 -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        }
    }

    private fun isOpenAccelerometer(context: Context): Boolean {
        var flag = false
        try {
            flag = Settings.System.getInt(
                context.contentResolver,
                Settings.System.ACCELEROMETER_ROTATION
            ) == 1
        } catch (_: Throwable) {
        }
        return flag
    }

    fun resetPortrait() {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private var lockChangedOrientation = false

    /**
     * 屏幕锁定
     * @param lock
     * false 恢复旋转操作
     * true 固定屏幕方向为横屏
     */
    fun changeLandscapeLock(lock: Boolean) {

        this.lock = lock

        if (!lock && lockChangedOrientation && current == 0 && activity?.isLandscape() == true) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        lockChangedOrientation = false
    }
}
