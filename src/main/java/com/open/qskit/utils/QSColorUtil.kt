/*
 * Small colour helpers: resolve a colour resource through the app context, and blend two ARGB
 * colours by a ratio.
 */
package com.open.qskit.utils

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.blankj.utilcode.util.Utils

object QSColorUtil {
    fun getColor(@ColorRes id: Int): Int {
        return ContextCompat.getColor(Utils.getApp(), id)
    }

    /**
     * The Long overload accepts literals such as 0xFF6CB9E0, which exceed Int. toInt() keeps the
     * low 32 bits, and those are the ARGB value.
     */
    fun blendColor(color1: Long, color2: Long, ratio: Float): Int {
        return blendColor(color1.toInt(), color2.toInt(), ratio)
    }

    fun blendColor(color1: Int, color2: Int, ratio: Float): Int {
        // Equal colours are returned directly. Otherwise a ratio of 0 gives color1, a ratio of 1
        // gives color2, and values in between mix each channel.
        if (color1 == color2) return color1
        return ColorUtils.blendARGB(color1, color2, ratio)
    }
}
