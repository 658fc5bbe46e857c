/*
 * Collects feedback after a call. The user picks bad (type 1) or good (type 2). Bad also reveals a
 * grid of preset problem tags, and both choices reveal a text box with a live character count.
 * Once a type is chosen, the close button is replaced by a commit button. That button passes the
 * dialog itself, whether the rating is good, the comma-joined tags and the text to commitListener.
 * A soft-keyboard listener is active only between onStart and onStop, and it scrolls the content
 * while the keyboard is open.
 */
package com.valneno.module.msg.videoConsult

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog2
import com.valneno.module.msg.databinding.JdMsgVideoDialogFeedbackBinding
import com.valneno.module.msg.databinding.JdMsgVideoDialogFeedbackTagBinding
import com.open.qskit.extension.BaseQuickViewBindingHolder2
import com.open.qskit.extension.inflateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.skin.view.QSSkinImageView
import com.open.qskit.skin.view.QSSkinLinearLayout
import com.open.qskit.skin.view.QSSkinTextView

class JDVideoConsultFeedbackDialog(context: Context, private val commitListener: (JDVideoConsultFeedbackDialog, Boolean, String, String) -> Unit) : JDBaseBottomSheetDialog2(context), KeyboardUtils.OnSoftInputChangedListener {

    /**
     * Inflated and attached to contentLayout() during construction, so the views already exist
     * when onCreate wires them up.
     */
    private val binding: JdMsgVideoDialogFeedbackBinding = contentLayout().let { inflateBinding(JdMsgVideoDialogFeedbackBinding::class.java, LayoutInflater.from(it.context), it, true) }
    /**
     * 0 means nothing chosen, 1 bad, 2 good. Visibility, the sheet height and the submitted reward
     * flag all derive from it.
     */
    private var type: Int = 0
    private val adapter = TagAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.recyclerView.adapter = adapter

        binding.editView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                changeEditContView()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        showCloseView {
            dismiss()
        }

        binding.badView.onClick {
            changeType(1)
        }

        binding.goodView.onClick {
            changeType(2)
        }

        // The initial call with 0 hides the tag, title and text sections and paints both buttons
        // unselected. It skips the height change and the commit button, because those need a
        // non-zero type.
        changeType(0)

        // Fills the counter before any typing happens, so an empty box shows "0".
        changeEditContView()

        // ADJUST_RESIZE lets the window shrink for the keyboard, which works together with the
        // scroll done in onSoftInputChanged.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    override fun onStart() {
        super.onStart()

        window?.apply {
            // Registered here and removed in onStop, so keyboard callbacks arrive only while the
            // dialog is started.
            KeyboardUtils.registerSoftInputChangedListener(this, this@JDVideoConsultFeedbackDialog)
        }
    }

    override fun onStop() {
        super.onStop()

        window?.apply {
            KeyboardUtils.unregisterSoftInputChangedListener(this)
        }
    }

    /**
     * A height of 0 means the keyboard closed, and nothing is done. Any other height scrolls the
     * root down by a fixed large offset.
     */
    override fun onSoftInputChanged(height: Int) {
        if (height != 0) {
            binding.root.scrollTo(0, 10000)
        }
    }

    private fun changeEditContView() {
        // A null text counts as 0. The count is the Editable length, not a word count.
        val count = binding.editView.text?.length ?: 0
        binding.countView.text = count.toString()
    }

    private fun changToCommitLayout() {
        // Guards against offering commit before a rating exists.
        if (this.type == 0) {
            return
        }

        this.hideCloseView()
        // Runs on every non-zero changeType. The lambda reads this.type when the button is
        // clicked, so switching from bad to good after the button appears still submits the latest
        // choice.
        this.showCommitView {
            val type = this.type
            val reward = type == 2
            // Tags are sent only while the tag layout is visible, meaning type 1. Selecting "A"
            // then "B" gives "A,B". After switching to good, the selections are kept but "" is
            // sent.
            val tags = if (binding.tagLayout.isVisible) adapter.selectedList.joinToString(",") else ""
            val desc = binding.editView.text?.toString() ?: ""
            this.commitListener(this, reward, tags, desc)
        }
    }

    private fun changeType(type: Int) {
        this.type = type

        binding.tagLayout.isVisible = type == 1
        binding.moreTitleView.isVisible = type != 0
        binding.moreEditLayout.isVisible = type != 0

        changeTypeButton(binding.badView, binding.badImageView, binding.badTextView, type == 1)
        changeTypeButton(binding.goodView, binding.goodImageView, binding.goodTextView, type == 2)

        // No click path returns to 0. Once a rating is chosen, the sheet grows to 0.9 height and
        // the keyboard is hidden.
        if (type != 0) {
            this.changeHeightPercent(0.9f)
            this.changToCommitLayout()
            KeyboardUtils.hideSoftInput(binding.editView)
        }
    }

    /**
     * Each setter receives a pair of colors. selected chooses between two fixed pairs for the
     * border, the icon tint and the label.
     */
    private fun changeTypeButton(layout: QSSkinLinearLayout, imageView: QSSkinImageView, textView: QSSkinTextView, selected: Boolean) {
        if (selected) {
            layout.setSkinBorderColor(0x66171D33, 0x66F5B9BE)
            imageView.setSkinTint(0xFF171D33, 0xFFF5B9BE)
            textView.setSkinTextColor(0xFF171D33, 0xFFF5B9BE)
        } else {
            layout.setSkinBorderColor(0x33999999, 0x33999999)
            imageView.setSkinTint(0xFF808080, 0xFF808080)
            textView.setSkinTextColor(0xFF808080, 0xFF808080)
        }
    }

    private class TagAdapter : BaseQuickAdapter<String, BaseQuickViewBindingHolder2<JdMsgVideoDialogFeedbackTagBinding>>() {

        /**
         * Holds the chosen tag strings in tap order, which is the order they appear in the joined
         * tags string.
         */
        var selectedList: MutableList<String> = mutableListOf()

        init {
            // The tag set is fixed at construction, so bound positions stay valid for the
            // adapter's life.
            submitList(listOf("没有声音", "声音卡顿", "出现回声", "视频卡顿", "没有画面", "意外结束", "噪音干扰"))
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BaseQuickViewBindingHolder2<JdMsgVideoDialogFeedbackTagBinding> {
            return BaseQuickViewBindingHolder2(JdMsgVideoDialogFeedbackTagBinding::inflate, parent)
        }

        override fun onBindViewHolder(holder: BaseQuickViewBindingHolder2<JdMsgVideoDialogFeedbackTagBinding>, position: Int, item: String?) {
            if (item == null) return
            val binding = holder.binding
            // The click lambda captures this value. Each tap toggles based on the state at the
            // last bind, and notifyItemChanged rebinds the item to refresh both the look and the
            // captured flag.
            val selected = selectedList.contains(item)
            binding.textView.text = item
            binding.imageView.isVisible = selected
            if (selected) {
                binding.root.setSkinBorderColor(0x66171D33L, 0xFFF5B9BE)
                binding.textView.setSkinTextColor(0xFF171D33, 0xFFF5B9BE)
            } else {
                binding.root.setSkinBorderColor(0x33999999, 0x33999999)
                binding.textView.setSkinTextColor(0xFF808080, 0xFF999999)
            }
            binding.root.onClick {
                if (selected) {
                    selectedList.remove(item)
                } else {
                    selectedList.add(item)
                }
                notifyItemChanged(position)
            }
        }
    }
}
