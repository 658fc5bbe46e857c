/*
 * Checks that QSIMThirdPushManager uploads a vendor token to the logged-in user's IM push config
 * only when the device brand has a business ID. A Xiaomi phone with IM_PUSH_BUZID_XIAOMI set gets
 * a config holding that ID and the token, and a vivo phone gets none.
 */
package com.open.qskit.im.thirdpush

import com.open.qskit.TestQSApplication
import com.open.qskit.im.QSIM
import com.open.qskit.im.loginQSIM
import com.open.qskit.im.waitUntil
import com.tencent.imsdk.v2.V2TIMServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
@Config(application = TestQSApplication::class)
class QSIMThirdPushManagerTest {

    @After
    fun tearDown() {
        // The business ID is a shared field on QSIM, so it goes back to 0 for the next test.
        QSIM.IM_PUSH_BUZID_XIAOMI = 0
        QSIM.logout()
        V2TIMServer.get().reset()
    }

    @Test
    fun aVendorTokenReachesTheImPushConfigOfTheLoggedInUser() {
        ShadowBuild.setManufacturer("Xiaomi")
        QSIM.IM_PUSH_BUZID_XIAOMI = 10086
        loginQSIM("alice")

        QSIMThirdPushManager.get.setThirdPushToken("mi-token-1")
        // The upload may land later, so the test waits until a config for alice exists.
        waitUntil(what = "push config") { V2TIMServer.get().pushConfigOf("alice") != null }
        val config = V2TIMServer.get().pushConfigOf("alice")!!
        assertEquals(10086L, config.businessID)
        assertEquals("mi-token-1", config.token)
    }

    @Test
    fun aBrandWithoutAnImPushIdUploadsNothing() {
        ShadowBuild.setManufacturer("vivo")
        loginQSIM("alice")
        QSIMThirdPushManager.get.setThirdPushToken("vivo-token")
        waitUntil { true }
        assertNull(V2TIMServer.get().pushConfigOf("alice"))
    }
}
