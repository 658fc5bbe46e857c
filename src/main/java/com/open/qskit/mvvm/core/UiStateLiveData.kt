/*
 * Holds the state of one asynchronous request (Start, Success or Fail) in a MutableLiveData and
 * turns its changes into calls on the handlers of a UiStateCallbackFun. Internal setters move the
 * state and keep the latest Job so that an older request can be cancelled. Each observe call
 * builds its own handler set and wraps it in an observer. When needRemove is set, that observer
 * detaches itself after the first Success or Fail.
 */
package com.open.qskit.mvvm.core

import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.StringUtils
import com.open.qskit.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job

class UiStateLiveData<T> {
    /**
     * Read only when an observer is built, so it must be set before observe or observeForever to
     * take effect.
     */
    internal var needRemove = false

    constructor() {
        this.liveData = MutableLiveData()
    }

    /**
     * Starts out in Success, so an observer registered later is handed this data straight away.
     */
    constructor(data: T) {
        this.liveData = MutableLiveData(UiState.Success(data))
    }

    private val liveData: MutableLiveData<UiState<T>>

    internal fun setStateStart() {
        // Skips a repeated Start so that observers do not get onStart twice in a row.
        if (liveData.value !is UiState.Start) {
            liveData.value = UiState.Start
        }
    }

    internal fun setStateSuccess(data: T) {
        liveData.value = UiState.Success(data)
    }

    internal fun setStateFail(e: Throwable) {
        liveData.value = UiState.Fail(e)
    }

    private var job: Job? = null
    /**
     * Cancels the previously stored job before replacing it, so an older request is stopped once a
     * new one is attached.
     */
    internal fun setJob(job: Job) {
        this.job?.cancel()
        this.job = job
    }

    /**
     * Keeps the reference after cancelling; a later setJob cancels it again, which has no effect
     * on a job that is already cancelled.
     */
    fun cancelJob() {
        this.job?.cancel()
    }

    fun getState(): UiState<T>? {
        return liveData.value
    }

    fun isSuccess(): Boolean {
        return liveData.value is UiState.Success
    }

    fun isFail(): Boolean {
        return liveData.value is UiState.Fail
    }

    /**
     * Returns null for Start, for Fail, when no state has been set, and when Success carries null
     * data.
     */
    fun getValue(): T? {
        return (liveData.value as? UiState.Success<T>)?.data
    }

    private fun callbackObserver(
        @StringRes exceptionMessage: Int,
        callbackFunInit: ((UiStateCallbackFun<T>.() -> Unit)?) = null
    ): Observer<UiState<out T>> {
        // Each observer gets a fresh UiStateCallbackFun filled by running the init lambda on it. A
        // null init yields a null callbackFun, and the wrapper then ignores every state.
        val callbackFun = callbackFunInit?.let { callbackFunInit ->
            UiStateCallbackFun<T>().apply {
                callbackFunInit(this)
            }
        }
        return if (needRemove) {
            UiStateRemoveObserverWrapper(
                callbackFun,
                exceptionMessage, liveData = liveData
            )
        } else {
            UiStateObserverWrapper(callbackFun, exceptionMessage)
        }
    }

    /**
     * 响应处理结果
     * @param owner            LifecycleOwner
     * @param exceptionMessage 异常消息
     * @param callbackFunInit    event
     */
    fun observe(
        owner: LifecycleOwner,
        @StringRes exceptionMessage: Int = R.string.qs_api_error,
        callbackFunInit: ((UiStateCallbackFun<T>.() -> Unit)?) = null
    ) {
        liveData.observe(owner, callbackObserver(exceptionMessage, callbackFunInit))
    }

    /**
     * 响应处理结果
     * @param exceptionMessage 异常消息
     * @param callbackFunInit    event
     */
    fun observeForever(
        @StringRes exceptionMessage: Int = R.string.qs_api_error,
        callbackFunInit: ((UiStateCallbackFun<T>.() -> Unit)?) = null
    ) {
        liveData.observeForever(callbackObserver(exceptionMessage, callbackFunInit))
    }

    private open class UiStateObserverWrapper<T>(
        private val callbackFun: UiStateCallbackFun<T>?,
        @StringRes
        private val exceptionMessage: Int
    ) : Observer<UiState<out T>> {

        override fun onChanged(state: UiState<out T>) {
            when (state) {
                is UiState.Start -> {
                    // Only runs when something was registered. List callbacks run first and the
                    // onStart lambda runs last, each inside runCatching so that one throwing
                    // handler does not stop the rest.
                    if (callbackFun?.onStart != null || callbackFun?.callbacks != null) {
                        if (callbackFun.callbacks != null) {
                            callbackFun.callbacks?.forEach {
                                kotlin.runCatching {
                                    it.onStart()
                                }.onFailure {
                                    //调用回调 忽略异常
                                }
                            }
                        }
                        kotlin.runCatching {
                            callbackFun.onStart?.invoke()
                        }
                    }
                }

                is UiState.Success -> {
                    if (callbackFun?.onSuccess != null || callbackFun?.callbacks != null) {
                        val data = state.data
                        if (callbackFun.callbacks != null) {
                            callbackFun.callbacks?.forEach {
                                kotlin.runCatching {
                                    it.onSuccess(data)
                                }.onFailure {
                                    //调用回调 忽略异常
                                }
                            }
                        }
                        kotlin.runCatching {
                            callbackFun.onSuccess?.invoke(data)
                        }.onFailure {
                            // Only the success lambda's failure is printed; failures of the start
                            // and fail lambdas are dropped silently.
                            it.printStackTrace()
                        }
                    }
                }

                is UiState.Fail -> {
                    if (callbackFun?.onFail != null || callbackFun?.callbacks != null) {
                        var e = state.e
                        // Example: a SocketTimeoutException is wrapped in a RuntimeException whose
                        // message is the exceptionMessage string (by default qs_api_error), with
                        // the original kept as its cause. An ApiResponseException is passed on
                        // unchanged. The wrapping happens once, so every handler receives the same
                        // object.
                        if (e !is ApiResponseException) {
                            e = RuntimeException(StringUtils.getString(exceptionMessage), e)
                        }
                        if (callbackFun.callbacks != null) {
                            callbackFun.callbacks?.forEach {
                                kotlin.runCatching {
                                    it.onFail(e)
                                }.onFailure {
                                    //调用回调 忽略异常
                                }
                            }
                        }
                        kotlin.runCatching {
                            callbackFun.onFail?.invoke(e)
                        }
                    }
                }
            }
        }
    }

    private class UiStateRemoveObserverWrapper<T>(
        callbackFun: UiStateCallbackFun<T>?,
        exceptionMessage: Int,
        liveData: MutableLiveData<UiState<T>>
    ) :
        UiStateObserverWrapper<T>(callbackFun, exceptionMessage) {
        /**
         * Held weakly, so the observer does not keep the LiveData alive.
         */
        private val ref = WeakReference(liveData)

        override fun onChanged(state: UiState<out T>) {
            // Handlers run before detaching, so they see the final state. A Start state leaves the
            // observer attached.
            super.onChanged(state)
            if (state is UiState.Success || state is UiState.Fail) {
                ref.get()?.removeObserver(this)
            }
        }
    }
}
