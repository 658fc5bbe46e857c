/*
 * Same notification as its parent, but posted on its own channel, and its broadcasts carry the ad
 * service's action and extra key.
 */
package com.open.qskit.media.notification

import com.open.qskit.media.QSMediaAdService

/**
 * 广告播放通知：与播放通知相同，按钮广播交给 QSMediaAdService（只处理播放、暂停、关闭）
 */
class QSMediaAdPlayNotificationManager : QSMediaPlayNotificationManager() {

    override val action: String = QSMediaAdService.ACTION_NOTIFICATION_CONTROL

    override val keyValue: String = QSMediaAdService.KEY_NOTIFICATION_VALUE

    override val channelId: String = "qs_media_ad_play_channel"
}
