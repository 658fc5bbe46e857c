/*
 * Opens the login screen as soon as it is created. When the user comes back, it goes to the main
 * activity if login succeeded, and finishes itself in both cases.
 */
package com.valneno.consultant.main.main

import android.content.Context
import android.os.Bundle

import com.valneno.smileback.user.login.activity.JDLoginActivity
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.extension.show
import com.open.qskit.ui.QSBaseActivity

/**
 * 先拉起登录页, 返回后已登录则进入首页
 */
class JDMainCheckActivity : QSBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JDLoginActivity.startLogin(this)
    }

    /**
     * Runs when this activity returns from being stopped, such as after the login screen closes.
     */
    override fun onRestart() {
        super.onRestart()
        if (JDUserHelper.get.isLogin()) {
            JDMainActivity.start(this)
            finish()
        } else {
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            context.show(JDMainCheckActivity::class.java)
        }
    }
}
