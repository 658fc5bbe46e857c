/*
 * Shares a web link or an image from an activity to a Umeng platform. It first checks that the QQ,
 * WeChat or Sina client is installed, then builds the media from ShareParams. A loading tip is
 * shown while the share runs, and a toast reports success, failure or cancel. destroy releases the
 * UMShareAPI instance for an activity.
 */
package com.valneno.qskit_umeng.share

import android.app.Activity
import android.widget.Toast
import com.valneno.qskit_umeng.PlatformUtil
import com.open.qskit.share.R
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ThirdShareHelper {

    fun share(activity: Activity, shareParams: ShareParams, share_media: SHARE_MEDIA) {

        // Only QQ, WeChat and Sina get an install check, and any other platform goes straight to
        // sharing. If the client is missing, the method shows a toast and returns without sharing.
        if (SHARE_MEDIA.QQ == share_media) {
            if (!PlatformUtil.isInstallQQ(activity.application)) {
                Toast.makeText(activity, R.string.share_not_install_qq, Toast.LENGTH_SHORT).show()
                return
            }
        }

        if (SHARE_MEDIA.WEIXIN == share_media) {
            if (!PlatformUtil.isInstallWeChat(activity.application)) {
                Toast.makeText(activity, R.string.common_not_install_wechat, Toast.LENGTH_SHORT).show()
                return
            }
        }

        if (SHARE_MEDIA.SINA == share_media) {
            if (!PlatformUtil.isInstallSina(activity.application)) {
                Toast.makeText(activity, R.string.common_not_install_weibo, Toast.LENGTH_SHORT).show()
                return
            }
        }

        var action = ShareAction(activity)

        // Only the exact type "image" shares a bare picture. Every other value builds a web card
        // whose thumbnail comes from the same imageUrl.
        when (shareParams.shareType) {
            "image" -> {
                action = action.withMedia(UMImage(activity, shareParams.imageUrl))
            }
            else -> {
                val umWeb = UMWeb(shareParams.url)
                umWeb.title = shareParams.title
                umWeb.setThumb(UMImage(activity, shareParams.imageUrl))
                umWeb.description = shareParams.text
                action = action.withMedia(umWeb)
            }
        }

        // The tip is created here but shown only when the SDK reports onStart, so each of the
        // three end callbacks dismisses it.
        val dialog = QMUITipDialog.Builder(activity)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .create()

        action.setPlatform(share_media)
            .setCallback(object : UMShareListener {
                override fun onStart(share_media: SHARE_MEDIA) {
                    dialog.show()
                }

                override fun onResult(share_media: SHARE_MEDIA) {
                    dialog.dismiss()
                    Toast.makeText(activity, R.string.share_successful, Toast.LENGTH_SHORT).show()
                }

                override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                    dialog.dismiss()
                    Toast.makeText(activity, R.string.share_fail, Toast.LENGTH_SHORT).show()
                }

                override fun onCancel(share_media: SHARE_MEDIA) {
                    dialog.dismiss()
                    Toast.makeText(activity, R.string.share_cancel, Toast.LENGTH_SHORT).show()
                }
            })
            .share()
    }

    /**
     * Passes the activity, which may be null, to UMShareAPI.get and releases the instance that
     * call returns.
     */
    fun destroy(activity: Activity?) {
        UMShareAPI.get(activity).release()
    }
}
