/*
 * Checks three rules of the AI module: the hasAi flag from JDAiTankRepository is stored through
 * JDAiSp per logged-in user, a JDAiMainSseHelper stream stops when the user stops it, and
 * retryWithBackoff waits longer between each try. The first two tests log in through AiTestServer
 * before using the code under test, and tearDown clears the user after each test. The retry test
 * needs no login and measures the gaps between tries with the wall clock.
 */
package com.valneno.module.ai

import com.valneno.module.ai.main.JDAiMainSseHelper
import com.valneno.module.ai.main.OnMessageChangedListener
import com.valneno.module.ai.main2.retryWithBackoff
import com.valneno.module.ai.tank.JDAiTankRepository
import com.valneno.smileback.user.token.JDUserHelper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = AiTestApp::class)
class JDAiRulesTest {

    @After
    fun tearDown() {
        // Runs after every test, so a login made by one test does not carry into the next test's
        // JDAiSp reads.
        JDUserHelper.get.logoutByClear()
    }

    @Test
    fun theHasAiFlagIsAskedFromTheServerAndKeptPerUser() {
        AiTestServer.login()
        val first = runBlocking { JDAiTankRepository.hasAi() }
        // The server's answer is stored here by the test, and the assertion that follows reads
        // back the stored flag, not the server.
        JDAiSp.setHasAi(first)
        assertTrue(JDAiSp.hasAi())

        AiTestServer.login("13800000002", "Zhou@2024", "100002")
        val second = runBlocking { JDAiTankRepository.hasAi() }
        assertFalse(second)
        // the first user's flag is not the second user's
        assertFalse(JDAiSp.hasAi())
        JDAiSp.setHasAi(second)
        assertFalse(JDAiSp.hasAi())
    }

    @Test
    fun stoppingAStreamAsksTheServerAndEndsTheMessageAsStopped() {
        AiTestServer.login()
        val helper = JDAiMainSseHelper.create("consultLibrary", null)
        helper.attached()
        val stops = mutableListOf<Int>()
        helper.onMessageChangedListener = object : OnMessageChangedListener {
            override fun onMessageUpdate(id: String?, answer: String?, answerJson: String?) {
                // stop as soon as the answer has started (the task id is known by then)
                if (!answer.isNullOrEmpty() && stops.isEmpty() && helper.isConnecting()) helper.stopSend()
            }

            override fun onMessageStop(id: String?, stopType: Int) {
                stops.add(stopType)
            }
        }
        val message = helper.sendMessage(null, "个案概念化需要整合哪些方面的信息，请详细说明诱发因素和维持因素")!!
        assertTrue(message.isConnecting)
        // one stream per helper
        assertEquals(null, helper.sendMessage(null, "再问一个"))

        idleUntil(20_000) { !helper.isConnecting() }
        // Exactly one stop is expected, of type STOP_USER; a second callback or any other stop
        // type fails this check.
        assertEquals(listOf(JDAiMainSseHelper.STOP_USER), stops)
        helper.detached()
    }

    @Test
    fun retriesWithGrowingPausesAndGivesUpAfterTheThirdTry() = runBlocking {
        val started = mutableListOf<Long>()
        val error = assertThrows(IllegalStateException::class.java) {
            // assertThrows takes a plain lambda, so the suspend call needs its own runBlocking
            // inside it.
            runBlocking {
                retryWithBackoff<Unit> {
                    started.add(System.currentTimeMillis())
                    throw IllegalStateException("down")
                }
            }
        }
        assertEquals("down", error.message)
        // Worked timeline: the first try runs at t0, the second at least 500 ms later and the
        // third at least 1000 ms after that; then the "down" exception is thrown as it is, not
        // wrapped.
        assertEquals(3, started.size)
        assertTrue(started[1] - started[0] >= 500)
        assertTrue(started[2] - started[1] >= 1000)

        var calls = 0
        // The first call sees calls 1 and throws, and the second sees 2 and returns, so one
        // failure costs one retry.
        assertEquals("ok", retryWithBackoff { if (++calls < 2) throw RuntimeException() else "ok" })
        assertEquals(2, calls)

        // a cancelled call is not tried again
        calls = 0
        assertThrows(CancellationException::class.java) {
            runBlocking { retryWithBackoff<Unit> { calls++; throw CancellationException("gone") } }
        }
        // Only one call is made, because a CancellationException ends the retries at once instead
        // of being retried like the failures above.
        assertEquals(1, calls)
    }
}
