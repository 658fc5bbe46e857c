/*
 * Opens JDAiMainActivity through the "/artificial/chat" route from a host activity and checks what
 * the consult channel does on arrival: it greets first, then answers the message passed in the
 * route's bundle, then accepts voice input. The route is registered once through QSRouters.map,
 * with an invoker that passes the request to JDAiMainActivity.startRouter. The test takes the
 * started intent from the host's shadow and builds the chat activity from it, so it controls the
 * activity's lifecycle and tearDown can destroy it before the host.
 */
package com.valneno.module.ai.main2

import android.Manifest
import android.view.View
import com.open.qskit.router.QSMethodInvoker
import com.open.qskit.router.QSRouterRequest
import com.open.qskit.router.QSRouters
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.valneno.module.ai.AiHostActivity
import com.valneno.module.ai.AiTestApp
import com.valneno.module.ai.AiTestServer
import com.valneno.module.ai.R
import com.valneno.module.ai.idleUntil
import com.valneno.module.ai.main2.model.JDAiMainMessage
import com.valneno.module.ai.main2.view.JDAiMainMessageView
import com.valneno.module.ai.tank.collect
import com.valneno.module.ai.tank.find
import com.valneno.module.ai.tank.holdAndSeeARecognitionWithNoText
import com.valneno.smileback.user.token.JDUserHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The messages the chat's list holds. */
fun JDAiMainMessageView.messages(): List<JDAiMainMessage> =
    generateSequence(0) { it + 1 }.map { runCatching { getItem(it) }.getOrNull() }.takeWhile { it != null }.map { it!! }.toList()

@RunWith(RobolectricTestRunner::class)
@Config(application = AiTestApp::class)
class JDAiMainActivityTest {

    companion object {
        /**
         * Kept in the companion so that later tests of this class skip registering the route
         * again.
         */
        private var mapped = false
    }

    private lateinit var host: ActivityController<AiHostActivity>
    // Stays null until a test builds the chat activity, and the safe calls in tearDown skip it
    // while it is null.
    private var chat: ActivityController<JDAiMainActivity>? = null

    @Before
    fun setUp() {
        // the route as the router's generated mapping registers it
        if (!mapped) {
            mapped = true
            QSRouters.map("/artificial/chat", object : QSMethodInvoker {
                override fun invoke(r: QSRouterRequest) {
                    JDAiMainActivity.startRouter(r)
                }
            }, null, true, 2)
        }
        AiTestServer.login()
        host = Robolectric.buildActivity(AiHostActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        chat?.pause()?.stop()?.destroy()
        host.pause().stop().destroy()
        JDUserHelper.get.logoutByClear()
    }

    @Test
    fun theChatRouteOpensTheConsultAssistantAndAnswersTheGreetingMessageThenTakesVoice() {
        // an unread AI conversation opens its chat with the last message as the first question
        QSRouters.build(host.get()).apply {
            parameter("has_init_content", "1")
            openBefore { request ->
                request.bundle.putString("hiMessage", "焦虑的时候怎么呼吸放松")
                null
            }
        }.navigation("/artificial/chat?channel=consult")

        // The navigation only records the start on the host's shadow; building the activity from
        // that intent gives it the route's parameters and bundle.
        val started = shadowOf(host.get()).nextStartedActivity
        assertEquals(JDAiMainActivity::class.java.name, started.component?.className)
        chat = Robolectric.buildActivity(JDAiMainActivity::class.java, started)
        // The theme is set before setup, because setup runs onCreate, where the views are inflated
        // with the theme.
        chat!!.get().setTheme(com.open.qskit.R.style.AppThemeLight)
        chat!!.setup()
        val root = chat!!.get().window.decorView
        val messageView = root.find(R.id.messageView, JDAiMainMessageView::class.java)

        // the channel's info names the screen and greets first
        idleUntil { messageView.messages().firstOrNull()?.isHello == true }
        assertEquals("随时聊聊你的困扰", messageView.messages().first().answer)
        val topBar = root.find(R.id.topBar, QMUITopBarLayout::class.java)
        assertEquals("AI 咨询助理", topBar.titleView?.text?.toString())

        // then the passed message is asked and answered over the v2 stream
        var answer: JDAiMainMessage? = null
        // The matching message is stored in answer each time the condition runs, so the assertions
        // after the wait read the finished message; 20_000 is the limit passed for this wait.
        idleUntil(20_000) {
            answer = messageView.messages().lastOrNull { it.query == "焦虑的时候怎么呼吸放松" }
            answer?.let { !it.isConnecting && !it.answer.isNullOrEmpty() } == true
        }
        // The answer itself is the failure message, so a mismatch shows what came back.
        assertTrue(answer!!.answer, answer!!.answer!!.contains("腹式呼吸"))
        assertEquals(View.VISIBLE, root.find(R.id.inputView, View::class.java).visibility)

        // the channel opens on voice input: a hold shows the overlay, and on letting go the
        // recognition ends with no text
        shadowOf(host.get().application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val button = root.find(R.id.audioLayout, View::class.java)
        assertTrue(button.isShown)
        val voice = root.find(R.id.voiceView, View::class.java)
        holdAndSeeARecognitionWithNoText(button, voice)
    }
}
