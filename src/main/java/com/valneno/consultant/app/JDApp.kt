/*
 * Wires this app into QSApplication: config supplies the debug flag and tags, and appEnv and
 * appUrls supply the environments. It also answers the web, user-auth and router provider calls by
 * delegating to three helpers created with the app. Both onCreate steps run in every process, but
 * past super they stop unless this is the main process. Every SDK id and key comes from
 * JDAppSettings, so an unset value reaches the SDK as "" or 0.
 */
package com.valneno.consultant.app

import com.blankj.utilcode.util.AppUtils
import com.open.qskit.QSAppConfig
import com.open.qskit.QSApplication
import com.open.qskit.QSEnvConfig
import com.open.qskit.QSUrlConfig
import com.open.qskit.hotfix.QSHotfix
import com.open.qskit.media.QSMedia
import com.open.qskit.push.QSPush
import com.open.qskit.router.QSRouterCallback
import com.open.qskit.router.QSRouterCallbackProvider
import com.open.qskit.share.QSShare
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.tracker.QSTracker
import com.valneno.consultant.app.config.JDAppSettings
import com.valneno.consultant.app.config.JDEnvConfig
import com.valneno.consultant.app.config.JDSensorsConfig
import com.valneno.consultant.app.config.JDSkinConfig
import com.valneno.consultant.app.config.JDUrlConfig
import com.valneno.consultant.app.provider.JDRouterCallbackProvider
import com.valneno.consultant.app.provider.JDUserAuthCallbackProvider
import com.valneno.consultant.app.provider.web.JDWebProviderImpl
import com.valneno.module.common.JDCommonModule
import com.valneno.module.common.web.JDWebCallback
import com.valneno.module.common.web.JDWebProvider
import com.valneno.module.msg.im.JDIMHelper
import com.valneno.module.push.JDPush
import com.valneno.smileback.net.JDNetwork
import com.valneno.smileback.pay.JDPayHelper
import com.valneno.smileback.user.token.JDUserAuthCallback
import com.valneno.smileback.user.token.JDUserAuthProvider
import com.valneno.smileback.user.token.JDUserHelper

/**
 * 咨询师端的 Application（由 JDSophixStubApplication 的 @SophixEntry 启动）。
 * onCreate 里做不涉及个人信息的初始化；采集个人信息的 SDK 在 onCreateLazy 里初始化，
 * 即用户同意隐私协议之后。
 */
class JDApp : QSApplication(), JDWebProvider, JDUserAuthProvider, QSRouterCallbackProvider {

    override fun config(): QSAppConfig = object : QSAppConfig {
        // The debuggable flag of the installed app, as AppUtils reports it.
        override fun isDebug(): Boolean = AppUtils.isAppDebug()

        override fun logTag(): String = "JDXL-CONSULTANT"

        override fun appUserAgentTag(): String = "JDXL-CONSULTANT"
    }

    override val appEnv: QSEnvConfig = JDEnvConfig

    override val appUrls: QSUrlConfig = JDUrlConfig()

    private val webProvider = JDWebProviderImpl()
    private val userAuthProvider = JDUserAuthCallbackProvider()
    private val routerCallbackProvider = JDRouterCallbackProvider()

    override fun providerWebCallback(): JDWebCallback = webProvider.providerWebCallback()

    override fun provideUserAuthCallback(): JDUserAuthCallback? = userAuthProvider.provideUserAuthCallback()

    /**
     * QSRouters casts Utils.getApp() to QSRouterCallbackProvider, so when the app is this class,
     * the router's global callback comes from here.
     */
    override fun provideRouterCallback(): QSRouterCallback = routerCallbackProvider.provideRouterCallback()

    override fun onCreate(isMainProcess: Boolean) {
        // 服务地址的设置要在环境初始化（super.onCreate）之前填好
        JDEnvConfig.applySettings()
        super.onCreate(isMainProcess)
        // Other processes get only the environment setup and the base initialization.
        if (!isMainProcess) return

        QSHotfix.queryAndLoadNewPatch()
        QSSkinManager.install()
        JDSkinConfig.init(this)
        // 咨询师端
        JDCommonModule.isUserClientApp = false
        JDCommonModule.init(this)
        JDPayHelper.initInfo(this, JDAppSettings.get(JDAppSettings.WECHAT_APP_ID))
    }

    override fun onCreateLazy(callByLazy: Boolean, isMainProcess: Boolean) {
        // The base lazy initialization runs first, in every process.
        super.onCreateLazy(callByLazy, isMainProcess)
        if (!isMainProcess) return

        // 统计
        QSTracker.init(
            JDNetwork.baseURL(JDNetwork.Base.LG),
            JDEnvConfig.getPartnerUrl(null),
            AppUtils.isAppDebug(),
            null
        )
        // Also logs the stored user in to Sensors.
        JDSensorsConfig.init(this)

        // 推送：拿到 token 后绑定当前用户（未登录时 bind 不做事）
        QSPush.init(this)
        QSPush.register(this) { token ->
            JDPush.setToken(token)
            // uid is null when nobody is signed in.
            JDPush.bind(JDUserHelper.get.user()?.uid)
        }
        QSPush.registerMiPush(this, JDAppSettings.get(JDAppSettings.MI_PUSH_APP_ID), JDAppSettings.get(JDAppSettings.MI_PUSH_APP_KEY))
        QSPush.registerHuaWei(this)
        QSPush.registerHonor(this)
        QSPush.registerMeiZu(this, JDAppSettings.get(JDAppSettings.MEIZU_PUSH_APP_ID), JDAppSettings.get(JDAppSettings.MEIZU_PUSH_APP_KEY))
        QSPush.registerOppo(this, JDAppSettings.get(JDAppSettings.OPPO_PUSH_APP_KEY), JDAppSettings.get(JDAppSettings.OPPO_PUSH_APP_SECRET))
        QSPush.registerVivo(this)

        // IM：已登录的用户在启动时登录 IM
        JDIMHelper.init(this, JDAppSettings.getInt(JDAppSettings.IM_SDK_APP_ID))
        // Runs only when a user id is stored.
        JDUserHelper.get.userIdOrNull()?.let { JDIMHelper.login(it) }

        // 分享与三方登录
        QSShare.init(this, JDAppSettings.get(JDAppSettings.UMENG_APP_KEY))
        QSShare.initWeChat(JDAppSettings.get(JDAppSettings.WECHAT_APP_ID), JDAppSettings.get(JDAppSettings.WECHAT_APP_SECRET))
        QSShare.initQQ(JDAppSettings.get(JDAppSettings.QQ_APP_ID), JDAppSettings.get(JDAppSettings.QQ_APP_KEY))

        // 点播播放器（不设 licence）
        QSMedia.init(this, JDAppSettings.getInt(JDAppSettings.MEDIA_APP_ID), "", "")
    }
}
