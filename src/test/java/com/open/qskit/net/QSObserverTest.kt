/*
 * Checks QSObserver through Recorder, a subclass that counts onStart calls and collects what
 * onResponse and onFail receive. A PublishSubject drives the success path, where the observer
 * disposes after the first item, so a second onNext is dropped. Observable.error drives the
 * failure path, where each cause arrives wrapped in QSObserver.ApiException with a message chosen
 * by the cause's type. Utils.init hands the library the Application before any message string is
 * looked up.
 */
package com.open.qskit.net

import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.net.ConnectException
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QSObserverTest {

    private class Recorder : QSObserver<String>() {
        var started = 0
        val responses = mutableListOf<String>()
        val failures = mutableListOf<Throwable>()
        override fun onStart() {
            started++
        }
        override fun onResponse(response: String) {
            responses += response
        }
        override fun onFail(error: Throwable) {
            failures += error
        }
    }

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun firstResponseIsDeliveredThenTheObserverDisposes() {
        val subject = PublishSubject.create<String>()
        val observer = Recorder()
        subject.subscribe(observer)
        // onStart runs once at subscription, before any item is emitted.
        assertEquals(1, observer.started)
        assertFalse(observer.isDisposed)

        subject.onNext("first")
        subject.onNext("second")

        assertEquals(listOf("first"), observer.responses)
        assertTrue(observer.isDisposed)
        // Disposing unsubscribes the observer, so the subject reports no observers left.
        assertFalse(subject.hasObservers())
    }

    @Test
    fun errorsAreWrappedWithAMessage() {
        val app = RuntimeEnvironment.getApplication()
        // ConnectException and UnknownHostException share one fixed network message; any other
        // cause gets the qs_api_error string, as the second half shows.
        for (cause in listOf(ConnectException(), UnknownHostException())) {
            val observer = Recorder()
            Observable.error<String>(cause).subscribe(observer)
            val error = observer.failures.single()
            assertTrue(error is QSObserver.ApiException)
            assertEquals("网络异常，请检查网络设置", error.message)
            assertSame(cause, error.cause)
            assertTrue(observer.isDisposed)
        }

        val observer = Recorder()
        val cause = IllegalStateException("bad state")
        Observable.error<String>(cause).subscribe(observer)
        val error = observer.failures.single()
        assertEquals(app.getString(R.string.qs_api_error), error.message)
        assertSame(cause, error.cause)
        // The failure path never calls onResponse.
        assertTrue(observer.responses.isEmpty())
    }
}
