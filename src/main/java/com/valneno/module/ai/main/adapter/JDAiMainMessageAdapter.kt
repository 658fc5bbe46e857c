/*
 * Binds each chat message row: the timestamp, the user's query with an optional attached file, and
 * the AI answer as markdown, plus nested style lists, status views and like, dislike and copy
 * buttons. onBindViewHolder fills the fixed fields, then updateUI applies the skin and chooses
 * which views to show from the message state and the adapter's isTank and isCase flags. A
 * HelloUpdateHelper kept in the markdown view's tag types out a greeting one character at a time.
 * Binding a row and detaching it both cancel that helper.
 */
package com.valneno.module.ai.main.adapter

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClipboardUtils
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.databinding.JdAiMainItemMessageBinding
import com.valneno.module.ai.main2.model.JDAiMainMessage
import com.valneno.module.ai.main.model.JDAiMainSkinConfig
import com.valneno.module.ai.main.style.JDAiMainStyleAdapter
import com.valneno.module.ai.main.style.OnStyleListener
import com.valneno.module.ai.main.view.JDAiMainMarkdownWebView
import com.valneno.module.ai.tank.JDAiTankInputFileHelper
import com.open.qskit.adapter.BaseSingleTypeAdapter
import com.open.qskit.adapter.BindingViewHolder
import com.open.qskit.extension.dp2px
import com.open.qskit.utils.QSToastUtil
import java.util.Calendar

class JDAiMainMessageAdapter(
    private val listener: OnStyleListener
) : BaseSingleTypeAdapter<JDAiMainMessage, JdAiMainItemMessageBinding>() {

    /**
     * Read on every bind, so a change to isCase, isTank or skinConfig shows only on rows bound
     * after it.
     */
    var isCase: Boolean = false
    var isTank: Boolean = false
    var skinConfig: JDAiMainSkinConfig? = null
    var onLikeClick: ((view: View, String?, Boolean) -> Unit)? = null
    var onDislikeClick: ((view: View, JDAiMainMessage, Boolean) -> Unit)? = null
    /**
     * Shared by every nested query and answer style list this adapter creates, so their item views
     * can be reused across message rows.
     */
    private var styleRecycledViewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(
        holder: BindingViewHolder,
        binding: JdAiMainItemMessageBinding
    ) {
        bindClick(holder, binding.copyView) { _, data, _ ->
            ClipboardUtils.copyText("${data.answer}\n\n内容由AI生成，请注意甄别")
            QSToastUtil.show("复制成功")
        }
        bindClick(holder, binding.likeView) { view, data, _ ->
            onLikeClick?.invoke(view, data.id, data.isLike)
        }
        bindClick(holder, binding.dislikeView) { view, data, _ ->
            onDislikeClick?.invoke(view, data, data.isDislike)
        }
        bindClick(holder, binding.layoutQueryFileInfo){ _, _, _ ->}
    }

    /**
     * Returns only "HH:mm" for a time on today's date, prefixes month and day for another day this
     * year, and also prefixes the year for another year. Example: 9:05 today gives "09:05".
     */
    private fun formatTime(time: Long): StringBuilder {
        val calendarCurrent = Calendar.getInstance()
        val year = calendarCurrent.get(Calendar.YEAR)
        val day = calendarCurrent.get(Calendar.DAY_OF_YEAR)
        // This is the same Calendar instance, so the current year and day must be read before
        // timeInMillis overwrites it.
        val calendar = calendarCurrent
        calendar.timeInMillis = time
        val oldYear = calendar.get(Calendar.YEAR)
        val oldDay = calendar.get(Calendar.DAY_OF_YEAR)
        val sb = StringBuilder()
        val isThisDay = oldYear == year && oldDay == day
        if (!isThisDay) {
            if (oldYear != year) sb.append("${oldYear}年")
            // Calendar.MONTH starts at zero, hence the +1.
            sb.append("${calendar.get(Calendar.MONTH) + 1}月${calendar.get(Calendar.DAY_OF_MONTH)}日 ")
        }
        val hour = calendar.get(Calendar.HOUR_OF_DAY).toString().padStart(2, '0')
        val minute = calendar.get(Calendar.MINUTE).toString().padStart(2, '0')
        sb.append("$hour:$minute")
        return sb
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder,
        binding: JdAiMainItemMessageBinding,
        data: JDAiMainMessage,
        position: Int
    ) {
        // --------------------------------------- 初始化
        val isShowTime = data.showTime
        binding.timeView.visibility = if (isShowTime) VISIBLE else GONE
        if (isShowTime) {
            // created_at is treated as seconds and converted to the milliseconds that Calendar
            // expects.
            binding.timeView.text = formatTime(data.created_at * 1000)
        }

        val query = data.query
        val isNoQuery = data.isHideQuery || query.isNullOrEmpty()
        binding.queryLayout.visibility = if (isNoQuery) GONE else VISIBLE
        if (!isNoQuery) {
            binding.queryView.text = data.query
            // Only the first attached file is shown. When there is none, the file block is hidden
            // so a recycled row does not keep the previous message's file.
            val vo = data.message_files?.firstOrNull()
            if (vo != null) {
                binding.layoutQueryFileInfo.visibility = VISIBLE
                binding.ivQueryFileType.setImageResource(JDAiTankInputFileHelper.getTypeRes(vo.filename))
                binding.tvQueryFileName.text = JDAiTankInputFileHelper.getName4NotExt(vo.filename)
                if(vo.size != null){
                    binding.tvQueryFileSize.visibility = VISIBLE
                    binding.tvQueryFileSize.text = JDAiTankInputFileHelper.getSize(vo.size!!.toLong())
                }else{
                    binding.tvQueryFileSize.visibility = View.GONE
                    binding.tvQueryFileSize.text =  null
                }
            } else {
                binding.layoutQueryFileInfo.visibility = View.GONE
            }
        }

        // --------------------------------------- 更新样式
        (binding.markdownView.tag as HelloUpdateHelper?)?.cancel()
        updateUI(binding, data)

        // --------------------------------------- hello特有动画效果
        if (data.isHello && data.isConnecting) {
            // Clearing isConnecting and the saved flag makes the animation play once per hello
            // message and channel. The helper then replaces the full answer that updateUI just set
            // with a growing prefix.
            data.isConnecting = false
            JDAiSp.setShowHelloAnim(data.helloChannel, false)
            HelloUpdateHelper(binding.markdownView, data.answer?:"").run()
        }
    }

    private fun updateUI(binding: JdAiMainItemMessageBinding, data: JDAiMainMessage) {
        skinConfig?.let {
            // 动态更新皮肤相关
            binding.loadingView.setAnimation(it.loadingIcon)
            binding.queryTextLayout.setSkinBackgroundGradient(
                it.messageQueryBackgroundGradientLight, it.messageQueryBackgroundGradientDark
            )
            binding.answerTextLayout.setSkinBackgroundColor(
                it.messageAnswerBackgroundColorLight, it.messageAnswerBackgroundColorDark
            )
            // The negative top margin pulls the answer bubble up over the avatar area. It is
            // applied only when a skin is set.
            binding.answerTextLayout.setLayoutParams((binding.answerTextLayout.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = -dp2px(14)
            })
            binding.aiPhotoView.setLayoutParams(binding.aiPhotoView.layoutParams.apply {
                height = dp2px(46)
            })
            binding.aiPhotoView.setSkinSrc(it.aiPhoto, it.aiPhoto)
            binding.timeView.setSkinTextColor(
                it.timeColorLight, it.timeColorDark
            )
            binding.stopTipView.setSkinTextColor(it.timeColorLight, it.timeColorDark)
        }

        val isAnswer = data.hasAnswer()
        // The loading animation shows only for the non-tank layout. The tank layout has its own
        // loader and status text, and is shown while waiting, once there is an answer, or after a
        // stop.
        val isBeginShowWaitAnim = data.isConnecting && !isAnswer // 连接中且尚无回答时显示动画
        val isUserStop = data.stopType != null
        binding.loadingView.visibility =
            if (!isTank && isBeginShowWaitAnim) VISIBLE else GONE
        binding.aiPhotoView.visibility = if (isTank) GONE else VISIBLE
        binding.tankPhotoLayout.visibility =
            if (isTank && (isBeginShowWaitAnim || isAnswer || isUserStop)) VISIBLE else GONE
        if (isTank) {
            binding.tankLoadingView.visibility = if (isBeginShowWaitAnim) VISIBLE else GONE
            // 如果是hello消息，则不显示文字状态
            binding.tankStatusTextView.visibility = if(data.isHello) GONE else VISIBLE
            // Priority is waiting, then stopped, then case mode (empty text), then the default
            // found-knowledge text.
            binding.tankStatusTextView.text = if (isBeginShowWaitAnim) {
                "分析思考中"
            } else if (isUserStop) {
                getStopText(data.stopType)
            } else if (isCase) {
                "" // 显示无文字
            } else {
                "已为你找到这些知识"
            }
        }
        val showStopTip = !isTank && isUserStop
        binding.stopTipView.visibility = if (showStopTip) VISIBLE else GONE
        if (showStopTip) {
            binding.stopTipView.text = getStopText(data.stopType)
        }
        binding.answerLayout.visibility = if (isAnswer) VISIBLE else GONE
        if (isAnswer) {
            binding.markdownView.setMarkdown(data.answer)
        }

        // Like and dislike are shown only for a finished, non-hello answer. Their selected state
        // mirrors the message flags.
        val isMenu = isAnswer && !data.isConnecting && !data.isHello // hello不显示菜单
        binding.menuLayout.visibility = if (isMenu) VISIBLE else GONE
        if (isMenu) {
            binding.likeView.isSelected = data.isLike
            binding.dislikeView.isSelected = data.isDislike
        }
        // 提问动态更新列表
        var adapter = binding.recyclerQueryStyleView.adapter as JDAiMainStyleAdapter?
        val linkJsonList = data.queryJsonList
        if (linkJsonList.isNotEmpty()) {
            // The nested adapter is created lazily once per row and then reused. Submitting null
            // when the list is empty clears items left over from the previous message.
            if (adapter == null) {
                adapter = JDAiMainStyleAdapter(listener).also {
                    binding.recyclerQueryStyleView.setRecycledViewPool(styleRecycledViewPool)
                    binding.recyclerQueryStyleView.adapter = it
                }
            }
            adapter.submitList(linkJsonList)
            binding.recyclerQueryStyleView.visibility = VISIBLE
        } else {
            adapter?.submitList(null)
            binding.recyclerQueryStyleView.visibility = GONE
        }
        // 回答动态更新列表
        var adapterAnswer = binding.recyclerAnswerStyleView.adapter as JDAiMainStyleAdapter?
        val linkJsonListAnswer = data.answerJsonList
        if (linkJsonListAnswer.isNotEmpty()) {
            if (adapterAnswer == null) {
                adapterAnswer = JDAiMainStyleAdapter(listener).also {
                    binding.recyclerAnswerStyleView.setRecycledViewPool(styleRecycledViewPool)
                    binding.recyclerAnswerStyleView.adapter = it
                }
            }
            adapterAnswer.submitList(linkJsonListAnswer)
            binding.recyclerAnswerStyleView.visibility = VISIBLE
        } else {
            adapterAnswer?.submitList(null)
            binding.recyclerAnswerStyleView.visibility = GONE
        }
    }

    /**
     * Values 3 and 2 have their own texts. Any other value, including null, gets a text that
     * depends on isTank.
     */
    private fun getStopText(stopType: Int?): String {
        return when (stopType) {
            3 -> "思考超时，再试一次吧"
            2 -> "停止思考"
            else -> if (isTank) "已暂停思考" else "已为你停止输出"
        }
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder, binding: JdAiMainItemMessageBinding) {
        super.onViewDetachedFromWindow(holder, binding)
        // 解绑时如果逐字动画没有跑完,则停止动画
        (binding.markdownView.tag as HelloUpdateHelper?)?.cancel()
    }

    /**
     * Each run shows one more character of the answer. While the helper is running it sits in the
     * view's tag so it can be found and cancelled.
     */
    private class HelloUpdateHelper(
        private val markdownView: JDAiMainMarkdownWebView,
        private val answer: String
    ) : Runnable {
        private var index: Int = 0

        /**
         * Clearing the tag and removing pending callbacks together make a cancelled helper stop
         * immediately and become unreachable from the view.
         */
        fun cancel() {
            markdownView.tag = null
            markdownView.removeCallbacks(this)
        }

        override fun run() {
            markdownView.setMarkdown(answer.take(++index))
            // Example for "abc": run 1 shows "a", run 2 shows "ab", run 3 shows "abc" and cancels.
            // An empty answer shows nothing and cancels on the first run.
            if (index < answer.length) {
                markdownView.tag = this
                // 前5个字符较慢，之后加速
                markdownView.postDelayed(this, if (index < 5) 100 else 30)
            } else {
                cancel()
            }
        }
    }
}
