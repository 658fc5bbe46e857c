/*
 * Keeps the latest vendor push token as a brand-and-token pair and passes it to one registered
 * listener. It also reads extras from a Mi push message carried in an Intent. setThirdToken stores
 * the pair and then notifies the listener, while registerToken replays any stored pair at once, so
 * the listener gets the token whether it registers before or after the token arrives.
 */
package com.open.qskit.push.thirdpush

import android.content.Intent
import com.alibaba.sdk.android.push.register.ThirdPushManager
import com.xiaomi.mipush.sdk.MiPushMessage

object QSThirdPushManager {
    val BRAND_HUAWEI = ThirdPushManager.ThirdPushReportKeyword.HUAWEI.thirdTokenKeyword
    val BRAND_HONOR = ThirdPushManager.ThirdPushReportKeyword.HONOR.thirdTokenKeyword
    val BRAND_XIAOMI = ThirdPushManager.ThirdPushReportKeyword.XIAOMI.thirdTokenKeyword
    val BRAND_OPPO = ThirdPushManager.ThirdPushReportKeyword.OPPO.thirdTokenKeyword
    val BRAND_VIVO = ThirdPushManager.ThirdPushReportKeyword.VIVO.thirdTokenKeyword
    val BRAND_MEIZU = ThirdPushManager.ThirdPushReportKeyword.MEIZU.thirdTokenKeyword
    /**
     * Only one listener is kept, and a later registerToken replaces the earlier one.
     */
    private var tokenCallback: ((Pair<String, String>) -> Unit)? = null
    var thirdPushToken: Pair<String, String>? = null
        private set

    fun registerToken(callback: (Pair<String, String>) -> Unit) {
        tokenCallback = callback
        thirdPushToken?.let { callback(it) }
    }

    internal fun setThirdToken(brand: String?, token: String?) {
        // A null or blank brand or token is dropped, which leaves the stored pair unchanged and
        // the listener uncalled.
        if (brand.isNullOrBlank() || token.isNullOrBlank()) {
            return
        }
        val pair = brand to token
        thirdPushToken = pair
        tokenCallback?.invoke(pair)
    }

    fun getMiPushMessage(intent: Intent?, key: String): String? {
        val value = intent?.getSerializableExtra("key_message")
        if (value is MiPushMessage) {
            // Returns null when the message has no extra map or that map has no entry for key.
            return value.extra?.get(key)
        }
        return null
    }
}
