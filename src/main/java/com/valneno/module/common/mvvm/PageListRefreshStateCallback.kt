/*
 * Handles the first page of a paged list, for the initial load or a pull-to-refresh. It drives the
 * StatusView through loading, failure or no-data. On success it replaces all adapter rows and sets
 * load-more from hasMore.
 */
package com.valneno.module.common.mvvm

import com.chad.old_library.adapter.base.BaseQuickAdapter
import com.valneno.smileback.common.view.StatusView
import com.open.qskit.mvvm.core.ApiPage
import com.open.qskit.mvvm.core.UiStateCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Deprecated(
    message = "use PageHelper"
)
class PageListRefreshStateCallback<T, Page : ApiPage<T>>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val statusView: StatusView,
    private val refreshView: SmartRefreshLayout? = null,
) : UiStateCallback<Page> {
    override fun onStart() {
        statusView.showLoading()
    }

    override fun onFail(e: Throwable) {
        statusView.showFail()
        refreshView?.finishRefresh(false)
    }

    override fun onSuccess(data: Page) {
        val items = data?.list()
        // The check is true only for a list that is non-null and non-empty. A null list and an
        // empty list both show the no-data view.
        if (items?.isNullOrEmpty() == false) {
            statusView.hideLoading()
        } else {
            statusView.showNoData()
        }
        refreshView?.finishRefresh(true)
        refreshView?.setEnableLoadMore(data?.hasMore() == true)
        // The items are passed even when empty or null, so rows left from an earlier load are
        // replaced.
        adapter.setNewData(items)
    }
}
