/*
 * Wraps the Umeng SDK for analytics setup, platform configuration and social sharing. init sets up
 * UMConfigure and routes every activity result to UMShareAPI. initWeChat, initQQ and initWeiBo
 * register platform credentials, and the WeChat and Weibo calls also set the flags that
 * unbindAllThirdLogin checks. share first checks that the target app is installed, then maps
 * QSSharePlatform to SHARE_MEDIA and attaches media built from QSShareData. It reports the outcome
 * through toasts and the optional QSShareCallback. The helpers at the end turn base64 data strings
 * into bitmaps.
 */
package com.open.qskit.share

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.valneno.qskit_umeng.PlatformUtil
import com.open.qskit.QSApp
import com.open.qskit.ui.QSActivityResultHelper
import com.open.qskit.utils.QSToastUtil
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMVideo
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.media.UMusic

object QSShare {

    /**
     * Set only by initWeiBo. unbindAllThirdLogin reads it to decide whether to delete the SINA
     * authorization.
     */
    private var initWeBo: Boolean = false
    /**
     * Set only by initWeChat. unbindAllThirdLogin reads it to decide whether to delete the WEIXIN
     * authorization.
     */
    private var initWeChat: Boolean = false

    /**
     * 初始化
     */
    fun init(context: Context, appKey: String) {
        // 关闭IMEI等
        UMConfigure.enableImsiCollection(false)
        UMConfigure.enableIccidCollection(false)
        UMConfigure.enableImeiCollection(false)
        // 预初始化
        UMConfigure.preInit(context, appKey, QSApp.channel)
        Tencent.setIsPermissionGranted(true)
        UMConfigure.init(Utils.getApp(), getAppKey(), QSApp.channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        // Page views are collected automatically instead of through manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // 全局注册 QSActivityResult 统一回调 umengShare result
        QSActivityResultHelper.registerGlobalActivityResult { activity, requestCode, resultCode, data -> UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data) }
    }

    /**
     * Reads the key UMConfigure currently holds instead of keeping a copy in this object.
     */
    fun getAppKey(): String = UMConfigure.sAppkey

    /**
     * Builds the FileProvider authority from the running app's package, so package a.b yields
     * a.b.utilcode.provider. All three platform setups pass this authority.
     */
    private fun provider(): String {
        return "${Utils.getApp().packageName}.utilcode.provider"
    }

    /**
     * Registers WeChat credentials and marks WeChat so that unbindAllThirdLogin will delete its
     * authorization.
     */
    fun initWeChat(appId: String, appSecret: String) {
        this.initWeChat = true
        PlatformConfig.setWeixin(appId, appSecret)
        PlatformConfig.setWXFileProvider(provider())
    }

    /**
     * Registers QQ credentials. No flag is set here, so unbindAllThirdLogin never deletes a QQ
     * authorization.
     */
    fun initQQ(appId: String, appSecret: String) {
        PlatformConfig.setQQZone(appId, appSecret)
        PlatformConfig.setQQFileProvider(provider())
    }

    /**
     * Registers Weibo credentials with its callback URL and marks Weibo for unbindAllThirdLogin.
     */
    fun initWeiBo(appId: String, appSecret: String, callbackUrl: String) {
        this.initWeBo = true
        PlatformConfig.setSinaWeibo(appId, appSecret, callbackUrl)
        PlatformConfig.setSinaFileProvider(provider())
    }

    /**
     * 解绑三方登录
     */
    fun unbindAllThirdLogin() {
        // UMShareAPI needs an activity, so with no top activity nothing is unbound.
        val activity = ActivityUtils.getTopActivity() ?: return
        // Each platform is only unbound if its init call ran, and the deletion passes no listener,
        // so its outcome is not reported.
        if (initWeChat) {
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, null)
        }
        if (initWeBo) {
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.SINA, null)
        }
    }

    /**
     * 分享
     * @shareData 需要分享的数据相关
     * @hideToast 是否隐藏Toast
     * @callback 自定义结果回调
     */
    fun share(activity: Activity, platform: QSSharePlatform, shareData: QSShareData, hideToast: Boolean = false, callback: QSShareCallback? = null) {
        // The install check comes first. A missing app shows a toast even when hideToast is true,
        // and share returns before any callback fires.
        when (platform) {
            QSSharePlatform.QQ -> {
                if (!PlatformUtil.isInstallQQ(activity.application)) {
                    QSToastUtil.show(R.string.qs_share_not_install_qq)
                    return
                }
            }
            QSSharePlatform.WECHAT, QSSharePlatform.FRIEND -> {
                if (!PlatformUtil.isInstallWeChat(activity.application)) {
                    QSToastUtil.show(R.string.qs_share_not_install_wechat)
                    return
                }
            }
            QSSharePlatform.SINA -> {
                if (!PlatformUtil.isInstallSina(activity.application)) {
                    QSToastUtil.show(R.string.qs_share_not_install_weibo)
                    return
                }
            }
            else -> {}
        }
        // Platforms with no SHARE_MEDIA mapping end here silently, with no toast and no callback.
        val sharePlatform = getSharePlatform(platform) ?: return
        // Each share builds a fresh listener that captures this call's hideToast and callback.
        val action = ShareAction(activity).setPlatform(sharePlatform).setCallback(shareListener(hideToast, callback))
        // Media must be attached before share(). If shareType matches none of the four known
        // types, the action is shared with no media attached.
        initActionMedia(activity, action, shareData)
        action.share()
    }

    private fun initActionMedia(activity: Activity, action: ShareAction, shareData: QSShareData) {
        var title = shareData.title
        var content = shareData.content
        val url = shareData.url
        val imageUrl = shareData.imageUrl
        // The title is cut to its first 30 characters, so a 45-character title keeps characters 0
        // to 29. A null title stays null.
        if (title != null && title.length > 30) {
            title = title.substring(0, 30)
        }
        // Content is capped at 40 characters in the same way, and null content stays null.
        if (content != null && content.length > 40) {
            content = content.substring(0, 40)
        }
        val shareType = shareData.shareType
        // Image shares ignore title, content and url and use only the image source.
        if (shareType == QSShareData.TYPE_IMAGE) {
            // Sources are tried in a fixed order: file, non-zero resource id, byte array, bitmap,
            // then imageUrl as the fallback. So a set file wins over a set bitmap.
            val image: UMImage = when {
                shareData.imageFile != null -> UMImage(activity, shareData.imageFile)
                shareData.imageRes != 0 -> UMImage(activity, shareData.imageRes)
                shareData.imageByte != null -> UMImage(activity, shareData.imageByte)
                shareData.bitmap != null -> UMImage(activity, shareData.bitmap)
                else -> UMImage(activity, imageUrl)
            }
            // The image also serves as its own thumbnail.
            image.setThumb(image)
            action.withMedia(image)
        }
        else if (shareType == QSShareData.TYPE_WEB) {
            // Web, video and music shares all use url as the link, with the cut title and content.
            // They add a thumbnail only when imageUrl is non-empty.
            val web = UMWeb(url)
            web.setTitle(title)
            web.setDescription(content)
            if (!imageUrl.isNullOrEmpty()) {
                web.setThumb(UMImage(activity, imageUrl))
            }
            action.withMedia(web)
        }
        else if (shareType == QSShareData.TYPE_VIDEO) {
            val video = UMVideo(url)
            video.setTitle(title)
            video.setDescription(content)
            if (!imageUrl.isNullOrEmpty()) {
                video.setThumb(UMImage(activity, imageUrl))
            }
            action.withMedia(video)
        }
        else if (shareType == QSShareData.TYPE_MUSIC) {
            val music = UMusic(url)
            music.setTitle(title)
            music.setDescription(content)
            if (!imageUrl.isNullOrEmpty()) {
                music.setThumb(UMImage(activity, imageUrl))
            }
            action.withMedia(music)
        }
    }

    /**
     * Only four platforms map. Any other QSSharePlatform returns null, which share treats as
     * nothing to do.
     */
    private fun getSharePlatform(platform: QSSharePlatform): SHARE_MEDIA? {
        return when (platform) {
            QSSharePlatform.WECHAT -> SHARE_MEDIA.WEIXIN
            QSSharePlatform.FRIEND -> SHARE_MEDIA.WEIXIN_CIRCLE
            QSSharePlatform.QQ -> SHARE_MEDIA.QQ
            QSSharePlatform.SINA -> SHARE_MEDIA.SINA
            else -> null
        }
    }

    /**
     * Reverse of getSharePlatform. A null or unmapped SHARE_MEDIA gives null, and callbacks then
     * receive that null.
     */
    internal fun getQSPlatform(platform: SHARE_MEDIA?): QSSharePlatform? {
        return when (platform) {
            SHARE_MEDIA.WEIXIN -> QSSharePlatform.WECHAT
            SHARE_MEDIA.WEIXIN_CIRCLE -> QSSharePlatform.FRIEND
            SHARE_MEDIA.QQ -> QSSharePlatform.QQ
            SHARE_MEDIA.SINA -> QSSharePlatform.SINA
            else -> null
        }
    }

    /**
     * hideToast suppresses the result, error and cancel toasts. onStart never toasts, errors are
     * logged either way, and the callback always runs after any toast.
     */
    private fun shareListener(hideToast:Boolean, callback: QSShareCallback?): UMShareListener {
        return object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA?) {
                callback?.onStart(getQSPlatform(platform))
            }

            override fun onResult(platform: SHARE_MEDIA?) {
                if (!hideToast) {
                    QSToastUtil.show(R.string.qs_share_successful)
                }
                callback?.onResult(getQSPlatform(platform))
            }

            override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
                LogUtils.e("分享失败: $throwable")
                if (!hideToast) {
                    QSToastUtil.show(R.string.qs_share_fail)
                }
                callback?.onError(getQSPlatform(platform), throwable)
            }

            override fun onCancel(platform: SHARE_MEDIA?) {
                if (!hideToast) {
                    QSToastUtil.show(R.string.qs_share_cancel)
                }
                callback?.onCancel(getQSPlatform(platform))
            }
        }
    }

    /**
     * Passes the OAID string that UMConfigure hands back on to callback unchanged.
     */
    fun getOaid(context: Context, callback: (oaid: String) -> Unit) {
        UMConfigure.getOaid(context) {
            callback.invoke(it)
        }
    }

    /**
     * Returns true only when the text contains "base64,", so data:image/png;base64,XYZ qualifies.
     * Null gives false.
     */
    fun isBase64Image(image: String?): Boolean {
        return image?.contains("base64,") == true
    }

    fun parseBitmapFromBase64(image: String?): Bitmap? {
        // Null, empty or non-base64 text returns null before any decoding.
        if (image.isNullOrEmpty() || !isBase64Image(image)) return null
        return try {
            // Takes the part after the first comma, so data:image/png;base64,XYZ gives XYZ. Any
            // text after a second comma is dropped.
            val base64Str = image.split(",")[1]
            val bytes = Base64.decode(base64Str, Base64.DEFAULT)
            // Bad base64 throws and is caught below, returning null. Bytes that are not an image
            // make decodeByteArray return null.
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        } catch (e: Exception) {
            null
        }
    }

}
