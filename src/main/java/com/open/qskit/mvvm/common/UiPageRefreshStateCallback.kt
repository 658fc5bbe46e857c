/*
 * Applies a first-page or pull-to-refresh result: it resets PageHelper.currentPage to firstPage
 * and replaces the adapter contents. The list and hasMore then set the status view, the load-more
 * switch and the footer logo.
 */
package com.open.qskit.mvvm.common

import com.chad.library.adapter.base.BaseQuickAdapter
import com.open.qskit.adapter.BaseSingleItemAdapter
import com.open.qskit.mvvm.PageHelper
import com.open.qskit.mvvm.core.ApiPage
import com.open.qskit.mvvm.core.UiStateCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class UiPageRefreshStateCallback<T, Page : ApiPage<T>>(
    private val helper: PageHelper<T>,
    private val adapter: BaseQuickAdapter<T, *>,
    private val footerLogoAdapter: BaseSingleItemAdapter<Unit, *>? = null,
    private val statusView: UiStatusStateCallback.StatusViewCallback? = null,
    private val refreshView: SmartRefreshLayout? = null
) : UiStateCallback<Page> {

    override fun onStart() {

        statusView?.showLoading()
    }

    override fun onFail(e: Throwable) {

        statusView?.showFail()

        refreshView?.finishRefresh(false)
    }

    override fun onSuccess(data: Page) {

        //下拉回到第一页
        helper.currentPage = helper.firstPage

        val list = data.list()

        //返回的列表为空时显示
        val isEmpty = list.isNullOrEmpty()

        if (isEmpty) {
            statusView?.showNoData()
        } else {
            statusView?.hideLoading()
        }

        // Load-more stays off for an empty first page even when hasMore is true.
        refreshView?.setEnableLoadMore(!isEmpty && data.hasMore())

        refreshView?.finishRefresh(true)

        adapter.submitList(list)
        // The footer logo shows only for a non-empty last page: five items with hasMore false show
        // it, while five items with hasMore true, or zero items, hide it.
        footerLogoAdapter?.setData(if (isEmpty || data.hasMore()) null else Unit)
    }
}
