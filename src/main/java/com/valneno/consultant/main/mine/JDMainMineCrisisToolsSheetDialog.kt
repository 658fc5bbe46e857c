/*
 * Bottom sheet listing layers, where each row shows its text and an optional icon. A row tap goes
 * from the adapter's click binding to the sheet's lambda, which calls the caller's onItemClick and
 * then dismisses the sheet. Both close buttons only dismiss. The list is given to the adapter as
 * received.
 */
package com.valneno.consultant.main.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.valneno.consultant.databinding.JdMainMineSheetCrisisToolsBinding
import com.valneno.consultant.databinding.JdMainMineSheetCrisisToolsItemBinding
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick

class JDMainMineCrisisToolsSheetDialog(
    context: Context,
    list: List<JDMainMineListResponse.JDMainMineLayer>,
    private val onItemClick: (view: View, item: JDMainMineListResponse.JDMainMineLayer) -> Unit
) : JDBaseBottomSheetDialog(context) {

    init {
        val binding = JdMainMineSheetCrisisToolsBinding.inflate(LayoutInflater.from(context))
        addContentView(binding.root, 0.5f)
        setRadius(10.dp2px())
        useContextSkinManager()

        binding.ivClose.onClick {
            dismiss()
        }
        binding.btnClose.onClick {
            dismiss()
        }
        // The caller's callback runs before dismiss(), so it gets the tapped view while the sheet
        // is still showing.
        val adapter = Adapter(list) { view, item ->
            onItemClick(view, item)
            dismiss()
        }
        binding.rvList.adapter = adapter
    }

    /**
     * Holds no state beyond the constructor's list and callback. Each row's click reports that
     * row's view and data.
     */
    private class Adapter(
        list: List<JDMainMineListResponse.JDMainMineLayer>,
        private val onItemClick: (view: View, item: JDMainMineListResponse.JDMainMineLayer) -> Unit
    ): BaseSingleTypeAdapter<JDMainMineListResponse.JDMainMineLayer, JdMainMineSheetCrisisToolsItemBinding>(list) {
        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineSheetCrisisToolsItemBinding
        ) {
            // The click is bound once, when the holder is created, rather than on every bind. The
            // third argument, the position, is ignored.
            bindClick(holder) { view, data, _ ->
                onItemClick(view, data)
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineSheetCrisisToolsItemBinding,
            data: JDMainMineListResponse.JDMainMineLayer,
            position: Int
        ) {
            binding.tvName.text = data.text
            // A null or empty image hides the icon with GONE, so it takes no space. Otherwise the
            // icon is made visible again, which matters when a reused row was hidden by an earlier
            // bind.
            if (data.image.isNullOrEmpty()) {
                binding.ivIcon.visibility = View.GONE
            } else {
                binding.ivIcon.visibility = View.VISIBLE
                binding.ivIcon.loadImage(data.image)
            }
        }

    }
}
