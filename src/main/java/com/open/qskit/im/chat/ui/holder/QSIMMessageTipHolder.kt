/*
 * Renders a tip row: the tip layout is placed under the base holder's child parent, and each bind
 * shows the message's extra string as its text after the base bind runs.
 */
package com.open.qskit.im.chat.ui.holder

import android.view.LayoutInflater
import android.view.View

import com.open.qskit.im.databinding.QsImItemMessageTipBinding
import com.open.qskit.im.message.QSIMMessageInfo

class QSIMMessageTipHolder(itemView: View) : QSIMMessageBaseHolder(itemView) {

    private val binding = QsImItemMessageTipBinding.inflate(
        LayoutInflater.from(context),
        super.childBindingParent(),
        true
    )

    override fun onBindViewHolder(data: QSIMMessageInfo, position: Int) {
        super.onBindViewHolder(data, position)
        binding.root.text = data.extra
    }

}
