/*
 * Shows the paged list of completed files for one channel, read from the fragment arguments, under
 * a completed-count header. The view model's pageHelper drives the adapter, status view and
 * refresh layout. Each successful refresh resets the count from its total, while a successful
 * delete lowers it locally. A reload is triggered by pull-to-refresh, a tap on the status view, a
 * list emptied by a delete, an upload item reaching status 2, or a flag set on the host activity
 * when the fragment resumes. The fragment registers as an upload listener after its first refresh
 * and unregisters in onDestroy.
 */
package com.valneno.module.ai.tank

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.valneno.module.ai.databinding.JdAiTankFragmnetUploadedBinding
import com.valneno.module.ai.tank.adapter.JDAiTankFileAdapter
import com.valneno.module.ai.tank.model.JDAiTankFileData
import com.valneno.smileback.base.JDBaseFragment
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.utils.QSToastUtil

class JDAiTankUploadedFragment : JDBaseFragment(), JDAiTankUploadHelper.OnUploadListener {

    companion object {

        const val EXTRA_CHANNEL: String = "channel"

        /**
         * The channel is stored in arguments so it is restored when the fragment is recreated.
         * onViewCreated reads it back.
         */
        fun newInstance(channel: String?): JDAiTankUploadedFragment {
            val args = Bundle()
            args.putString(EXTRA_CHANNEL, channel)
            val fragment = JDAiTankUploadedFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val binding by lazyCreateBinding(JdAiTankFragmnetUploadedBinding::class.java)
    private val viewModel by viewModels<JDAiTankUploadedViewModel>()
    private val adapter = JDAiTankFileAdapter()
    private var channel: String? = null
    /**
     * Mirrors the number in the header so a delete can lower it without a reload.
     */
    private var count: Int = 0

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        channel = arguments?.getString(EXTRA_CHANNEL)
        initView()
        registerLiveData()
        refresh()
        JDAiTankUploadHelper.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        JDAiTankUploadHelper.removeListener(this)
    }

    private fun initView() {
        adapter.onDeleteListener = { file ->
            viewModel.delete(channel, file).observe(this) {
                onSuccess {
                    adapter.deleteItem(file)
                    setCount(count - 1)
                    QSToastUtil.show("删除成功")
                    // Once the last shown item is deleted, the list is reloaded rather than left
                    // blank.
                    if (adapter.items.isEmpty()) {
                        refresh()
                    }
                }
                onFail {
                    QSToastUtil.show(it.message)
                }
            }
        }
        binding.recyclerView.adapter = adapter
        binding.statusView.onClick {
            refresh()
        }
        binding.refreshLayout.setOnRefreshListener {
            refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.loadMore(channel)
        }
    }

    private fun registerLiveData() {
        viewModel.pageHelper.observe(
            this,
            adapter,
            null,
            binding.statusView,
            binding.refreshLayout
        )
        viewModel.pageHelper.refreshLiveData.observe(this) {
            onSuccess {
                // The refresh payload is cast to JDAiTankFileData, and its total replaces any
                // locally adjusted count.
                setCount((it as JDAiTankFileData).total)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as JDAiTankFileActivity?)?.apply {
            if (isNeedRefreshFinished) {
                // If a load is already running, no new refresh starts, but the flag is still
                // cleared and the list scrolls back to the top.
                if (!binding.statusView.isLoading()) {
                    refresh()
                }
                isNeedRefreshFinished = false
                binding.appBarLayout.setExpanded(true, false)
                binding.recyclerView.scrollToPosition(0)
            }
        }
    }

    fun setCount(count: Int) {
        this.count = count
        // The count is clamped at zero. For example, a delete with count 0 gives -1, which is
        // stored and shown as 0.
        if (count < 0) {
            this.count = 0
        }
        binding.countView.text = "已完成 (${this.count})"
    }

    private fun refresh() {
        viewModel.refresh(channel)
    }

    override fun onUploadItemChanged(item: JDAiTankUploadHelper.UploadInfo) {
        super.onUploadItemChanged(item)
        // Only status 2 reloads the list; other status changes are ignored here.
        if (item.status == 2) refresh()
    }
}
