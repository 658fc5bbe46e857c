// TEMP placeholder (ai worker, not committed)
package com.valneno.smileback.net

import com.open.qskit.extension.io
import com.open.qskit.extension.main
import com.open.qskit.mvvm.core.ApiResponse
import com.open.qskit.mvvm.core.response as coreResponse
import io.reactivex.Observable

fun <T, R : ApiResponse<T>> response(r: R): R = r.coreResponse()

fun <T, R : ApiResponse<T>> response(o: Observable<R>): Observable<R> = o.coreResponse()

fun <T> Observable<JDResponse<T>>.quicklyTask2(callback: (isSuccess: Boolean, data: T?, error: Throwable?) -> Unit) {
    io().main().subscribe(object : JDObserver<T>() {
        override fun onSuccess(data: T?) { callback(true, data, null) }
        override fun onFail(error: Throwable) { callback(false, null, error) }
    })
}
