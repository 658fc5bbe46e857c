/*
 * Shows a chat message list in a RecyclerView whose ConcatAdapter puts a load-more indicator
 * adapter ahead of the message adapter, and lets callers append more adapters after them. New
 * messages, whole lists, older pages and streamed SSE updates all go into messageAdapter, and
 * single messages are found by id through updateMessage. Like and dislike clicks call the view
 * model, observe the result with the hosting activity's lifecycle, then patch that message's
 * feedback. Scroll and layout listeners keep stackFromEnd, the back-to-bottom button and the
 * load-more trigger in step. Call init before any feedback action, because those actions read
 * viewModel and channel, and the casts expect the view's context to be a JDBaseActivity.
 */
package com.valneno.module.ai.main.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valneno.module.ai.R
import com.valneno.module.ai.answer.JDAiAnswerHelper
import com.valneno.module.ai.databinding.JdAiMainViewMessageBinding
import com.valneno.module.ai.main.JDAiMainSseHelper
import com.valneno.module.ai.main.JDAiMainViewModel
import com.valneno.module.ai.main.OnMessageChangedListener
import com.valneno.module.ai.main.adapter.JDAiMainLinearLayoutManager
import com.valneno.module.ai.main.adapter.JDAiMainMessageAdapter
import com.valneno.module.ai.main.adapter.JDAiMainRefreshAdapter
import com.valneno.module.ai.main2.model.JDAiMainMessage
import com.valneno.module.ai.main.model.JDAiMainSkinConfig
import com.valneno.module.ai.main.style.OnStyleListener
import com.valneno.module.ai.main2.dialog.JDAiMainFeedbackSheet
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.extension.onClick
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.utils.QSToastUtil

class JDAiMainMessageView : ConstraintLayout, OnMessageChangedListener, OnStyleListener {

    private var viewModel: JDAiMainViewModel? = null
    private var channel: String? = null
    private val binding = JdAiMainViewMessageBinding.inflate(LayoutInflater.from(context), this)
    private val manager = JDAiMainLinearLayoutManager(context)
    /**
     * Being first in concatAdapter, this adapter's rows sit above the oldest message, so concat
     * position 0 belongs to it whenever it has items; startLoadMore and finishLoadMore toggle it
     * with setData.
     */
    private val refreshAdapter = JDAiMainRefreshAdapter()
    private val messageAdapter = JDAiMainMessageAdapter(this)
    private val concatAdapter = ConcatAdapter(refreshAdapter, messageAdapter)
    private var inputView: JDBaseAiInputView? = null
    /**
     * Gates both startLoadMore and finishLoadMore; while false, neither one changes loadMore or
     * the indicator.
     */
    private var enableLoadMore = false

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        isFocusable = true
        isFocusableInTouchMode = true

        // With no item animator, the frequent notifyItemChanged calls from streamed updates redraw
        // without change animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = concatAdapter
        binding.recyclerView.setItemViewCacheSize(5)

        // When isCheck is true, the like is withdrawn through feedbackBack and status 0 is
        // tracked; otherwise feedbackLike sends a like and status 1 is tracked.
        messageAdapter.onLikeClick = { view, id, isCheck ->
            QSTrackerSensorsClick.trackButtonClick(view, "message_feedback_good") {
                put("status", if (isCheck) 0 else 1)
            }
            QSTrackerClick.track(view, "message_feedback_good") {
                putItemId(if (isCheck) "0" else "1")
            }
            if (isCheck) {
                feedbackBack(id)
            } else {
                feedbackLike(id)
            }
        }
        // Unchecking withdraws the dislike at once, but checking only opens the feedback sheet;
        // the dislike itself is sent after the sheet's submission succeeds.
        messageAdapter.onDislikeClick = { view, message, isCheck ->
            if (isCheck) {
                QSTrackerSensorsClick.trackButtonClick(view, "message_feedback_bad") {
                    put("status", 0)
                }
                QSTrackerClick.track(view, "message_feedback_bad") {
                    putItemId("0")
                }
                feedbackBack(message.id)
            } else {
                QSTrackerSensorsClick.trackButtonClick(view, "message_feedback_bad") {
                    put("status", 1)
                }
                QSTrackerClick.track(view, "message_feedback_bad") {
                    putItemId("1")
                }
                showFeedbackSheet(message)
            }
        }
        // The target is based on concatAdapter's count, so it heads for the end of the whole list,
        // including any adapters appended after the messages.
        binding.backView.onClick {
            val itemCount = concatAdapter.itemCount
            binding.recyclerView.smoothScrollToPosition(itemCount)
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateBackView()
                checkStartLoadMore()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checking again when a drag starts lets a list that is already at the top start
                // loading when the user pulls, even with no scroll distance.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    checkStartLoadMore()
                }
            }

            private fun checkStartLoadMore() {
                // Position 0 is the first item of the combined list (the indicator row if present,
                // else the oldest message), so loading starts once the top is fully visible.
                if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
                    startLoadMore()
                }
            }
        })
        // Runs after every layout pass, such as after items are added or the keyboard resizes the
        // window, so stacking and the back button follow the new content.
        viewTreeObserver.addOnGlobalLayoutListener {
            updateStackFromEnd()
            updateBackView()
        }
    }

    constructor(context: Context) : this(context, null)

    /**
     * The default index appends after the messages; index 0 would place the adapter above the
     * load-more indicator.
     */
    fun addAdapter(adapter: RecyclerView.Adapter<*>, index: Int = concatAdapter.adapters.size) {
        concatAdapter.addAdapter(index, adapter)
    }

    fun setSkinConfig(config: JDAiMainSkinConfig) {
        messageAdapter.skinConfig = config
        binding.backView.setSkinSrc(
            R.drawable.jd_ai_main_back_light,
            config.backDark
        )
    }

    fun setTankConfig() {
        messageAdapter.isTank = true
    }

    /**
     * stackFromEnd is set only when the content is taller than the view; for example, a scroll
     * range of 2400 against a height of 1800 anchors to the bottom, while 900 keeps a short chat
     * top-aligned.
     */
    private fun updateStackFromEnd() {
        if (manager.stackFromEnd && messageAdapter.itemCount >= 10) {
            // 纯粹为了优化，如果能确定原来是底部，就不必再计算是否初始化不满一屏了
            return
        }
        var isStackFromEnd = false
        if (binding.recyclerView.computeVerticalScrollRange() > binding.recyclerView.measuredHeight) {
            // 只要超过一屏幕，高度是固定的，这里很方便
            isStackFromEnd = true
        }
        if (isStackFromEnd != manager.stackFromEnd) {
            manager.stackFromEnd = isStackFromEnd
        }
    }

    private fun updateBackView() {
        // The button shows whenever the list can still scroll downward.
        binding.backView.visibility = if (isScrollAtBottom()) View.GONE else View.VISIBLE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Width-only changes are ignored; a height drop from 1800 to 1200 recomputes stacking and,
        // if the user is away from the bottom, scrolls by -600.
        if (h == oldh) return
        updateStackFromEnd()
        if (binding.backView.visibility == View.VISIBLE) {
            // 高度变化时按差值滚动，保持内容相对底部的位置
            binding.recyclerView.scrollBy(0, h - oldh)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            // Any finger movement inside this view hides the keyboard; the event is still
            // dispatched normally to the children.
            if (event.action == MotionEvent.ACTION_MOVE) {
                inputView?.hideKeyboard()
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * On success, the newest message with this id gets a "like" feedback and is redrawn; a failure
     * only shows the error message.
     */
    private fun feedbackLike(id: String?) {
        viewModel?.feedbackLike(channel, id)?.observe(context as JDBaseActivity) {
            onSuccess {
                updateMessage(id) {
                    it.feedback = JDAiMainMessage.Feedback("like")
                }
                QSToastUtil.show("感谢你的鼓励")
            }
            onFail {
                QSToastUtil.show(it.message)
            }
        }
    }

    private fun feedbackDislike(id: String?) {
        viewModel?.feedbackDislike(channel, id)?.observe(context as JDBaseActivity) {
            onSuccess {
                updateMessage(id) {
                    it.feedback = JDAiMainMessage.Feedback("dislike")
                }
                QSToastUtil.show("感谢反馈，我们努力改进")
            }
            onFail {
                QSToastUtil.show(it.message)
            }
        }
    }

    /**
     * Does nothing before init. The conversation id falls back to the view model's id when the
     * message has none. The lambda's channel parameter shadows the field, so the sheet's value is
     * sent. A dislike therefore takes two requests: the detail submission, then feedbackDislike
     * once it succeeds.
     */
    private fun showFeedbackSheet(message: JDAiMainMessage) {
        val tmpViewModel = viewModel ?: return
        JDAiMainFeedbackSheet(
            context,
            channel,
            message.id,
            message.conversation_id ?: tmpViewModel.conversationId
        ).let { sheet ->
            sheet.onSubmit = { channel, conversationId, messageId, tags, content ->
                tmpViewModel.feedbackDetail(channel, conversationId, messageId, tags, content)
                    .observe(context as JDBaseActivity) {
                        addCallback(UiLoadingStateCallback())
                        onSuccess {
                            sheet.dismiss()
                            feedbackDislike(message.id)
                        }
                        onFail {
                            QSToastUtil.show(it.message)
                        }
                    }
            }
            sheet.show()
        }
    }

    /**
     * On success, the message's feedback is cleared to null, which removes either a like or a
     * dislike.
     */
    private fun feedbackBack(id: String?) {
        viewModel?.feedbackBack(channel, id)?.observe(context as JDBaseActivity) {
            onSuccess {
                updateMessage(id) {
                    it.feedback = null
                }
            }
            onFail {
                QSToastUtil.show(it.message)
            }
        }
    }

    fun setInputView(inputView: JDBaseAiInputView) {
        this.inputView = inputView
    }

    fun init(channel: String?, viewModel: JDAiMainViewModel, isCase: Boolean) {
        this.channel = channel
        this.viewModel = viewModel
        messageAdapter.isCase = isCase
    }

    fun setSseHelper(helper: JDAiMainSseHelper) {
        helper.onMessageChangedListener = this
    }

    /**
     * The gap is measured from the last message that shows its time, not from the last message.
     * For example, a stamp at 1000 and a new message at 1301 give 301 > 300, so the time is shown.
     * The view always scrolls to the bottom afterwards.
     */
    fun addNewMessage(message: JDAiMainMessage) {
        val lastMessage = messageAdapter.items.lastOrNull { it.showTime }
        if (lastMessage != null) {
            // 最新一条消息时间上一条超过5分钟
            if (message.created_at - lastMessage.created_at > 5 * 60) {
                message.showTime = true
            }
        }
        messageAdapter.add(message)
        onMessageSizeChanged()

        scrollToBottom()
    }

    fun getItem(position: Int): JDAiMainMessage? {
        return messageAdapter.getItem(position)
    }

    private fun onMessageSizeChanged() {
        onMessageSizeChanged?.invoke(messageAdapter.items.size)
    }

    /**
     * Replaces the whole list and jumps to the bottom; unlike addNewMessage, it does not recompute
     * showTime.
     */
    fun setData(data: List<JDAiMainMessage>?) {
        messageAdapter.submitList(data)
        onMessageSizeChanged()
        scrollToBottom()
    }

    /**
     * Prepends an older page without scrolling; it does not call finishLoadMore, so the caller
     * must do that to allow the next page.
     */
    fun addLoadMore(data: List<JDAiMainMessage>?) {
        if (!data.isNullOrEmpty()) {
            messageAdapter.addAll(0, data)
            onMessageSizeChanged()
        }
    }

    /**
     * Null or blank ids and unknown ids do nothing. With duplicate ids, indexOfLast edits the
     * newest match. The message is changed in place, and the messageAdapter index is notified,
     * which ConcatAdapter maps past the indicator rows.
     */
    fun updateMessage(id: String?, block: (message: JDAiMainMessage) -> Unit) {
        if (id.isNullOrBlank()) {
            return
        }
        val index = messageAdapter.items.indexOfLast { it.id == id }
        if (index >= 0) {
            block(messageAdapter.items[index])
            messageAdapter.notifyItemChanged(index)
        }
    }

    fun isScrollAtBottom(): Boolean {
        return !binding.recyclerView.canScrollVertically(1)
    }

    /**
     * Follows new content only when the user is already at the bottom, so reading older messages
     * during streaming is not interrupted.
     */
    fun autoScrollToBottom() {
        if (isScrollAtBottom()) {
            scrollToBottom()
        }
    }

    /**
     * The last concat position may belong to an appended adapter. If its view is not laid out yet,
     * the first scroll creates it, and the posted retry repeats with its measured height; if the
     * view is still missing, only the plain scroll applies.
     */
    fun scrollToBottom() {
        val position = concatAdapter.itemCount - 1
        val view = manager.findViewByPosition(position)
        if (view != null) {
            manager.scrollToPositionWithOffset(position, -view.height)
        } else {
            manager.scrollToPosition(position)
            binding.recyclerView.post {
                val postView = manager.findViewByPosition(position)
                if (postView != null) {
                    manager.scrollToPositionWithOffset(position, -postView.height)
                }
            }
        }
    }

    fun finishLoadMore() {
        if (!enableLoadMore) {
            return
        }
        if (!loadMore) {
            return
        }
        loadMore = false
        refreshAdapter.setData(false)
    }

    /**
     * The loadMore flag blocks repeat calls from the scroll listener until finishLoadMore resets
     * it.
     */
    fun startLoadMore() {
        if (!enableLoadMore) {
            return
        }
        if (loadMore) {
            return
        }
        loadMore = true
        refreshAdapter.setData(true)
        onLoadMoreListener?.invoke()
    }

    fun enableLoadMore(enable: Boolean) {
        // finishLoadMore runs before the flag is cleared, because it returns early once
        // enableLoadMore is false and would leave the indicator shown.
        if (!enable) {
            finishLoadMore()
        }
        enableLoadMore = enable
    }

    /**
     * Receives messageAdapter's count only, leaving out indicator rows and appended adapters.
     */
    var onMessageSizeChanged: ((Int) -> Unit)? = null
    var onLoadMoreListener: (() -> Unit)? = null
    private var loadMore = false

    /**
     * Overwrites the message's answer and answerJson with each update instead of appending to
     * them.
     */
    override fun onMessageUpdate(id: String?, answer: String?, answerJson: String?) {
        super.onMessageUpdate(id, answer, answerJson)
        updateMessage(id) {
            it.answer = answer
            it.answerJson = answerJson
        }
    }

    override fun onMessageComplete(id: String?) {
        super.onMessageComplete(id)
        updateMessage(id) {
            it.isConnecting = false
        }
    }

    /**
     * Ends the connecting state like onMessageComplete and also records stopType.
     */
    override fun onMessageStop(id: String?, stopType: Int) {
        super.onMessageStop(id, stopType)
        updateMessage(id) {
            it.isConnecting = false
            it.stopType = stopType
        }
    }

    override fun onStyleSendMessage(text: String) {
        // Both style callbacks do nothing until setInputView has been called.
        inputView?.sendText(text)
    }

    override fun onStyleShowSoftInput() {
        inputView?.showKeyboard()
    }

    override fun onStyleMatchConsultants() {
        // Whether the questionnaire was completed becomes a text reply, which is wrapped as
        // form-reply JSON and sent through the input view.
        JDAiAnswerHelper.showQADialog(context) { isCompleted ->
            //发送消息的数据
            val sendMessage = if (isCompleted) "问卷已提交" else "问卷未完成"
            val jdxlFormReplyJson =
                JDAiMainSseHelper.formatJdxlFormReplyJson(sendMessage)
            inputView?.sendText(jdxlFormReplyJson)
        }
    }
}
