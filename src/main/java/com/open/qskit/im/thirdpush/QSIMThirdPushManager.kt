/*
 * Links a phone maker's push token to the IM SDK's offline push. setThirdPushToken stores the
 * token in QSThirdPushManager under a brand matched from Build.MANUFACTURER. prepareThirdPushToken
 * reads the stored brand and token pair, maps the brand to a business id from QSIM and submits
 * both through V2TIMOfflinePushConfig. Nothing is sent without a token, a known brand and a
 * successful IM login; each of these cases only logs a warning.
 */
package com.open.qskit.im.thirdpush

import android.os.Build
import com.blankj.utilcode.util.LogUtils
import com.open.qskit.im.QSIM
import com.open.qskit.push.thirdpush.QSThirdPushManager
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig
import java.util.Locale
import kotlin.LazyThreadSafetyMode

/**
 * @desc IM第三方推送管理类
 */
class QSIMThirdPushManager {
    companion object {
        /**
         * Single shared instance created on first access. NONE mode does no synchronization.
         */
        val get: QSIMThirdPushManager by lazy(LazyThreadSafetyMode.NONE) {
            QSIMThirdPushManager()
        }
    }

    //设置第三方推送Token到IM
    private fun setPushTokenToIM() {
        // LogUtils.w returns Unit, so this logs and exits the function in one step.
        val thirdToken = QSThirdPushManager.thirdPushToken ?: return LogUtils.w("setPushTokenToTIM third token is empty")
        val buzid = getV2TIMOfflinePushBuzid(thirdToken.first)
        // 0 stands for a brand with no business id, such as a null or unrecognised brand.
        if (buzid == 0L) return LogUtils.w("setPushTokenToTIM 未绑定辅助通道 -> $thirdToken")
        // Login is checked last, so a token that arrives before login is only logged. It is sent
        // when this runs again after login.
        if (!QSIM.isLoginSuccess()) return LogUtils.w("setPushTokenToTIM 未登录IM -> $thirdToken")
        val config = V2TIMOfflinePushConfig(buzid, thirdToken.second)
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, object : V2TIMCallback {
            override fun onSuccess() {
                LogUtils.i("setOfflinePushToken success: $thirdToken")
            }

            override fun onError(code: Int, desc: String?) {
                LogUtils.e("setOfflinePushToken err code:$code desc:$desc")
            }
        })
    }

    private fun getV2TIMOfflinePushBuzid(thirdBrand: String?): Long {
        return when (thirdBrand) {
            QSThirdPushManager.BRAND_XIAOMI -> QSIM.IM_PUSH_BUZID_XIAOMI
            QSThirdPushManager.BRAND_HUAWEI -> QSIM.IM_PUSH_BUZID_HUAWEI
            QSThirdPushManager.BRAND_HONOR -> QSIM.IM_PUSH_BUZID_HONOR
            QSThirdPushManager.BRAND_MEIZU -> QSIM.IM_PUSH_BUZID_MEIZU
            QSThirdPushManager.BRAND_OPPO -> QSIM.IM_PUSH_BUZID_OPPO
            QSThirdPushManager.BRAND_VIVO -> QSIM.IM_PUSH_BUZID_VIVO
            else -> 0L
        }
    }

    //准备第三方Token
    fun prepareThirdPushToken() {
        setPushTokenToIM()
    }

    /**
     * 厂商推送回调的 Token：按手机品牌记录到 QSThirdPushManager，
     * 其 registerToken 回调（QSIM.init 中注册）再上报到 IM
     */
    fun setThirdPushToken(token: String?) {
        // An unrecognised maker stores a null brand, which getV2TIMOfflinePushBuzid then maps to
        // 0.
        QSThirdPushManager.setThirdToken(getDeviceBrand(), token)
    }

    /**
     * 按厂商判断推送通道，不是这些厂商时为 null
     */
    private fun getDeviceBrand(): String? {
        // Lowercasing with Locale.ROOT keeps the contains checks independent of the device's
        // locale.
        val manufacturer = Build.MANUFACTURER?.lowercase(Locale.ROOT) ?: return null
        return when {
            manufacturer.contains("huawei") -> QSThirdPushManager.BRAND_HUAWEI
            manufacturer.contains("honor") -> QSThirdPushManager.BRAND_HONOR
            manufacturer.contains("xiaomi") || manufacturer.contains("redmi") -> QSThirdPushManager.BRAND_XIAOMI
            // OnePlus and realme devices use the OPPO brand, just as Redmi uses Xiaomi above.
            manufacturer.contains("oppo") || manufacturer.contains("oneplus") || manufacturer.contains("realme") -> QSThirdPushManager.BRAND_OPPO
            manufacturer.contains("vivo") -> QSThirdPushManager.BRAND_VIVO
            manufacturer.contains("meizu") -> QSThirdPushManager.BRAND_MEIZU
            else -> null
        }
    }
}
