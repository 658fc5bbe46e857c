/*
 * Shows a chat message list and handles the user's actions on it. The RecyclerView uses a
 * ConcatAdapter that places the refresh adapter's rows before the messages. Like and dislike taps
 * from the message adapter are tracked, then sent to the view model. The message is changed in
 * place only after the request succeeds. The SSE helper pushes streaming answer updates to this
 * view through OnMessageChangedListener, and these are applied with updateMessage. Scroll and
 * layout callbacks drive three things: the load-more flags, the back-to-bottom button and bottom
 * stacking. All feedback actions do nothing until init has supplied a view model.
 */
package com.valneno.module.ai.main2.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.valneno.module.ai.R
import com.valneno.module.ai.answer.JDAiAnswerHelper
import com.valneno.module.ai.databinding.JdAiMainViewMessageBinding
import com.valneno.module.ai.main2.JDAiMainSseHelper
import com.valneno.module.ai.main2.JDAiMainViewModel
import com.valneno.module.ai.main2.JDAiRecommendReporter
import com.valneno.module.ai.main2.OnMessageChangedListener
import com.valneno.module.ai.main2.adapter.JDAiMainLinearLayoutManager
import com.valneno.module.ai.main2.adapter.JDAiMainMessageAdapter
import com.valneno.module.ai.main2.adapter.JDAiMainRefreshAdapter
import com.valneno.module.ai.main2.dialog.JDAiMainFeedbackSheet
import com.valneno.module.ai.main2.model.JDAiMainMessage
import com.valneno.module.ai.main2.model.JDAiMainSkinConfig
import com.valneno.module.ai.main2.style.OnStyleListener
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.extension.onClick
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.utils.QSToastUtil

/**
 * 消息展示和交互view
 */
class JDAiMainMessageView @kotlin.jvm.JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), OnMessageChangedListener, OnStyleListener {

    /**
     * Inflated with this layout as the parent, so the binding's views become this view's children.
     */
    private val binding =
        JdAiMainViewMessageBinding.inflate(LayoutInflater.from(context), this)

    private val manager = JDAiMainLinearLayoutManager(context)
    private val refreshAdapter = JDAiMainRefreshAdapter()
    private val messageAdapter = JDAiMainMessageAdapter(this)
    /**
     * Refresh rows come first, so positions in the combined list differ from messageAdapter
     * indexes. Methods that scroll, such as scrollToBottom, use concatAdapter counts for that
     * reason.
     */
    private val concatAdapter = ConcatAdapter(refreshAdapter, messageAdapter)

    private var channel: String? = null
    private var viewModel: JDAiMainViewModel? = null
    private var inputView: JDBaseAiInputView? = null

    /**
     * Called at most once per load cycle. loadMore stays true until finishLoadMore runs, so
     * further triggers are ignored until then.
     */
    var onLoadMoreListener: (() -> Unit)? = null
    /**
     * Receives messageAdapter.items.size after setData, addNewMessage, or an addLoadMore call with
     * a non-empty list.
     */
    var onMessageSizeChanged: ((Int) -> Unit)? = null

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        // Without an item animator, the frequent notifyItemChanged calls from streaming updates
        // redraw rows in place with no change animation.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = manager
        binding.recyclerView.adapter = concatAdapter
        binding.recyclerView.setItemViewCacheSize(5)
        //点赞
        messageAdapter.onLikeClick = { view, itemId, isCancel ->
            QSTrackerSensorsClick.trackButtonClick(view, "message_feedback_good") {
                put("status", if (isCancel) 0 else 1)
            }
            QSTrackerClick.track(view, "message_feedback_good") {
                putItemId(if (isCancel) "0" else "1")
            }
            if (isCancel) {
                feedbackBack(itemId)
            } else {
                feedbackLike(itemId)
            }
        }
        //点踩
        messageAdapter.onDislikeClick = { view, item, isCancel ->
            if (isCancel) {
                QSTrackerSensorsClick.trackButtonClick(view, "message_feedback_bad") {
                    put("status", 0)
                }
                QSTrackerClick.track(view, "message_feedback_bad") {
                    putItemId("0")
                }
                feedbackBack(item.id)
            } else {
                QSTrackerSensorsClick.trackButtonClick(view, "message_feedback_bad") {
                    put("status", 1)
                }
                QSTrackerClick.track(view, "message_feedback_bad") {
                    putItemId("1")
                }
                showFeedbackSheet(item)
            }
        }
        //回到底部
        binding.backView.onClick {
            val item = concatAdapter.itemCount
            binding.recyclerView.smoothScrollToPosition(item)
        }
        //滑动监听
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When the list is already at the top, dragging further produces no onScrolled
                // call, so the start of a drag also checks for load-more.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    checkStartLoadMore()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateBackView()
                checkStartLoadMore()
            }

            private fun checkStartLoadMore() {
                // Position 0 of the combined list is its top row. If that row is fully visible,
                // the user has reached the top.
                if (manager.findFirstCompletelyVisibleItemPosition() == 0) {
                    startLoadMore()
                }
            }
        })
        //全局监听
        viewTreeObserver.addOnGlobalLayoutListener {
            updateStackFromEnd()
            updateBackView()
        }
    }

    fun addAdapter(adapter: RecyclerView.Adapter<*>, index: Int = concatAdapter.adapters.size) {
        concatAdapter.addAdapter(index, adapter)
    }

    fun setSkinConfig(config: JDAiMainSkinConfig) {
        messageAdapter.skinConfig = config
        binding.backView.setSkinSrc(R.drawable.jd_ai_main_back_light, config.backDark)
    }

    fun setTankConfig() {
        messageAdapter.isTank = true
    }

    //控制底部对齐
    private fun updateStackFromEnd() {
        //已底部对齐且消息达到10条时不再调整
        if (manager.stackFromEnd && messageAdapter.itemCount >= 10) {
            return
        }
        val range = binding.recyclerView.computeVerticalScrollRange()
        val height = binding.recyclerView.measuredHeight
        // Stacking is on only when the content is taller than the viewport. For example, a range
        // of 1200 with a height of 800 gives true. A range of 500 gives false, so short
        // conversations stay at the top.
        val value: Boolean = range > height
        if (value != manager.stackFromEnd) {
            manager.stackFromEnd = value
        }
    }

    //控制返回底部
    private fun updateBackView() {
        // canScrollVertically(1) is true while content remains below, which makes the button
        // visible.
        binding.backView.isVisible = !isScrollAtBottom()
    }

    //高度变化时保持滚动位置
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The list scrolls only when the user is away from the bottom. For example, a height
        // change from 1600 to 1000 gives scrollBy(0, -600), which moves the content by the height
        // that was lost. At the bottom, no scroll is applied.
        if (h != oldh) {
            updateStackFromEnd()
            if (binding.backView.isVisible) {
                val value = h - oldh
                binding.recyclerView.scrollBy(0, value)
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any finger move inside this view hides the input view's keyboard. The event is still
        // dispatched as usual.
        if (ev?.action == MotionEvent.ACTION_MOVE) {
            inputView?.hideKeyboard()
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun feedbackLike(id: String?) {
        // Returns without doing anything until init has set the view model.
        val model = viewModel ?: return
        // The result is observed with the hosting context as lifecycle owner, so that context must
        // be a JDBaseActivity.
        model.feedbackLike(channel, id).observe(context as JDBaseActivity) {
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
        val model = viewModel ?: return
        model.feedbackDislike(channel, id).observe(context as JDBaseActivity) {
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

    private fun showFeedbackSheet(message: JDAiMainMessage) {
        val model = viewModel ?: return
        // If the message carries no conversation id, the view model's current conversationId is
        // used.
        val sheet = JDAiMainFeedbackSheet(
            context,
            channel,
            message.id,
            message.conversation_id ?: model.conversationId
        )
        // These lambda parameters shadow the view's channel field. The request uses the values the
        // sheet passes back.
        sheet.onSubmit = { channel, messageId, conversationId, categories, detail ->
            model.feedbackDetail(channel, messageId, conversationId, categories, detail)
                .observe(context as JDBaseActivity) {
                    addCallback(UiLoadingStateCallback())
                    onSuccess {
                        sheet.dismiss()
                        // The dislike is recorded only after the detail submission succeeds and
                        // the sheet has been dismissed.
                        feedbackDislike(message.id)
                    }
                    onFail {
                        QSToastUtil.show(it.message)
                    }
                }
        }
        sheet.show()
    }

    private fun feedbackBack(id: String?) {
        val model = viewModel ?: return
        model.feedbackBack(channel, id).observe(context as JDBaseActivity) {
            onSuccess {
                updateMessage(id) {
                    // Clearing the feedback returns the row to its neutral state.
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

    /**
     * Must be called before any feedback action, because those methods return early while
     * viewModel is null.
     */
    fun init(channel: String?, viewModel: JDAiMainViewModel, isCase: Boolean) {
        this.channel = channel
        this.viewModel = viewModel
        this.messageAdapter.isCase = isCase
    }

    fun setSseHelper(helper: JDAiMainSseHelper) {
        // Registers this view as the helper's listener, replacing whatever listener the helper
        // held before.
        helper.onMessageChangedListener = this
    }

    fun addNewMessage(message: JDAiMainMessage) {
        // The timestamp rule compares the new message with the last message that shows its time.
        // For example, a last shown time of 1000 and a new message at 1301 gives 301, which is
        // more than 300, so the new message shows its time. A new message at 1300 is left
        // unchanged. If no message shows its time, the flag is not touched.
        val lastShowTimeItem = messageAdapter.items.lastOrNull {
            it.showTime
        }
        if (lastShowTimeItem != null) {
            val duration = message.created_at - lastShowTimeItem.created_at
            if (duration > 300L) {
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

    fun setData(data: List<JDAiMainMessage>?) {
        messageAdapter.submitList(data)
        onMessageSizeChanged()
        scrollToBottom()
    }

    fun addLoadMore(data: List<JDAiMainMessage>?) {
        if (!data.isNullOrEmpty()) {
            // Older messages are put at the start of the list, and the list does not scroll. A
            // null or empty list skips both the insert and the size callback.
            messageAdapter.addAll(0, data)
            onMessageSizeChanged()
        }
    }

    fun updateMessage(id: String?, block: (JDAiMainMessage) -> Unit) {
        if (id.isNullOrBlank()) {
            return
        }
        // The search runs from the end, so with duplicate ids the newest match is updated. A null
        // or blank id, or an id with no match, changes nothing.
        val index = messageAdapter.items.indexOfLast {
            it.id == id
        }
        if (index >= 0) {
            block(messageAdapter.items[index])
            // The index is in messageAdapter's coordinates, and ConcatAdapter maps the change to
            // the combined list.
            messageAdapter.notifyItemChanged(index)
        }
    }

    fun isScrollAtBottom(): Boolean {
        return !binding.recyclerView.canScrollVertically(1)
    }

    fun autoScrollToBottom() {
        if (isScrollAtBottom()) {
            scrollToBottom()
        }
    }

    fun scrollToBottom() {
        // Uses the combined count, so the target is the last row of all adapters, including any
        // that were added with addAdapter.
        val lastIndex = concatAdapter.itemCount - 1
        val itemView = manager.findViewByPosition(lastIndex)
        // The offset is minus the item's own height, so that height must be known. If the item has
        // not been laid out yet, a plain jump brings it on screen, and a posted retry applies the
        // offset after that layout.
        if (itemView != null) {
            manager.scrollToPositionWithOffset(lastIndex, -itemView.height)
        } else {
            manager.scrollToPosition(lastIndex)
            binding.recyclerView.post {
                val itemView = manager.findViewByPosition(lastIndex)
                if (itemView != null) {
                    manager.scrollToPositionWithOffset(lastIndex, -itemView.height)
                }
            }
        }
    }

    /**
     * loadMore is true while a load is in progress. enableLoadMore controls whether loading can
     * start or finish at all.
     */
    private var loadMore = false
    private var enableLoadMore = false

    fun finishLoadMore() {
        if (!enableLoadMore) return
        if (!loadMore) return
        loadMore = false
        refreshAdapter.setData(false)
    }

    fun startLoadMore() {
        if (!enableLoadMore) return
        if (loadMore) return
        // The flag is set before the listener runs, so scroll events that fire during the load
        // cannot start another one.
        loadMore = true
        refreshAdapter.setData(true)
        onLoadMoreListener?.invoke()
    }

    fun enableLoadMore(enable: Boolean) {
        // A pending load is finished while loading is still enabled. Once enableLoadMore is false,
        // finishLoadMore returns early, so this order matters.
        if (!enable) {
            finishLoadMore()
        }
        this.enableLoadMore = enable
    }

    override fun onMessageUpdate(id: String?, answer: String?, answerJson: String?) {
        super.onMessageUpdate(id, answer, answerJson)
        updateMessage(id) {
            // Each update replaces the whole answer and its JSON rather than appending to them.
            it.answer = answer
            it.answerJson = answerJson
        }
    }

    override fun onMessageComplete(id: String?) {
        super.onMessageComplete(id)
        updateMessage(id) {
            // The connecting flag is cleared before the recommend-card report receives the
            // message.
            it.isConnecting = false //连接完成
            JDAiRecommendReporter.reportAsync(it) //异步上报推荐卡
        }
    }

    override fun onMessageStop(id: String?, stopType: Int) {
        super.onMessageStop(id, stopType)
        updateMessage(id) {
            it.isConnecting = false //连接中断
            // The stop type is kept on the message next to the cleared connecting flag.
            it.stopType = stopType
        }
    }

    //组件按钮回调

    override fun onStyleSendMessage(text: String) {
        // Does nothing if setInputView has not been called.
        inputView?.sendText(text)
    }

    override fun onStyleShowSoftInput() {
        inputView?.showKeyboard()
    }

    override fun onStyleMatchConsultants() {
        JDAiAnswerHelper.showQADialog(context) {
            // The questionnaire result chooses between two texts. The chosen text is wrapped by
            // formatJdxlFormReplyJson and sent through the input view as a message.
            val text = if (it) "问卷已提交" else "问卷未完成"
            val jdxlJson = JDAiMainSseHelper.formatJdxlFormReplyJson(text)
            inputView?.sendText(jdxlJson)
        }
    }
}
