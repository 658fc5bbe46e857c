package com.valneno.module.msg.im

import com.valneno.module.common.JDCommonModule
import com.valneno.module.msg.MsgEnv
import com.valneno.module.msg.MsgTestApp
import com.valneno.module.msg.list.JDMsgIdentityData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The requests the conversation list and the chats rest on, against the app server replacement.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MsgTestApp::class)
class JDMsgRepositoryTest {

    // made after the network is pointed at this test's server
    private val repository by lazy { JDMsgRepository() }

    @Before
    fun setUp() {
        MsgEnv.start()
        MsgEnv.login("13800000001")
    }

    @After
    fun tearDown() {
        MsgEnv.stop()
    }

    private fun filterInfo(): JDMsgIdentityData {
        var result: JDMsgIdentityData? = null
        var error: Throwable? = null
        repository.conversationFilterInfo {
            onSuccess { result = it }
            onFail { error = it }
        }
        MsgEnv.waitFor("filter info") { result != null || error != null }
        return result ?: throw AssertionError(error)
    }

    @Test
    fun filterInfoCarriesTheIdentityTheAdminFlagAndTheHiddenPeers() {
        val info = filterInfo()
        assertTrue(info.consultant)
        assertFalse(info.assistant)
        // set under the name the list reads it by
        assertTrue(info.isAdmin)
        // the visitor whose relationship is filtered, by the IM id the list compares
        assertEquals(setOf("200003"), info.filter)

        // the user app skips the identity request
        JDCommonModule.isUserClientApp = true
        val userInfo = filterInfo()
        assertFalse(userInfo.consultant)
        assertTrue(userInfo.isAdmin)
    }

    @Test
    fun chatInfoMergesStatusTagsAndTheReminder() {
        var info: JDChatInfo? = null
        repository.chatInfo("200001_100001", null) { info = it }
        MsgEnv.waitFor("chat info") { info != null }
        assertTrue(info!!.isOpen)
        assertFalse(info!!.reject)
        assertEquals(listOf("人工服务", "预约咨询"), info!!.tags!!.map { it.name })
        assertEquals(listOf(true, false), info!!.tags!!.map { it.isManual })
        // the next booked session becomes the tip over the chat
        assertTrue(info!!.tip!!.isShow)
        assertTrue(info!!.tip!!.showMessage!!.contains("下一次咨询"))

        var closed: JDChatInfo? = null
        repository.chatInfo("200003_100001", null) { closed = it }
        MsgEnv.waitFor("closed chat") { closed != null }
        assertFalse(closed!!.isOpen)
        assertTrue(closed!!.reject)
        assertEquals("该来访关系已结束，消息不再提醒", closed!!.tip!!.showMessage)
    }

    @Test
    fun unknownConversationGivesNoChatInfoAndWordsAreMasked() {
        var called = false
        var info: JDChatInfo? = JDChatInfo(true, false, null)
        repository.chatInfo("999_100001", null) { called = true; info = it }
        MsgEnv.waitFor("failed chat info") { called }
        assertNull(info)

        var text: String? = null
        repository.filterTextMessage("不要赌博").subscribe { text = it }
        MsgEnv.waitFor("word check") { text != null }
        assertEquals("不要**", text)
    }
}
