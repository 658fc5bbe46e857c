/*
 * Starts a third-party login through the UMeng share API. When WeChat or Sina Weibo is requested,
 * it first checks that the app is installed. If that app is missing, a toast is shown and the
 * listener is never called.
 */
package com.valneno.qskit_umeng.login

import android.app.Activity
import com.valneno.qskit_umeng.PlatformUtil
import com.open.qskit.share.R
import com.open.qskit.utils.QSToastUtil
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

object ThirdLoginHelper {
    fun login(activity: Activity, shareMedia: SHARE_MEDIA, umAuthListener: UMAuthListener?) {
        if (SHARE_MEDIA.WEIXIN == shareMedia && !PlatformUtil.isInstallWeChat(activity.application)) {
            QSToastUtil.show(R.string.qs_share_not_install_wechat)
            return
        }
        if (SHARE_MEDIA.SINA == shareMedia && !PlatformUtil.isInstallSina(activity.application)) {
            QSToastUtil.show(R.string.qs_share_not_install_weibo)
            return
        }

        UMShareAPI.get(activity.application).getPlatformInfo(activity, shareMedia, umAuthListener)
    }
}
