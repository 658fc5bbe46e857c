/*
 * Checks QSApp.launchDelayTime under Robolectric, with the utility library initialised on the test
 * application.
 */
package com.open.qskit

import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QSAppTest {

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun launchDelayIsWhatIsLeftOfTheDelayClampedToZeroAndTheDelay() {
        // The result is the delay minus the elapsed time, clamped to between zero and the delay.
        // 2000 less 500 gives 1500, 2500 elapsed gives 0, and a negative elapsed gives 2000 rather
        // than 2300.
        assertEquals(1500L, QSApp.launchDelayTime(2000, 500))
        assertEquals(0L, QSApp.launchDelayTime(2000, 2500))
        assertEquals(2000L, QSApp.launchDelayTime(2000, -300))
        assertEquals(2000L, QSApp.launchDelayTime(2000, 0))
    }
}
