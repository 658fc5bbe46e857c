/*
 * Handles the result of a load-more request for a paged list. It ends the footer animation and
 * allows more loading only while the page reports more. Non-empty items are appended after the
 * existing adapter rows.
 */
package com.valneno.module.common.mvvm

import com.chad.old_library.adapter.base.BaseQuickAdapter
import com.open.qskit.mvvm.core.ApiPage
import com.open.qskit.mvvm.core.UiStateCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Deprecated(
    message = "use PageHelper"
)
class PageListLoadMoreStateCallback<T, Page : ApiPage<T>>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val refreshView: SmartRefreshLayout? = null,
) : UiStateCallback<Page> {
    override fun onStart() {

    }

    override fun onFail(e: Throwable) {
        // On failure, the footer shows a failed finish and load-more stays enabled, so the user
        // can try again.
        refreshView?.finishLoadMore(false)
    }

    override fun onSuccess(data: Page) {
        refreshView?.finishLoadMore(true)
        // A null page or a false hasMore turns load-more off.
        refreshView?.setEnableLoadMore(data?.hasMore() == true)

        // An empty or null list appends nothing. The load-more flag above has already been set
        // from hasMore anyway.
        data?.list().let { items ->
            if (!items.isNullOrEmpty()) {
                adapter.addData(items)
            }
        }
    }
}
