/*
 * Ties the device push token to a user: setToken stores it through JDPushConfig, bind registers
 * the user with QSPush and uploads the token, and unbind undoes both. setToken must run first,
 * because bind quietly does nothing without a stored token.
 */
package com.valneno.module.push

import com.blankj.utilcode.util.LogUtils
import com.valneno.smileback.net.JDObserver
import com.open.qskit.push.QSPush

object JDPush {

    private val repository = JDPushRepository()

    fun setToken(token: String?) {
        JDPushConfig.token = token
    }

    fun bind(userId: String?) {
        val token = JDPushConfig.token
        // A blank token or user ID returns before QSPush is touched, so neither side gets bound.
        if (token.isNullOrBlank()) return
        if (userId.isNullOrBlank()) return
        QSPush.bind(userId)
        repository.pushBind(token, object : JDObserver<Any>() {
            override fun onSuccess(data: Any?) {
                LogUtils.i("上传token成功 - $response")
            }

            override fun onFail(error: Throwable) {
                LogUtils.e("上传token失败 - $response")
            }
        })
    }

    fun unbind() {
        // QSPush is unbound even when no token is stored; only the server call needs one.
        QSPush.unbind()
        val token = JDPushConfig.token
        if (token.isNullOrBlank()) return
        repository.pushUnBind(token, object : JDObserver<Any>() {
            override fun onSuccess(data: Any?) {
                LogUtils.i("删除token成功 - $response")
            }

            override fun onFail(error: Throwable) {
                LogUtils.e("删除token错误 - $response")
            }
        })
    }
}
