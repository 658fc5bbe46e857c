/*
 * Reflects a request's lifecycle on a StatusView only: loading at start, the failure view on
 * error, and hidden loading on success. The data that arrives is ignored.
 */
package com.valneno.module.common.mvvm

import com.valneno.smileback.common.view.StatusView
import com.open.qskit.mvvm.core.UiStateCallback

@Deprecated(
    message = "use UiStatusStateCallback"
)
class PageStatusStateCallback<T>(
    private val statusView: StatusView,
) : UiStateCallback<T> {

    override fun onStart() {
        statusView.showLoading()
    }

    override fun onFail(e: Throwable) {
        statusView.showFail()
    }

    override fun onSuccess(data: T) {
        statusView.hideLoading()
    }
}
