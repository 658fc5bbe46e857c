/*
 * Drives a plain, unpaged list from one UiStateCallback: start shows loading, failure shows the
 * fail state and ends the refresh unsuccessfully, and success replaces the adapter contents.
 */
package com.open.qskit.mvvm.common

import com.chad.library.adapter.base.BaseQuickAdapter
import com.open.qskit.adapter.BaseSingleItemAdapter
import com.open.qskit.mvvm.core.UiStateCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 简单实现
 */
class UiListStateCallback<T, Data : List<T>?>(
    private val adapter: BaseQuickAdapter<T, *>,
    private val footerLogoAdapter: BaseSingleItemAdapter<Unit, *>? = null,
    private val statusView: UiStatusStateCallback.StatusViewCallback? = null,
    private val refreshView: SmartRefreshLayout? = null
) : UiStateCallback<Data> {

    override fun onStart() {
        statusView?.showLoading()
    }

    override fun onFail(e: Throwable) {

        statusView?.showFail()

        refreshView?.finishRefresh(false)
    }

    override fun onSuccess(data: Data) {

        // Null and an empty list count alike, so both show the no-data view and hide the footer
        // logo; any non-empty list shows the logo.
        val isEmpty = data.isNullOrEmpty()

        if (isEmpty) {
            statusView?.showNoData()
        } else {
            statusView?.hideLoading()
        }

        refreshView?.finishRefresh(true)

        adapter.submitList(data)
        footerLogoAdapter?.setData(if (isEmpty) null else Unit)
    }
}
