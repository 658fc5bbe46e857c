package com.open.qskit.mvvm

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.open.qskit.mvvm.core.UiStateCallback
import com.open.qskit.mvvm.core.UiStateLiveData
import org.robolectric.Shadows.shadowOf

/** A resumed owner, so LiveData observers are active at once. */
class ResumedOwner : LifecycleOwner {
    private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
    override val lifecycle: Lifecycle get() = registry
}

/**
 * Runs the main looper until [done]: the work of execute/taskUi runs on IO threads and comes back to
 * the main thread through the looper.
 */
fun idleMainUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "timed out waiting for the main looper" }
        Thread.sleep(5)
    }
}

fun idleUntilFinished(liveData: UiStateLiveData<*>) = idleMainUntil { liveData.isSuccess() || liveData.isFail() }

class RecordingCallback<T> : UiStateCallback<T> {
    val events = mutableListOf<String>()
    val data = mutableListOf<T>()
    val errors = mutableListOf<Throwable>()
    override fun onStart() {
        events += "start"
    }
    override fun onSuccess(data: T) {
        events += "success"
        this.data += data
    }
    override fun onFail(e: Throwable) {
        events += "fail"
        errors += e
    }
}
