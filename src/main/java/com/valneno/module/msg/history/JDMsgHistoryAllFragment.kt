/*
 * Shows the full message history for one conversation as a paged list. The first load replaces the
 * adapter's data, and later pages are appended when the user scrolls to the end. Pull-to-refresh
 * is turned off, so a full reload happens only on first display or when the status view is tapped.
 */
package com.valneno.module.msg.history

import android.os.Bundle
import android.view.View
import com.valneno.module.msg.databinding.JdMsgHistoryFragmentAllBinding
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.ui.QSBaseFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JDMsgHistoryAllFragment : QSBaseFragment() {

    companion object {
        private const val KEY_ID = "id"
        /**
         * A null id is stored as is and read back as an empty string in onViewCreated.
         */
        fun newInstance(conversationId: String?): JDMsgHistoryAllFragment {
            val args = Bundle()
            args.putString(KEY_ID, conversationId)
            val fragment = JDMsgHistoryAllFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val repository = JDMsgHistoryRepository()
    private val binding: JdMsgHistoryFragmentAllBinding by lazyCreateBinding()

    private lateinit var conversationId: String
    private lateinit var adapter: JDMsgHistoryAllAdapter

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        conversationId = arguments?.getString(KEY_ID) ?: ""

        adapter = JDMsgHistoryAllAdapter(conversationId)
        binding.jdMsgRecyclerView.adapter = adapter
        binding.jdMsgRefreshView.setEnableRefresh(false)
        binding.jdMsgRefreshView.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }
        })
        binding.jdMsgStatusView.onClick {
            refresh()
        }
        refresh()
    }

    private fun refresh() {
        binding.jdMsgStatusView.showLoading()
        // Replaces all rows. An empty or null result shows the no-data state, and a failure shows
        // the fail state, which can be tapped to retry.
        repository.onHistoryRefresh(-1, conversationId, { result, hasMore ->
            adapter.setNewData(result)
            binding.jdMsgRefreshView.setEnableLoadMore(hasMore)

            if (result.isNullOrEmpty()) {
                binding.jdMsgStatusView.showNoData()
            } else {
                binding.jdMsgStatusView.hideLoading()
            }
        }, {
            binding.jdMsgStatusView.showFail()
        })
    }

    private fun loadMore() {
        repository.onHistoryLoadMore(-1, conversationId, { result, hasMore ->
            if (!result.isNullOrEmpty()) {
                adapter.addData(result)
            }
            // Load-more is finished as a success first; hasMore then decides whether further pages
            // can be requested.
            binding.jdMsgRefreshView.finishLoadMore(true)
            binding.jdMsgRefreshView.setEnableLoadMore(hasMore)
        }, {
            // Load-more stays enabled on failure, so the next scroll to the end sends the same
            // request again.
            binding.jdMsgRefreshView.finishLoadMore(false)
        })
    }

}
