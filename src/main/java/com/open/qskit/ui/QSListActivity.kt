/*
 * Base activity for a paged list. It binds a subclass-supplied adapter to the RecyclerView inside
 * a refresh layout and installs a QMUIEmptyView as the adapter's empty view. It then starts the
 * first load by calling onRefresh itself. The subclass implements the refresh and load-more
 * callbacks. It must answer each one with endRefresh or errorRefresh, or with endLoadMore or
 * errorLoadMore. Those methods stop the refresh animations, keep page current and update the empty
 * view.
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
 * 列表的Activity
 */
abstract class QSListActivity<T> : QSBaseActivity(),
    OnRefreshLoadMoreListener,
    BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.OnItemChildClickListener {

    abstract val adapter: BaseQuickAdapter<T, BaseViewHolder>

    private val binding by lazyCreateBinding(QsContainerListBinding::class.java, this)
    /**
     * When false, refresh and load-more start disabled, and endRefresh never turns load-more back
     * on.
     */
    open val pullRefresh: Boolean = true
    /**
     * Number of the last page loaded: endRefresh resets it to 1 and each non-empty endLoadMore
     * adds one. After a refresh and two more pages, it is 3.
     */
    var page: Int = 1

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        //list
        binding.qsListRefresh.apply {
            setEnableRefresh(pullRefresh)
            setEnableLoadMore(pullRefresh)
            setOnRefreshLoadMoreListener(this@QSListActivity)
        }
        adapter.bindToRecyclerView(binding.qsList)
        adapter.setEmptyView(QMUIEmptyView(this))
        adapter.setOnItemClickListener(this)
        adapter.setOnItemChildClickListener(this)

        //refresh
        autoEmpty(true)
        onRefresh(binding.qsListRefresh)
    }

    private fun autoEmpty(init: Boolean = false) {
        // The QMUIEmptyView from onViewCreated is read back as the first child of the adapter's
        // empty-view container. This cast depends on setEmptyView having run first.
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
            // A null or empty first page turns load-more off, because there is nothing to continue
            // from.
            setEnableLoadMore(pullRefresh && !list.isNullOrEmpty())
        }
        autoEmpty()
    }

    fun errorRefresh(error: Throwable) {
        binding.qsListRefresh.finishRefresh()
        // The message goes to the empty view's detail line, and the title is cleared.
        errorEmpty(error.message)
    }

    fun endLoadMore(list: List<T>? = null) {
        // A null or empty page marks the end of the data and leaves page unchanged.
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
        // The tip shows the error message; page stays as it was, so a retry asks for the same next
        // page.
        showTipFail(error.message)
        autoEmpty()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
}
