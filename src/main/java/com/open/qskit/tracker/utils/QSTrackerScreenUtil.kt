/*
 * Returns the display's full pixel size, given in the device's natural orientation so the values
 * stay the same when the screen rotates. Both entries stay -1 when no window manager is available.
 */
package com.open.qskit.tracker.utils

import android.content.Context
import android.graphics.Point
import android.view.Surface
import android.view.WindowManager
import com.blankj.utilcode.util.Utils

object QSTrackerScreenUtil {

    /**
     * At 90 or 270 degrees the reported sides are swapped, so 2400x1080 at ROTATION_90 gives a
     * natural width of 1080 and a height of 2400.
     */
    private fun getNaturalHeight(rotation: Int, width: Int, height: Int): Int =
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            height
        } else {
            width
        }

    private fun getNaturalWidth(rotation: Int, width: Int, height: Int): Int =
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            width
        } else {
            height
        }

    fun getScreenSize():IntArray{
        val screenSize = intArrayOf(-1,-1)
        val windowManager = Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        windowManager?.let {
            val displaySize = Point()
            val display = it.defaultDisplay
            // getRealSize includes system decoration such as the navigation bar.
            display.getRealSize(displaySize)
            val rotation = display.rotation
            screenSize[0] = getNaturalWidth(rotation, displaySize.x, displaySize.y)
            screenSize[1] = getNaturalHeight(rotation, displaySize.x, displaySize.y)
        }
        return screenSize
    }

}
