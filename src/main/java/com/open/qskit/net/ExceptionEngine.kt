/*
 * Replaces any throwable with a new plain Exception whose message is one of three app strings:
 * network error, JSON error, or other error. The original exception is not attached as the cause.
 */
package com.open.qskit.net

import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.apache.http.conn.ConnectTimeoutException
import org.json.JSONException
import retrofit2.HttpException

object ExceptionEngine {
    /**
     * 将异常转换为带提示信息的异常
     *
     * @param e 异常
     */
    fun handleException(e: Throwable): Throwable {
        // Subclasses match as well. For example, an UnknownHostException raised while offline
        // takes this first branch.
        val t: Throwable = if (e is HttpException
            || e is ConnectException
            || e is SocketTimeoutException
            || e is ConnectTimeoutException
            || e is UnknownHostException
        ) {
            Exception(Utils.getApp().getString(R.string.net_error_http_error))
        } else if (e is JSONException) {
            // JSON异常
            Exception(Utils.getApp().getString(R.string.net_error_json_error))
        } else {
            Exception(Utils.getApp().getString(R.string.net_error_other_error))
        }
        return t
    }
}
