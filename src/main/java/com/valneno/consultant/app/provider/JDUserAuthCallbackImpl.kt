/*
 * Keeps push, IM and analytics in step with the login state through the user auth callbacks. On
 * logout it also unbinds third-party login grants and wipes all WebView storage and cookies, so
 * the next account's web pages start with no stored session. A jump to login restarts from the
 * main check screen and finishes every activity. User info updates do nothing.
 */
package com.valneno.consultant.app.provider

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebStorage
import com.blankj.utilcode.util.ActivityUtils
import com.valneno.consultant.app.config.JDSensorsConfig
import com.valneno.consultant.main.main.JDMainCheckActivity
import com.valneno.module.msg.im.JDIMHelper
import com.valneno.module.push.JDPush
import com.valneno.module.user.db.JDUser
import com.valneno.smileback.user.token.JDUserAuthCallback
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.share.QSShare

class JDUserAuthCallbackImpl : JDUserAuthCallback {

    override fun onLogin(user: JDUser) {
        JDPush.bind(user.uid)
        // Push binds user.uid, but IM logs in with the id read from JDUserHelper rather than from
        // user.
        JDIMHelper.login(JDUserHelper.get.userId())
        JDSensorsConfig.login()
    }

    override fun onLogout() {
        // 清除三方登录授权
        QSShare.unbindAllThirdLogin()
        JDPush.unbind()
        JDIMHelper.logout()
        JDSensorsConfig.logout()
        WebStorage.getInstance().deleteAllData()
        val cookieManager = CookieManager.getInstance()
        // flush writes the cleared cookie store to persistent storage, so the removal is not lost
        // if the process ends.
        cookieManager.removeSessionCookies(null)
        cookieManager.removeAllCookie()
        cookieManager.flush()
    }

    override fun onJumpLogin(context: Context) {
        JDMainCheckActivity.start(context)
        ActivityUtils.finishAllActivities()
    }

    override fun onUpdateUserInfo(user: JDUser) {
    }
}
