/*
 * Lists uploaded tank files with their name, type icon, size and upload time, and asks for
 * confirmation before a delete. Confirming only passes the item's id to onDeleteListener. The row
 * stays in the list until the owner calls deleteItem with that id, so removal waits on the
 * listener's own handling.
 */
package com.valneno.module.ai.tank.adapter

import android.content.Context
import androidx.core.view.isGone
import com.valneno.module.ai.databinding.JdAiTankItemFileBinding
import com.valneno.module.ai.tank.JDAiTankUploadHelper
import com.valneno.module.ai.tank.dialog.JDAiTankAlertDialog
import com.valneno.module.ai.tank.model.JDAiTankFile
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import java.text.SimpleDateFormat

class JDAiTankFileAdapter : BaseSingleTypeAdapter<JDAiTankFile, JdAiTankItemFileBinding>() {

    var onDeleteListener: ((String) -> Unit)? = null

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiTankItemFileBinding) {
        bindClick(holder, binding.deleteView) { view, data, _ ->
            showDeleteDialog(view.context, data.id.orEmpty())
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdAiTankItemFileBinding,
        data: JDAiTankFile,
        position: Int
    ) {
        // The divider line is hidden only on the first row.
        binding.lineView.isGone = position == 0
        binding.titleView.text = data.name
        binding.imageView.setImageResource(JDAiTankUploadHelper.getTypeRes(data.name))
        binding.desView.text =
            "共${JDAiTankUploadHelper.getSize(data.size)} 上传于${SimpleDateFormat("yyyy年M月d日 HH:mm").format(data.updated)}"
    }

    fun deleteItem(id: String) {
        // The first item with a matching id is removed, and an unknown id changes nothing.
        val position = items.indexOfFirst { it.id == id }
        if (position >= 0) {
            removeAt(position)
            // Removing row 0 makes the next item the first row. It is notified as changed so it
            // can be rebound with its divider hidden.
            if (position == 0) {
                notifyItemChanged(0, "all")
            }
        }
    }

    private fun showDeleteDialog(context: Context, id: String) {
        JDAiTankAlertDialog(context)
            .setTitle("删除后将无法使用该资料回答问题，确定删除吗？")
            .setCancel()
            .setConfirm("确定删除") { _, _ ->
                onDeleteListener?.invoke(id)
            }
            .show()
    }

}
