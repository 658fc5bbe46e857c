/*
 * Starts third-party payments from a JSON payForToken. If the token has a skipUrl, the payment
 * goes to a WeChat mini-program or an Alipay scheme URL; otherwise it goes to the Ping++ SDK
 * through JDPingPPPayUtil. Mini and Alipay payments return no result, so the callback and request
 * are kept in singleton fields. When the process next comes to the foreground, the stored callback
 * is reported as a success; failMiniPay reports a failure instead. Both paths clear the fields
 * first. initInfo must run first, because it sets the WeChat app id and registers the foreground
 * observer.
 */
package com.valneno.smileback.pay

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.blankj.utilcode.util.ActivityUtils
import com.valneno.qskit_umeng.PlatformUtil
import com.valneno.smileback.pay.pingpp.JDPingPPPayUtil
import com.valneno.smileback.pay.pingpp.JDThirdPayRequest
import com.valneno.smileback.pay.pingpp.JDThirdPayResultCallback
import com.valneno.smileback.pay.pingpp.JDThirdPayType
import com.open.qskit.model.QSEnv
import com.open.qskit.router.QSRouterRequest
import com.open.qskit.router.QSRouters
import com.open.qskit.tracker.track.QSTrackerLog
import com.open.qskit.utils.JDLogUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONException
import org.json.JSONObject

object JDPayHelper {
    /**
     * This is set only by initInfo; until then openSmallApp always fails.
     */
    private var WECHAT_APP_ID: String? = null

    var PAY_TAG = "third_pay_progress"

    /**
     * This is a single pending slot: it is filled when a mini or Alipay payment is launched and
     * emptied on foreground return or failure, so a newer payment replaces an older one.
     */
    private var miniPayCallback: JDThirdPayResultCallback? = null
    private var miniPayRequest: JDThirdPayRequest? = null

    private fun clearMiniPay() {
        miniPayCallback = null
        miniPayRequest = null
    }

    /**
     * The fields are read before clearing so the callback fires at most once. With nothing
     * pending, the safe call skips the whole call, including request!!.
     */
    private fun failMiniPay(error: String) {
        val callback = miniPayCallback
        val request = miniPayRequest
        clearMiniPay()
        callback?.onFail(request!!, error)
    }

    fun initInfo(
        app: Application,
        wxAppId: String
    ) {
        WECHAT_APP_ID = wxAppId
        //监听到应用切换到前台说明用户从小程序支付已返回，小程序支付有效，其它了收不到回调
        //用户回来后默认支付成功
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
    }

    @JvmStatic
    fun openSmallApp(request: QSRouterRequest) {
        val appId = WECHAT_APP_ID
        if (appId.isNullOrEmpty()) {
            failMiniPay("打开微信失败")
            return
        }
        val activity = ActivityUtils.getTopActivity()
        if (activity == null) {
            failMiniPay("打开微信失败")
            return
        }
        // app_id and path come from the router bundle; app_id becomes the mini-program user name.
        val id = request.bundle.getString("app_id")
        val path = request.bundle.getString("path")
        JDLogUtils.d(PAY_TAG, "path = $path")

        val api = WXAPIFactory.createWXAPI(activity, appId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = id // 填小程序原始id
        // Builds that are not release open the preview mini-program; release uses type 0.
        if (!QSEnv.isRelease()) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
        } else {
            // 正式版
            req.miniprogramType = 0
        }
        //打开小程序指定路径
        if (!path.isNullOrEmpty()) {
            req.path = path
        }
        // On success the payment stays pending until the app returns to the foreground.
        val send = api.sendReq(req)
        if (!send) {
            failMiniPay("打开微信失败")
        }
    }

    fun thirdPay(
        fragment: Fragment,
        payForToken: String?,
        callback: JDThirdPayResultCallback
    ) {
        JDLogUtils.d(PAY_TAG, "从${fragment.javaClass.simpleName}发起支付")
        invokeThirdPay(fragment.childFragmentManager, payForToken, callback)
    }

    fun thirdPay(
        activity: FragmentActivity,
        payForToken: String?,
        callback: JDThirdPayResultCallback
    ) {
        JDLogUtils.d(PAY_TAG, "从${activity.javaClass.simpleName}发起支付")
        invokeThirdPay(activity.supportFragmentManager, payForToken, callback)
    }

    private fun invokeThirdPay(
        manager: FragmentManager,
        payForToken: String?,
        callback: JDThirdPayResultCallback
    ) {
        // Stale pending state is dropped so an earlier payment's callback cannot fire for this
        // one. An empty token or a missing top activity returns without ever calling the callback.
        clearMiniPay()
        if (payForToken.isNullOrEmpty()) return
        val activity = ActivityUtils.getTopActivity()
        if (activity == null) {
            return
        }
        // Invalid JSON gives null here, so skipUrl is null and the raw token goes to the SDK
        // branch.
        val json = try {
            JSONObject(payForToken)
        } catch (e: JSONException) {
            null
        }

        val alipay = "alipays://"
        val skipUrl = json?.optString("skipUrl")
        //有小程序url，默认是小程序拉起
        if (!skipUrl.isNullOrEmpty()) {
            JDLogUtils.d(PAY_TAG, "准备发起小程序支付，url:$skipUrl")
            val request = JDThirdPayRequest(payForToken = payForToken, payType = JDThirdPayType.MINI)
            if (skipUrl.contains("/wxminiprogram")) {
                if (PlatformUtil.isInstallWeChat()) {
                    //记录状态，当从页面回来后默认为支付成功
                    miniPayCallback = callback
                    miniPayRequest = request
                    QSRouters
                        .build(activity)
                        .navigation(skipUrl)
                } else {
                    callback.onFail(request, "微信未安装")
                }
            } else if (skipUrl.startsWith(alipay)) {
                try {
                    // The state is stored before startActivity so the catch block's failMiniPay
                    // can report against it.
                    miniPayCallback = callback
                    miniPayRequest = request
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(skipUrl)
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    QSTrackerLog.track("Pay", "支付失败：${e.message}")
                    if (e is ActivityNotFoundException) {
                        failMiniPay("支付宝未安装")
                    } else {
                        failMiniPay("打开支付宝失败:${e.message}")
                    }
                }
            } else {
                QSTrackerLog.track("Pay", "当前APP版本不支持此支付方式")
                callback.onFail(request, "当前APP版本不支持此支付方式，请升级版本")
            }
        } else {
            JDLogUtils.d(PAY_TAG, "准备发起PingPP SDK支付")
            //客户端SDK
            JDPingPPPayUtil.startPay(
                manager,
                JDThirdPayRequest(payForToken = payForToken, payType = JDThirdPayType.SDK),
                callback
            )
        }

    }

    /**
     * Any return of the process to the foreground settles the pending payment as a success, since
     * neither WeChat nor Alipay delivers a result here. With nothing pending, the safe call skips
     * request!!.
     */
    private val appLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            JDLogUtils.d(PAY_TAG, "应用进入前台")
            val callback = miniPayCallback
            val request = miniPayRequest
            clearMiniPay()
            callback?.onSuccess(request!!)
        }
    }

    @JvmStatic
    fun thirdPayResult(request: QSRouterRequest) {

    }

}
