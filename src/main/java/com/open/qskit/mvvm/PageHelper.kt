/*
 * Holds paging state for a list screen: two UiStateLiveData streams carry refresh and load-more
 * results as ApiPage values, and observe or observeForever wire each stream to a page callback
 * that updates the adapter, footer, status view and refresh layout. The callbacks write back into
 * currentPage: refresh resets it to firstPage and load-more sets it to the returned page, so
 * callers request nextPage for the next load. With firstPage 1, a refresh leaves nextPage at 2,
 * and a load-more that returns page 2 makes it 3.
 */
package com.open.qskit.mvvm

import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.open.qskit.adapter.BaseSingleItemAdapter
import com.open.qskit.mvvm.common.UiPageLoadMoreStateCallback
import com.open.qskit.mvvm.common.UiPageRefreshStateCallback
import com.open.qskit.mvvm.common.UiStatusStateCallback
import com.open.qskit.mvvm.core.ApiPage
import com.open.qskit.mvvm.core.UiStateLiveData
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 *
 * 注意的点：
 *  下拉刷新：如果第一页没有数据，建议不显示尾巴，数据的尾巴都是分页时出现的
 *  上拉加载：如果第一页都没有数据，更不可能触发上拉加载更新，无需考虑空尾巴问题
 *
 */
class PageHelper<T>(val firstPage: Int = 1) {

    /**
     * Refresh and load-more use separate streams so their callbacks can treat the list
     * differently: one replaces it, the other appends to it.
     */
    val refreshLiveData = UiStateLiveData<ApiPage<T>>()
    val loadMoreLiveData = UiStateLiveData<ApiPage<T>>()

    /**
     * 只需管理当前页码，刷新的页码由外部决定
     */
    var currentPage: Int = firstPage

    /**
     * 下一页的页码
     */
    val nextPage: Int
        get() = currentPage + 1

    /**
     * 推荐使用这个
     * @param refreshView 体贴的问一下，有没刷新？
     */
    fun observe(
        owner: LifecycleOwner,
        adapter: BaseQuickAdapter<T, *>,
        footerLogoAdapter: BaseSingleItemAdapter<Unit, *>? = null,
        statusView: UiStatusStateCallback.StatusViewCallback? = null,
        refreshView: SmartRefreshLayout? = null
    ) {

        // Every emission builds a new callback bound to the same views and passes it to
        // addCallback; with an owner, observation follows its lifecycle.
        refreshLiveData.observe(owner) {
            addCallback(
                UiPageRefreshStateCallback(
                    this@PageHelper,
                    adapter,
                    footerLogoAdapter,
                    statusView,
                    refreshView
                )
            )
        }

        this.loadMoreLiveData.observe(owner) {
            addCallback(
                UiPageLoadMoreStateCallback(
                    this@PageHelper,
                    adapter,
                    footerLogoAdapter,
                    refreshView
                )
            )
        }
    }

    /**
     * Same wiring as observe, but with no lifecycle owner, so the observers stay registered and
     * keep referencing the adapter and views until removed.
     */
    fun observeForever(
        adapter: BaseQuickAdapter<T, *>,
        footerLogoAdapter: BaseSingleItemAdapter<Unit, *>? = null,
        statusView: UiStatusStateCallback.StatusViewCallback? = null,
        refreshView: SmartRefreshLayout? = null
    ) {

        refreshLiveData.observeForever() {
            addCallback(
                UiPageRefreshStateCallback(
                    this@PageHelper,
                    adapter,
                    footerLogoAdapter,
                    statusView,
                    refreshView
                )
            )
        }

        this.loadMoreLiveData.observeForever() {
            addCallback(
                UiPageLoadMoreStateCallback(
                    this@PageHelper,
                    adapter,
                    footerLogoAdapter,
                    refreshView
                )
            )
        }
    }
}
