/*
 * Tests paging of the interaction, history and system message lists against a server whose seed is
 * enlarged before it starts. The added items make each list span more than one page of 20, so
 * refresh, load-more and the end of the data can all be seen. Each repository or view model is
 * called through its callback API. The test then polls MsgEnv.waitFor until the callback has
 * filled a local variable, and turns any failure into an AssertionError.
 */
package com.valneno.module.msg

import com.google.gson.JsonObject
import com.valneno.module.msg.interaction.JDMsgInteractionData
import com.valneno.module.msg.interaction.JDMsgInteractionRepository
import com.valneno.module.msg.history.JDMsgHistoryBean
import com.valneno.module.msg.history.JDMsgHistoryRepository
import com.valneno.module.msg.system.JDSystemMsgVM
import com.valneno.smileback.net.JDObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Paging of the interaction, history and system message lists: refresh starts at page 1 and each
 * load-more asks for the page after the last one that arrived, until the server has no more.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MsgTestApp::class)
class JDMsgPagingTest {

    @Before
    fun setUp() {
        MsgEnv.start { seed ->
            val interactions = seed.getAsJsonArray("interactions")
            val letters = seed.getAsJsonArray("letters")
            val history = seed.getAsJsonArray("imConversations")[0].asJsonObject.getAsJsonArray("history")
            // 45 interactions, 25 system letters (with the 3 seeded) and 25 messages in the chat with 200001
            for (i in 1..42) interactions.add(item("accountId" to "100001", "fromId" to "200002", "title" to "赞了你的文章 $i", "minutesAgo" to 3000 + i))
            for (i in 1..22) letters.add(item("accountId" to "100001", "msgFrom" to "system", "title" to "通知 $i", "body" to "内容 $i", "minutesAgo" to 3000 + i))
            // Even i are images (type 1 with an image address) and odd i are text (type 0): 10
            // images are added, and the image query below finds 11 with the seed's own.
            for (i in 1..20) history.add(item("type" to if (i % 2 == 0) 1 else 0, "user" to "200001", "content" to if (i % 2 == 0) "https://img.example/$i.jpg" else "消息 $i", "minutesAgo" to 1000 + i))
        }
        MsgEnv.login("13800000001")
    }

    @After
    fun tearDown() {
        MsgEnv.stop()
    }

    /**
     * Numbers stay JSON numbers; every other value is stored as its string.
     */
    private fun item(vararg pairs: Pair<String, Any>) = JsonObject().apply {
        pairs.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    }

    @Test
    fun interactionLoadMoreMovesOnPageByPage() {
        val repository = JDMsgInteractionRepository()
        // Runs one refresh or load-more and returns the data it delivers; a failure fails the test
        // from inside the callback.
        fun load(more: Boolean): JDMsgInteractionData {
            var result: JDMsgInteractionData? = null
            val observer = object : JDObserver<JDMsgInteractionData>() {
                override fun onSuccess(data: JDMsgInteractionData?) {
                    result = data
                }

                override fun onFail(error: Throwable) {
                    throw AssertionError(error)
                }
            }
            if (more) repository.loadMoreList(observer) else repository.refreshList(observer)
            MsgEnv.waitFor("interactions") { result != null }
            return result!!
        }

        val first = load(false)
        assertEquals(1, first.pagenation!!.page)
        assertEquals(20, first.details!!.size)
        // After page 1 of 45 items, more remain.
        assertTrue(first.pagenation!!.hasMore())
        assertEquals(2, load(true).pagenation!!.page)
        val third = load(true)
        assertEquals(3, third.pagenation!!.page)
        // 45 − 40 = 5 items are left for page 3, and nothing after them.
        assertEquals(5, third.details!!.size)
        assertFalse(third.pagenation!!.hasMore())
        // a refresh starts over
        assertEquals(1, load(false).pagenation!!.page)
    }

    @Test
    fun historyPagesAllOrOnlyImagesOfTheAppsConversationId() {
        val repository = JDMsgHistoryRepository()
        var page: List<JDMsgHistoryBean>? = null
        var more = false
        // The first page of the 25 messages holds 20, and more remain.
        repository.onHistoryRefresh(JDMsgHistoryRepository.TYPE_ALL, "200001_100001", { data, hasMore -> page = data; more = hasMore }) { throw AssertionError(it) }
        MsgEnv.waitFor("history page 1") { page != null }
        assertEquals(20, page!!.size)
        assertTrue(more)
        // Cleared so that the wait below sees only the next callback.
        page = null
        repository.onHistoryLoadMore(JDMsgHistoryRepository.TYPE_ALL, "200001_100001", { data, hasMore -> page = data; more = hasMore }) { throw AssertionError(it) }
        MsgEnv.waitFor("history page 2") { page != null }
        assertEquals(5, page!!.size)
        assertFalse(more)

        page = null
        // A new repository, so the image list starts from its own first page.
        JDMsgHistoryRepository().onHistoryRefresh(JDMsgHistoryRepository.TYPE_IMAGE, "200001_100001", { data, hasMore -> page = data; more = hasMore }) { throw AssertionError(it) }
        MsgEnv.waitFor("image history") { page != null }
        // All 11 images fit on one page, so no more remain.
        assertEquals(11, page!!.size)
        assertTrue(page!!.all { it.itemType == JDMsgHistoryBean.TYPE_IMAGE })
        assertFalse(more)
    }

    @Test
    fun systemLettersOfAConversationPageIntoOneList() {
        // The seed's letters belong to consys_99: 3 seeded plus 22 added.
        val vm = JDSystemMsgVM("consys_99")
        var ok: Boolean? = null
        vm.refresh { success, _ -> ok = success }
        MsgEnv.waitFor("letters page 1") { ok != null }
        assertEquals(20, vm.data.size)
        assertTrue(vm.hasMore)
        ok = null
        vm.loadMore { success, _ -> ok = success }
        MsgEnv.waitFor("letters page 2") { ok != null }
        // Load-more appends to vm.data: 20 + 5 = 25.
        assertEquals(25, vm.data.size)
        assertFalse(vm.hasMore)
        // the consult conversation has no letters of its own
        val consult = JDSystemMsgVM("consys_1")
        ok = null
        consult.refresh { success, _ -> ok = success }
        MsgEnv.waitFor("consult letters") { ok != null }
        // Refresh still reports through the callback when there is nothing to list.
        assertTrue(consult.data.isEmpty())
    }
}
