package com.valneno.smileback.net

import com.blankj.utilcode.util.LogUtils
import com.open.qskit.extension.io
import com.open.qskit.extension.main

import io.reactivex.Observable

import java.net.ConnectException
import java.net.UnknownHostException

@Deprecated("del")
fun <T> Observable<JDResponse<T>>.response(): Observable<JDResponse<T>> =
    onErrorResumeNext { t ->
        LogUtils.e("请求失败: ${t.message}")

        val msg: String = if (t is ConnectException || t is UnknownHostException) {
            //网络
            "网络异常，请检查网络设置"
        } else {
            "请求失败"
        }
        Observable.error(RuntimeException(msg))
    }.doOnNext {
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
        override fun onSuccess(data: T) {
            onSuccess.invoke(data)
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
        override fun onSuccess(data: T) {
            callback(true, data, null)
        }

        override fun onFail(error: Throwable) {
            callback(false, null, error)
        }

    })
}
