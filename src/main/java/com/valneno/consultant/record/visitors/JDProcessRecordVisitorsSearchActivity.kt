/*
 * Searches the visitor list by a typed keyword and shows the results page by page, with a footer
 * adapter below the rows. Typing toggles the clear and search buttons. The keyboard action or the
 * search button calls onClickSearch, which checks the keyword, stores it and calls loadData(true).
 * loadData asks the view model for one page, then either replaces or extends the list. It records
 * the last page that returned rows in currentPage, and turns load-more on or off from hasNextPage.
 */
package com.valneno.consultant.record.visitors

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import com.blankj.utilcode.util.KeyboardUtils
import com.valneno.consultant.databinding.JdProcessRecordVisitorsSearchActivityBinding
import com.valneno.module.common.adapter.JDCommonFooterLogoAdapter
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.QSAppUtil
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.showToast
import com.open.qskit.mvvm.common.UiStatusStateCallback
import com.open.qskit.utils.QSToastUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class JDProcessRecordVisitorsSearchActivity : JDBaseActivity() {

    /**
     * Set at the start of each loadData call and cleared in both the success and the failure
     * callback. Only onClickSearch reads it, to drop a new search while a request is pending.
     */
    private var isLoading = false

    private val binding by lazyCreateBinding(JdProcessRecordVisitorsSearchActivityBinding::class.java)

    private val viewModel by viewModels<JDProcessRecordVisitorsVM>()

    // 来访者列表
    private val dataAdapter = JDProcessRecordVisitorsAdapter(20)

    // 底部logo
    private val footerAdapter = JDCommonFooterLogoAdapter()

    /**
     * Data rows come first, then the footer. The footer gets Unit when there is no next page and
     * null otherwise.
     */
    private val rvAdapter = ConcatAdapter(dataAdapter, footerAdapter)

    /**
     * The last page that returned rows. Load-more asks for currentPage + 1, so an empty page does
     * not advance it. For example, after page 2 has rows, load-more asks for 3; if page 3 is
     * empty, currentPage stays 2.
     */
    private var currentPage = 1

    /**
     * The keyword of the last accepted search. Retry and load-more reuse it even if the input text
     * has changed since.
     */
    private var currentKeyword = ""

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        // The view model sends status with every list request, so it must be set before the first
        // loadData.
        viewModel.status = "all"
        initView()

        // Opens the keyboard after 500 ms, unless the activity has been destroyed or the field
        // already has focus.
        binding.etSearchInput.postDelayed({
            if (!isDestroyed && !binding.etSearchInput.hasFocus()) {
                KeyboardUtils.showSoftInput(binding.etSearchInput)
            }
        }, 500)
    }

    private fun initView() {
        binding.rvVisitors.adapter = rvAdapter

        // The top padding is the status bar height plus 20dp, so the search bar sits below the
        // status bar.
        binding.layoutSearchBar.setPadding(15.dp2px(), QSAppUtil.statusBarHeight + 20.dp2px(), 20.dp2px(), 10.dp2px())
        binding.backView.onClick { onBackPressed() }
        binding.etSearchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The clear and search buttons are visible only while the field holds text.
            override fun afterTextChanged(s: Editable?) {
                if (binding.etSearchInput.text.isNullOrEmpty()) {
                    binding.ivClearInput.isVisible = false
                    binding.tvNavSearch.isVisible = false
                } else {
                    binding.ivClearInput.isVisible = true
                    binding.tvNavSearch.isVisible = true
                }
            }
        })
        // Send, search or done actions, or an Enter key event, run the search and consume the
        // event. Other actions return false and keep their default handling.
        binding.etSearchInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || (event?.keyCode == KeyEvent.KEYCODE_ENTER)
            ) {
                onClickSearch()
                return@setOnEditorActionListener true
            }
            false
        }
        binding.tvNavSearch.onClick {
            onClickSearch()
        }
        // Tapping the status view reloads page 1 with the current keyword.
        binding.statusView.onClick {
            loadData(true)
        }
        // Pull-to-refresh is off, so the layout is used only for load-more at the bottom.
        binding.srlRefresh.setEnableRefresh(false)
        binding.srlRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }

        })
    }

    private fun onClickSearch() {
        if (isLoading) {
            // 正在加载中
            return
        }
        // The text is trimmed, so input of only spaces counts as empty and shows the toast.
        val key = binding.etSearchInput.text?.trim()?.toString()
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this)
        }
        if (key.isNullOrEmpty()) {
            QSToastUtil.show("请输入来访者姓名或ID")
            return
        }
        currentKeyword = key
        dataAdapter.keyword = key
        if (binding.content.isVisible.not()) {
            binding.content.isVisible = true
        }
        loadData(true)
    }

    private fun loadData(refresh: Boolean) {
        isLoading = true
        // A refresh always asks for page 1. Otherwise it asks for the page after currentPage, e.g.
        // 3 when currentPage is 2.
        val pageNum = if (refresh) 1 else currentPage + 1
        viewModel.loadVisitors(pageNum, currentKeyword).observe(this) {
            // Only refresh loads attach the status callback bound to statusView and srlRefresh.
            // Load-more ends its own indicator with finishLoadMore.
            if (refresh) {
                addCallback(UiStatusStateCallback(binding.statusView, binding.srlRefresh))
            }
            onSuccess {
                isLoading = false
                if (refresh) {
                    dataAdapter.submitList(it.list)
                } else {
                    if (it.list.isNullOrEmpty().not()) {
                        dataAdapter.addAll(it.list)
                    }
                    binding.srlRefresh.finishLoadMore()
                }
                // Only a non-empty page advances currentPage.
                if (it.list.isNullOrEmpty().not()) {
                    currentPage = pageNum
                }
                // hasNextPage is nullable, and null counts as no next page: load-more is disabled
                // and the footer receives Unit.
                if (it.hasNextPage == true) {
                    footerAdapter.setData(null)
                    binding.srlRefresh.setEnableLoadMore(true)
                } else {
                    footerAdapter.setData(Unit)
                    binding.srlRefresh.setEnableLoadMore(false)
                }
            }
            onFail {
                isLoading = false
                showToast(it.message)
                // A failed load-more must still stop the load-more indicator. currentPage is
                // unchanged, so the next attempt asks for the same page.
                if (refresh.not()) {
                    binding.srlRefresh.finishLoadMore()
                }
            }
        }
    }
}
