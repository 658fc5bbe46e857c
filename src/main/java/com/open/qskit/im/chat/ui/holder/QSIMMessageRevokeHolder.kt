/*
 * Shows a revoked-message notice with the text from extra, and an edit button when
 * getRevokeEditTime() is positive. Tapping the button sends the message's original text back
 * through the adapter's listener.
 */
package com.open.qskit.im.chat.ui.holder

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.open.qskit.extension.onClick
import com.open.qskit.im.databinding.QsImItemMessageRevokeBinding
import com.open.qskit.im.message.QSIMMessageInfo

class QSIMMessageRevokeHolder(itemView: View) : QSIMMessageBaseHolder(itemView) {

    private val binding = QsImItemMessageRevokeBinding.inflate(LayoutInflater.from(context), super.childBindingParent(), true)

    /**
     * 处理数据
     */
    override fun onBindViewHolder(data: QSIMMessageInfo, position: Int) {
        super.onBindViewHolder(data, position)
        // 撤回填充内容
        binding.textView.text = data.extra
        // 是否支持二次编辑撤回消息
        binding.editView.isVisible = data.getRevokeEditTime() > 0L
        binding.editView.onClick {
            // 二次编辑
            val content = data.timMessage?.textElem?.text
            // content is null when the message has no text element. The listener is nullable, so
            // the tap is ignored when none is set.
            adapter.onClickListener?.onRevokedEditMessageInfo(content)
        }
    }
}
