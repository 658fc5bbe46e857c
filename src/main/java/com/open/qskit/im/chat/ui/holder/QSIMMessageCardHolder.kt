/*
 * Renders a card message. After the shared base and content bind, it fills the title, text and
 * image from cardInfo, and a tap on the card routes to the card's link.
 */
package com.open.qskit.im.chat.ui.holder

import android.view.LayoutInflater
import android.view.View
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.im.databinding.QsImItemMessageCardBinding
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.router.QSRouters

class QSIMMessageCardHolder(itemView: View) : QSIMMessageContentHolder(itemView) {

    private val binding =
        QsImItemMessageCardBinding.inflate(LayoutInflater.from(context), super.childBindingParent(), true)

    override fun onBindViewHolder(data: QSIMMessageInfo, position: Int) {
        super.onBindViewHolder(data, position)
        // cardInfo may be null, in which case each view receives null.
        val card = data.cardInfo
        binding.qsImTitleView.text = card?.title
        binding.qsImTextView.text = card?.content

        binding.qsImImageView.loadImage(card?.image)

        // The listener is set again on every bind, so a recycled row routes with the message bound
        // last, and it reads cardInfo again when tapped.
        binding.qsImCardView.onClick {
            QSRouters.build(it.context).navigation(data.cardInfo?.link)
        }
    }
}
