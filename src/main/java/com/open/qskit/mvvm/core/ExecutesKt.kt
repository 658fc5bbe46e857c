/*
 * Runs a suspending block on a coroutine scope and reports its progress through a UiStateLiveData.
 * The ViewModel, LifecycleOwner and GlobalScope extensions all delegate to the overload that takes
 * a scope. That overload sets start before launching, then success once the block returns, or fail
 * through the exception handler. The block runs on IO with a CoroutineScopeWrapper, whose
 * deferreds are awaited and whose values are set before success. retry reruns a block a bounded
 * number of times.
 */
package com.open.qskit.mvvm.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

fun <T> ViewModel.execute(
    liveData: UiStateLiveData<T>? = null,
    block: suspend CoroutineScopeWrapper.() -> T
): UiStateLiveData<T> {
    return execute(viewModelScope, liveData, block)
}

fun <T> LifecycleOwner.execute(
    liveData: UiStateLiveData<T>? = null,
    block: suspend CoroutineScopeWrapper.() -> T
): UiStateLiveData<T> {
    return execute(lifecycleScope, liveData, block)
}

fun <T> GlobalScope.execute(
    liveData: UiStateLiveData<T>? = null,
    block: suspend CoroutineScopeWrapper.() -> T
): UiStateLiveData<T> {
    return execute(this, liveData, block)
}

fun <T> execute(
    coroutineScope: CoroutineScope,
    liveData: UiStateLiveData<T>? = null,
    block: suspend CoroutineScopeWrapper.() -> T
): UiStateLiveData<T> {
    // A caller-supplied live data is reused as given; only one created here is flagged with
    // needRemove = true.
    val currentLiveData = liveData ?: UiStateLiveData<T>().also { it.needRemove = true }
    // Any uncaught exception from the launched coroutine, including one thrown by block, ends here
    // as a fail state, so success is never set for that run.
    val context = Dispatchers.Main + CoroutineExceptionHandler { _, exception ->
        currentLiveData.setStateFail(exception)
    }
    // Start is set synchronously, before launch, so it always comes before success or fail.
    currentLiveData.setStateStart()
    val job = coroutineScope.launch(context) {
        val wrapper = CoroutineScopeWrapper(this + Dispatchers.IO)
        // The block runs off the main thread, and so does awaiting the wrapper's deferreds;
        // setting the wrapper's values and the success state happens back on Main.
        val data = withContext(Dispatchers.IO) {
            val result = block.invoke(wrapper)
            if (wrapper.isNeedHandleLiveData()) {
                wrapper.awaitAllLiveDataDeferred()
            }
            result
        }
        if (wrapper.isNeedHandleLiveData()) {
            wrapper.setLiveDataValue()
        }
        currentLiveData.setStateSuccess(data)
    }
    currentLiveData.setJob(job)
    return currentLiveData
}

suspend inline fun <T> retry(
    retryMax: Int = 1,
    retryWhen: (T) -> Boolean = { false },
    block: suspend (count: Int) -> T
): T {
    // Counts below 2 become 1, and the loop runs i from 0 to max inclusive, so retryMax = 3 allows
    // up to four calls with counts 0, 1, 2 and 3.
    val max = if (retryMax <= 1) 1 else retryMax
    if (max < 0) {
        throw RuntimeException()
    }
    // A throw, or a result that retryWhen flags, moves on to the next count; the last attempt's
    // result is returned, or its exception rethrown, without consulting retryWhen.
    for (i in 0..max) {
        try {
            val result = block.invoke(i)
            if (i == max) {
                return result
            } else if (retryWhen.invoke(result)) {
                continue
            }
            return result
        } catch (e: Throwable) {
            if (i == max) {
                throw e
            }
        }
    }
    throw RuntimeException()
}
