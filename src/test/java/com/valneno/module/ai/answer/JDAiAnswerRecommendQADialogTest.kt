/*
 * Drives the consultant-recommendation questionnaire dialog inside a Robolectric AiHostActivity.
 * openQuestionnaire shows the dialog through JDAiAnswerHelper.showQADialog and waits for a new
 * JDAiAnswerRecommendQADialog to be showing. The page, number, next and rows helpers then search
 * only the dialog's decor view. The first test answers all three pages as a logged-in user and
 * reads the stored answers back through JDConsultantRecommendAQVM. The second builds the question
 * data from JSON and checks which page the dialog opens on.
 */
package com.valneno.module.ai.answer

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.valneno.module.ai.AiHostActivity
import com.valneno.module.ai.AiTestApp
import com.valneno.module.ai.AiTestServer
import com.valneno.module.ai.R
import com.valneno.module.ai.answer.dialog.JDAiAnswerRecommendQADialog
import com.valneno.module.ai.answer.model.JDConsultantQuestionData
import com.valneno.module.ai.idleUntil
import com.valneno.module.ai.tap
import com.valneno.module.ai.tank.collect
import com.valneno.module.ai.tank.find
import com.valneno.smileback.user.token.JDUserHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = AiTestApp::class)
class JDAiAnswerRecommendQADialogTest {

    private lateinit var controller: ActivityController<AiHostActivity>

    @Before
    fun setUp() {
        controller = Robolectric.buildActivity(AiHostActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        // The activity is taken down through pause, stop and destroy in that order before the
        // login is cleared.
        controller.pause().stop().destroy()
        JDUserHelper.get.logoutByClear()
    }

    private fun openQuestionnaire(onClose: (Boolean) -> Unit): Dialog {
        // The dialog shown before the call is kept so the wait can pick out the new dialog by
        // identity; without this, an older dialog still on screen would pass the check.
        val before = ShadowDialog.getLatestDialog()
        JDAiAnswerHelper.showQADialog(controller.get(), onClose)
        idleUntil { ShadowDialog.getLatestDialog().let { it !== before && it is JDAiAnswerRecommendQADialog && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Every lookup below goes through the first questions_container, so views with the same id
     * elsewhere in the dialog are not matched.
     */
    private fun Dialog.page(): View = window!!.decorView.find(R.id.questions_container, View::class.java)

    private fun Dialog.number() = window!!.decorView.find(R.id.tvQuestionNum, TextView::class.java).text.toString()

    private fun Dialog.next(): TextView = page().collect { it.id == R.id.btn_next }.first() as TextView

    /** The option rows of the current page, laid out. */
    private fun Dialog.rows(listId: Int): List<View> {
        val list = page().collect { it.id == listId }.first() as RecyclerView
        // childCount equals itemCount only when every item has a laid-out child. The state text
        // given to idleUntil alongside the condition lists these counts, the list's size and its
        // layout manager.
        idleUntil(state = { "adapter ${list.adapter?.itemCount} children ${list.childCount} size ${list.width}x${list.height} lm ${list.layoutManager}" }) { list.adapter != null && list.childCount == list.adapter!!.itemCount }
        // Holders are looked up by adapter position, so rows come back in data order; a position
        // with no holder would throw at the !!.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.title() = (collect { it.id == R.id.answer_title }.first() as TextView).text.toString()

    @Test
    fun answersTheMatchingQuestionnaireAndRestoresTheCity() {
        AiTestServer.login("13800000002", "Zhou@2024", "100002")
        var closed: Boolean? = null
        val dialog = openQuestionnaire { closed = it }

        // 1: a required grid question; an even number of options gets a blank filler before
        // "以上都没有", and the filler can't be chosen
        assertEquals("01", dialog.number())
        // Worked layout: four options is an even count, so index 4 is the blank filler and the
        // none-of-the-above option lands at index 5, for six rows in all.
        var rows = dialog.rows(R.id.rvAnswerGrid)
        assertEquals(listOf("焦虑", "抑郁", "亲密关系", "职场压力"), rows.take(4).map { it.title() })
        assertEquals(View.INVISIBLE, rows[4].visibility)
        assertEquals("以上都没有", rows[5].title())
        assertFalse(dialog.next().isClickable)
        // Tapping the invisible filler must not count as an answer, so next stays unclickable
        // until the real option at index 0 is tapped.
        rows[4].tap()
        assertFalse(dialog.next().isClickable)
        rows[0].tap()
        assertTrue(dialog.next().isClickable)
        dialog.next().tap()

        // 2: face to face asks for the city, found from the IP location
        idleUntil { dialog.number() == "02" }
        rows = dialog.rows(R.id.rvAnswerList)
        // The tap goes to the answer_view inside the second row, not to the row itself.
        rows[1].collect { it.id == R.id.answer_view }.first().tap()
        // the city row shows under the face-to-face choice only
        idleUntil { dialog.page().collect { it.id == R.id.textLocal && it.isShown }.map { (it as TextView).text.toString() } == listOf("深圳市") }
        assertTrue(dialog.next().isClickable)
        dialog.next().tap()

        // 3: optional and last, so it submits
        idleUntil { dialog.number() == "03" }
        // The third page is optional, so next is clickable with nothing chosen, and because it is
        // the last page its label is the submit text.
        assertTrue(dialog.next().isClickable)
        assertEquals("提交", dialog.next().text.toString())
        dialog.rows(R.id.rvAnswerList)[1].tap()
        dialog.next().tap()
        // closed is set by the onClose callback; a value of true means the dialog ended by
        // submitting.
        idleUntil { closed != null }
        assertEquals(true, closed)
        assertFalse(dialog.isShowing)

        // the submitted answers come back with the city of the face-to-face choice
        val restored = runBlocking { JDConsultantRecommendAQVM().formData() }
        // The face-to-face choice on q2 is found by the value of its first option; its placeInfo
        // must hold the province and city chosen on page two.
        val way = restored.questionAnswerVos!!.first { it.id == "q2" }
        val offline = way.answerOptions!!.first { it.options?.firstOrNull()?.value == "offline" }
        assertTrue(offline.isChecked)
        assertEquals("广东省", offline.placeInfo?.provinceInfo?.value)
        assertEquals("深圳市", offline.placeInfo?.cityInfo?.value)
        assertTrue(restored.questionAnswerVos!!.first { it.id == "q1" }.answerOptions!!.first().isChecked)
    }

    @Test
    fun opensAtAnUnansweredFirstQuestion() {
        // a saved draft answered the second question only, and stopped there
        val data = Gson().fromJson(
            """{"questionModule":"recommendForAi","cnt":2,"anchorId":"b",
               "questionAnswerVos":[
                 {"id":"a","type":2,"question":"第一题","required":1,"answerOptions":[{"optionId":"a1","options":[{"id":"a1","title":"甲","value":"甲"}]}]},
                 {"id":"b","type":2,"question":"第二题","required":1,"answerOptions":[{"optionId":"b1","options":[{"id":"b1","title":"乙","value":"乙"}]}]}],
               "answers":[{"id":"b","optionAnswers":[{"optionId":"b1","values":[{"id":"b1","value":"乙"}]}]}]}""",
            JDConsultantQuestionData::class.java
        )
        // formatData runs on the parsed data before either position lookup is made.
        data.formatData()
        // Question a has no answer, so the first unanswered position is 0, while anchorId b sits
        // at position 1.
        assertEquals(0, data.findFirstNoAnswerPosition())
        assertEquals(1, data.findFirstAnchorIdPosition())

        val dialog = JDAiAnswerRecommendQADialog(controller.get(), data) {}
        dialog.show()
        // The dialog opens on question 01, the unanswered first question, and not on the anchor's
        // second question.
        assertEquals("01", dialog.number())
    }
}
