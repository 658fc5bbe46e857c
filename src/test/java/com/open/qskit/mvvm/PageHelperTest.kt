/*
 * Checks PageHelper paging against a plain list adapter, a single-item footer adapter and a
 * status-view callback, all wired by observe in setUp. Pages are produced by execute on a
 * MainScope into refreshLiveData or loadMoreLiveData. idleUntilFinished runs the main looper until
 * each run ends in success or fail. The tests follow refresh, load-more, an empty first page and a
 * failed load-more through the adapter items, page numbers, footer data and status events.
 */
package com.open.qskit.mvvm

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.open.qskit.adapter.BaseSingleItemAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.databinding.QsItemNotSupportBinding
import com.open.qskit.mvvm.common.UiStatusStateCallback
import com.open.qskit.mvvm.core.SimpleApiPage
import com.open.qskit.mvvm.core.execute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PageHelperTest {

    /**
     * Bare adapter: its views are empty, and only its items list is checked.
     */
    class TextAdapter : BaseQuickAdapter<String, RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: String?) {}
    }

    /**
     * Footer holding Unit: its data is null while the tail is hidden and Unit once it shows.
     */
    class FooterLogo : BaseSingleItemAdapter<Unit, QsItemNotSupportBinding>() {
        override fun onBindViewHolder(holder: BindingViewHolder, binding: QsItemNotSupportBinding, data: Unit, position: Int) {}
        override fun onCreateViewHolder(holder: BindingViewHolder, binding: QsItemNotSupportBinding) {}
    }

    /**
     * Records the order in which PageHelper drives the status view.
     */
    class RecordingStatus : UiStatusStateCallback.StatusViewCallback {
        val events = mutableListOf<String>()
        override fun showLoading() {
            events += "loading"
        }
        override fun showNoData() {
            events += "noData"
        }
        override fun showFail() {
            events += "fail"
        }
        override fun hideLoading() {
            events += "hide"
        }
    }

    private lateinit var scope: CoroutineScope
    private val helper = PageHelper<String>()
    private val adapter = TextAdapter()
    private val footer = FooterLogo()
    private val status = RecordingStatus()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        scope = MainScope()
        // Observing through a resumed owner makes the LiveData deliver to adapter, footer and
        // status at once.
        helper.observe(ResumedOwner(), adapter, footer, status)
    }

    @After
    fun tearDown() {
        // Cancelled so that coroutines started by one test do not outlive it.
        scope.cancel()
    }

    /** Lists come from Gson as ArrayLists, which load-more appends to. */
    private fun refresh(list: List<String>?, hasMore: Boolean) {
        // A refresh always asks for firstPage, and the result is a SimpleApiPage carrying the list
        // and the hasMore flag.
        execute(scope, helper.refreshLiveData) { SimpleApiPage(list, helper.firstPage, hasMore) }
        idleUntilFinished(helper.refreshLiveData)
    }

    private fun loadMore(block: () -> SimpleApiPage<String>) {
        execute(scope, helper.loadMoreLiveData) { block() }
        idleUntilFinished(helper.loadMoreLiveData)
    }

    @Test
    fun refreshThenLoadMorePagesThroughTheList() {
        refresh(mutableListOf("a", "b"), hasMore = true)

        assertEquals(listOf("a", "b"), adapter.items)
        assertEquals(listOf("loading", "hide"), status.events)
        assertNull(footer.data)
        assertEquals(2, helper.nextPage)

        // Page 2 with hasMore = false appends c, makes 2 the current page and shows the footer.
        loadMore { SimpleApiPage(listOf("c"), helper.nextPage, hasMore = false) }

        assertEquals(listOf("a", "b", "c"), adapter.items)
        assertEquals(2, helper.currentPage)
        // the tail shows once there are no more pages
        assertEquals(Unit, footer.data)

        // a new refresh replaces the list and starts again from the first page
        refresh(mutableListOf("z"), hasMore = true)
        assertEquals(listOf("z"), adapter.items)
        assertEquals(1, helper.currentPage)
        assertNull(footer.data)
    }

    @Test
    fun emptyFirstPageShowsNoDataAndNoTail() {
        // A null list counts as empty: noData follows loading instead of hide, and the footer
        // stays hidden even though hasMore is true.
        refresh(null, hasMore = true)

        assertEquals(listOf("loading", "noData"), status.events)
        assertEquals(emptyList<String>(), adapter.items)
        assertNull(footer.data)
    }

    @Test
    fun failedLoadMoreKeepsThePage() {
        refresh(mutableListOf("a"), hasMore = true)
        // The block throws inside execute, so the load-more fails; items, currentPage and nextPage
        // stay as they were.
        loadMore { throw IllegalStateException("timeout") }

        assertEquals(listOf("a"), adapter.items)
        assertEquals(1, helper.currentPage)
        assertEquals(2, helper.nextPage)
        // load-more failures leave the status view alone
        assertEquals(listOf("loading", "hide"), status.events)
    }
}
