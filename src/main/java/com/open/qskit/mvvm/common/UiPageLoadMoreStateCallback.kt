/*
 * Applies a load-more page result: it records the returned page number in PageHelper and appends
 * items to the adapter. ApiPage.hasMore decides whether the layout allows further load-more and
 * whether the footer logo appears.
 */
package com.open.qskit.mvvm.common

import com.chad.library.adapter.base.BaseQuickAdapter
import com.open.qskit.adapter.BaseSingleItemAdapter
import com.open.qskit.mvvm.PageHelper
import com.open.qskit.mvvm.core.ApiPage
import com.open.qskit.mvvm.core.UiStateCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class UiPageLoadMoreStateCallback<T, Page : ApiPage<T>>(
    private val helper: PageHelper<T>,
    private val adapter: BaseQuickAdapter<T, *>,
    private val footerLogoAdapter: BaseSingleItemAdapter<Unit, *>? = null,
    private val refreshView: SmartRefreshLayout? = null
) : UiStateCallback<Page> {

    override fun onStart() {
    }

    override fun onFail(e: Throwable) {

        refreshView?.finishLoadMore(false)
    }

    override fun onSuccess(data: Page) {

        helper.currentPage = data.page()

        refreshView?.setEnableLoadMore(data.hasMore())

        refreshView?.finishLoadMore(true)

        // A null or empty list leaves the adapter untouched, but the page number and footer still
        // update.
        data.list()?.let {
            if (it.isNotEmpty()) {
                adapter.addAll(it)
            }
        }

        footerLogoAdapter?.setData(if (data.hasMore()) null else Unit)
    }
}
