/*
 * Shows a question card built from the message's JSON: a title, a content text and a list of
 * tappable rows. Each row is either a link, opened through QSRouters, or a preset message, posted
 * as a QSIMQuestionEvent on QSRxBus. The outer holder parses the JSON and feeds the rows to a
 * nested TagAdapter, which decides per row which of the two it is.
 */
package com.open.qskit.im.chat.ui.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.open.qskit.extension.BaseQuickViewBindingHolder2
import com.open.qskit.extension.onClick
import com.open.qskit.extension.setTextAndVisible
import com.open.qskit.extension.toList
import com.open.qskit.im.chat.QSIMQuestionEvent
import com.open.qskit.im.databinding.QsImItemMessageQuestionBinding
import com.open.qskit.im.databinding.QsImItemMessageQuestionTextBinding
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.router.QSRouters
import com.open.qskit.rxBus.QSRxBus
import org.json.JSONObject

class QSIMMessageQuestionHolder(itemView: View): QSIMMessageContentHolder(itemView) {

    private val binding = QsImItemMessageQuestionBinding.inflate(LayoutInflater.from(context), super.childBindingParent(), true)

    override fun onBindViewHolder(data: QSIMMessageInfo, position: Int) {
        super.onBindViewHolder(data, position)
        val body = data.json ?: return
        val title = body.optString("title")
        val content = body.optString("content")
        // The items array is converted to a list of JSONObject rows that the adapter binds one by
        // one.
        val items = body.optJSONArray("items").toList()
        binding.contentView.text = content
        binding.titleView.setTextAndVisible(title)
        val recyclerView = binding.recyclerView
        // Holders are reused across rows, so the adapter is created only when the RecyclerView has
        // no TagAdapter yet. Later binds just submit a new list.
        var adapter = recyclerView.adapter
        if(adapter !is TagAdapter){
            adapter = TagAdapter()
            recyclerView.adapter = adapter
        }
        adapter.submitList(items)
    }

    private class TagAdapter: BaseQuickAdapter<JSONObject, BaseQuickViewBindingHolder2<QsImItemMessageQuestionTextBinding>>() {

        override fun onBindViewHolder(holder: BaseQuickViewBindingHolder2<QsImItemMessageQuestionTextBinding>, position: Int, item: JSONObject?) {
            val data = item ?: return
            val binding = holder.binding
            // optInt yields 0 when the key is missing, so only an explicit 1 makes the row a link.
            // Any other value makes it a preset-message row.
            val activateAction = data.optInt("activateAction")
            val title = data.optString("urlTitle")
            val url = data.optString("url")
            val message = data.optString("inputMsg")
            val isUrl = activateAction == 1
            // The divider line is hidden only on the first row.
            binding.lineView.isVisible = position != 0
            binding.textView.text = if(isUrl) title else message
            // The click captures this row's isUrl, url and message. A rebound row gets a new
            // listener with its own values.
            binding.root.onClick {
                when {
                    isUrl -> {
                        QSRouters.build(it.context).navigation(url)
                    }
                    else -> {
                        QSRxBus.post(QSIMQuestionEvent(message))
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): BaseQuickViewBindingHolder2<QsImItemMessageQuestionTextBinding> {
            // Each row inflates its own QsImItemMessageQuestionTextBinding inside the parent
            // through BaseQuickViewBindingHolder2.
            return BaseQuickViewBindingHolder2(QsImItemMessageQuestionTextBinding::inflate, parent)
        }
    }

}
