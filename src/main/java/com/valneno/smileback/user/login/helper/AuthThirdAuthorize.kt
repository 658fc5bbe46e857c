package com.valneno.smileback.user.login.helper

import androidx.fragment.app.FragmentActivity
import com.valneno.qskit_umeng.login.ThirdLoginHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONObject

/**
 * 微信、微博授权，把平台返回的用户信息整体转成 JSON 交给 Delegate。
 * 页面已关闭（onEffective 为 false）时丢弃结果。
 */
class AuthThirdAuthorize(
    private val activity: FragmentActivity,
    private val delegate: Delegate,
) : UMAuthListener {

    interface Delegate {
        /**
         * @param type 1 微信，2 微博
         */
        fun onComplete(type: Int, userInfoJson: String)

        fun onCancel()

        fun onError(err: String)

        /**
         * 结果返回时页面是否仍然有效
         */
        fun onEffective(): Boolean
    }

    fun authorize(shareMedia: SHARE_MEDIA) {
        ThirdLoginHelper.login(activity, shareMedia, this)
    }

    override fun onStart(platform: SHARE_MEDIA) {
    }

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>?) {
        if (!delegate.onEffective()) return
        val type = if (platform == SHARE_MEDIA.WEIXIN) 1 else 2
        delegate.onComplete(type, JSONObject(data ?: emptyMap<String, String>()).toString())
    }

    override fun onError(platform: SHARE_MEDIA, action: Int, throwable: Throwable?) {
        if (!delegate.onEffective()) return
        delegate.onError(throwable?.message ?: "授权失败")
    }

    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        if (!delegate.onEffective()) return
        delegate.onCancel()
    }
}
