/*
 * Forwards each callback event only when check returns true at that moment. Because check runs
 * again on every event, the same wrapper can pass early events and drop later ones.
 */
package com.open.qskit.mvvm.core

internal class UiStateCallbackCheck<T>(
    private val callback: UiStateCallback<T>,
    private val check: () -> Boolean
) : UiStateCallback<T> {

    override fun onStart() {
        if (check.invoke()) {
            callback.onStart()
        }
    }

    override fun onSuccess(data: T) {
        if (check.invoke()) {
            callback.onSuccess(data)
        }
    }

    override fun onFail(e: Throwable) {
        if (check.invoke()) {
            callback.onFail(e)
        }
    }
}
