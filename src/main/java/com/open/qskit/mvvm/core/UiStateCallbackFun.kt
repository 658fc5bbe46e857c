/*
 * Collects the handlers for one observation of a UiStateLiveData: a lazily created list of
 * callback objects, plus one lambda slot each for start, success and fail. UiStateLiveData's
 * observer wrapper reads both the list and the slots whenever the state changes.
 */
package com.open.qskit.mvvm.core

class UiStateCallbackFun<T> {
    /**
     * Stays null until the first addCallback, so the observer can skip the list entirely when
     * nothing was added.
     */
    internal var callbacks: MutableList<UiStateCallback<T>>? = null

    private fun ensureCallbacks(): MutableList<UiStateCallback<T>> {
        if (callbacks == null) {
            callbacks = mutableListOf()
        }
        return callbacks!!
    }

    /**
     * @param check 为空代表执行
     */
    fun addCallback(
        callback: UiStateCallback<T>,
        check: (() -> Boolean)? = null
    ) {
        if (check == null) {
            ensureCallbacks().add(callback)
        } else {
            // The callback is wrapped together with its check lambda instead of being stored
            // directly.
            ensureCallbacks().add(UiStateCallbackCheck(callback, check))
        }
    }

    fun <C> addCallback(
        callback: UiStateCallback<C>,
        convert: T.() -> C
    ) {
        ensureCallbacks().add(UiStateCallbackConvert(callback) {
            convert(it)
        })
    }

    /**
     * Each setter below replaces the previous block, so only the last one registered is called.
     */
    internal var onStart: (() -> Unit)? = null
    internal var onSuccess: ((T) -> Unit)? = null
    internal var onFail: ((Throwable) -> Unit)? = null

    fun onStart(block: () -> Unit) {
        onStart = block
    }

    fun onSuccess(block: (T) -> Unit) {
        onSuccess = block
    }

    fun onFail(block: (Throwable) -> Unit) {
        onFail = block
    }
}
