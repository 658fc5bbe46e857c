/*
 * Shows a plain text message taken from extra. The text color depends on whether the message is
 * the user's own, and the right-side bubble gets its own background. The class is open, so
 * subclasses can change both.
 */
package com.open.qskit.im.chat.ui.holder

import android.view.LayoutInflater
import android.view.View
import com.open.qskit.im.databinding.QsImItemMessageTextBinding
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.skin.view.QSSkinFrameLayout

open class QSIMMessageTextHolder(itemView: View) : QSIMMessageContentHolder(itemView) {

    private val binding = QsImItemMessageTextBinding.inflate(LayoutInflater.from(context), super.childBindingParent(), true)

    /**
     * 处理右侧背景
     */
    override fun rightMessageBackground(view: QSSkinFrameLayout) {
        view.setSkinBackgroundColor(0xFFF5B9BE, 0xFFF5B9BE)
    }

    /**
     * 处理数据
     */
    override fun onBindViewHolder(data: QSIMMessageInfo, position: Int) {
        super.onBindViewHolder(data, position)
        // Own messages pass the same color in both skin arguments, while the other side's messages
        // use a different second color.
        if(data.self){
            // 自己消息
            binding.qsImTextView.setSkinTextColor(0xFF141515, 0xFF141515)
        }else{
            // 对方消息
            binding.qsImTextView.setSkinTextColor(0xFF141515, 0xFFFBFCFC)
        }
        // 文本填充内容
        binding.qsImTextView.text = data.extra
    }
}
