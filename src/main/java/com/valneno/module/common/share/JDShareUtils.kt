/*
 * Opens the poster share dialog and wires its events to link rewriting, analytics and the caller's
 * callback. Image and poster paths are resolved before the dialog opens. Each chosen platform gets
 * its link tagged with utm parameters through JDShare, and share starts are tracked for four
 * platforms only. The host fetch starts after the dialog is shown, so links converted before it
 * returns keep their own host.
 */
package com.valneno.module.common.share

import android.app.Activity
import android.content.Context
import com.valneno.smileback.common.track.JDTrackButtonClick
import com.valneno.smileback.common.track.JDTrackShare
import com.valneno.smileback.net.JDNetwork
import com.open.qskit.share.QSShare
import com.open.qskit.share.QSShareCallback
import com.open.qskit.share.QSSharePlatform
import com.open.qskit.share.posterShare.PosterShareDialog
import com.open.qskit.share.posterShare.PosterShareInfo
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

object JDShareUtils {
    const val DEFAULT_SHARE_APP_ICON = ""

    fun showShareBoard(
        context: Context?,
        info: PosterShareInfo,
        screenAutoTracker: ScreenAutoTracker? = null,
        trackData: Map<String, String>? = null,
        callback: QSShareCallback? = null
    ) {
        // 页面被销毁
        if (context !is Activity || context.isDestroyed) return
        // 设置分享图片
        if (info.image.isNullOrEmpty()) {
            info.image = ""
        } else if (!info.isImageBase64) {
            info.image = JDNetwork.getImageURL(info.image)
        }
        // 设置分享海报
        if (!info.isPosterBase64) {
            info.poster = JDNetwork.getImageURL(info.poster)
        }

        // 分享按钮点击埋点
        screenAutoTracker?.let {
            JDTrackButtonClick.track(
                screenAutoTracker = it, name = "share"
            )
        }

        PosterShareDialog.show(context, info, object : QSShareCallback {
            override fun convertShareUrl(platform: QSSharePlatform?, url: String): String {
                // Any platform outside the four named ones, including null, is tagged as copy.
                val utmSource: String = when (platform) {
                    QSSharePlatform.WECHAT -> "wechat"
                    QSSharePlatform.FRIEND -> "wechat_circle"
                    QSSharePlatform.SINA -> "sina"
                    QSSharePlatform.QQ -> "qq"
                    else -> "copy"
                }
                val extraParams = mapOf(
                    "utm_source" to utmSource,
                    "utm_medium" to "android",
                    "utm_campaign" to "client_share",
                    "um_from_appkey" to QSShare.getAppKey()
                )
                return JDShare.convertUrl(JDNetwork.getWebURL(url), extraParams)
            }

            override fun onStart(platform: QSSharePlatform?) {
                super.onStart(platform)
                callback?.onStart(platform)
                val map = LinkedHashMap<String, String>()
                // Per-share trackMap entries are added last, so they win over trackData on the
                // same key. An empty merge is passed as null.
                trackData?.let { map.putAll(it) }
                info.trackMap?.let { map.putAll(it) }
                trackShare(platform, screenAutoTracker, if (map.isEmpty()) null else map)
            }

            override fun onResult(platform: QSSharePlatform?) {
                super.onResult(platform)
                callback?.onResult(platform)
            }

            override fun onCancel(platform: QSSharePlatform?) {
                super.onCancel(platform)
                callback?.onCancel(platform)
            }

            override fun onError(platform: QSSharePlatform?, throwable: Throwable?) {
                super.onError(platform, throwable)
                callback?.onError(platform, throwable)
            }
        })

        //链接域名转换链接
        JDShare.initShareLinkHost()
    }

    private fun trackShare(
        platform: QSSharePlatform?,
        screenAutoTracker: ScreenAutoTracker?,
        trackData: Map<String, String>?
    ) {
        // screenAutoTracker 有可能为空
        screenAutoTracker ?: return

        val shareResult: String
        // Other platforms, including null, return here without tracking.
        when (platform) {
            QSSharePlatform.WECHAT, QSSharePlatform.FRIEND, QSSharePlatform.SINA, QSSharePlatform.QQ -> shareResult =
                "" // 用户主动打开第三方app的分享界面认为是分享成功
            else -> return
        }
        val trackShare = JDTrackShare(screenAutoTracker)
        // Extra data is added before track so it is sent with the event.
        trackData?.forEach { trackShare.put(it.key, it.value) }
        trackShare.track(shareResult)
    }
}
