/*
 * Checks the taskUi extension on RxJava Observables. Callbacks added in its block receive start,
 * then success or fail, and success is delivered on the main looper. idleMainUntil runs the main
 * looper until the results arrive.
 */
package com.open.qskit.mvvm.core

import com.open.qskit.extension.taskUi
import com.open.qskit.mvvm.RecordingCallback
import com.open.qskit.mvvm.idleMainUntil
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskUiTest {

    @Test
    fun taskUiRunsCallbacksOnTheMainThreadInOrder() {
        val callback = RecordingCallback<Int>()
        val order = mutableListOf<String>()
        Observable.fromCallable { 5 }.taskUi {
            addCallback(callback)
            onStart { order += "start" }
            onSuccess {
                // Records whether success ran on the main looper; the expected list shows that it
                // did.
                order += "success $it on main=${android.os.Looper.myLooper() == android.os.Looper.getMainLooper()}"
            }
        }

        idleMainUntil { order.size == 2 }

        assertEquals(listOf("start", "success"), callback.events)
        assertEquals(listOf(5), callback.data)
        assertEquals(listOf("start", "success 5 on main=true"), order)
    }

    @Test
    fun taskUiPassesTheErrorUnwrapped() {
        val callback = RecordingCallback<Int>()
        var failed: Throwable? = null
        val cause = IllegalStateException("offline")
        // The Observable's error reaches onFail as the same object, not wrapped the way execute
        // wraps non-API errors.
        Observable.error<Int>(cause).taskUi {
            addCallback(callback)
            onFail { failed = it }
        }

        idleMainUntil { failed != null }

        assertSame(cause, failed)
        assertEquals(listOf("start", "fail"), callback.events)
    }
}
