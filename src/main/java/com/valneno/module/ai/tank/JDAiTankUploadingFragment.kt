/*
 * Shows the uploads held by JDAiTankUploadHelper and keeps the list in step through the helper's
 * listener callbacks, registered in onViewCreated and removed in onDestroy. The adapter gets the
 * helper's list once, and after that the callbacks only notify it of changes, so they rely on
 * adapter.items matching the helper's list. When a finished upload leaves the list, the host
 * activity shows a success tip.
 */
package com.valneno.module.ai.tank

import android.view.View
import com.valneno.module.ai.databinding.JdAiTankFragmnetUploadingBinding
import com.valneno.module.ai.tank.JDAiTankUploadHelper.UploadInfo
import com.valneno.module.ai.tank.adapter.JDAiTankUploadingAdapter
import com.valneno.smileback.base.JDBaseFragment
import com.open.qskit.extension.lazyCreateBinding

class JDAiTankUploadingFragment : JDBaseFragment(), JDAiTankUploadHelper.OnUploadListener {

    private val binding: JdAiTankFragmnetUploadingBinding by lazyCreateBinding()
    private val adapter = JDAiTankUploadingAdapter()

    companion object {
        fun newInstance() = JDAiTankUploadingFragment()
    }

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        // With no animator, the repeated notifyItemChanged calls redraw rows directly, without a
        // change animation each time.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter

        adapter.submitList(JDAiTankUploadHelper.getUploadList())

        JDAiTankUploadHelper.addListener(this)

        // Called once here so the empty or loaded state is set even before the helper reports any
        // change.
        onUploadListChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        JDAiTankUploadHelper.removeListener(this)
    }

    private fun checkShowEmpty() {
        if (adapter.items.isEmpty()) {
            binding.statusView.showNoData()
        } else {
            binding.statusView.hideLoading()
        }
    }

    override fun onUploadListChanged() {
        super.onUploadListChanged()
        adapter.notifyDataSetChanged()
        checkShowEmpty()
    }

    override fun onUploadItemChanged(item: UploadInfo) {
        super.onUploadItemChanged(item)
        // indexOf matches by equals, and an item that isn't shown gives -1, so the update is
        // skipped.
        val position = adapter.items.indexOf(item)
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        }
    }

    override fun onUploadItemRemoved(index: Int, item: UploadInfo) {
        super.onUploadItemRemoved(index, item)
        // The index comes from the helper, so it is taken as the adapter position.
        adapter.notifyItemRemoved(index)
        checkShowEmpty()
        // status 2: the upload finished successfully
        if (item.status == 2) {
            (activity as JDAiTankFileActivity?)?.showSuccessTip()
            // Only when the last upload has finished successfully does the activity switch to tab
            // 1.
            if (adapter.items.isEmpty()) {
                (activity as JDAiTankFileActivity?)?.changeTab(1)
            }
        }

    }


}
