/*
 * Holds the notification id, small icon and activities that the media notifications open.
 */
package com.open.qskit.media.notification

import android.app.Activity

data class QSMediaNotificationConfig(
    val notificationId: Int,
    val notificationSmallIconId: Int,
    val contentIntentActivity: Class<out Activity>,
    val detailActivity: Class<out Activity>? = null,
)
