/*
 * Tests the AI tab fragment, JDAiTankFragment, against the test server: asking questions and
 * streaming answers, the word check, counsellor cards, option and questionnaire cards, ratings,
 * attached files and voice input. The file also holds view helpers used across the module's tests:
 * find and collect search a view tree, messages and rowOf read the message list, and
 * holdAndSeeARecognitionWithNoText runs the voice overlay check. Each test starts from the tab
 * that setUp has loaded, mostly asks through the start view, and waits in answerTo for the full
 * answer before it checks cards, rows and the server's own records.
 */
package com.valneno.module.ai.tank

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valneno.module.ai.AiDocProvider
import com.valneno.module.ai.AiHostActivity
import com.valneno.module.ai.AiTestApp
import com.valneno.module.ai.AiTestServer
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.R
import com.valneno.module.ai.answerPicker
import com.valneno.module.ai.hold
import com.valneno.module.ai.idleUntil
import com.valneno.module.ai.latestToast
import com.valneno.module.ai.tap
import com.valneno.module.ai.answer.dialog.JDAiAnswerRecommendQADialog
import com.valneno.module.ai.main.view.JDAiMainMessageView
import com.valneno.module.ai.main2.dialog.JDAiMainFeedbackSheet
import com.valneno.module.ai.main2.model.JDAiMainMessage
import com.valneno.module.ai.tank.view.JDAiTankDefaultView
import com.valneno.module.ai.tank.view.JDAiTankInputView
import com.valneno.smileback.user.token.JDUserHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Finds the first view of [type] with [id] inside [root] (ids repeat across the tab's parts). */
fun <T : View> View.find(id: Int, type: Class<T>): T {
    // A view is checked before its children, so a matching parent wins over a matching child and
    // the result is the first match in pre-order.
    if (this.id == id && type.isInstance(this)) return type.cast(this)!!
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            // A child's search throws when its subtree has no match, and runCatching turns that
            // into null so the next child is tried.
            val found = runCatching { getChildAt(i).find(id, type) }.getOrNull()
            if (found != null) return found
        }
    }
    // Reached when neither this view nor any child subtree matched; this throw is what makes the
    // parent's loop move on to the next child.
    throw NoSuchElementException("no ${type.simpleName} with id $id")
}

/** Holds the voice [button]: its overlay [voice] shows the prompt; let go, the recognition ends with no text. */
fun holdAndSeeARecognitionWithNoText(button: View, voice: View) {
    // The overlay and its prompt are checked while the button is still held, and the toast and
    // hidden overlay are checked after release.
    button.hold {
        idleUntil { voice.isShown }
        assertEquals("松开发送，上滑取消", voice.find(R.id.cancelTextView, TextView::class.java).text.toString())
    }
    idleUntil { latestToast() == "未识别到文字" }
    assertFalse(voice.isShown)
}

/** Every view under [root] for which [match] holds, in tree order. */
fun View.collect(match: (View) -> Boolean): List<View> {
    val out = mutableListOf<View>()
    // A recursive pre-order walk that includes the root itself, so the list keeps tree order.
    fun walk(v: View) {
        if (match(v)) out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(this)
    return out
}

/** The messages the AI tab's list holds. */
fun JDAiMainMessageView.messages(): List<JDAiMainMessage> {
    val out = mutableListOf<JDAiMainMessage>()
    var i = 0
    while (true) {
        // Indexes from 0 until getItem throws or returns null; the first gap ends the list, so no
        // items after it are read.
        val item = runCatching { getItem(i) }.getOrNull() ?: break
        out.add(item)
        i++
    }
    return out
}

/** The on-screen row of the message list that shows [message]. */
fun JDAiMainMessageView.rowOf(message: JDAiMainMessage): View {
    val list = find(R.id.recyclerView, RecyclerView::class.java)
    // Worked example: the message at index 2 sits at adapter position 3 because of the header; a
    // message not in the list gives indexOf -1 and so position 0, the header row.
    val position = messages().indexOf(message) + 1 // the load-more header comes first
    // Scrolling first lets the list create a holder for a position that was off screen, and the
    // wait then finds that holder bound.
    list.scrollToPosition(position)
    idleUntil { list.findViewHolderForAdapterPosition(position) != null }
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

@RunWith(RobolectricTestRunner::class)
@Config(application = AiTestApp::class)
class JDAiTankFragmentTest {

    private lateinit var controller: ActivityController<AiHostActivity>
    private lateinit var fragment: JDAiTankFragment

    /**
     * These getters search again on every use, so they always read the fragment's current view
     * tree.
     */
    private val root get() = fragment.requireView()
    private val messageView get() = root.find(R.id.messageView, JDAiMainMessageView::class.java)
    private val inputView get() = root.find(R.id.inputView, JDAiTankInputView::class.java)

    @Before
    fun setUp() {
        AiTestServer.login()
        // the onboarding guide has been seen, so the tab opens on its own
        JDAiSp.setShowAitankLeading(false)
        JDAiSp.setShowAitankLighterMark(false)
        controller = Robolectric.buildActivity(AiHostActivity::class.java).setup()
        fragment = JDAiTankFragment()
        controller.get().show(fragment)
        // loaded: both channels allow several conversations, so the drawer's menu button shows
        idleUntil { root.find(R.id.topBarMenuView, View::class.java).visibility == View.VISIBLE }
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        JDUserHelper.get.logoutByClear()
    }

    /** Types [question] on the start view under the academic tab and sends it. */
    private fun askOnStartView(question: String) {
        val defaultView = root.find(R.id.defaultView, JDAiTankDefaultView::class.java)
        // The tab is tapped before the text is typed, so the question is sent under that tab.
        defaultView.find(R.id.typeRightDefaultView, View::class.java).tap()
        defaultView.find(R.id.editView, EditText::class.java).setText(question)
        defaultView.find(R.id.sendView, View::class.java).tap()
    }

    /** Waits until the message that asked [question] has its whole answer. */
    private fun answerTo(question: String): JDAiMainMessage {
        var message: JDAiMainMessage? = null
        // If the wait gives up, the state text lists each message's query with up to 20 characters
        // of its answer, the latest toast, the start view's visibility and the latest dialog.
        idleUntil(20_000, state = {
            "messages ${messageView.messages().map { it.query to it.answer?.take(20) }}, toast ${latestToast()}, " +
                "default view ${root.find(R.id.defaultView, JDAiTankDefaultView::class.java).visibility}, dialog ${ShadowDialog.getLatestDialog()}"
        }) {
            // The newest message with this query is the one watched, so an earlier question with
            // the same text is not picked.
            message = messageView.messages().lastOrNull { it.query == question }
            message?.let { !it.isConnecting && !it.answer.isNullOrEmpty() } == true
        }
        return message!!
    }

    @Test
    fun asksAQuestionAndShowsTheStreamedAnswer() {
        val question = "认知行为疗法的核心技术有哪些"
        askOnStartView(question)

        val message = answerTo(question)
        // the answer is written from the question and the channel's knowledge, without its
        // reasoning block
        assertTrue(message.answer, message.answer!!.contains("认知行为疗法"))
        // Neither the reasoning block nor its heading may appear in the stored answer.
        assertFalse(message.answer!!.contains("<think>"))
        assertFalse(message.answer!!.contains("问题要点"))
        // Once the conversation holds a message, the start view is gone.
        assertEquals(View.GONE, root.find(R.id.defaultView, JDAiTankDefaultView::class.java).visibility)
        // the new conversation is named after the question on the server
        val conversation = AiTestServer.call(
            "POST", "/gapi/v1/chat/conversations", """{"channel":"consultLibrary","limit":1}""",
            JDUserHelper.user()?.accessToken
        ).getAsJsonObject("data").getAsJsonArray("data")[0].asJsonObject
        // The conversation list is requested with limit 1, and its first entry must carry the
        // question as its name.
        assertEquals(question, conversation.get("name").asString)
    }

    @Test
    fun theWordCheckRefusesAFlaggedWord() {
        askOnStartView("怎么看待刷单")

        idleUntil { latestToast() == "内容中存在敏感信息，辛苦重新组织语言哦" }
        // The refused question must not appear in the query of any message in the list.
        assertTrue(messageView.messages().none { it.query?.contains("刷单") == true })
    }

    @Test
    fun aCounsellorCardFollowsTheCounsellor() {
        val question = "请推荐一位擅长焦虑的咨询师"
        askOnStartView(question)
        val message = answerTo(question)
        // The answer carries exactly one card, and its model is consultants.
        assertEquals("consultants", message.answerJsonList.single().optString("model"))

        // the card shows the counsellor, and his follow button once the server's info for him has come
        val row = messageView.rowOf(message)
        // The follow button becomes visible only after the counsellor's info has arrived, so the
        // name and the button are read after this wait.
        idleUntil { row.collect { it.id == R.id.followLayout && it.visibility == View.VISIBLE }.isNotEmpty() }
        val name = row.collect { it.id == R.id.nameView }.first() as TextView
        assertEquals("林清老师", name.text.toString())
        val follow = row.collect { it.id == R.id.followLayout }.first()
        follow.tap()

        // the label turns at the tap; the follow is the server's once the request has gone through
        val followText = row.collect { it.id == R.id.followTextView }.first() as TextView
        // The label changes right at the tap, before the server has recorded the follow, which the
        // next wait checks.
        assertEquals("已关注", followText.text.toString())
        // Repeats the server lookup for the counsellor's id until its showStatus reads true.
        idleUntil {
            AiTestServer.call(
                "GET", "/capi/consultation/consultants/experts/list/infos?ids=100001", null, JDUserHelper.user()?.accessToken
            ).getAsJsonObject("data").getAsJsonObject("100001").get("showStatus").asBoolean
        }
    }

    @Test
    fun radioButtonsSendTheirTextAndTheFixedButtonOpensTheQuestionnaire() {
        val question = "依恋理论讲了什么"
        askOnStartView(question)
        answerTo(question)

        // an answer carrying option buttons and the counsellor-matching button
        val cards = JDAiMainMessage(id = "card-1", answer = "你可以这样继续：", created_at = System.currentTimeMillis() / 1000)
        cards.answerJson = """{"model":"radioButtons","options":[{"text":"咨询伦理有哪些原则","action":"sendMessage"}]}"""
        messageView.addNewMessage(cards)
        val row = messageView.rowOf(cards)
        idleUntil { row.collect { it.id == R.id.buttonLayout }.isNotEmpty() }
        // Tapping the option's button sends its text as a new question, and answerTo then waits on
        // it as it would on a typed question.
        row.collect { it.id == R.id.buttonLayout }.first().tap()
        val sent = answerTo("咨询伦理有哪些原则")
        assertTrue(sent.answer!!.contains("伦理"))

        val matching = JDAiMainMessage(id = "card-2", answer = "帮你匹配咨询师", created_at = System.currentTimeMillis() / 1000)
        matching.answerJson = """{"model":"fixedButton","title":"匹配咨询师","subTitle":"回答几个问题","buttonText":"开始匹配","action":"matchConsultants"}"""
        messageView.addNewMessage(matching)
        val matchingRow = messageView.rowOf(matching)
        idleUntil { matchingRow.collect { it.id == R.id.confirmView }.isNotEmpty() }
        (matchingRow.collect { it.id == R.id.confirmView }.first() as TextView).let {
            assertEquals("开始匹配", it.text.toString())
            it.tap()
        }
        idleUntil { ShadowDialog.getLatestDialog().let { it is JDAiAnswerRecommendQADialog && it.isShowing } }

        // closing the questionnaire tells the AI it was left unfinished, as a form reply card
        val dialog = ShadowDialog.getLatestDialog()
        // The questionnaire is closed without being answered.
        dialog.window!!.decorView.find(R.id.closeView, View::class.java).tap()
        idleUntil { !dialog.isShowing }
        var reply: JDAiMainMessage? = null
        idleUntil(20_000) {
            // The reply is the newest message whose query carries a card.
            reply = messageView.messages().lastOrNull { it.queryJsonList.isNotEmpty() }
            reply?.let { !it.isConnecting } == true
        }
        // The close is sent as a formReply card whose text reports that the questionnaire is
        // unfinished, and the answer again carries a fixedButton card.
        assertEquals("formReply", reply!!.queryJsonList.single().optString("model"))
        assertEquals("问卷未完成", reply!!.queryJsonList.single().optString("text"))
        // the AI answers it with the card to go on
        assertEquals("fixedButton", reply!!.answerJsonList.single().optString("model"))
        val replyRow = messageView.rowOf(reply!!)
        val tip = replyRow.collect { it.id == R.id.tipView }.first() as TextView
        // The reply's row shows the card's text in its tipView.
        assertEquals("问卷未完成", tip.text.toString())
    }

    @Test
    fun likeDislikeWithAReasonAndWithdraw() {
        val question = "阻抗该如何处理"
        askOnStartView(question)
        val message = answerTo(question)
        val token = JDUserHelper.user()?.accessToken
        // rating reads the message's feedback rating from the server's message list; missing or
        // JSON-null feedback gives null.
        fun rating(): String? {
            val list = AiTestServer.call(
                "POST", "/gapi/v1/chat/messages",
                """{"channel":"consultLibrary","conversation_id":"${message.conversation_id}","limit":20}""", token
            ).getAsJsonObject("data").getAsJsonArray("data")
            // first throws if the list lacks the message's id, so a missing message fails the test
            // instead of passing.
            val m = list.map { it.asJsonObject }.first { it.get("id").asString == message.id }
            return m.get("feedback")?.takeIf { !it.isJsonNull }?.asJsonObject?.get("rating")?.asString
        }

        var row = messageView.rowOf(message)
        row.collect { it.id == R.id.likeView }.first().tap()
        idleUntil { message.isLike }
        assertEquals("like", rating())
        assertEquals("感谢你的鼓励", latestToast())

        // a second tap withdraws the like
        row = messageView.rowOf(message)
        // The row is looked up again before each tap instead of reusing the earlier view.
        row.collect { it.id == R.id.likeView }.first().tap()
        // A second tap on like clears the feedback, and the server then reports no rating.
        idleUntil { message.feedback == null }
        assertNull(rating())

        // a dislike asks for a reason first; the dislike is kept once the reason is stored
        row = messageView.rowOf(message)
        row.collect { it.id == R.id.dislikeView }.first().tap()
        idleUntil { ShadowDialog.getLatestDialog().let { it is JDAiMainFeedbackSheet && it.isShowing } }
        val sheet = ShadowDialog.getLatestDialog()
        val content = sheet.window!!.decorView
        val tags = content.find(R.id.tagLayout, ViewGroup::class.java)
        // A reason tag is chosen and a reason is typed before the sheet is submitted.
        tags.getChildAt(2).tap() // 内容错误
        content.find(R.id.inputView, EditText::class.java).setText("引用的出处不对")
        // The submit button is found by the rules in submitButtonOf, because this test has no id
        // for it.
        submitButtonOf(content, tags).tap()
        idleUntil { message.isDislike }
        assertEquals("dislike", rating())
        // The dislike holds on both the message and the server, and the sheet has closed.
        assertFalse(sheet.isShowing)
    }

    @Test
    fun attachesADocumentAndWaitsUntilItIsReady() {
        Robolectric.setupContentProvider(AiDocProvider::class.java, AiDocProvider.AUTHORITY)
        val doc = AiDocProvider.add("睡眠指导.md", "# 睡眠指导\n入睡困难时可以固定起床时间，睡前一小时不看手机，白天适量运动。")
        val question = "依恋理论讲了什么"
        askOnStartView(question)
        answerTo(question)

        inputView.find(R.id.editFileView, View::class.java).tap()
        answerPicker(controller.get(), doc)
        // the file is uploaded and then polled until the server has read it
        idleUntil { (JDAiTankInputFileHelper.uploadList.firstOrNull()?.status ?: 0) >= 1 }
        assertEquals("睡眠指导", inputView.find(R.id.fileName, TextView::class.java).text.toString())
        idleUntil(15_000) { JDAiTankInputFileHelper.uploadList.firstOrNull()?.status == 2 }
        assertFalse(JDAiTankInputFileHelper.hasUploading())

        val withFile = "睡前可以做些什么"
        inputView.find(R.id.editView, EditText::class.java).setText(withFile)
        inputView.find(R.id.sendView, View::class.java).tap()
        val message = answerTo(withFile)
        // The sent message carries exactly this one file, and the answer names it.
        assertEquals("睡眠指导.md", message.message_files!!.single().filename)
        assertTrue(message.answer, message.answer!!.contains("已阅读你提供的文件《睡眠指导.md》"))
        // a sent file leaves the input
        assertTrue(JDAiTankInputFileHelper.uploadList.isEmpty())
    }

    @Test
    fun holdingTheVoiceButtonRunsARecognition() {
        // The recording permission is granted on the application before anything else runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val question = "依恋理论讲了什么"
        askOnStartView(question)
        answerTo(question)
        // changeTypeView is tapped, and the voice button is waited on until it shows before it is
        // held.
        inputView.find(R.id.changeTypeView, View::class.java).tap()
        val button = inputView.find(R.id.audioLayout, View::class.java)
        idleUntil { button.isShown }

        // the overlay shows while the button is held; let go, the recognition ends with no text
        val voice = inputView.find(R.id.voiceView, View::class.java)
        holdAndSeeARecognitionWithNoText(button, voice)
    }

    @Test
    fun aMatchingRequestBringsTheQuestionnaireAndItsAnswersAreMatched() {
        val question = "帮我匹配一位咨询师"
        askOnStartView(question)
        val card = answerTo(question).answerJsonList.single()
        assertEquals("fixedButton", card.optString("model"))
        // The card's row is the row of the last message in the list.
        val row = messageView.rowOf(messageView.messages().last())
        idleUntil { row.collect { it.id == R.id.confirmView }.isNotEmpty() }
        row.collect { it.id == R.id.confirmView }.first().tap()
        idleUntil { ShadowDialog.getLatestDialog().let { it is JDAiAnswerRecommendQADialog && it.isShowing } }
        val dialog = ShadowDialog.getLatestDialog()
        val page = { dialog.window!!.decorView.find(R.id.questions_container, View::class.java) }
        fun number() = dialog.window!!.decorView.find(R.id.tvQuestionNum, TextView::class.java).text.toString()
        // Unlike the dialog test's rows, these are the list's children in layout order, taken once
        // childCount matches itemCount.
        fun rows(listId: Int): List<View> {
            val list = page().collect { it.id == listId }.first() as RecyclerView
            idleUntil { list.adapter != null && list.childCount == list.adapter!!.itemCount }
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
        // next taps btn_next; on page 3 nothing is chosen, so this tap submits with that question
        // left open.
        fun next() = page().collect { it.id == R.id.btn_next }.first().tap()

        // anxiety; face to face in the city found from the IP location; the last one left open
        rows(R.id.rvAnswerGrid)[0].tap()
        next()
        idleUntil { number() == "02" }
        rows(R.id.rvAnswerList)[1].collect { it.id == R.id.answer_view }.first().tap()
        // The city found from the location must be shown before moving on.
        idleUntil { page().collect { it.id == R.id.textLocal && it.isShown && (it as TextView).text.toString() == "深圳市" }.isNotEmpty() }
        next()
        idleUntil { number() == "03" }
        next()
        idleUntil { !dialog.isShowing }

        // the reply goes back as a form card and is answered with the counsellors matched to it
        var reply: JDAiMainMessage? = null
        idleUntil(20_000) {
            reply = messageView.messages().lastOrNull { it.queryJsonList.isNotEmpty() }
            reply?.let { !it.isConnecting && !it.answer.isNullOrEmpty() } == true
        }
        assertEquals("问卷已提交", reply!!.queryJsonList.single().optString("text"))
        // The first matched counsellor's recommend reason combines the three answers: anxiety,
        // face to face, and the city.
        val first = reply!!.answerJsonList.single().getJSONArray("consultants").getJSONObject(0)
        assertEquals("林清老师", first.getString("name"))
        assertEquals("擅长焦虑、支持面对面咨询、位于深圳市", first.getString("recommendReason"))
    }

    /**
     * The sheet's own bottom button: the labelled, clickable text outside the reason tags (the
     * reason form holds only the tags and the text box).
     */
    private fun submitButtonOf(decor: View, tags: View): View {
        // Keeps clickable TextViews with a label that are not edit boxes and are not inside the
        // tags, then takes the last one in tree order as the bottom button.
        return decor.collect {
            it is TextView && it !is EditText && it.hasOnClickListeners() && it.text.isNotEmpty() && !isInside(it, tags)
        }.last()
    }

    private fun isInside(v: View, parent: View): Boolean {
        // Starts at v itself and climbs its parents, comparing by identity; v counts as inside
        // when it is the parent, and reaching the root without a match gives false.
        var p: View? = v
        while (p != null) {
            if (p === parent) return true
            p = p.parent as? View
        }
        return false
    }
}
