/*
 * Renders the "column" row of the mine list and the three nested lists inside it.
 * onCreateViewHolder runs once per holder: it sets the fixed tip text and attaches click handlers
 * that read the entity passed to them when clicked. onBindViewHolder then shows or hides each
 * section from specialColumnVo, promotionVo and toppingQuestions. It reuses the nested adapters
 * across binds and only swaps their lists. Clicks navigate to server links and report through
 * trackHelper. Closing a task card runs the suspend onCloseQuestion callback in the view tree's
 * lifecycle scope, and the card is removed only when that callback returns true.
 */
package com.valneno.consultant.main.mine.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.valneno.consultant.R
import com.valneno.consultant.databinding.JdMainMineItemColumnBinding
import com.valneno.consultant.databinding.JdMainMineItemColumnPubItemBinding
import com.valneno.consultant.databinding.JdMainMineItemProfessionalChildAcceptedBinding
import com.valneno.consultant.databinding.JdMainMineItemProfessionalChildPublishBinding
import com.valneno.consultant.main.mine.JDMainMineTrackHelper
import com.valneno.consultant.main.mine.model.JDMainMineColumnAcceptEntity
import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import com.valneno.consultant.main.mine.model.JDMainMineMultiEntity
import com.valneno.consultant.main.mine.model.JDToppingQuestion
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.loadImage
import com.open.qskit.router.navigation
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import java.text.DecimalFormat
import kotlinx.coroutines.launch

/**
 * 栏目 Delegate
 */
class JDMainMineColumnDelegate(
    private val trackHelper: JDMainMineTrackHelper,
    private val onCloseQuestion: suspend (String) -> Boolean = { false },
) : BaseTypeDelegate<JDMainMineMultiEntity, JdMainMineItemColumnBinding>() {

    // Type key that selects this delegate for entities of the "column" kind.
    override val itemType: String = "column"

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemColumnBinding
    ) {
        // The tip text never changes, so it is built once per holder instead of on every bind.
        val sp = SpannableStringBuilder("平台数据显示：浏览内容的用户预约率是未浏览的2倍，其中视频可加深来访者对咨询师认知、有效提升预约。")
        // The span covers exactly the two characters of "2倍", so the range depends on that
        // substring staying in the text.
        val index = sp.indexOf("2倍")
        sp.setSpan(ForegroundColorSpan(Color.parseColor("#191919")), index, index + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvColumnTip.text = sp

        // Handlers are registered once per holder and get the currently bound entity as their data
        // argument. Because of that, they do not capture a stale item.
        bindClick(holder, binding.layoutColumnMore) { view, data, _ ->
            data.specialColumnVo?.let {
                val link = it.link
                // A null or empty link does nothing at all. Tracking additionally requires a
                // non-null actionId.
                if (!link.isNullOrEmpty()) {
                    view.navigation(link)
                    it.actionId?.let { id ->
                        trackHelper.trackSelfActionClick(view, null, link, it.itemType, id)
                    }
                }
            }
        }

        bindClick(holder, binding.layoutContentManage) { view, data, _ ->
            val sp = data.specialColumnVo
            // Picks the first published entry whose number is above zero, with a null number
            // counting as zero; otherwise it picks the first entry. For numbers [0, null, 3] the
            // third entry is chosen; for [0, 0] the first one is.
            val item = sp?.publishedList
                ?.firstOrNull { number -> (number.number ?: 0) > 0 }
                ?: data.specialColumnVo?.publishedList?.firstOrNull()
            val link = item?.link
            // Both a usable link and the column object are needed, because tracking reads actionId
            // and itemType from the column.
            if (!link.isNullOrEmpty() && sp != null) {
                view.navigation(link)
                sp.actionId?.let { id ->
                    trackHelper.trackSelfActionClick(view, "管理内容", link, sp.itemType, id)
                }
            }
        }

        bindClick(holder, binding.layoutRecommendHelp) { view, data, _ ->
            val link = data.promotionVo?.link
            // Only a null link is skipped here. Tracking uses the column's itemType, not anything
            // from promotionVo.
            if (link != null) {
                view.navigation(link)
                data.promotionVo?.actionId?.let { id ->
                    trackHelper.trackSelfActionClick(
                        view,
                        binding.tvRecommendHelp.text?.toString() ?: "我要推广",
                        link,
                        data.specialColumnVo?.itemType,
                        id,
                    )
                }
            }
        }

        // The popup opens only when remark is non-null. Bind hides the icon for an empty list.
        bindClick(holder, binding.ivAcceptedTip) { view, data, _ ->
            data.specialColumnVo?.let {
                it.remark?.let { remark ->
                    showAcceptedTipPop(view, remark)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdMainMineItemColumnBinding,
        data: JDMainMineMultiEntity,
        position: Int
    ) {
        // The title is assigned before the null check, so a missing column also clears any title
        // left over from a recycled view.
        binding.tvPTitle.text = data.specialColumnVo?.text
        // A null specialColumnVo hides the whole row and stops binding. A later bind with data
        // makes the row visible again.
        val sp = data.specialColumnVo?.also {
            binding.root.visibility = View.VISIBLE
        } ?: run {
            binding.root.visibility = View.GONE
            return
        }

        binding.layoutRecommendHelp.visibility = if (data.promotionVo != null) View.VISIBLE else View.GONE
        binding.layoutColumnCountInfo.visibility = View.VISIBLE
        binding.tvRecommendHelp.text = data.promotionVo?.text

        // The tag keeps the latest entity for the PublishAdapter click closure. That closure is
        // created only once, with the first bound column, so it reads the tag and falls back to
        // that first column.
        binding.rvColumnPublish.tag = data
        // On rebind the existing adapter only gets a new list, so click closures created on the
        // first bind keep working.
        if (binding.rvColumnPublish.adapter is PublishAdapter) {
            (binding.rvColumnPublish.adapter as? PublishAdapter)?.submitList(sp.publishedList)
        } else {
            binding.rvColumnPublish.adapter = PublishAdapter(sp.publishedList) { view, item, _ ->
                val link = item.link
                if (!link.isNullOrEmpty()) {
                    val current = (binding.rvColumnPublish.tag as? JDMainMineMultiEntity)?.specialColumnVo ?: sp
                    current.actionId?.let { id ->
                        trackHelper.trackSelfActionClick(view, item.text, link, current.itemType, id)
                    }
                    view.navigation(link)
                }
            }
        }

        if (!sp.link.isNullOrEmpty()) {
            binding.layoutColumnMore.visibility = View.VISIBLE
        } else {
            binding.layoutColumnMore.visibility = View.GONE
        }
        // 内容（视频）资源
        if (binding.rvColumnAccepted.adapter is AcceptedAdapter) {
            (binding.rvColumnAccepted.adapter as? AcceptedAdapter)?.submitList(sp.columnAcceptList())
        } else {
            // itemType is fixed when this adapter is created. Later binds replace only the list.
            binding.rvColumnAccepted.adapter = AcceptedAdapter(sp.columnAcceptList(), trackHelper, sp.itemType)
        }

        // The tip icon shows only when there is at least one remark line.
        binding.ivAcceptedTip.visibility = if (sp.remark.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The banner shows only for a non-empty question list, and its callbacks are reset on
        // every such bind.
        val toppingQuestions = data.toppingQuestions
        if (!toppingQuestions.isNullOrEmpty()) {
            binding.bannerTaskQuestions.visibility = View.VISIBLE
            setupTaskBanner(binding, toppingQuestions)
        } else {
            binding.bannerTaskQuestions.visibility = View.GONE
        }

        val buttons = sp.publishButton
        if (!buttons.isNullOrEmpty()) {
            binding.rvPubBtns.visibility = View.VISIBLE
            if (binding.rvPubBtns.adapter is PublishButtonsAdapter) {
                (binding.rvPubBtns.adapter as? PublishButtonsAdapter)?.submitList(buttons)
                // The span count equals the number of buttons, so they all share one row. For
                // example, 3 buttons give 3 columns. The layout manager is replaced only when that
                // count changes.
                if ((binding.rvPubBtns.layoutManager as? GridLayoutManager)?.spanCount != buttons.size) {
                    binding.rvPubBtns.layoutManager = GridLayoutManager(binding.rvPubBtns.context, buttons.size)
                }
            } else {
                // First bind for this holder: both the adapter and the grid are created here.
                binding.rvPubBtns.adapter = PublishButtonsAdapter(buttons, trackHelper, sp.itemType)
                binding.rvPubBtns.layoutManager = GridLayoutManager(binding.rvPubBtns.context, buttons.size)
            }
        } else {
            binding.rvPubBtns.visibility = View.GONE
        }
    }

    // Callbacks are reassigned on every call, so they always refer to the binding passed in this
    // time. The tracking ids "consult" and 0 are fixed.
    private fun setupTaskBanner(binding: JdMainMineItemColumnBinding, questions: List<JDToppingQuestion>) {
        binding.bannerTaskQuestions.apply {
            onAnswerClick = { v, q ->
                trackHelper.trackSelfActionClick(
                    v,
                    q.title.orEmpty(),
                    q.id.orEmpty(),
                    "consult",
                    "task_card_click",
                    0,
                )
                val link = q.link.orEmpty()
                if (link.isNotEmpty()) {
                    // Navigation happens only for a non-empty link. Tracking happens even when the
                    // link is empty.
                    v.navigation(link)
                }
            }
            // Closing is tracked first, then handed to closeTaskQuestion, which may fail without
            // removing the card.
            onCloseClick = { v, q ->
                trackHelper.trackSelfActionClick(
                    v,
                    q.title.orEmpty(),
                    q.id.orEmpty(),
                    "consult",
                    "task_card_close",
                    0,
                )
                closeTaskQuestion(binding, q)
            }

            setQuestions(questions)
        }
        // Exposure tracking for the banner is registered under this key each time questions are
        // bound.
        trackHelper.registerExpose(binding.bannerTaskQuestions, "ops_1213")
    }

    // Returns without any feedback when the question has no id or the view is not attached to a
    // lifecycle owner.
    private fun closeTaskQuestion(binding: JdMainMineItemColumnBinding, question: JDToppingQuestion) {
        val id = question.id ?: return
        val owner = binding.root.findViewTreeLifecycleOwner() ?: return
        // The request runs in the owner's lifecycleScope and is cancelled if that lifecycle is
        // destroyed first.
        owner.lifecycleScope.launch {
            val success = onCloseQuestion(id)
            // On failure the banner stays unchanged and a short toast asks the user to retry.
            if (!success) {
                Toast.makeText(binding.root.context, "关闭失败，请重试", Toast.LENGTH_SHORT).show()
                return@launch
            }
            binding.bannerTaskQuestions.removeQuestion(id)
            // Removing the last question hides the banner so no empty space remains.
            if (binding.bannerTaskQuestions.questionCount() == 0) {
                binding.bannerTaskQuestions.visibility = View.GONE
            }
        }
    }

    // Builds one vertical layout holding a small text view for each remark line, then shows it in
    // an arrowed popup anchored to the tapped view.
    private fun showAcceptedTipPop(view: View, remark: List<String>) {
        val layout = LinearLayout(view.context).apply {
            orientation = LinearLayout.VERTICAL
            val pad = 8.dp2px()
            setPadding(pad, pad, pad, pad)
        }
        remark.forEach {
            layout.addView(AppCompatTextView(view.context).apply {
                textSize = 11f
                setTextColor(0xFF181D31.toInt())
                text = it
            })
        }

        QMUIPopups.popup(view.context)
            .animStyle(4)
            .preferredDirection(1)
            .arrowSize(10.dp2px(), 5.dp2px())
            .removeBorderWhenShadow(true)
            .edgeProtection(20.dp2px(), 0, 20.dp2px(), 0)
            .arrow(true)
            .view(layout)
            .bgColor(Color.WHITE)
            .borderWidth(0)
            .radius(4.dp2px())
            .offsetYIfTop((-4).dp2px())
            .offsetYIfBottom((-4).dp2px())
            .shadow(true)
            .edgeProtection(0, 25.dp2px(), 0, 50.dp2px())
            .shadowElevation(8.dp2px(), 0.4f)
            .show(view)
    }

    // Lists the accepted content items with abbreviated counts and a dot for items that have the
    // red flag.
    private class AcceptedAdapter(
        list: List<JDMainMineColumnAcceptEntity>?,
        private val trackHelper: JDMainMineTrackHelper,
        private val itemType: String?,
    ) : BaseSingleTypeAdapter<JDMainMineColumnAcceptEntity, JdMainMineItemProfessionalChildAcceptedBinding>(list) {

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemProfessionalChildAcceptedBinding,
            data: JDMainMineColumnAcceptEntity,
            position: Int
        ) {
            binding.tvName.text = data.name
            when {
                // Counts above 10000 are shown in "w" units with at most one decimal, and counts
                // above 1000 in "k" units. For example, 15300 becomes "1.5w", 10000 becomes "10k",
                // 1500 becomes "1.5k", and 1000 stays "1000".
                data.count > 10000 -> {
                    binding.tvNumber.text = DecimalFormat("0.#w").format(data.count / 10000.0)
                }
                data.count > 1000 -> {
                    binding.tvNumber.text = DecimalFormat("0.#k").format(data.count / 1000.0)
                }
                else -> binding.tvNumber.text = data.count.toString()
            }

            binding.vPoint.visibility = if (data.red) View.VISIBLE else View.GONE
        }

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemProfessionalChildAcceptedBinding
        ) {
            // Navigation happens first, then tracking with data.action as the action id and the
            // itemType fixed when the adapter was created.
            bindClick(holder) { view, data, _ ->
                view.navigation(data.link)
                trackHelper.trackSelfActionClick(view, data.name, data.link, itemType, data.action)
            }
        }
    }

    // Shows published-content counters. The click behaviour comes from the constructor lambda so
    // that the delegate can resolve the current column.
    private class PublishAdapter(
        list: List<JDMainMineListResponse.SpecialColumnNum>?,
        private val onItemClick: (View, JDMainMineListResponse.SpecialColumnNum, Int) -> Unit
    ) : BaseSingleTypeAdapter<JDMainMineListResponse.SpecialColumnNum, JdMainMineItemProfessionalChildPublishBinding>(list) {

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemProfessionalChildPublishBinding,
            data: JDMainMineListResponse.SpecialColumnNum,
            position: Int
        ) {
            binding.tvName.text = data.text
            // A null number is shown as 0 and formatted with the same thresholds as accepted
            // counts.
            val num = data.number ?: 0

            when {
                num > 10000 -> {
                    binding.tvNumber.text = DecimalFormat("0.#w").format(num / 10000.0)
                }
                num > 1000 -> {
                    binding.tvNumber.text = DecimalFormat("0.#k").format(num / 1000.0)
                }
                else -> binding.tvNumber.text = num.toString()
            }
        }

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemProfessionalChildPublishBinding
        ) {
            // Forwards the click unchanged to the callback given by the delegate.
            bindClick(holder) { v, item, position -> onItemClick(v, item, position) }
        }
    }

    // Renders the publish buttons. All highlighted buttons in one adapter instance share the label
    // picked at random when the adapter was created.
    private class PublishButtonsAdapter(
        data: List<JDMainMineListResponse.JDMainMineLayer>?,
        val trackHelper: JDMainMineTrackHelper,
        val itemType: String?,
    ) : BaseSingleTypeAdapter<JDMainMineListResponse.JDMainMineLayer, JdMainMineItemColumnPubItemBinding>(data) {

        // 随机标签文字
        private val tagText: String = listOf("提升曝光", "同行都在发", "加深信任").random()

        override fun onCreateViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemColumnPubItemBinding
        ) {
            // Every button is tracked with the fixed action id "publish_content" before navigating
            // to its link.
            bindClick(holder) { v, item, _ ->
                trackHelper.trackSelfActionClick(v, item.text, item.link, itemType, "publish_content")
                v.navigation(item.link)
            }
        }

        override fun onBindViewHolder(
            holder: BindingViewHolder,
            binding: JdMainMineItemColumnPubItemBinding,
            data: JDMainMineListResponse.JDMainMineLayer,
            position: Int
        ) {
            // Only type 2 combined with newTag gets the highlighted style. Both branches set the
            // icon, border, background, text color, typeface and tag visibility, so a recycled
            // view never keeps the other style.
            if (data.type == 2 && data.newTag) {
                binding.ivIcon.setImageResource(R.drawable.jd_mine_column_pub_video_lighter)
                binding.layoutPubBtn.setBorderWidth(0)
                binding.layoutPubBtn.setSkinBackgroundGradient("#FFB8BFE8_#FF7976CD", "#FFB8BFE8_#FF7976CD", GradientDrawable.Orientation.LEFT_RIGHT)
                binding.ivPubLighterTag.visibility = View.VISIBLE
                binding.tvName.setSkinTextColor(0xFFFAFAFA, 0xFFFAFAFA)
                binding.tvName.typeface = Typeface.DEFAULT_BOLD
                binding.textTag.text = tagText
                binding.textTag.visibility = View.VISIBLE
            } else {
                binding.ivPubLighterTag.visibility = View.GONE
                binding.layoutPubBtn.setSkinBackgroundColor(0xFFEDEEF7, 0xFFEDEEF7)
                binding.layoutPubBtn.setBorderWidth(0.5f.dp2px())
                binding.tvName.setSkinTextColor(0xFF191919, 0xFF191919)
                binding.tvName.typeface = Typeface.DEFAULT
                // Non-highlighted buttons load their icon from the server image instead of the
                // bundled drawable.
                binding.ivIcon.loadImage(data.image)
                binding.textTag.visibility = View.GONE
            }

            binding.tvName.text = data.text
        }
    }
}
