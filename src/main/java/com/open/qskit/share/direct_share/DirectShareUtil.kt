/*
 * Turns a DirectShareInfo into QSShareData and passes it to QSShare.share, together with the
 * platform, the hide-toast flag and the optional callback. share maps the channel string to a
 * platform, then sends the request to the image or link path based on type. An unknown channel or
 * type, an unusable image, or a context that is not a FragmentActivity ends with no share and no
 * callback call. A null hideNativeToast is treated as false.
 */
package com.open.qskit.share.direct_share

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.open.qskit.share.QSShare
import com.open.qskit.share.QSShareCallback
import com.open.qskit.share.QSShareData
import com.open.qskit.share.QSSharePlatform

/**
 * The context must be a FragmentActivity, or both share paths return silently.
 */
class DirectShareUtil(
    private val context: Context,
    private val shareInfo: DirectShareInfo,
    val callback: QSShareCallback? = null
) {

    /**
     * 分享
     */
    fun share() {
        // 分享平台
        val sharePlatform = when (shareInfo.channel) {
            "Wechat" -> QSSharePlatform.WECHAT
            "Friends" -> QSSharePlatform.FRIEND
            "Weibo" -> QSSharePlatform.SINA
            "QQ" -> QSSharePlatform.QQ
            else -> null
        }
        // Channel matching is case-sensitive, so "wechat" gives null. No channel maps to
        // SAVE_IMAGE.
        if (sharePlatform != null) {
            when (shareInfo.type) {
                "image" -> invokeShareImage(sharePlatform)

                "link" -> invokeShareLink(sharePlatform)
            }
        }
    }

    /**
     * 分享图片
     */
    private fun invokeShareImage(platform: QSSharePlatform) {
        // A null or empty image string ends the call without sharing.
        if (!shareInfo.image.isNullOrEmpty() && context is FragmentActivity) {
            when {
                //分享图片类型：base64
                shareInfo.isImageBase64 -> {
                    val imageBytes = shareInfo.parseBytes()
                    // If decoding fails, parseBytes returns null, so nothing is shared and onError
                    // is not called.
                    imageBytes?.apply {
                        val shareData = QSShareData.image(this)
                        QSShare.share(
                            context,
                            platform,
                            shareData,
                            shareInfo.hideNativeToast == true,
                            callback
                        )
                    }
                }
                //分享图片类型：url
                else -> {
                    // Any image string that is not Base64 is passed as imageUrl unchanged, whether
                    // it is a web address or a path.
                    val shareData = QSShareData.image(shareInfo.image)
                    QSShare.share(
                        context,
                        platform,
                        shareData,
                        shareInfo.hideNativeToast == true,
                        callback
                    )
                }
            }
        }
    }

    /**
     * 分享内容链接
     */
    private fun invokeShareLink(platform: QSSharePlatform) {
        // Continues when either a link or an image is present. A whitespace-only link passes this
        // check but fails the blank check below, so it falls to the image branch.
        if ((shareInfo.link.isNullOrEmpty() && shareInfo.image.isNullOrEmpty()) || context !is FragmentActivity) {
            return
        }
        when {
            // 分享的链接不为空
            shareInfo.link.isNullOrBlank().not() -> {

                // 解析内容标题
                val title =
                    if (shareInfo.title.isNullOrEmpty()) shareInfo.title else shareInfo.title!!.take(30)
                // 解析内容描述
                val content = when (platform) {
                    // 新浪类型，直接分享微博文本
                    QSSharePlatform.SINA -> shareInfo.weiboShareText
                    else -> if (shareInfo.content.isNullOrEmpty()) "" else
                        shareInfo.content!!.take(40)
                }
                // 解析内容链接
                var realUrl = shareInfo.link
                // By default convertShareUrl returns the url unchanged. An override may return
                // null, and that null is used as the url.
                if (callback != null && realUrl.isNullOrBlank().not()) {
                    realUrl = callback.convertShareUrl(platform, realUrl!!)
                }

                // A non-empty title is cut to its first 30 characters, so a 45-character title
                // keeps 30. Content is cut to 40 characters, or becomes "" when empty. For SINA,
                // weiboShareText is used as is, even when it is null.
                val shareData =
                    QSShareData.web(title, content, realUrl, shareInfo.image)
                QSShare.share(
                    context,
                    platform,
                    shareData,
                    shareInfo.hideNativeToast == true,
                    callback
                )
            }

            else -> {
                // Base64 is checked before a plain image string. A blank link with no image
                // matches neither branch and shares nothing.
                when {
                    // 分享图片类型：Base64
                    shareInfo.isImageBase64 -> {
                        // A decoding failure leaves shareData null, so no share happens.
                        val shareData = shareInfo.parseBytes()?.let { QSShareData.image(it) }
                        shareData?.apply {
                            QSShare.share(
                                context,
                                platform,
                                this,
                                shareInfo.hideNativeToast == true,
                                callback
                            )
                        }
                    }

                    // 分享图片类型：本地文件/网络文件
                    !shareInfo.image.isNullOrEmpty() -> {
                        // This matches the non-Base64 path in invokeShareImage: the raw string
                        // becomes imageUrl.
                        val shareData = QSShareData.image(shareInfo.image)
                        QSShare.share(
                            context,
                            platform,
                            shareData,
                            shareInfo.hideNativeToast == true,
                            callback
                        )
                    }
                }
            }
        }
    }
}
