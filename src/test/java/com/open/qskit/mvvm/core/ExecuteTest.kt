/*
 * Covers execute and the UiStateLiveData it feeds: the order of callbacks, how failures are
 * wrapped, values set through live before success, and how callbacks are kept across runs. Each
 * test runs its work on a MainScope that tearDown cancels and waits with idleUntilFinished.
 * Observers attach through a ResumedOwner, so they are active at once. FakeResponse is an
 * ApiResponse whose code, success flag and data each test sets.
 */
package com.open.qskit.mvvm.core

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.open.qskit.R
import com.open.qskit.mvvm.RecordingCallback
import com.open.qskit.mvvm.ResumedOwner
import com.open.qskit.mvvm.idleUntilFinished
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExecuteTest {

    private class FakeResponse(
        private val code: String,
        private val ok: Boolean,
        private val data: String?
    ) : ApiResponse<String> {
        override fun code() = code
        /**
         * The message is always "message " plus the code, which the failure test reads back.
         */
        override fun message() = "message $code"
        override fun success() = ok
        override fun data() = data!!
        override fun dataOrNull() = data
    }

    private lateinit var app: Application
    private lateinit var scope: CoroutineScope
    private val owner = ResumedOwner()

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        scope = MainScope()
    }

    @After
    fun tearDown() {
        scope.cancel()
    }

    @Test
    fun executeReportsStartThenSuccessToEveryCallback() {
        val callback = RecordingCallback<String?>()
        var single: String? = null
        // apiData takes the data of a successful response, so the LiveData value becomes payload.
        // Both the added callback and the onSuccess lambda receive it, after start.
        val liveData = execute(scope) { apiData { FakeResponse("0", true, "payload") } }
        liveData.observe(owner) {
            addCallback(callback)
            onSuccess { single = it }
        }

        idleUntilFinished(liveData)

        assertEquals(listOf("start", "success"), callback.events)
        assertEquals(listOf<String?>("payload"), callback.data)
        assertEquals("payload", single)
        assertEquals("payload", liveData.getValue())
    }

    @Test
    fun failuresKeepApiErrorsAndWrapTheRest() {
        val apiFail = RecordingCallback<FakeResponse>()
        // api with success false fails with an ApiResponseException that carries the response's
        // code and message.
        val apiLive = execute(scope) { api { FakeResponse("600116", false, null) } }
        apiLive.observe(owner) { addCallback(apiFail) }
        idleUntilFinished(apiLive)

        val error = apiFail.errors.single()
        assertTrue(error is ApiResponseException)
        assertEquals("600116", (error as ApiResponseException).code)
        assertEquals("message 600116", error.message)

        var other: Throwable? = null
        val cause = IllegalStateException("disk full")
        // Any other throwable is wrapped: the message becomes qs_api_error, and the original is
        // kept as the cause.
        val failing = execute<String>(scope) { throw cause }
        failing.observe(owner) { onFail { other = it } }
        idleUntilFinished(failing)

        assertEquals(app.getString(R.string.qs_api_error), other?.message)
        assertSame(cause, other?.cause)
    }

    @Test
    fun liveDeferredValuesAreSetBeforeSuccess() {
        val side = UiLiveData<Int>()
        var sideAtSuccess: Int? = null
        val liveData = execute(scope) {
            // live(side) sets side's value inside the work; the check shows side already holds 7
            // when onSuccess runs for the main result.
            live(side) { 7 }
            "main"
        }
        liveData.observe(owner) { onSuccess { sideAtSuccess = side.getValue() } }

        idleUntilFinished(liveData)

        assertEquals(7, sideAtSuccess)
    }

    @Test
    fun createdLiveDataHandlesOneResultPerObserverButAGivenOneKeepsItsObservers() {
        // A LiveData created by execute: its observer handles only the first result, even when the
        // same LiveData is passed to a second execute, so fromCreated stays [1].
        val created = execute(scope) { 1 }
        val fromCreated = mutableListOf<Int>()
        created.observeForever { onSuccess { fromCreated += it } }
        idleUntilFinished(created)
        execute(scope, created) { 2 }
        idleUntilFinished(created)

        assertEquals(listOf(1), fromCreated)

        // A LiveData made by the caller keeps its observer's callbacks for every run, giving [1,
        // 2].
        val given = UiStateLiveData<Int>()
        val fromGiven = mutableListOf<Int>()
        given.observeForever { onSuccess { fromGiven += it } }
        execute(scope, given) { 1 }
        idleUntilFinished(given)
        execute(scope, given) { 2 }
        idleUntilFinished(given)

        assertEquals(listOf(1, 2), fromGiven)
    }

    @Test
    fun callbackFunCheckAndConvertWrapTheCallback() {
        val converted = RecordingCallback<Int>()
        val checked = RecordingCallback<String>()
        var open = true
        val liveData = UiStateLiveData<String>()
        liveData.observe(owner) {
            // convert maps each String result to its length before the callback sees it: four
            // gives 4 and fives gives 5.
            addCallback(converted, convert = { length })
            // check is read at each result. With open false on the second run, checked gets
            // neither start nor success again, so its events stay start, success.
            addCallback(checked, check = { open })
        }

        execute(scope, liveData) { "four" }
        idleUntilFinished(liveData)
        open = false
        execute(scope, liveData) { "fives" }
        idleUntilFinished(liveData)

        assertEquals(listOf(4, 5), converted.data)
        assertEquals(listOf("start", "success"), checked.events)
    }
}
