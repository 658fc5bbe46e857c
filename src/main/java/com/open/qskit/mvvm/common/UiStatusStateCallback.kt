/*
 * Maps request state to a status view and can also end a pull-to-refresh; success always hides
 * loading and never checks for empty data.
 */
package com.open.qskit.mvvm.common

import com.open.qskit.mvvm.core.UiStateCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class UiStatusStateCallback<T>(
    private val statusView: StatusViewCallback,
    private val refreshView: SmartRefreshLayout? = null
) : UiStateCallback<T> {

    override fun onStart() {
        statusView.showLoading()
    }

    override fun onFail(e: Throwable) {
        statusView.showFail()

        refreshView?.finishRefresh(false)
    }

    override fun onSuccess(data: T) {
        statusView.hideLoading()

        refreshView?.finishRefresh(true)
    }

    /**
     * Implemented by the screen's status view; showNoData is called by the list and page
     * callbacks, not by this class.
     */
    interface StatusViewCallback {
        fun showLoading()

        fun showNoData()

        fun showFail()

        fun hideLoading()
    }
}
