/*
 * Singleton around the push SDK. init starts the SDK, creates the notification channel and wraps
 * the third-party token reporter. The register methods run only in the main process. Links from
 * notifications reach the app through jumpLinkHandlerActivity, which starts an explicit activity
 * with the URL stored under INTENT_EXTRA_URL; parsePush reads it back from that activity's intent.
 * A link from a notification opened while no activity was alive waits in pushUrl until
 * handleLaunchIntentJumpLinkHandlerActivity uses it once. bind and unbind attach the device to a
 * user account and back, and report results only through logs.
 */
package com.open.qskit.push

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.HonorRegister
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushInitConfig
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.MeizuRegister
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.alibaba.sdk.android.push.register.OppoRegister
import com.alibaba.sdk.android.push.register.ReporterFactory
import com.alibaba.sdk.android.push.register.VivoRegister
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.QSAppUtil
import com.open.qskit.push.thirdpush.QSThirdPushManager

/**
 * 推送
 */
object QSPush {

    /**
     * Extra key written by jumpLinkHandlerActivity and read by parsePush. Both use this constant,
     * so they always agree.
     */
    private const val INTENT_EXTRA_URL = "QSPushUrl"

    /** 通知通道 */
    private const val NOTIFICATION_CHANNEL_MSG = "com.valneno.smileback.listen"

    /** 应用未启动时点击通知暂存的链接 */
    internal var pushUrl: String? = null

    /** 实现通用的推送通道初始化代码，建议在Application.onCreate()方法中调用 */
    fun init(application: Application) {
        val config = PushInitConfig.Builder().application(application)

        PushServiceFactory.init(config.build())
        // The channel is created during init so it exists before the first notification arrives.
        createNotificationChannel()

        // 获取三方push通道token
        val tokenReporter = ReporterFactory.getTokenReporter()
        // The reporter that was installed is captured before it is replaced. The wrapper forwards
        // calls to it, so the SDK's own reporting continues, and also records the token in
        // QSThirdPushManager.
        ReporterFactory.setTokenReporter(object : ReporterFactory.ITokenReporterV2 {

            override fun reportToken(context: Context?, sdkVersion: String?, thirdTokenKeyword: String?, thirdSdkVersion: String?, token: String?) {
                // The five-argument call is forwarded only if the previous reporter supports it.
                // The token is recorded locally in either case.
                if (tokenReporter is ReporterFactory.ITokenReporterV2) {
                    tokenReporter.reportToken(context, sdkVersion, thirdTokenKeyword, thirdSdkVersion, token)
                }

                LogUtils.i("三方推送Token上报: $thirdTokenKeyword $token")
                QSThirdPushManager.setThirdToken(thirdTokenKeyword, token)
            }

            override fun reportToken(context: Context?, thirdTokenKeyword: String?, thirdSdkVersion: String?, token: String?) {
                // This older overload only delegates; it does not log or record the token.
                tokenReporter.reportToken(context, thirdTokenKeyword, thirdSdkVersion, token)
            }
        })
    }

    /** 推送UID注册 */
    fun register(context: Context, success: (String) -> Unit) {
        // Application.onCreate runs in every process of the app. This check limits SDK
        // registration to the main process; the vendor register methods below use the same check.
        if (!QSAppUtil.isMainProcess) {
            return
        }

        val pushService: CloudPushService = PushServiceFactory.getCloudPushService()
        pushService.register(context, object : CommonCallback {

            // 注册成功
            override fun onSuccess(response: String?) {
                // If the SDK has no device id, success is never invoked and nothing is logged.
                val deviceId = pushService.deviceId ?: return
                LogUtils.i("推送注册成功 - 唯一标识符：$deviceId")
                success.invoke(deviceId)
            }

            // 注册失败
            override fun onFailed(code: String?, msg: String?) {
                // Failure is only logged; the caller's callback receives nothing.
                LogUtils.e("推送注册失败 - code：$code msg:$msg")
            }
        })
    }

    /** 小米推送注册代码，请插入到Application类中 */
    fun registerMiPush(context: Context, appId: String, appKey: String) {
        if (!QSAppUtil.isMainProcess) {
            return
        }

        MiPushRegister.register(context, appId, appKey)
    }

    /** 华为推送注册代码，请插入到Applicaiton类中 */
    fun registerHuaWei(app: Application) {
        if (!QSAppUtil.isMainProcess) {
            return
        }

        HuaWeiRegister.register(app)
    }

    /** 荣耀推送注册代码，请插入到Applicaiton类中 */
    fun registerHonor(app: Application) {
        if (!QSAppUtil.isMainProcess) {
            return
        }

        HonorRegister.register(app)
    }

    /** 魅族推送注册代码，请插入到Application类中 */
    fun registerMeiZu(context: Context, appId: String, appKey: String) {
        if (!QSAppUtil.isMainProcess) {
            return
        }

        MeizuRegister.register(context, appId, appKey)
    }

    /** OPPO推送注册代码，请插入到Application类中 */
    fun registerOppo(context: Context, appKey: String, appSecret: String) {
        if (!QSAppUtil.isMainProcess) {
            return
        }

        OppoRegister.register(context, appKey, appSecret)
    }

    /** VIVO推送注册代码，在Application类中 */
    fun registerVivo(context: Context) {
        if (!QSAppUtil.isMainProcess) {
            return
        }

        VivoRegister.register(context);
    }


    fun jumpLinkHandlerActivity(context: Context, url: String?) {
        val packageName = context.packageName
        val intent = Intent()
        // The target is the app's own package plus ".launch.JDLinkHandlerActivity". For package
        // com.example.app, that is com.example.app.launch.JDLinkHandlerActivity, and it must be
        // declared in the app.
        intent.setClassName(packageName, packageName + ".launch.JDLinkHandlerActivity")
        intent.setPackage(packageName)
        // 如果Service调用startActivity,必须设置下面的flag
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Blank or null URLs are left out, so parsePush returns null for them.
        if (!url.isNullOrBlank()) {
            intent.putExtra(INTENT_EXTRA_URL, url)
        }
        context.startActivity(intent)
    }

    fun handleLaunchIntentJumpLinkHandlerActivity(context: Context, intent: Intent): Boolean {
        // The stored link is cleared before the jump, so it is used only once. Returns true when
        // it redirected, false when nothing was pending.
        val url = pushUrl
        if (!url.isNullOrBlank()) {
            pushUrl = null
            jumpLinkHandlerActivity(context, url)
            return true
        }
        return false
    }

    /**
     * 解析推送通道打开应用时携带的链接
     */
    fun parsePush(intent: Intent): String? {
        // Returns null when the intent carries no URL extra.
        return intent.getStringExtra(INTENT_EXTRA_URL)
    }

    /** 绑定用户UID */
    fun bind(userId: String?) {
        // A null or blank user id skips binding entirely.
        if (userId.isNullOrBlank()) {
            return
        }

        val pushService: CloudPushService = PushServiceFactory.getCloudPushService()
        // Binding is asynchronous, and its result is only logged.
        pushService.bindAccount(userId, object : CommonCallback {

            override fun onSuccess(response: String?) {
                LogUtils.i("阿里云绑定Uid成功 - $userId")
            }

            override fun onFailed(code: String?, msg: String?) {
                LogUtils.e("阿里云绑定Uid失败 - $code $msg")
            }
        })
    }

    /** 解绑用户Uid */
    fun unbind() {
        // Unlike register, unbind has no main-process check, and its outcome is only logged.
        val pushService: CloudPushService = PushServiceFactory.getCloudPushService()
        pushService.unbindAccount(object : CommonCallback {

            override fun onSuccess(response: String?) {
                LogUtils.i("阿里云解绑Uid成功 - $response")
            }

            override fun onFailed(code: String?, msg: String?) {
                LogUtils.e("阿里云解绑Uid失败 - $code $msg")
            }
        })
    }


    /**
     * 消息通道 Android 8.0 建立通道后才能接收通知
     */
    fun createNotificationChannel() {
        // Channels exist only from Android 8.0 on; earlier versions need nothing here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationManager = NotificationManagerCompat.from(Utils.getApp())
            // 检查通道是否已经配置
            if (notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_MSG) != null) {
                // An existing channel is left as it is, so calling init again does not change it.
                return
            }

            val channelName = "推送消息通知"
            // Importance, lights and vibration are fixed when the channel is created. Changing
            // them later needs a new channel id.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_MSG, channelName, importance)

            channel.enableLights(true)
            channel.enableVibration(true)

            notificationManager.createNotificationChannel(channel)
        }
    }

}
