/*
 * Runs CallRoomManager against the TRTCCloud test double and records every event it reports as a
 * string. The room reports to Events, which appends a short string to log for each callback it
 * cares about. The tests then assert the exact order of those strings. tearDown destroys the
 * shared TRTCCloud instance and resets the IM server, so each test starts with a fresh cloud.
 */
package com.open.qskit.im.call

import android.os.Bundle
import com.open.qskit.im.QSIM
import com.open.qskit.im.TestIMListener
import com.open.qskit.im.waitUntil
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.tencent.imsdk.v2.V2TIMServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CallRoomManagerTest {

    /**
     * Turns room callbacks into strings such as "in bob" or "exit 0", so a test can compare the
     * whole order of events with one list.
     */
    private class Events : CallRoomListener {
        val log = mutableListOf<String>()
        override fun onEnterRoom(elapsed: Long) {
            // A positive elapsed time means the room was entered; zero or a negative value is
            // logged with its code as a failed entry.
            log += if (elapsed > 0) "enter" else "enter failed $elapsed"
        }

        override fun onExitRoom(reason: Int) {
            log += "exit $reason"
        }

        override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
            log += "error $errCode"
        }

        override fun onRemoteUserEnterRoom(userId: String) {
            log += "in $userId"
        }

        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {
            log += "out $userId"
        }

        /**
         * Callbacks with no bodies are left out of log, so they cannot change the event order
         * being asserted.
         */
        override fun onNetworkQuality(localQuality: TRTCCloudDef.TRTCQuality?, remoteQuality: java.util.ArrayList<TRTCCloudDef.TRTCQuality?>?) {}
        override fun onFirstVideoFrame(userId: String?, streamType: Int, width: Int, height: Int) {}
        override fun onFirstAudioFrame(userId: String?) {}
        override fun onAudioEffectFinished(effectId: Int, code: Int) {}
        override fun onUserAudioAvailable(userId: String?, available: Boolean) {
            log += "audio $userId $available"
        }

        override fun onUserVideoAvailable(userId: String?, available: Boolean) {}
        override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {}
    }

    @After
    fun tearDown() {
        TRTCCloud.destroySharedInstance()
        V2TIMServer.get().reset()
    }

    @Test
    fun theRoomReportsEnteringThePeerAndLeaving() {
        val app = RuntimeEnvironment.getApplication()
        // Utils and QSIM must be set up before a CallRoomManager is built; each test repeats this
        // because there is no @Before.
        com.blankj.utilcode.util.Utils.init(app)
        V2TIMServer.get().reset()
        QSIM.init(app, 1400000001, TestIMListener())
        val events = Events()
        // The arguments are app, user id "alice", user sig and room 1001; the peer below joins the
        // same room number.
        val room = CallRoomManager(app, "alice", "sig-alice", 1001)
        room.setTRTCListener(events)
        room.enterRoom()
        waitUntil(what = "enter") { events.log.isNotEmpty() }
        assertEquals("enter", events.log[0])

        // The sub cloud acts as a second participant, bob, inside the same process.
        val peer = TRTCCloud.sharedInstance(app).createSubCloud()
        peer.setListener(object : TRTCCloudListener() {})
        // bob enters room 1001 and starts audio, then leaves, which gives the "in", "audio … true"
        // and "out" entries in that order.
        peer.enterRoom(TRTCCloudDef.TRTCParams(1400000001, "bob", "sig-bob", 1001, "", ""), TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL)
        peer.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH)
        peer.exitRoom()
        room.exitRoom()
        // Waiting for "exit 0" alone is enough, because the room's exit is the last event
        // expected.
        waitUntil(what = "exit") { events.log.contains("exit 0") }
        assertEquals(listOf("enter", "in bob", "audio bob true", "out bob", "exit 0"), events.log)
        room.destroy()
    }

    @Test
    fun enteringWithoutASigFails() {
        val app = RuntimeEnvironment.getApplication()
        com.blankj.utilcode.util.Utils.init(app)
        V2TIMServer.get().reset()
        QSIM.init(app, 1400000001, TestIMListener())
        val events = Events()
        // An empty user sig makes entering fail.
        val room = CallRoomManager(app, "alice", "", 1001)
        room.setTRTCListener(events)
        room.enterRoom()
        // Two entries are awaited because the failure gives both an error and a failed enter.
        waitUntil(what = "failure") { events.log.size >= 2 }
        assertTrue(events.log[0].startsWith("error"))
        // The error comes first, then onEnterRoom with a non-positive elapsed value.
        assertTrue(events.log[1].startsWith("enter failed"))
        room.destroy()
    }
}
