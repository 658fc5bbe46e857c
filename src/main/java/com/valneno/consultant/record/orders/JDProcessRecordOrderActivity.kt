/*
 * Shows a paged list of process records for the id passed in the "id" intent extra, with a
 * relationship header above it. Setup runs in order: the id is read, then the list gets the data
 * rows followed by the footer adapter, then the first page loads. Pull-to-refresh reloads page 1
 * and the header. Load-more asks for the page after `currentPage`. That field moves forward only
 * when a page comes back with items.
 */
package com.valneno.consultant.record.orders

import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import com.valneno.consultant.databinding.JdProcessRecordOrderActivityBinding
import com.valneno.module.common.adapter.JDCommonFooterLogoAdapter
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.showToast
import com.open.qskit.mvvm.common.UiStatusStateCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JDProcessRecordOrderActivity : JDBaseActivity() {

    private val binding by lazyCreateBinding<JdProcessRecordOrderActivityBinding>()
    private val viewModel by viewModels<JDProcessRecordOrderVM>()
    private val dataAdapter = JDProcessRecordOrderAdapter()
    private val footerAdapter = JDCommonFooterLogoAdapter()
    private val rvAdapter = ConcatAdapter(dataAdapter, footerAdapter)
    /**
     * Becomes empty when the intent has no "id" extra. Even then, the empty value is still sent to
     * both requests.
     */
    private var followingId = ""
    /**
     * The last page number that returned items. A failed or empty load-more leaves it unchanged,
     * so the next attempt asks for the same page again.
     */
    private var currentPage = 1

    override fun isNeedElevation(): Boolean = false

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        initData()
        initView()
        loadData(true)
    }

    private fun initData() {
        followingId = intent.getStringExtra("id").orEmpty()
    }

    private fun initView() {
        binding.rvOrders.adapter = rvAdapter
        binding.srlRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(isRefresh = true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(isRefresh = false)
            }
        })
    }

    private fun loadData(isRefresh: Boolean) {
        // This local value shadows the field. For example, with the field at 2, load-more requests
        // page 3, and the field stays 2 until page 3 arrives with items.
        val currentPage = if (isRefresh) 1 else this.currentPage + 1
        viewModel.loadOrders(followingId, currentPage).observe(this) {
            // Only refresh loads attach the status-view callback. Load-more results are handled
            // only by the blocks below.
            if (isRefresh) addCallback(
                UiStatusStateCallback(binding.statusView, binding.srlRefresh),
            )
            onSuccess { model ->
                if (isRefresh) {
                    // A refresh replaces the whole list. Load-more only appends non-empty pages.
                    dataAdapter.submitList(model)
                } else {
                    if (model.isNotEmpty()) dataAdapter.addAll(model)
                    binding.srlRefresh.finishLoadMore()
                }
                if (model.isNotEmpty()) {
                    // The qualifier is needed to write the field rather than the shadowing local.
                    this@JDProcessRecordOrderActivity.currentPage = currentPage
                } else if (currentPage == 1) {
                    binding.statusView.showNoData()
                }
                // Fewer than 10 items means the last page was reached
                if (model.isNotEmpty() && model.size >= 10) {
                    // A page of 10 keeps load-more on and clears the footer data. A page of 7, or
                    // an empty page, turns load-more off and gives the footer data.
                    binding.srlRefresh.setEnableLoadMore(true)
                    footerAdapter.setData(null)
                } else {
                    binding.srlRefresh.setEnableLoadMore(false)
                    footerAdapter.setData(Unit)
                }
            }
            onFail { error ->
                binding.srlRefresh.finishRefresh()
                binding.srlRefresh.finishLoadMore()
                showToast(error.message)
            }
        }
        if (isRefresh) {
            // The header is fetched only on refresh, not on every load-more. A failure hides the
            // header layout.
            viewModel.relationshipInfo(followingId).observe(this) {
                onSuccess { info ->
                    binding.layoutRelationship.visibility = View.VISIBLE
                    binding.tvUserName.text = "来访者:${info.user_name}"
                    binding.tvUserId.text = "ID:${info.user_id}"
                    binding.tvCount.text = "共${info.times}次咨询"
                }
                onFail {
                    binding.layoutRelationship.visibility = View.GONE
                }
            }
        }
    }
}
