/*
 * Shows a paged grid of one conversation's image messages. Refresh loads page one through the
 * repository and switches the status view between loading, empty, failed and hidden, while
 * load-more appends further pages. The repository remembers the last page that loaded, so each
 * load-more continues from there. Pull-to-refresh is turned off, and tapping the status view
 * retries.
 */
package com.valneno.module.msg.history

import android.os.Bundle
import android.view.View
import com.valneno.module.msg.databinding.JdMsgHistoryFragmentImageBinding
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.ui.QSBaseFragment
import com.open.qskit.ui.decoration.QSGridSpacingItemDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JDMsgHistoryImageFragment : QSBaseFragment() {

    companion object {
        private const val KEY_ID = "id"

        /**
         * The conversation id travels in the arguments bundle, and a null id is stored as null.
         */
        fun newInstance(conversationId: String?) = JDMsgHistoryImageFragment().apply {
            val args = Bundle()
            args.putString(KEY_ID, conversationId)
            arguments = args
        }
    }

    private val binding by lazyCreateBinding(JdMsgHistoryFragmentImageBinding::class.java)
    private val adapter = JDMsgHistoryImageAdapter()
    private val repository = JDMsgHistoryRepository()
    private lateinit var conversationId: String

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        // Must be set before refresh() reads the lateinit field. A missing id becomes an empty
        // string, which the repository still sends because it is not null.
        conversationId = arguments?.getString(KEY_ID).orEmpty()
        binding.jdMsgRecyclerView.adapter = adapter
        binding.jdMsgRecyclerView.addItemDecoration(QSGridSpacingItemDecoration(4))
        binding.jdMsgRefreshView.setEnableRefresh(false)
        binding.jdMsgRefreshView.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                this@JDMsgHistoryImageFragment.refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                this@JDMsgHistoryImageFragment.loadMore()
            }

        })
        binding.jdMsgStatusView.onClick {
            refresh()
        }
        refresh()
    }

    private fun refresh() {
        binding.jdMsgStatusView.showLoading()
        repository.onHistoryRefresh(JDMsgHistoryRepository.TYPE_IMAGE, conversationId, onSuccess = { data, more ->
            adapter.setNewData(data)
            binding.jdMsgRefreshView.setEnableLoadMore(more)
            if (data.isNullOrEmpty()) {
                // A null or empty first page shows the no-data state instead of an empty grid.
                binding.jdMsgStatusView.showNoData()
            } else {
                binding.jdMsgStatusView.hideLoading()
            }
        }) {
            // The fail state stays until the status view is tapped, which calls refresh() again.
            binding.jdMsgStatusView.showFail()
        }
    }

    private fun loadMore() {
        repository.onHistoryLoadMore(JDMsgHistoryRepository.TYPE_IMAGE, conversationId, onSuccess = { data, more ->
            if (!data.isNullOrEmpty()) {
                // An empty page appends nothing but still ends the load-more and updates whether
                // more pages exist.
                adapter.addData(data)
            }
            binding.jdMsgRefreshView.finishLoadMore(true)
            binding.jdMsgRefreshView.setEnableLoadMore(more)
        }) {
            // The load-more ends as failed without changing the enable flag, so it can be
            // triggered again.
            binding.jdMsgRefreshView.finishLoadMore(false)
        }
    }
}
