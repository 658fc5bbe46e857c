/*
 * Checks the app-level notification switch through NotificationManagerCompat on the application
 * context, and opens the system screen where the user can change it.
 */
package com.open.qskit.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.Utils

object NotificationUtil {

    /**
     * 应用通知是否开启
     */
    fun areNotificationsEnabled(): Boolean {
        return NotificationManagerCompat.from(Utils.getApp()).areNotificationsEnabled()
    }

    /**
     * 打开应用的通知设置页；Android 8.0 以下打开应用详情页
     */
    fun openNotificationSetting(context: Context) {
        // API 26 and later has a page just for notifications, keyed by the package extra. Older
        // versions get the app details page, with the package in a "package:" URI.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}"))
        }
        // A context that is not an activity needs a new task to start the settings screen.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
