/*
 * Renders a question whose answers are groups of options as a grid of selectable options with
 * header rows, using the base holder's container and step buttons. On each bind, formatShowList
 * flattens the groups into showList. The grid adapter is created once and then fed the refreshed
 * list. Taps edit each group's checkedOptions directly on the question model, then refresh the
 * grid and the next button. The header's show-all link opens a sheet over the same question, and
 * its callback rebuilds the list.
 */
package com.valneno.module.ai.answer.holder

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.valneno.module.ai.answer.dialog.JDConsultantRmdQAFrameSheet
import com.valneno.module.ai.answer.model.JDAnswerOptionItem
import com.valneno.module.ai.answer.model.QuestionAnswerVo
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaFrameGridBinding
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaItemAnswerGridBinding
import com.valneno.module.ai.databinding.JdAiAnswerViewRmdQaItemAnswerGridTitleBinding
import com.open.qskit.adapter.BaseMultiTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.showToast
import com.open.qskit.extension.addOnPreDrawListenerWhileAttached

class JDConsultantRecommendQAFrameHolder(context: Context) : JDConsultantRecommendQABaseHolder(context) {

    val binding = JdAiAnswerViewRmdQaFrameGridBinding.inflate(LayoutInflater.from(context), itemBinding.container, true)

    private val showList = mutableListOf<JDAnswerOptionItem>()

    /**
     * The item's type picks the row layout: type 0 goes to OptionDelegate and type 1 to
     * TitleDelegate, matching their itemType strings.
     */
    inner class FrameAdapter(data: List<JDAnswerOptionItem>, val onShowAllFrame: () -> Unit, val onChange: () -> Unit) : BaseMultiTypeAdapter<JDAnswerOptionItem>(data) {
        init {
            addDelegate(OptionDelegate(this))
            addDelegate(TitleDelegate(this))
        }

        override fun getItemType(data: JDAnswerOptionItem, position: Int): String {
            return data.type.toString()
        }
    }

    inner class OptionDelegate(private val adapter: FrameAdapter) : BaseTypeDelegate<JDAnswerOptionItem, JdAiAnswerViewRmdQaItemAnswerGridBinding>() {
        override val itemType: String get() {
            return "0"
        }

        override fun onBindViewHolder(holder: BindingViewHolder, binding: JdAiAnswerViewRmdQaItemAnswerGridBinding, data: JDAnswerOptionItem, position: Int) {
            // An 'all' option shows its group's title instead of its own.
            val title = if (data.isAll) {
                data.parent?.title
            } else {
                data.title
            }
            // A title of 11 characters gets 10f, while one of 10 characters keeps 12f.
            binding.answerView.titleView().setTextSize(if ((title?.length ?: 0) > 10) {
                10f
            } else {
                12f
            })
            binding.answerView.setText(title)
            // Selection is read from the parent group's checked list, so it survives rebinding and
            // reflects changes made in the sheet.
            binding.answerView.isSelected = data.parent?.checkedOptions?.contains(data) == true
        }

        override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiAnswerViewRmdQaItemAnswerGridBinding) {
            binding.answerView.titleView().also {
                // Runs before every draw. A title on one line is centred and a wrapped title is
                // start-aligned; returning true lets the draw go on.
                it.addOnPreDrawListenerWhileAttached {
                    if (it.lineCount == 1) {
                        it.gravity = Gravity.CENTER
                    } else {
                        it.gravity = Gravity.START
                    }
                    true
                }
            }
            bindClick(holder) { _, data, _ ->
                val collector = data.parent?.checkedOptions ?: mutableListOf<JDAnswerOptionItem>().also {
                    data.parent?.checkedOptions = it
                }
                // The order of cases matters: an option that is already checked, including an
                // 'all' option, is unchecked first.
                if (collector.contains(data)) {
                    collector.remove(data)
                    adapter.notifyDataSetChanged()
                    adapter.onChange()
                } else if (data.isAll && collector.isNotEmpty()) {
                    collector.clear()
                    collector.add(data)
                    adapter.notifyDataSetChanged()
                    adapter.onChange()
                } else if (collector.firstOrNull()?.isAll == true) {
                    collector.clear()
                    collector.add(data)
                    adapter.notifyDataSetChanged()
                    adapter.onChange()
                } else {
                    // at most 10 options may be checked across all groups
                    val count = mData?.answerOptions?.sumOf { it?.checkedOptions?.size ?: 0 } ?: 0
                    // The count spans every group. With 6 checked in one group and 4 in another,
                    // the count is 10 and the tap only shows a toast. An 'all' tap on an empty
                    // group also goes through this check.
                    if (count < 10) {
                        collector.add(data)
                        adapter.notifyDataSetChanged()
                        adapter.onChange()
                    } else {
                        binding.root.context?.let {
                            it.showToast("最多可选10项流派哦")
                        }
                    }
                }
            }
        }
    }

    class TitleDelegate(private val adapter: FrameAdapter) : BaseTypeDelegate<JDAnswerOptionItem, JdAiAnswerViewRmdQaItemAnswerGridTitleBinding>() {
        override val itemType: String get() {
            return "1"
        }

        override fun onBindViewHolder(holder: BindingViewHolder, binding: JdAiAnswerViewRmdQaItemAnswerGridTitleBinding, data: JDAnswerOptionItem, position: Int) {
            // Position 0 is always the first header. Any other header is the second one that
            // formatShowList adds, and it hides the show-all link.
            if (position == 0) {
                binding.tvFrameTitle.text = "常用流派"
                binding.tvFrameAll.visibility = View.VISIBLE
            } else {
                binding.tvFrameTitle.text = "其他已选流派"
                binding.tvFrameAll.visibility = View.GONE
            }
        }

        override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiAnswerViewRmdQaItemAnswerGridTitleBinding) {
            bindClick(holder, binding.tvFrameAll) { _, _, _ ->
                adapter.onShowAllFrame()
            }
        }
    }

    /**
     * Example: group A has allA, a1 and a2 with a2 checked, and group B has allB and b1 with
     * nothing checked. The result is header, allA, allB, header, a2. Unchecked regular options are
     * left out.
     */
    private fun formatShowList(data: QuestionAnswerVo?) {
        val inner = mutableListOf<JDAnswerOptionItem>()
        val all = mutableListOf<JDAnswerOptionItem>()
        val other = mutableListOf<JDAnswerOptionItem>()
        data?.answerOptions?.forEach {
            it.options?.forEach { item ->
                if (item.isAll) {
                    all.add(item)
                } else if (it.checkedOptions?.contains(item) == true) {
                    other.add(item)
                }
            }
        }
        inner.add(JDAnswerOptionItem().also {
            it.type = 1
        })
        inner.addAll(all)
        if (other.isNotEmpty()) {
            if (other.size > 1) {
                other.sortBy {
                    it.selectMill
                }
            }
            inner.add(JDAnswerOptionItem().also {
                it.type = 1
            })
            inner.addAll(other)
        }
        showList.clear()
        showList.addAll(inner)
        // This notifies whatever adapter is set, so on the first bind, before one exists, it does
        // nothing.
        binding.rvAnswerFrame.adapter?.notifyDataSetChanged()
    }

    override fun onChildBind() = binding.run {
        questionView.setTitle(mData?.question, false, mData?.heartwarmingTips)
        formatShowList(mData)
        // The first bind creates a FrameAdapter over showList; later binds pass showList to the
        // existing adapter.
        rvAnswerFrame.adapter.let {
            // title rows take the full width of the grid
            (rvAnswerFrame.layoutManager as? GridLayoutManager)?.apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int = if (showList.getOrNull(position)?.type == 1) {
                        2
                    } else {
                        1
                    }
                }
            }
            if (it is FrameAdapter) {
                it.submitList(showList)
            } else {
                rvAnswerFrame.adapter = FrameAdapter(showList, {
                    mData?.let {
                        showAllFrameSheet(it)
                    }
                }) {
                    judgeNextEnable()
                }
            }
        }
        judgeNextEnable()
        // hideSlideTips is stored on the question model, so once the tip view's callback sets it,
        // later binds of that question skip the tip.
        if (mData?.hideSlideTips != true) {
            itemBinding.slideTipView.bindRecyclerView(binding.rvAnswerFrame) {
                mData?.hideSlideTips = true
            }
        }
    }

    private fun showAllFrameSheet(data: QuestionAnswerVo) {
        binding.root.context?.let {
            // The callback rebuilds showList, so options checked in the sheet appear under the
            // second header, and then it refreshes the next button.
            JDConsultantRmdQAFrameSheet(it, data) {
                formatShowList(data)
                judgeNextEnable()
            }.show()
        }
    }

    /**
     * Next is enabled when any group has a checked option. This runs on bind, after each tap
     * through onChange, and from the sheet callback.
     */
    private fun judgeNextEnable() {
        setNextBtnEnable(mData?.answerOptions?.any {
            !it.checkedOptions.isNullOrEmpty()
        } == true)
    }
}
