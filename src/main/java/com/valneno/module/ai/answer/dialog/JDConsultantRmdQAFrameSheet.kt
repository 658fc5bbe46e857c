/*
 * Shows a bottom sheet where the options of one question, split into titled groups, are picked in
 * nested lists. Picks are edited on each group's tempCheckedOptions copy. Init seeds that copy
 * from checkedOptions, cancel drops it, and submit writes it back to checkedOptions before calling
 * onConfirm. GroupAdapter renders each group with an expand toggle and hands its options to an
 * ItemAdapter, which shows six while collapsed. extendGroupTitle is shared by init and both
 * adapters and holds the titles of expanded groups. countConfirmBtnText refreshes the submit
 * button's count after each pick.
 */
package com.valneno.module.ai.answer.dialog

import android.content.Context
import android.view.Gravity
import androidx.core.view.isVisible
import com.valneno.module.ai.answer.model.AnswerOption
import com.valneno.module.ai.answer.model.JDAnswerOptionItem
import com.valneno.module.ai.answer.model.QuestionAnswerVo
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaFrameSheetBinding
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaFrameSheetGroupBinding
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaFrameSheetItemBinding
import com.valneno.module.common.dialog.sheet.JDBaseBottomSheetDialog
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.onClick
import com.open.qskit.extension.showToast
import com.open.qskit.extension.addOnPreDrawListenerWhileAttached

/*自定义选择框样式*/
class JDConsultantRmdQAFrameSheet(
    context: Context,
    private val data: QuestionAnswerVo,
    onConfirm: () -> Unit
) : JDBaseBottomSheetDialog(context) {

    private val binding = JdAiAnswerViewRmdQaFrameSheetBinding.inflate(layoutInflater)

    /**
     * Titles of expanded groups. The state is keyed by title, so groups that share a title expand
     * and collapse together.
     */
    private val extendGroupTitle = mutableListOf<String?>()

    init {
        setAllowDrag(false)
        addContentView(binding.root, 0.9f)
        useContextSkinManager()
        data.answerOptions?.forEach {
            // A fresh list on each open keeps edits away from checkedOptions until submit.
            it.tempCheckedOptions = mutableListOf()
            if (!it.checkedOptions.isNullOrEmpty()) {
                it.tempCheckedOptions?.addAll(it.checkedOptions!!)
            }
            if (!extendGroupTitle.contains(it.title)) {
                val checkedOptions = it.checkedOptions
                if (checkedOptions != null) {
                    for (item in checkedOptions) {
                        val selectIndex = it.options?.indexOf(item) ?: -1
                        // A saved pick past index 5 would be hidden in the six-item collapsed
                        // view, so its group starts expanded; e.g. a pick at index 7 opens the
                        // group.
                        if (selectIndex > 5) {
                            extendGroupTitle.add(it.title)
                            break
                        }
                    }
                }
            }
        }
        binding.rvGroupList.adapter = GroupAdapter(data.answerOptions)
        binding.cancelBtn.onClick {
            // Cancel discards the working copies, leaving checkedOptions as they were.
            data.answerOptions?.forEach {
                it.tempCheckedOptions = null
            }
            dismiss()
        }
        binding.submitBtn.onClick {
            data.answerOptions?.forEach {
                // Submit makes the working copies the new checked lists and clears them.
                it.checkedOptions = it.tempCheckedOptions
                it.tempCheckedOptions = null
            }
            onConfirm()
            dismiss()
        }
        countConfirmBtnText()
    }

    private fun countConfirmBtnText() {
        // Counts picks across every group; e.g. 2 picks in one group and 1 in another give
        // "确定(3)", and no picks give plain "确定".
        var count = 0
        data.answerOptions?.forEach {
            count += it.tempCheckedOptions?.size ?: 0
        }
        if (count > 0) {
            binding.submitBtn.text = "确定($count)"
        } else {
            binding.submitBtn.text = "确定"
        }
    }

    inner class GroupAdapter(data: MutableList<AnswerOption>?) :
        BaseSingleTypeAdapter<AnswerOption, JdAiAnswerViewRmdQaFrameSheetGroupBinding>(data) {

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdAiAnswerViewRmdQaFrameSheetGroupBinding
        ) {
            // Flips the group's title in extendGroupTitle and rebinds that row, which rebuilds its
            // ItemAdapter with the new open flag.
            bindClick(holder, binding.layoutToggle) { _, data, position ->
                if (extendGroupTitle.contains(data.title)) {
                    extendGroupTitle.remove(data.title)
                } else {
                    extendGroupTitle.add(data.title)
                }
                notifyItemChanged(position)
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdAiAnswerViewRmdQaFrameSheetGroupBinding, data: AnswerOption, position: Int
        ) {
            binding.tvGroupName.text = data.title
            binding.rvList.isNestedScrollingEnabled = false
            val open = extendGroupTitle.contains(data.title)
            // The toggle appears only with more than six options, the collapsed limit in
            // ItemAdapter.getItemCount. The arrow turns 180 degrees while the group is open.
            if ((data.options?.size ?: 0) > 6) {
                binding.layoutToggle.isVisible = true
                if (open) {
                    binding.tvToggle.text = "收起"
                    binding.ivToggle.rotation = 180f
                } else {
                    binding.tvToggle.text = "展开"
                    binding.ivToggle.rotation = 0f
                }
            } else {
                binding.layoutToggle.isVisible = false
            }
            // A new adapter on each bind, so its open flag stays fixed for that adapter's
            // lifetime.
            binding.rvList.adapter = ItemAdapter(data.options, open)
        }

    }

    inner class ItemAdapter(
        data: MutableList<JDAnswerOptionItem>?,
        private val open: Boolean
    ) : BaseSingleTypeAdapter<JDAnswerOptionItem, JdAiAnswerViewRmdQaFrameSheetItemBinding>(data) {
        override fun onCreateViewHolder(
            holder: BindingViewHolder, binding: JdAiAnswerViewRmdQaFrameSheetItemBinding
        ) {
            val textView = binding.answerView.titleView()
            // Before each draw, single-line titles are centered and wrapped titles are
            // start-aligned; returning true lets the draw go ahead.
            textView.addOnPreDrawListenerWhileAttached {
                if (textView.lineCount == 1) {
                    textView.gravity = Gravity.CENTER
                } else {
                    textView.gravity = Gravity.START
                }
                return@addOnPreDrawListenerWhileAttached true
            }
            bindClick(holder) { _, data, position ->
                val items = data.parent?.tempCheckedOptions ?: mutableListOf<JDAnswerOptionItem>().apply {
                    data.parent?.tempCheckedOptions = this
                }
                // Tapping a picked item unpicks it and clears its selection time.
                if (items.contains(data)) {
                    items.remove(data)
                    data.selectMill = 0L
                    // Only this group's list is rebound; other groups read their working copies
                    // again when next bound.
                    notifyDataSetChanged()
                } else {
                    // An isAll item replaces the existing picks within this group and stays alone
                    // in the list.
                    if (data.isAll && items.isNotEmpty()) {
                        items.clear()
                        items.add(data)
                        notifyDataSetChanged()
                    } else if (items.firstOrNull()?.isAll == true) {
                        items.clear()
                        data.selectMill = System.currentTimeMillis()
                        items.add(data)
                        notifyDataSetChanged()
                    } else {
                        // Otherwise the item is added only while fewer than 10 are picked across
                        // all groups. The tenth pick succeeds, and an eleventh only shows a toast.
                        var count = 0
                        this@JDConsultantRmdQAFrameSheet.data.answerOptions?.forEach {
                            count += it.tempCheckedOptions?.size ?: 0
                        }
                        if (count < 10) {
                            data.selectMill = System.currentTimeMillis()
                            items.add(data)
                            notifyDataSetChanged()
                        } else {
                            binding.root.context.showToast("最多可选10项流派哦")
                        }
                    }
                }
                // Runs after every tap, including a refused one, so the button count stays in
                // step.
                countConfirmBtnText()
            }

        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdAiAnswerViewRmdQaFrameSheetItemBinding,
            data: JDAnswerOptionItem,
            position: Int
        ) {
            // Titles longer than six characters get text size 10 instead of 12.
            binding.answerView.titleView().textSize = if ((data.title?.length ?: 0) > 6) 10f else 12f
            binding.answerView.setText(data.title)
            // Selection is drawn from the working copy, not from checkedOptions.
            binding.answerView.isSelected = data.parent?.tempCheckedOptions?.contains(data) == true
        }

        override fun getItemCount(items: List<JDAnswerOptionItem>): Int {
            // Collapsed groups with more than six options show only the first six; e.g. 9 options
            // show 6 until the group is expanded.
            return if (items.size > 6 && !open) {
                6
            } else {
                items.size
            }
        }
    }
}
