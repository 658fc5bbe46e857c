/*
 * Shows one user's card in a bottom sheet at 0.9 of the height, filling every view from the given
 * card data once, at construction. Copy puts the phone on the clipboard and shows a toast. Tapping
 * either the call button or the phone number closes the card and opens an action sheet that offers
 * to dial that number.
 */
package com.valneno.module.msg.chat

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.IntentUtils
import com.valneno.module.common.dialog.JDBottomActionDialog
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog2
import com.valneno.module.msg.databinding.JdMsgDialogUserCardBinding
import com.valneno.module.msg.im.JDUserCardData
import com.open.qskit.extension.inflateBinding
import com.open.qskit.extension.loadImage
import com.open.qskit.extension.onClick
import com.open.qskit.utils.QSToastUtil

class JDMsgUserCardDialog(context: Context, private val card: JDUserCardData) :
    JDBaseBottomSheetDialog2(context) {

    private val binding: JdMsgDialogUserCardBinding

    init {
        val group = contentLayout()
        // Inflates straight into the sheet's content layout, so the views must exist before the
        // calls below use them.
        binding = inflateBinding(JdMsgDialogUserCardBinding::class.java, LayoutInflater.from(group.context), group, true)

        changeHeightPercent(0.9f)
        sheetRoot().setSkinBackgroundGradient("#FFE5EBF4_#FFF9F5ED", "#FF27324C_#FF313341", GradientDrawable.Orientation.LEFT_RIGHT)

        binding.run {
            imageView.loadImage(card.avatar)
            nameView.text = card.name
            idView.text = "ID：${card.userId}"
            settledView.text = card.settledTypeDesc
            // A null list counts as empty: the enterprise line reads "否" and the list view is
            // hidden.
            val isEmpty = card.channelNames.isNullOrEmpty()
            enterpriseView.text = if (isEmpty) "否" else "是"
            enterpriseListView.isVisible = !isEmpty
            if (!isEmpty) {
                // Names are joined with "、", so ["A", "B"] shows as "A、B".
                enterpriseListView.text = "已入驻企业：${card.channelNames?.joinToString("、")}"
            }
            identityView.text = card.identityDesc
            onlineView.text = card.onlineStatusDesc

            emailView.text = card.email

            phoneView.text = card.phone

            copyView.onClick {
                ClipboardUtils.copyText(card.phone)
                QSToastUtil.show("复制成功")
            }

            // Both this button and the phone number route to the same call flow.
            callView.onClick {

                call(card.phone)

            }

            phoneView.onClick {

                call(card.phone)

            }

            closeView.onClick {
                dismiss()
            }
        }
    }

    /**
     * Dismisses the card before showing the action sheet, so only one sheet is open. A null phone
     * becomes an empty string in the dial intent.
     */
    private fun call(phone: String?) {
        dismiss()
        val builder = JDBottomActionDialog.Builder(context)
        builder.addAction("呼叫 +86 ${phone}") {

            val intent = IntentUtils.getDialIntent(phone.orEmpty())
            context.startActivity(intent)

        }.show()
    }
}
