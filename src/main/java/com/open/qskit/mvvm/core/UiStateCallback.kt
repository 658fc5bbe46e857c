/*
 * Receives an operation's start, success and fail events, one method per UiState case.
 */
package com.open.qskit.mvvm.core

interface UiStateCallback<T> {
    fun onStart()
    fun onSuccess(data: T)
    fun onFail(e: Throwable)
}
