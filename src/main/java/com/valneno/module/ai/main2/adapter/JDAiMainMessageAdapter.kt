/*
 * Binds each chat message to one row: an optional timestamp, the question with its first attached
 * file, a loading or stop state, the markdown answer, a copy/like/dislike menu and two nested card
 * lists. Click handlers are wired once per holder in onCreateViewHolder; onBindViewHolder fills
 * the question and time, then updateUI sets every state-dependent view. A greeting that is still
 * connecting is typed out by HelloUpdateHelper, which keeps itself in the markdown view's tag so a
 * later rebind or detach can cancel it. skinConfig, isTank and isCase are read on every bind, so
 * changes to them show only after rows are rebound.
 */
package com.valneno.module.ai.main2.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.databinding.JdAiMain2ItemMessageBinding
import com.valneno.module.ai.main2.model.JDAiMainMessage
import com.valneno.module.ai.main2.model.JDAiMainSkinConfig
import com.valneno.module.ai.main2.style.JDAiMainStyleAdapter
import com.valneno.module.ai.main2.style.OnStyleListener
import com.valneno.module.ai.main2.view.JDAiMainMarkdownWebView
import com.valneno.module.ai.tank.JDAiTankInputFileHelper
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.dp2px
import com.open.qskit.utils.QSToastUtil
import java.util.Calendar

class JDAiMainMessageAdapter(private val listener: OnStyleListener) : BaseSingleTypeAdapter<JDAiMainMessage, JdAiMain2ItemMessageBinding>() {

    var skinConfig: JDAiMainSkinConfig? = null
    var isTank: Boolean = false
    var isCase: Boolean = false
    /**
     * Receives the message id and its like state before the click; the adapter never changes
     * isLike itself, so the owner must update the item and rebind for the selection to change.
     */
    var onLikeClick: ((view: View, answerId: String?, previousState: Boolean) -> Unit)? = null
    var onDislikeClick: ((view: View, item: JDAiMainMessage, previousState: Boolean) -> Unit)? = null
    /**
     * Shared by every row's query and answer card lists, so card view holders can be reused across
     * rows.
     */
    private var styleRecycledViewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(holder: BindingViewHolder, binding: JdAiMain2ItemMessageBinding) {
        bindClick(holder, binding.copyView) { _, item: JDAiMainMessage, _ ->
            ClipboardUtils.copyText(item.answer + "\n\n内容由AI生成，请注意甄别")
            QSToastUtil.show("复制成功")
        }
        bindClick(holder, binding.likeView) { view, item: JDAiMainMessage, _ ->
            onLikeClick?.invoke(view, item.id, item.isLike)
        }
        bindClick(holder, binding.dislikeView) { view, item: JDAiMainMessage, _ ->
            onDislikeClick?.invoke(view, item, item.isDislike)
        }
        //文件信息
        bindClick(holder, binding.layoutQueryFileInfo) { _, _: JDAiMainMessage, _ ->

        }
    }

    /**
     * Shows only "HH:mm" for today, puts month and day before it for another day of this year, and
     * the year as well for another year.
     */
    private fun formatTime(time: Long): StringBuilder {
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        // Today's year and day are read before timeInMillis overwrites the same Calendar with the
        // message time.
        val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
        calendar.timeInMillis = time
        val year = calendar.get(Calendar.YEAR)
        val day = calendar.get(Calendar.DAY_OF_YEAR)
        val builder = StringBuilder()
        // Both year and day-of-year must match to count as today; the same day-of-year in another
        // year still gets the full date.
        if (year != currentYear || day != currentDay) {
            if (year != currentYear) {
                builder.append(year).append("年")
            }
            //yyyy年M月d日 HH:mm
            val month = calendar.get(Calendar.MONTH) + 1
            // Calendar.MONTH is zero-based, hence the +1, so the third month prints as 3.
            builder.append(month).append("月").append(calendar.get(Calendar.DATE)).append("日 ")
        }
        // Padding turns hour 9 and minute 7 into "09:07".
        val hourOfDay = calendar.get(Calendar.HOUR_OF_DAY).toString().padStart(2, '0')
        val minute = calendar.get(Calendar.MINUTE).toString().padStart(2, '0')
        //HH:mm
        builder.append(hourOfDay).append(":").append(minute)
        return builder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, binding: JdAiMain2ItemMessageBinding, data: JDAiMainMessage, position: Int) {
        val showTime = data.showTime
        binding.timeView.visibility = if (showTime) View.VISIBLE else View.GONE
        if (showTime) {
            // created_at is multiplied by 1000, treating it as seconds and turning it into
            // milliseconds.
            binding.timeView.text = formatTime(data.created_at * 1000)
        }
        //提问
        val query = data.query
        val showQuery = !data.isHideQuery && !query.isNullOrEmpty()
        binding.queryLayout.visibility = if (showQuery) View.VISIBLE else View.GONE
        if (showQuery) {
            binding.queryView.text = data.query
            // Only the first attached file is shown, even when the message has several.
            val vo = data.message_files?.firstOrNull()
            if (vo != null) {
                binding.layoutQueryFileInfo.visibility = View.VISIBLE
                binding.ivQueryFileType.setImageResource(JDAiTankInputFileHelper.getTypeRes(vo.filename))
                binding.tvQueryFileName.text = JDAiTankInputFileHelper.getName4NotExt(vo.filename)
                val size = vo.size
                if (size != null) {
                    binding.tvQueryFileSize.visibility = View.VISIBLE
                    binding.tvQueryFileSize.text = JDAiTankInputFileHelper.getSize(size)
                } else {
                    binding.tvQueryFileSize.visibility = View.GONE
                    // The text is cleared as well as hidden because the holder may be reused for
                    // another message.
                    binding.tvQueryFileSize.text = null
                }
            } else {
                binding.layoutQueryFileInfo.visibility = View.GONE
            }
        }
        (binding.markdownView.tag as HelloUpdateHelper?)?.cancel()
        updateUI(binding, data)
        // The animation runs only once: isConnecting is reset on the item and the
        // greeting-animation flag for its channel is stored as false, so a later rebind shows the
        // full answer through updateUI.
        if (data.isHello && data.isConnecting) {
            data.isConnecting = false
            JDAiSp.setShowHelloAnim(data.helloChannel, false)
            HelloUpdateHelper(binding.markdownView, data.answer ?: "").run()
        }
    }

    private fun updateUI(binding: JdAiMain2ItemMessageBinding, item: JDAiMainMessage) {
        skinConfig?.let {
            binding.loadingView.setAnimation(it.loadingIcon)
            binding.queryTextLayout.setSkinBackgroundGradient(it.messageQueryBackgroundGradientLight, it.messageQueryBackgroundGradientDark)
            binding.answerTextLayout.setSkinBackgroundColor(it.messageAnswerBackgroundColorLight, it.messageAnswerBackgroundColorDark)
            val answerTextLayout = binding.answerTextLayout
            val layoutParams = answerTextLayout.layoutParams as ViewGroup.MarginLayoutParams
            // Applied only when a skin is set; the negative margin pulls the answer box 14dp up.
            layoutParams.topMargin = -dp2px(14)
            answerTextLayout.layoutParams = layoutParams

            //尺寸
            val photoLayoutParams = binding.aiPhotoView.layoutParams
            photoLayoutParams.height = dp2px( 46)
            binding.aiPhotoView.layoutParams = photoLayoutParams
            binding.aiPhotoView.setSkinSrc(it.aiPhoto, it.aiPhoto)
            binding.timeView.setSkinTextColor(it.timeColorLight, it.timeColorDark)
            binding.stopTipView.setSkinTextColor(it.timeColorLight, it.timeColorDark)
        }

        //状态
        val hasAnswer = item.hasAnswer()
        // Loading means still connecting with no answer yet; any non-null stopType counts as
        // stopped.
        val isLoading = item.isConnecting && !hasAnswer
        val isStop = item.stopType != null
        binding.loadingView.visibility = if (!isTank && isLoading) View.VISIBLE else View.GONE
        binding.aiPhotoView.visibility = if (isTank) View.GONE else View.VISIBLE
        // In tank mode the avatar is replaced by tankPhotoLayout, shown only while loading,
        // answered or stopped.
        binding.tankPhotoLayout.visibility = if (isTank && (isLoading || hasAnswer || isStop)) View.VISIBLE else View.GONE
        if (isTank) {
            //图片
            binding.tankLoadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
            binding.tankStatusTextView.visibility = if (item.isHello) View.GONE else View.VISIBLE
            // Loading wins over stopped; otherwise the found-knowledge text is shown, or nothing
            // in case mode.
            binding.tankStatusTextView.text = when {
                isLoading -> "分析思考中"
                isStop -> getStopText(item.stopType)
                else -> if (isCase) "" else "已为你找到这些知识"
            }
        }
        val isStopLayout = !isTank && isStop
        binding.stopTipView.visibility = if (isStopLayout) View.VISIBLE else View.GONE
        if (isStopLayout) {
            //停止
            binding.stopTipView.text = getStopText(item.stopType)
        }

        //答案
        binding.answerLayout.visibility = if (hasAnswer) View.VISIBLE else View.GONE
        if (hasAnswer) {
            binding.markdownView.setMarkdown(item.answer)
        }
        // The menu is hidden while streaming, for greetings, or with no answer; the like and
        // dislike selection is updated only when the menu is visible.
        binding.menuLayout.visibility = if (!hasAnswer || item.isConnecting || item.isHello) View.GONE else View.VISIBLE
        if (!hasAnswer || item.isConnecting || item.isHello) {
            //无
        } else {
            binding.likeView.isSelected = item.isLike
            binding.dislikeView.isSelected = item.isDislike
        }

        //卡片
        run {
            // The nested adapter is created once per row and kept across rebinds; submitList(null)
            // clears it when the new message has no cards, so stale cards don't linger.
            var adapter = binding.recyclerQueryStyleView.adapter as JDAiMainStyleAdapter?
            val queryList = item.queryJsonList
            if (queryList.isNotEmpty()) {
                if (adapter == null) {
                    adapter = JDAiMainStyleAdapter(listener)
                    binding.recyclerQueryStyleView.setRecycledViewPool(styleRecycledViewPool)
                    binding.recyclerQueryStyleView.setAdapter(adapter)
                }
                adapter.submitList(queryList)
                binding.recyclerQueryStyleView.visibility = View.VISIBLE
            } else {
                adapter?.submitList(null)
                binding.recyclerQueryStyleView.visibility = View.GONE
            }
        }

        //卡片
        run {
            var adapter = binding.recyclerAnswerStyleView.adapter as JDAiMainStyleAdapter?
            val answerList = item.answerJsonList
            if (answerList.isNotEmpty()) {
                if (adapter == null) {
                    adapter = JDAiMainStyleAdapter(listener)
                    binding.recyclerAnswerStyleView.setRecycledViewPool(styleRecycledViewPool)
                    binding.recyclerAnswerStyleView.setAdapter(adapter)
                }
                adapter.submitList(answerList)
                binding.recyclerAnswerStyleView.visibility = View.VISIBLE
            } else {
                adapter?.submitList(null)
                binding.recyclerAnswerStyleView.visibility = View.GONE
            }
        }
    }

    /**
     * Value 3 gives the timeout text and 2 the stop-thinking text; any other value, null included,
     * gives the paused text in tank mode and the stopped-output text otherwise.
     */
    private fun getStopText(stopType: Int?): String {
//        规则：
//        <手动>停止: 返回“已为你停止输出”
//        <手动>停止: 返回 “停止思考”
//        <超时>停止: 返回“思考超时，再试一次吧”
//        数字思考馆 <手动>停止: 返回“已暂停思考”
        return when (stopType) {
            3 -> "思考超时，再试一次吧"
            2 -> "停止思考"
            else -> if (isTank) "已暂停思考" else "已为你停止输出"
        }
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder, binding: JdAiMain2ItemMessageBinding) {
        // Cancelling on detach stops the typing steps from posting to an off-screen view; since
        // isConnecting was already cleared, a rebind shows the full answer instead of restarting.
        super.onViewDetachedFromWindow(holder, binding)
        (binding.markdownView.tag as HelloUpdateHelper?)?.cancel()
    }

    /**
     * Reveals the answer one more character per step by re-posting itself on the markdown view.
     */
    private class HelloUpdateHelper(
        private val markdownView: JDAiMainMarkdownWebView,
        private val answer: String
    ) : Runnable {
        //自动补全逻辑s
        private var index = 0
        override fun run() {
            // index is bumped first, so "abc" shows "a", "ab", "abc" and then cancels; an empty
            // answer shows "" and cancels at once.
            val currentTxt = answer.substring(0, minOf(++index, answer.length))
            markdownView.setMarkdown(currentTxt)
            if (index < answer.length) {
                // The tag is set on each step so onBindViewHolder and onViewDetachedFromWindow can
                // find and cancel this runnable.
                markdownView.tag = this
                // The first four characters appear 100ms apart and the rest 30ms apart.
                markdownView.postDelayed(this, if (index < 5) 100 else 30L)
            } else {
                cancel()
            }
        }

        /**
         * Clears the tag and removes any pending step; calling it again has no further effect.
         */
        fun cancel() {
            markdownView.tag = null
            markdownView.removeCallbacks(this)
        }
    }
}
