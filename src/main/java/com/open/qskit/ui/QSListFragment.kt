/*
 * Base fragment without a top bar for a paged list. onViewCreated wires a subclass-supplied
 * adapter to the RecyclerView in a refresh layout, gives it a QMUIEmptyView, shows a loading state
 * and calls onRefresh to start the first load. The subclass's refresh and load-more callbacks must
 * report back through endRefresh or errorRefresh, or endLoadMore or errorLoadMore. Those methods
 * close the refresh animations, track page and switch the empty view between its loading, no-data
 * and error states.
 */
package com.open.qskit.ui

import android.view.View
import android.view.ViewGroup

import com.chad.old_library.adapter.base.BaseQuickAdapter
import com.chad.old_library.adapter.base.BaseViewHolder
import com.open.qskit.R
import com.open.qskit.databinding.QsContainerListBinding
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.showTipFail
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 无标题栏列表的Fragment
 */
abstract class QSListFragment<T> : QSBaseFragment(),
    OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener {

    abstract val adapter: BaseQuickAdapter<T, BaseViewHolder>

    private val binding by lazyCreateBinding(QsContainerListBinding::class.java, this)

    override fun hasTopBar(): Boolean {
        return false
    }

    /**
     * If false, both gestures are off from the start, and endRefresh keeps load-more disabled.
     */
    open val pullRefresh: Boolean = true
    /**
     * Last page loaded: 1 after endRefresh, plus one for each non-empty endLoadMore. For example,
     * a refresh followed by one more page leaves it at 2.
     */
    var page: Int = 1

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        //list
        binding.qsListRefresh.apply {
            setEnableRefresh(pullRefresh)
            setEnableLoadMore(pullRefresh)
            setOnRefreshLoadMoreListener(this@QSListFragment)
        }
        adapter.bindToRecyclerView(binding.qsList)
        adapter.setEmptyView(QMUIEmptyView(context))
        adapter.setOnItemClickListener(this)
        adapter.setOnItemChildClickListener(this)

        //refresh
        autoEmpty(true)
        onRefresh(binding.qsListRefresh)
    }

    private fun autoEmpty(init: Boolean = false) {
        // The adapter wraps the empty view, so the QMUIEmptyView set in onViewCreated is its first
        // child. Calling this before setEmptyView would break the cast.
        val emptyView = adapter.emptyView as ViewGroup
        val empty = emptyView.getChildAt(0) as QMUIEmptyView
        if (adapter.data.isEmpty()) {
            if (init) {
                empty.apply {
                    setLoadingShowing(true)
                    setTitleText(getString(R.string.qs_loading))
                    setDetailText(null)
                }
            } else {
                empty.apply {
                    setLoadingShowing(false)
                    setTitleText(getString(R.string.qs_null))
                    setDetailText(null)
                }
            }
            empty.show()
        } else {
            empty.hide()
        }
    }

    private fun errorEmpty(msg: String?) {
        val emptyView = adapter.emptyView as ViewGroup
        val empty = emptyView.getChildAt(0) as QMUIEmptyView
        empty.apply {
            setLoadingShowing(false)
            setTitleText(null)
            setDetailText(msg)
        }
        empty.show()
    }

    fun endRefresh(list: List<T>? = null) {
        page = 1
        adapter.setNewData(list)
        binding.qsListRefresh.apply {
            finishRefresh()
            resetNoMoreData()
            // Load-more stays enabled only when pullRefresh is on and the refreshed page has at
            // least one item.
            setEnableLoadMore(pullRefresh && !list.isNullOrEmpty())
        }
        autoEmpty()
    }

    fun errorRefresh(error: Throwable) {
        binding.qsListRefresh.finishRefresh()
        // Shows the error text as the detail line with no title, whether or not rows are present.
        errorEmpty(error.message)
    }

    fun endLoadMore(list: List<T>? = null) {
        // A null or empty page shows the no-more-data footer, and page is not advanced.
        if (list.isNullOrEmpty()) {
            binding.qsListRefresh.finishLoadMoreWithNoMoreData()
        } else {
            page += 1
            adapter.addData(list)
            binding.qsListRefresh.finishLoadMore()
        }
        autoEmpty()
    }

    fun errorLoadMore(error: Throwable) {
        binding.qsListRefresh.finishLoadMore()
        // A failed next page shows the message as a tip; page is kept, so retrying asks for the
        // same page.
        showTipFail(error.message)
        autoEmpty()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
}
