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
        controller.pause().stop().destroy()
        JDUserHelper.get.logoutByClear()
    }

    private fun openQuestionnaire(onClose: (Boolean) -> Unit): Dialog {
        val before = ShadowDialog.getLatestDialog()
        JDAiAnswerHelper.showQADialog(controller.get(), onClose)
        idleUntil { ShadowDialog.getLatestDialog().let { it !== before && it is JDAiAnswerRecommendQADialog && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.page(): View = window!!.decorView.find(R.id.questions_container, View::class.java)

    private fun Dialog.number() = window!!.decorView.find(R.id.tvQuestionNum, TextView::class.java).text.toString()

    private fun Dialog.next(): TextView = page().collect { it.id == R.id.btn_next }.first() as TextView

    /** The option rows of the current page, laid out. */
    private fun Dialog.rows(listId: Int): List<View> {
        val list = page().collect { it.id == listId }.first() as RecyclerView
        idleUntil { list.adapter != null && list.width > 0 }
        if (list.height == 0) {
            // the sheet is sized by its host on a device; here the list gets room to lay out
            list.measure(
                View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY)
            )
            list.layout(list.left, list.top, list.right, list.top + 2000)
        }
        idleUntil(state = { "adapter ${list.adapter?.itemCount} children ${list.childCount} size ${list.width}x${list.height} lm ${list.layoutManager}" }) { list.adapter != null && list.childCount == list.adapter!!.itemCount }
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun View.title() = (collect { it.id == R.id.answer_title }.first() as TextView).text.toString()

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
        data.formatData()
        assertEquals(0, data.findFirstNoAnswerPosition())
        assertEquals(1, data.findFirstAnchorIdPosition())

        val dialog = JDAiAnswerRecommendQADialog(controller.get(), data) {}
        dialog.show()
        assertEquals("01", dialog.number())
    }
}
