/*
 * Reports whether the application's current configuration is in night mode.
 */
package com.open.qskit.tracker.utils

import android.content.res.Configuration
import com.blankj.utilcode.util.Utils

object QSTrackerResUtil {

    fun isDarkMode(): Boolean {
        val mode = Utils.getApp().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return mode == Configuration.UI_MODE_NIGHT_YES
    }

}
