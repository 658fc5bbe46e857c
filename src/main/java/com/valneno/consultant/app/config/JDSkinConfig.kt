/*
 * Installs a hook on QSSkinManager that runs whenever an activity's skin changes, recolouring that
 * activity's navigation bar and switching the status and navigation bar icons between dark and
 * light. init must run before any skin change for the hook to apply. Only the new skin id is read:
 * id 2 takes the dark branch, and every other id, including an unknown one, takes the light
 * branch.
 */
package com.valneno.consultant.app.config

import android.app.Activity
import android.app.Application
import android.os.Build
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.valneno.consultant.R
import com.open.qskit.skin.QSSkinManager
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

object JDSkinConfig {

    fun init(app: Application) {
        // Assigning the property replaces any handler set earlier, and oldSkinId is never read.
        QSSkinManager.onActivitySkinChanged = { activity: Activity, oldSkinId: Int, newSkinId: Int ->
            val config = activity.window
            // skin id 2 is the dark skin
            val isDarkMode = newSkinId == 2

            if (isDarkMode) {
                config.navigationBarColor = ColorUtils.getColor(R.color.jd_skin_background_white_dark)
                QMUIStatusBarHelper.setStatusBarDarkMode(activity)
                // The light-navigation-bar flag exists only from API 26 (O), so older devices get
                // just the bar colour change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val uiVisibility = config.decorView.systemUiVisibility
                    // Clearing the one bit with and-inv keeps every other system UI flag, and
                    // gives light navigation icons that stay visible on the dark bar.
                    config.decorView.systemUiVisibility =
                        uiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                }
            } else {
                config.navigationBarColor = ColorUtils.getColor(R.color.jd_skin_background_white_light)
                QMUIStatusBarHelper.setStatusBarLightMode(activity)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val uiVisibility = config.decorView.systemUiVisibility
                    // Setting the bit gives dark navigation icons over the light bar colour and
                    // leaves the other flags as they are.
                    config.decorView.systemUiVisibility =
                        uiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                }
            }
        }
    }

}
