/*
 * Checks API replies and either returns them or throws ApiResponseException, for plain values, Rx
 * streams and suspend calls. The Observable, suspend and responseOf forms all delegate to
 * R.response().
 */
package com.open.qskit.mvvm.core

import com.blankj.utilcode.util.LogUtils
import com.open.qskit.extension.io
import io.reactivex.Observable

/**
 * 解析 API Response 的扩展函数
 *
 * 如果请求成功，则会返回 response 本身，否则抛出 ApiResponseException 异常
 *  */
fun <T, R : ApiResponse<T>> R.response(): R {
  if (!success()) {
    LogUtils.e("服务器返回失败: code:${code()} message:${message()}")
    throw ApiResponseException(code(), message(), dataOrNull())
  }
  return this
}

fun <T, R : ApiResponse<T>> Observable<R>.response(): Observable<R> {
  return this
      .onErrorResumeNext { t: Throwable ->
        LogUtils.e("请求失败: ${t.toString()}")
        // Only upstream transport errors are wrapped here, because this comes before doOnNext.
        // Server failures still reach the caller as ApiResponseException.
        Observable.error(RuntimeException("请求失败", t))
      }
      .doOnNext { response -> response.response() }
      .io()
}

/**
 * response(x) 的写法，同 x.response()
 */
@JvmName("responseOf")
fun <T, R : ApiResponse<T>> response(response: R): R = response.response()

@JvmName("responseOf")
fun <T, R : ApiResponse<T>> response(observable: Observable<R>): Observable<R> = observable.response()

fun <T, R : ApiResponse<T>> Observable<R>.data(): Observable<T> {
  // This runs no success check unless response() is chained before it.
  return this.map { response -> response.data() }
}

suspend inline fun <T, Response : ApiResponse<T>> api(
  request: suspend () -> Response
): Response {
  return request().response()
}

suspend inline fun <T, Response : ApiResponse<T>> apiData(
  request: suspend () -> Response
): T? {
  // A successful response may still give null here.
  return request().response().dataOrNull()
}
