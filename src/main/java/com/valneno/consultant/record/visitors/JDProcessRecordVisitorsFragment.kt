/*
 * Shows a paged list of visitors filtered by a status string taken from the fragment arguments,
 * with a footer adapter after the list. onCreate hands the status to the view model.
 * Pull-to-refresh, load-more and taps on the status view then all go through loadData, which
 * observes one page from the view model. A refresh replaces the list, a load-more appends to it,
 * and the next-page flag switches load-more on or off.
 */
package com.valneno.consultant.record.visitors

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import com.valneno.consultant.databinding.JdProcessRecordVisitorsFragmentBinding
import com.valneno.module.common.adapter.JDCommonFooterLogoAdapter
import com.valneno.smileback.base.JDBaseFragment
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.showToast
import com.open.qskit.mvvm.common.UiStatusStateCallback
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JDProcessRecordVisitorsFragment : JDBaseFragment() {

    private val binding by lazyCreateBinding<JdProcessRecordVisitorsFragmentBinding>()

    private val viewModel by viewModels<JDProcessRecordVisitorsVM>()

    private val dataAdapter = JDProcessRecordVisitorsAdapter()
    private val footerAdapter = JDCommonFooterLogoAdapter()
    private val rvAdapter = ConcatAdapter(dataAdapter, footerAdapter)
    /**
     * Last page that returned items. It starts at 1, so the first load-more requests page 2.
     */
    private var currentPage = 1

    companion object {

        fun newInstance(status: String) =
            JDProcessRecordVisitorsFragment().apply {
                arguments = Bundle().apply {
                    putString("status", status)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before loadData, because the status both filters the request and picks the
        // label in the count text.
        viewModel.status = arguments?.getString("status")
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        initView()
        loadData(true)
    }

    private fun initView() {
        binding.rvVisitors.adapter = rvAdapter

        binding.statusView.onClick { loadData(true) }

        binding.srlRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }
        })
    }

    private fun loadData(isRefresh: Boolean) {
        // With currentPage at 3, a refresh asks for page 1 and a load-more asks for page 4.
        val page = if (isRefresh) 1 else currentPage.plus(1)

        viewModel.loadVisitors(page).observe(this) {
            if (isRefresh) {
                // Only a refresh attaches the status-view callback. A load-more ends its own
                // spinner in both the success and the fail branch.
                addCallback(UiStatusStateCallback(binding.statusView, binding.srlRefresh))
            }

            onSuccess { data ->
                binding.tvCount.text = "当前有${data.totalCount}位${getStatusText()}的来访者"
                if (isRefresh) dataAdapter.submitList(data.list)
                else {
                    if (!data.list.isNullOrEmpty()) dataAdapter.addAll(data.list!!)
                    binding.srlRefresh.finishLoadMore()
                }

                // An empty page leaves currentPage unchanged, so the next load-more asks for the
                // same page number again.
                if (!data.list.isNullOrEmpty()) this@JDProcessRecordVisitorsFragment.currentPage =
                    page

                if (data.hasNextPage == true) {
                    // While more pages exist, the footer gets null and load-more stays enabled. On
                    // the last page it gets Unit and load-more is turned off.
                    footerAdapter.setData(null)
                    binding.srlRefresh.setEnableLoadMore(true)
                } else {
                    footerAdapter.setData(Unit)
                    binding.srlRefresh.setEnableLoadMore(false)
                }
            }

            onFail {
                showToast(it.message)
                if (!isRefresh) binding.srlRefresh.finishLoadMore()
            }
        }
    }

    /**
     * Any other status, including null, maps to an empty string, so the count sentence simply
     * leaves the label out.
     */
    private fun getStatusText(): String {
        return when (viewModel.status) {
            "reserved" -> "进行中"
            "ended" -> "已结束"
            "fourWeeks" -> "四周未续约"

            else -> ""
        }
    }
}
