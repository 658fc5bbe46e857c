/*
 * Starts WeChat through its launch intent, or shows a toast when the package offers none.
 */
package com.valneno.smileback.utils

import android.content.Context
import android.content.Intent
import com.open.qskit.utils.QSToastUtil

/**
 * 微信相关
 */
object JDWeChatUtils {

    private const val PACKAGE_WECHAT = "com.tencent.mm"

    /**
     * 打开微信，未安装时提示用户自行打开
     */
    fun openWechat(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(PACKAGE_WECHAT)
        if (intent == null) {
            QSToastUtil.show("打开微信失败，请自行打开微信")
            return
        }
        // NEW_TASK lets a context that is not an activity start the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
