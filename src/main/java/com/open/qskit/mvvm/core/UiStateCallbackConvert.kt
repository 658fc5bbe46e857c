/*
 * Adapts a callback of C into one of T: start and fail pass through unchanged, while success data
 * is first mapped with convertCallback, and any exception from that mapping reaches the onSuccess
 * caller.
 */
package com.open.qskit.mvvm.core

internal class UiStateCallbackConvert<T, C>(
    private val callback: UiStateCallback<C>,
    private val convertCallback: (T) -> C
) : UiStateCallback<T> {

    override fun onStart() {
        callback.onStart()
    }

    override fun onSuccess(data: T) {
        callback.onSuccess(convertCallback.invoke(data))
    }

    override fun onFail(e: Throwable) {
        callback.onFail(e)
    }
}
