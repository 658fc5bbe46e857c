/*
 * Base for every message row: it inflates a shared layout with a time label and a variable area,
 * and subclasses nest their own layouts in that area through childBindingParent. Each bind sends a
 * read receipt for the message. It then shows the time only when the row is first or at least five
 * minutes after the previous row.
 */
package com.open.qskit.im.chat.ui.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.open.qskit.im.chat.QSIMChatManager
import com.open.qskit.im.chat.ui.QSIMMessageAdapter
import com.open.qskit.im.databinding.QsImItemMessageBaseBinding
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.im.ui.adapter.QSIMViewHolder
import com.open.qskit.im.utils.QSIMDataTimeUtil

/**
 * Desc: 消息UI父类，用于处理时间显示，这里是小于5分钟，不显示时间，大于5分钟才显示。
 */
abstract class QSIMMessageBaseHolder(itemView: View) : QSIMViewHolder<QSIMMessageInfo>(itemView) {

    /**
     * Must be set before the first bind, because onBindViewHolder reads the previous row through
     * it.
     */
    lateinit var adapter: QSIMMessageAdapter

    /**
     * This runs at construction and inflates into the container of the parent holder, so later
     * subclass layouts go into qsImVariableView.
     */
    private val binding =
        QsImItemMessageBaseBinding.inflate(LayoutInflater.from(context), super.childBindingParent(), true)

    override fun childBindingParent(): ViewGroup {
        return binding.qsImVariableView
    }

    override fun onBindViewHolder(data: QSIMMessageInfo, position: Int) {
        // 消息已读
        QSIMChatManager.sendMessageReadReceipts(data)
        var isShowTime = true
        if (position > 0) {
            val prevData = adapter.getData(position - 1)
            // The threshold is 1000*60*5 = 300000 ms. For example, a previous message at 0 and
            // this one at 299999 hides the time, while 300000 shows it.
            isShowTime = data.msgTime - prevData.msgTime >= 1000 * 60 * 5
        }
        binding.qsImTimeView.visibility = if (isShowTime) View.VISIBLE else View.GONE
        if (isShowTime) {
            binding.qsImTimeView.text = QSIMDataTimeUtil.formatTime(data.msgTime)
        }
    }
}
