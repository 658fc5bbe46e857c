/*
 * Binds a plain, non-paged list result to a StatusView, an optional refresh layout and an adapter.
 * It never touches load-more.
 */
package com.valneno.module.common.mvvm

import com.chad.old_library.adapter.base.BaseQuickAdapter
import com.valneno.smileback.common.view.StatusView
import com.open.qskit.mvvm.core.UiStateCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Deprecated(
    message = "use UiListStateCallback"
)
class PageListStateCallback<T, Data : List<T>>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val statusView: StatusView,
    private val refreshView: SmartRefreshLayout? = null,
) : UiStateCallback<Data> {
    override fun onStart() {
        statusView.showLoading()
    }

    override fun onFail(e: Throwable) {
        statusView.showFail()
        // The refresh finishes as failed, while the adapter keeps its old rows.
        refreshView?.finishRefresh(false)
    }

    override fun onSuccess(data: Data) {
        // An empty list shows the no-data view, yet it is still handed to the adapter below. That
        // clears any rows from before.
        if (data.isNullOrEmpty()) {
            statusView.showNoData()
        } else {
            statusView.hideLoading()
        }
        refreshView?.finishRefresh(true)
        adapter.setNewData(data)
    }
}
