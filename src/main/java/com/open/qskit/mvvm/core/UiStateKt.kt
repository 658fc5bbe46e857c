/*
 * Shortcut for observing with a lifecycle owner and the default error message string.
 */
package com.open.qskit.mvvm.core

import androidx.lifecycle.LifecycleOwner

/**
 * 使用默认异常消息响应处理结果
 */
fun <T> UiStateLiveData<T>.observe(
    owner: LifecycleOwner,
    callbackFunInit: UiStateCallbackFun<T>.() -> Unit
) {
    observe(owner, callbackFunInit = callbackFunInit)
}
