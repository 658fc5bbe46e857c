/*
 * Wraps the Java API's {code, success, message, data} reply in JDResponse, which also serves it
 * through the ApiResponse accessors. The deprecated Observable extensions build on it in layers.
 * response() turns upstream errors into user-facing messages and turns success=false replies into
 * JDResponseException. data() unwraps the payload. The quicklyTask helpers call io().main() and
 * subscribe a JDObserver, passing its onSuccess and onFail on to lambdas.
 */
package com.valneno.smileback.net

import com.blankj.utilcode.util.LogUtils
import com.open.qskit.extension.io
import com.open.qskit.extension.main
import com.open.qskit.mvvm.core.ApiResponse

import io.reactivex.Observable

import java.net.ConnectException
import java.net.UnknownHostException

/**
 * Java 接口的统一返回结构：{code, success, message, data}
 */
class JDResponse<T> : ApiResponse<T> {

    var code: Int = 0

    var success: Boolean = false

    var message: String? = null

    var data: T? = null

    /**
     * 保留 code、success 和信息，换成新的 data
     */
    fun <R> createNew(data: R?): JDResponse<R> {
        // The copy keeps the server's outcome (code, success, message) so a mapped payload still
        // reports the same result.
        val response = JDResponse<R>()
        response.code = code
        response.success = success
        response.message = message
        response.data = data
        return response
    }

    override fun code(): String = code.toString()

    override fun message(): String = message ?: ""

    override fun success(): Boolean = success

    /**
     * The cast is unchecked, so a null data is returned as-is rather than failing here; callers
     * that expect absence should use dataOrNull.
     */
    @Suppress("UNCHECKED_CAST")
    override fun data(): T = data as T

    override fun dataOrNull(): T? = data
}

@Deprecated("del")
fun <T> Observable<JDResponse<T>>.response(): Observable<JDResponse<T>> =
    onErrorResumeNext { t: Throwable ->
        LogUtils.e("请求失败: ${t.message}")

        // Only connection and unknown-host failures get the network message; any other upstream
        // error becomes a generic RuntimeException, and the original exception type is lost.
        val msg: String = if (t is ConnectException || t is UnknownHostException) {
            //网络
            "网络异常，请检查网络设置"
        } else {
            "请求失败"
        }
        Observable.error(RuntimeException(msg))
    }.doOnNext {
        // The throw runs after onErrorResumeNext, so a JDResponseException reaches subscribers
        // with its code and message instead of being replaced by the generic "request failed"
        // error.
        if (!it.success) {
            LogUtils.e("服务器返回失败: code:${it.code} message:${it.message}")
            //服务器直接返回的错误
            throw JDResponseException(it.code, it.message)
        }
    }

@Deprecated("del")
fun <T> Observable<JDResponse<T>>.data(): Observable<T> = response().map { it.data }

@Deprecated("del")
fun <T> Observable<JDResponse<T>>.quicklyTask(
    onSuccess: (data: T) -> Unit,
    onFail: (error: Throwable) -> Unit
) {
    io().main().subscribe(object : JDObserver<T>() {
        override fun onSuccess(data: T?) {
            // JDObserver delivers T?, and the lambda wants T, so a null payload is passed through
            // unchecked.
            @Suppress("UNCHECKED_CAST")
            onSuccess.invoke(data as T)
        }

        override fun onFail(error: Throwable) {
            onFail.invoke(error)
        }

    })
}

@Deprecated("del")
fun <T> Observable<JDResponse<T>>.quicklyTask2(
    callback: (isSuccess: Boolean, data: T?, error: Throwable?) -> Unit
) {
    io().main().subscribe(object : JDObserver<T>() {
        override fun onSuccess(data: T?) {
            callback(true, data, null)
        }

        override fun onFail(error: Throwable) {
            callback(false, null, error)
        }

    })
}
