/*
 * Lists pending uploads held as JDAiTankUploadHelper.UploadInfo, with status text, file size and a
 * status icon chosen by the status code. Taps are routed by status, and the helper does all the
 * real work: resending a stopped upload, cancelling a waiting one, or, for a failed one, offering
 * retry and cancel in a popup. The adapter only reads items and forwards actions to the helper, so
 * status changes reach this list through whatever updates its items.
 */
package com.valneno.module.ai.tank.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.toColorInt
import androidx.core.view.isGone
import com.valneno.module.ai.R
import com.valneno.module.ai.databinding.JdAiTankItemUploadingBinding
import com.valneno.module.ai.tank.JDAiTankUploadHelper
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.foregroundColorString
import com.open.qskit.extension.onClick
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.skin.view.QSSkinLinearLayout
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

// Upload status: 0 waiting, 1 uploading, 3 failed, 4 stopped
class JDAiTankUploadingAdapter :
    BaseSingleTypeAdapter<JDAiTankUploadHelper.UploadInfo, JdAiTankItemUploadingBinding>() {

    var onDeleteListener: ((String) -> Unit)? = null

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdAiTankItemUploadingBinding,
    ) {
        // A tap on the whole row acts only on a stopped upload (status 4), which it resends. Taps
        // on rows with any other status are ignored here.
        bindClick(holder) { _, data, _ ->
            if (data.status == 4) {
                JDAiTankUploadHelper.resendUploadInfo(data)
            }
        }
        // The status icon's action depends on the status: 0 cancels the waiting upload, 3 opens
        // the retry/cancel popup, and 4 resends. Status 1 (uploading) does nothing.
        bindClick(holder, binding.statusView) { view, data, _ ->
            when (data.status) {
                0 -> JDAiTankUploadHelper.removeUploadInfo(
                    data
                )
                3 -> showPopup(view, data)
                4 -> JDAiTankUploadHelper.resendUploadInfo(
                    data
                )
            }

        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdAiTankItemUploadingBinding,
        data: JDAiTankUploadHelper.UploadInfo,
        position: Int,
    ) {
        binding.lineView.isGone = position == 0
        binding.titleView.text = data.fileName
        binding.imageView.setImageResource(JDAiTankUploadHelper.getTypeRes(data.fileName))

        // Builds the description as status text, a separator and the size. Status 1 shows
        // uploading, status 3 shows failed in red, and every other code, including 0 and 4, shows
        // waiting. For example, a failed item reads "上传失败 | 共" followed by its size.
        binding.desView.text = SpannedString(SpannableStringBuilder().apply {
            when (data.status) {
                1 -> append("上传中")
                3 -> append(
                    foregroundColorString(
                        "上传失败", 0xFFE64C4C
                    )
                )
                else -> append("等待中")
            }
            append(" | 共")
            append(JDAiTankUploadHelper.getSize(data.fileSize))
        })

        when (data.status) {
            3 -> {
                binding.statusView.setImageResource(R.drawable.jd_ai_tank_status_more)
            }
            4 -> {
                binding.statusView.setImageResource(R.drawable.jd_ai_tank_status_stop)
            }
            1 -> {
                binding.statusView.setImageResource(R.drawable.jd_ai_tank_status_uploading, true)
            }
            0 -> {
                binding.statusView.setImageResource(R.drawable.jd_ai_tank_status_cancel)
            }
        }
    }

    /**
     * Builds a rounded vertical list with a retry row and a cancel row, wraps it in a popup
     * without an arrow, and shows it against the tapped status icon.
     */
    fun showPopup(anchor: View, data: JDAiTankUploadHelper.UploadInfo) {
        val context = anchor.context
        // This is lateinit because each row's click handler calls popup.dismiss(), yet rows are
        // built inside the popup's content view. The popup is assigned before any row is added and
        // shown before any row can be tapped.
        lateinit var popup: QMUIPopup
        fun item(parent: LinearLayout, res: Int, text: String, onClick: (View) -> Unit) {
            // A 1dp divider, inset 15dp on each side, goes before every row except the first, so
            // the two rows here get exactly one divider between them.
            if (parent.childCount != 0) {
                View(context).apply {
                    val margin = dp2px(15)
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        dp2px(1)
                    ).apply {
                        marginStart = margin
                        marginEnd = margin
                    }
                    setBackgroundColor("#14000000".toColorInt())
                    parent.addView(this)
                }
            }
            LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    dp2px(48)
                )
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dp2px(15), 0, dp2px(15), 0)

                AppCompatImageView(context).apply {
                    setImageResource(res)
                    addView(this)
                }

                AppCompatTextView(context).apply {
                    this.text = text
                    textSize = 12F
                    setTextColor("#FF191919".toColorInt())
                    setPadding(dp2px(4), 0, 0, 0)
                    addView(this)
                }

                // The popup is dismissed before the row's action runs, so the action starts with
                // the popup already closed.
                this.onClick {
                    popup.dismiss()
                    onClick(it)
                }

                parent.addView(this)
            }
        }
        QSSkinLinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setSkinBackgroundColor(0xFFFFFFFF, 0xFF2F3448)
            setRadius(dp2px(6))
            setPadding(0, dp2px(5), 0, dp2px(5))
            // The popup is created around this layout before the rows are added. Rows added
            // afterwards still appear because the popup holds the same layout instance.
            popup = QMUIPopups.popup(context)
                .view(this)
                .skinManager(QSSkinManager.getCommonSkinManager())
                .animStyle(2)
                .arrow(false)
                .bgColor(Color.TRANSPARENT)
                .borderWidth(0)
                .radius(0)
                .shadow(true)
                .shadowElevation(dp2px(8), 0.5f)
                .edgeProtection(dp2px(20))
                .preferredDirection(1)
            item(this, R.drawable.jd_ai_tank_upload_again, "重新上传") {
                JDAiTankUploadHelper.resendUploadInfo(data)
            }
            // Cancelling removes the failed upload through the helper.
            item(this, R.drawable.jd_ai_tank_upload_cancel, "取消上传") {
                JDAiTankUploadHelper.removeUploadInfo(data)
            }
            popup.show(anchor)
        }
    }

}
