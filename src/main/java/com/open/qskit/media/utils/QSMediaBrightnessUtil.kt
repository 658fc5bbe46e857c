package com.open.qskit.media.utils

import android.app.Activity
import android.content.Context

import androidx.core.math.MathUtils

import com.blankj.utilcode.util.BrightnessUtils

object QSMediaBrightnessUtil {

    /**
     * Sets the window brightness.
     *
     * @param context Context
     * @param brightness Brightness in range from 0.0 to 1.0.
     */
    fun setBrightness(context: Context, brightness: Float) {
        // Contexts that are not an Activity have no window, so nothing is set for them.
        val activity = context as? Activity
        activity?.window?.let {
            // Clamped, then scaled to 0..255 and truncated: 0.5 becomes 127 and 1.5 becomes 255.
            BrightnessUtils.setWindowBrightness(
                it, (MathUtils.clamp(brightness, 0f, 1f) * 255).toInt()
            )
        }
    }

    /**
     * Gets the window brightness. If it has not been set, returns the brightness of system.
     *
     * @param context Context
     * @return Value of brightness, ranging from 0.0 to 1.0.
     */
    fun getBrightness(context: Context): Float {
        val window = if (context is Activity) context.window else null
        val brightness = if (window != null) {
            BrightnessUtils.getWindowBrightness(window)
        } else {
            BrightnessUtils.getBrightness()
        }
        // Truncation on set means 0.5 reads back as about 0.498.
        return brightness / 255f
    }
}
