/*
 * Wraps a MutableLiveData so callers observe with plain lambdas. Each observer is wrapped so that
 * an exception it throws is caught and dropped. Values pass straight through to the inner live
 * data.
 */
package com.open.qskit.mvvm.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class UiLiveData<T> {

    private val liveData: MutableLiveData<T>

    constructor() {
        this.liveData = MutableLiveData<T>()
    }

    constructor(data: T) {
        this.liveData = MutableLiveData<T>(data)
    }

    fun setValue(data: T) {
        liveData.value = data
    }

    /**
     * postValue may be called from any thread and is delivered later on the main thread, whereas
     * setValue must be called on the main thread.
     */
    fun postValue(data: T) {
        liveData.postValue(data)
    }

    fun getValue(): T? {
        return liveData.value
    }

    /**
     * Each call registers a new wrapper, so the same lambda added twice is invoked twice per
     * change.
     */
    fun observe(owner: LifecycleOwner, observer: (T) -> Unit) {
        liveData.observe(owner, UiObserverWrapper(observer))
    }

    fun observeForever(observer: (T) -> Unit) {
        liveData.observeForever(UiObserverWrapper(observer))
    }

    private class UiObserverWrapper<T> : Observer<T> {

        private val observer: (T) -> Unit

        constructor(observer: (T) -> Unit) {
            this.observer = observer
        }

        override fun onChanged(state: T) {
            try {
                observer.invoke(state)
            } catch (e: Throwable) {
                // errors thrown by the observer are swallowed
            }
        }
    }
}
