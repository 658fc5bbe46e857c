/*
 * Runs a standalone AI chat screen for one channel taken from the launch extras. onCreate reads
 * the extras, wires the views, subscribes to the view model and calls refresh, which requests the
 * channel info. On success, the title, topic tags and word-check type are filled, setConversation
 * binds a fresh SSE helper and the first page of messages, and a pending first message is handed
 * to the input view once. The input and message views share the view model and the current helper,
 * which is detached when replaced and in onDestroy. Older pages load with the first shown
 * message's id as the cursor.
 */
package com.valneno.module.ai.main2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.valneno.module.ai.databinding.JdAiMain2ActivityBinding
import com.valneno.module.ai.main2.model.JDAiMainMessage
import com.valneno.module.ai.main2.model.JDAiMainSkinConfig
import com.valneno.smileback.base.JDBaseActivity
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.router.QSRouterRequest

/**
 * 独立的 AI 对话页（路由 /artificial/chat）。
 *
 * 参数：channel 应用标识（如 consult、dream、lifescript、answer）；has_init_content 为 "1" 时，
 * 把 hiMessage 作为首条消息发送。频道有皮肤配置时使用对应的背景、加载动画、输入框和消息样式。
 */
class JDAiMainActivity : JDBaseActivity() {

    companion object {

        const val EXTRA_CHANNEL = "channel"
        const val EXTRA_HAS_INIT_CONTENT = "has_init_content"
        const val EXTRA_HI_MESSAGE = "hiMessage"

        /**
         * 路由参数（路径、query 与 openBefore 放入的 hiMessage）都在 request.bundle 中，原样作为 extras。
         */
        fun startRouter(request: QSRouterRequest) {
            val context = request.context
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
            val intent = Intent(context, JDAiMainActivity::class.java)
            intent.putExtras(request.bundle)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val binding: JdAiMain2ActivityBinding by lazyCreateBinding()
    private val viewModel: JDAiMainViewModel by viewModels()

    private var channel: String? = null
    private var helper: JDAiMainSseHelper? = null

    /** 待发送的首条消息，会话加载完成后发送一次 */
    private var initMessage: String? = null

    override fun hasTopBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channel = intent.getStringExtra(EXTRA_CHANNEL)
        // 只有 has_init_content 恰为 "1" 时才带入首条消息
        if (intent.getStringExtra(EXTRA_HAS_INIT_CONTENT) == "1") {
            initMessage = intent.getStringExtra(EXTRA_HI_MESSAGE)
        }
        // Views are wired before the observers, and refresh runs last, so the loading and result
        // states reach views that are already set up.
        initView()
        initLiveData()
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the input view's pending word check and detaches the helper from the last
        // setConversation, if one was bound.
        binding.inputView.cancelPendingWordCheck()
        helper?.detached()
        helper = null
    }

    private fun initView() {
        binding.topBar.addLeftBackImageButton().onClick {
            doOnBackPressed()
        }
        // 频道皮肤：背景、加载动画、消息与输入框样式
        JDAiMainSkinConfig.getSkinConfig(channel)?.let { config ->
            binding.backgroundImageView.setSkinSrc(config.backgroundLight, config.backgroundDark)
            binding.statusView.setLoadingLayoutId(config.loadingLayoutId)
            binding.messageView.setSkinConfig(config)
            binding.inputView.setSkinConfig(config)
        }
        // Tapping the status view, for example after a failure, retries the info request.
        binding.statusView.onClick { refresh() }

        binding.messageView.setInputView(binding.inputView)
        binding.inputView.setAiMessageView(binding.messageView)
        binding.inputView.init(viewModel)
        binding.inputView.setChannel(channel, null)
        // Runs when the list asks for older messages. With an empty list, the cursor is null.
        binding.messageView.onLoadMoreListener = {
            // 第一条消息的 id 作为向前翻页的游标
            viewModel.loadMore(channel, binding.messageView.getItem(0)?.id)
        }
        // 点击话题标签：把标签作为问题发出
        binding.tagView.onClick = { tag ->
            tag.tag?.takeIf { it.isNotBlank() }?.let { binding.inputView.sendTextByCheck(it) }
        }
    }

    private fun initLiveData() {
        viewModel.refreshLiveData.observe(this) {
            onStart {
                binding.statusView.showLoading()
            }
            onSuccess { page ->
                val info = viewModel.info
                binding.topBar.setTitle(info?.title ?: info?.name)
                binding.tagView.setData(info)
                binding.inputView.workCheckType = info?.extend_info?.wordCheckType
                setConversation(page.data, page.has_more)
                // 消息列表处理完数据后再隐藏加载
                binding.messageView.post {
                    binding.statusView.hideLoading()
                }
                // Cleared before use, so the first message goes to the input view only after the
                // first successful load and not on later refreshes.
                initMessage?.let {
                    initMessage = null
                    binding.inputView.setInitMessage(it)
                }
            }
            onFail {
                binding.statusView.showFail()
            }
        }
        viewModel.loadMoreLiveData.observe(this) {
            // Both branches end the load-more state. On success, has_more decides whether paging
            // stays enabled before the older page is added.
            onSuccess { page ->
                binding.messageView.finishLoadMore()
                binding.messageView.enableLoadMore(page.has_more)
                binding.messageView.addLoadMore(page.data)
            }
            onFail {
                binding.messageView.finishLoadMore()
            }
        }
    }

    private fun refresh() {
        // The local copy lets the null check smart-cast the mutable field. A null or blank channel
        // shows the fail state and sends no request.
        val channel = channel
        if (channel.isNullOrBlank()) {
            binding.statusView.showFail()
            return
        }
        viewModel.info(channel)
    }

    /**
     * 绑定当前频道与会话的 SSE：正在输出的回答在重进页面后继续显示。
     */
    private fun setConversation(data: List<JDAiMainMessage>?, hasMore: Boolean) {
        // The previous helper is detached before a new one is built for the channel and current
        // conversation id, so only the newest one stays wired to the views.
        helper?.detached()
        val sseHelper = JDAiMainSseHelper.create(channel, viewModel.conversationId)
        sseHelper.attached()
        // 首次发送时服务端分配会话 id
        sseHelper.onConversationCreate { conversationId ->
            viewModel.conversationId = conversationId
        }
        sseHelper.onSseStatusChanged { connecting ->
            binding.inputView.onSseStatusChanged(connecting)
        }
        helper = sseHelper
        binding.inputView.setSseHelper(sseHelper)
        binding.messageView.setSseHelper(sseHelper)
        binding.messageView.init(channel, viewModel, false)
        binding.messageView.setData(data)
        binding.messageView.enableLoadMore(hasMore)
    }
}
