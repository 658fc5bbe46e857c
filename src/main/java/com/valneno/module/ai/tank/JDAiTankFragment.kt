/*
 * Runs a chat screen with two AI channels, a case channel (CHANNEL_CASE) and a chat channel
 * (CHANNEL_CHAT), and keeps its views in step with the view model's current conversation.
 * onViewCreated wires the views and observers and then calls refresh. On a successful load, the
 * refreshLiveData observer either restores the view model's current conversation or starts a new
 * one. setConversation is the one place that writes the current channel, id and title, swaps the
 * single SSE helper held in helper, and reconfigures the input, message list and drawer.
 * setJumpUrl turns a link's query into input parameters and then reloads, keeps or creates a
 * conversation.
 */
package com.valneno.module.ai.tank

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.viewModels
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.databinding.JdAiTankFragmentBinding
import com.valneno.module.ai.main.JDAiMainSseHelper
import com.valneno.module.ai.main.model.JDAiMainConversation
import com.valneno.module.ai.main2.model.JDAiMainMessage
import com.valneno.module.ai.tank.adapter.JDAiTankFooterAdapter
import com.valneno.module.ai.tank.dialog.JDAiTankRenameDialog
import com.valneno.module.ai.tank.model.AiTanKCreateNewType
import com.valneno.module.ai.tank.model.FileInfo
import com.valneno.module.ai.tank.view.JDAiTankLeadingView
import com.valneno.smileback.base.JDBaseFragment
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.tracker.track.QSTrackerClick
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.utils.QSToastUtil
import java.io.File
import java.net.URLDecoder

/**
 * The getTrack* overrides return constant page identifiers for QSScreenAutoTrackerDefault2.
 * Conversation state lives in the view model; the fragment keeps only view-side flags and the
 * current SSE helper.
 */
class JDAiTankFragment : JDBaseFragment(), QSScreenAutoTrackerDefault2 {

    private val binding: JdAiTankFragmentBinding by lazyCreateBinding()
    private val viewModel: JDAiTankViewModel by viewModels()
    /**
     * Set to true once a jump link targets something, the leading view is shown or the lighter
     * mark is shown. Nothing here sets it back to false, so onResume and judgeShowLighter show
     * each guide at most once per fragment instance.
     */
    private var showLeading = false
    /**
     * Holds the last value reported by the helper's onSseStatusChanged; checkFooter hides the
     * footer while it is true.
     */
    private var isConnecting = false
    /**
     * Holds the last count reported by messageView.onMessageSizeChanged; checkFooter reads it.
     */
    private var messageSize = 0

    companion object {
        const val CHANNEL_CASE = "consultCaseDiscuss"
        const val CHANNEL_CHAT = "consultLibrary"
    }

    /**
     * Maps the boolean flag used by the footer adapter and the default view to a channel key: true
     * gives CHANNEL_CHAT and false gives CHANNEL_CASE.
     */
    private fun getChannel(right: Boolean): String {
        return if (right) CHANNEL_CHAT else CHANNEL_CASE
    }

    /**
     * The footer callback receives that boolean and starts a new conversation in the matching
     * channel.
     */
    private var footerAdapter = JDAiTankFooterAdapter {
        createNewConversation(getChannel(it))
    }

    override fun getTrackPageId(): String {
        return "ai_expertsstudy_home"
    }

    override fun getTrackPageName(): String {
        return "简单书房"
    }

    override fun getTrackPageItemType(): String {
        return "ai"
    }

    override fun getTrackPageUrl(): String {
        return "/artificial/ask"
    }

    /**
     * initView and initLiveData run before refresh so the listeners and observers exist before any
     * result can arrive.
     */
    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        initView()
        initLiveData()
        refresh()
    }

    /**
     * Example: "x?aiConversationId=12&has_init_content=1&hiMessage=hi%20there" gives inputs
     * {aiConversationId=12, has_init_content=1, hiMessage=hi there}, so content is "hi there" and
     * the conversation branch below runs.
     */
    fun setJumpUrl(url: String?) {
        if (url.isNullOrBlank()) {
            return
        }
        closeDrawer()
        // Only the text between the first and second "?" is parsed. A URL without "?" gives null
        // here, and inputView.inputs is then cleared.
        val params = url.split("?").getOrNull(1)
        val inputs = mutableMapOf<String, String>()
        if (!params.isNullOrBlank()) {
            val pairs = params.split("&")
            pairs.forEach {
                val pair = it.split("=")
                // Pairs with an empty value or more than one "=" (for example "a=b=c" splits into
                // three) are dropped. When a key repeats, the later value wins.
                if (pair.size == 2 && pair[1].isNotEmpty()) {
                    // URLDecoder throws IllegalArgumentException on malformed percent escapes; in
                    // that case the raw value is kept.
                    inputs[pair[0]] = try {
                        URLDecoder.decode(pair[1], "UTF-8")
                    } catch (e: IllegalArgumentException) {
                        pair[1]
                    }
                }
            }
            binding.inputView.inputs = inputs
        } else {
            binding.inputView.inputs = null
        }
        // These keys are read back from inputView.inputs, which is null when the query was blank,
        // so all three are then null.
        val filePath = binding.inputView.inputs?.get("file_path")
        val detailId = binding.inputView.inputs?.get("detailId")
        val conversationId = binding.inputView.inputs?.get("aiConversationId")

        // Content counts only when has_init_content is exactly "1".
        val content = if (inputs["has_init_content"] == "1") inputs["hiMessage"] else null
        // Cleared on every link, so content from an earlier link cannot be delivered again. Only
        // the branches below set it anew.
        viewModel.content = null
        // A link with no target returns here and leaves showLeading unchanged, so onResume can
        // still show its guides.
        if (detailId.isNullOrBlank() && conversationId.isNullOrBlank() && filePath.isNullOrEmpty()) {
            return
        }
        showLeading = true

        viewModel.jumpDetailId = detailId
        viewModel.jumpConversationId = conversationId

        // Any upload in progress is stopped and the linked file is queued. Then the linked
        // conversation is reloaded or a new FILE-type case conversation is created. This branch
        // always returns.
        if (!filePath.isNullOrEmpty()) {
            showLeading = true
            JDAiTankInputFileHelper.stopUpload()
            val file = File(filePath)
            //显示上传列表
            val uploadInfo = FileInfo(Uri.fromFile(file), file.name, file.length())
            JDAiTankInputFileHelper.addUploadFile(null, listOf(uploadInfo))
            if (!conversationId.isNullOrBlank()) {
                viewModel.content = content
                // When the link targets the conversation already open, a reload happens only if
                // there is content to deliver. Otherwise the open conversation is left as it is.
                if (conversationId == viewModel.conversationId) {
                    if (!content.isNullOrEmpty()) {
                        binding.statusView.showLoading(true)
                        refresh()
                    }
                } else {
                    binding.statusView.showLoading(true)
                    refresh()
                }
            } else {
                createNewConversation(
                    CHANNEL_CASE,
                    createType = AiTanKCreateNewType.FILE
                )
            }
            return
        }
        // Without a file, the same rule applies: reload a different conversation always, and
        // reload the open one only when content is present.
        if (!conversationId.isNullOrBlank()) {
            if (conversationId == viewModel.conversationId) {
                if (!content.isNullOrEmpty()) {
                    viewModel.content = content
                    binding.statusView.showLoading(true)
                    refresh()
                }
            } else {
                viewModel.content = content
                binding.statusView.showLoading(true)
                refresh()
            }
        }
        // A previously failed load is retried whichever branch above ran.
        if (binding.statusView.isFail()) {
            refresh()
        }
        // A link carrying only detailId over an empty status view opens a fresh case conversation.
        if (binding.statusView.isEmpty() && conversationId.isNullOrBlank()) {
            createNewConversation(CHANNEL_CASE)
        }
    }

    /**
     * The first-run leading view takes precedence, and the lighter mark is checked only when it is
     * not due. Both are skipped once showLeading is true or when there is no context.
     */
    override fun onResume() {
        super.onResume()
        context?.let {
            if (!showLeading) {
                if (JDAiSp.isShowAitankLeading()) {
                    showLeading = true
                    JDAiTankLeadingView(it).show()
                } else {
                    judgeShowLighter()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Returns true when the back press was used to dismiss the more-input panel. The caller
     * handles it otherwise.
     */
    fun backPress(): Boolean {
        //关闭更多输入面板
        if (binding.moreInputView.isVisible) {
            //如果输入面板显示，则收起输入面板
            binding.moreInputView.dismiss(false)
            return true
        }
        return false
    }

    override fun onDestroyView() {
        // Any pending word check on the input is cancelled before the view is torn down.
        binding.inputView.cancelPendingWordCheck()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is released in onDestroy, not onDestroyView, so its lifetime follows the
        // fragment rather than the view.
        detachedHelper()
    }

    private fun initView() {

        binding.inputView.bindMoreInputView(binding.moreInputView) {

        }
        binding.topBarMenuView.onClick {
            // A tap with the drawer open only closes it. A tap with it closed tracks the click,
            // hides the keyboard, opens the drawer, marks the current conversation and reloads the
            // list.
            if (closeDrawer()) {
                //如果是菜单开着，关闭，则后面都不做处理
                return@onClick
            }
            //埋点
            QSTrackerClick.track(it, "more")
            QSTrackerSensorsClick.trackButtonClick(it, "more")
            //收起键盘并打开菜单
            binding.inputView.hideKeyboard()
            openDrawer()
            //选中
            binding.drawerMenuView.setSelectedConversation(viewModel.currentChannel, viewModel.conversationId)
            refreshConversationList()
        }
        binding.statusView.onClick { refresh() }
        // The first loaded item's id serves as the cursor for older messages in the current
        // channel.
        binding.messageView.onLoadMoreListener = {
            viewModel.loadMore(viewModel.currentChannel, binding.messageView.getItem(0)?.id)
        }

        //创建新会话
        binding.drawerMenuView.onCreateNewConversationListener = setOnCreateNewConversationListener@{
            // The jump ids are cleared so that a conversation created later is not bound to an
            // earlier linked detail; attachedHelper checks jumpDetailId.
            viewModel.jumpDetailId = null
            viewModel.jumpConversationId = null
            closeDrawer()
            // setConversation shows defaultView only for a null channel, so a visible default view
            // means a new-conversation state is already on screen.
            if (binding.defaultView.isVisible) {
                QSToastUtil.show("已经在新对话中")
                return@setOnCreateNewConversationListener
            }
            // With no channel, createNewConversation clears the screen to the default view,
            // detaches the helper and shows no dialog.
            createNewConversation()
        }
        //选择了某个会话
        binding.drawerMenuView.onConversationSelectedListener = setOnConversationSelectedListener@{ conversation ->
            val channel = conversation.conversationChannel
            val conversationName = conversation.name
            val conversationId = conversation.id
            // Re-selecting the open conversation does nothing.
            if (viewModel.conversationId == conversationId) {
                //选择了当前会话，不处理
                return@setOnConversationSelectedListener
            }
            // Messages are fetched first and the switch happens only on success, so a failed fetch
            // leaves the current conversation on screen.
            viewModel.messages(channel, conversationId).observe(this) {
                addCallback(UiLoadingStateCallback())
                onSuccess {
                    //选择了已经存在的会话
                    //更换当前会话
                    viewModel.jumpDetailId = null
                    viewModel.jumpConversationId = null

                    binding.inputView.cancelPendingWordCheck()
                    closeDrawer()
                    setConversation(channel, conversationId, conversationName, it.data, it.has_more)
                    binding.inputView.setInputText(null)
                }
            }
        }
        // The title bar changes only when the renamed conversation is the current one; the drawer
        // entry is always renamed.
        binding.drawerMenuView.setOnRename { it, newName ->
            val channel = it.conversationChannel
            val conversationId = it.id
            viewModel.renameConversation(channel, conversationId, newName).observe(this) {
                onSuccess {
                    if (conversationId == viewModel.conversationId) {
                        binding.topBarTitleView.setText(newName)
                    }
                    binding.drawerMenuView.renameConversation(conversationId, newName)
                }
                onFail {
                    QSToastUtil.show(it.message)
                }
            }
        }
        binding.drawerMenuView.setOnDelete {
            deleteConversation(it)
        }

        // The default view supplies the creation type, the channel flag and an optional preset
        // question.
        binding.defaultView.onCreateNewConversation = { type, isChat, questionText ->
            createNewConversation(getChannel(isChat), questionText, type)
        }

        binding.messageView.setTankConfig()
        binding.messageView.onMessageSizeChanged = {
            messageSize = it
            checkFooter()
        }
        binding.messageView.addAdapter(footerAdapter)

        binding.messageView.setInputView(binding.inputView)
        binding.inputView.setAiMessageView(binding.messageView)
        binding.inputView.init(viewModel)
        // Five placeholder messages built from indices 0 to 4 fill the list until setConversation
        // replaces the data.
        val tempList = mutableListOf<JDAiMainMessage>()
        for (i in 0..4) {
            tempList.add(JDAiMainMessage(null, null, null, null, i.toString()))
        }
        binding.messageView.setData(tempList)
    }


    /**
     * The footer shows (a non-null Unit) only while not connecting, and only with more than one
     * message or a single message that is not the hello message. Examples: size 0 hides it; size 1
     * holding the hello message hides it; size 3 while connecting hides it; size 1 holding any
     * other message shows it and scrolls to the bottom.
     */
    private fun checkFooter() {
        val result = if (!isConnecting) {
            if (messageSize > 1) {
                Unit
            } else if (messageSize == 1) {
                val first = binding.messageView.getItem(0)
                if (first == null || first.isHello) {
                    null
                } else {
                    Unit
                }
            } else {
                null
            }
        } else {
            null
        }
        footerAdapter.setData(result)
        if (result != null) {
            binding.messageView.autoScrollToBottom()
        }
    }

    /**
     * Requires a successful load, a visible default view, no guide shown yet and the JDAiSp flag.
     * The flag is then set to false so later checks skip the mark.
     */
    private fun judgeShowLighter() {
        if (viewModel.refreshLiveData.isSuccess() && binding.defaultView.isVisible && !showLeading && JDAiSp.isShowAitankLighterMark()) {
            showLeading = true
            binding.defaultView.showLighterMark()
            JDAiSp.setShowAitankLighterMark(false)
        }
    }

    private fun initLiveData() {
        viewModel.refreshLiveData.observe(this) {
            onStart {
                binding.statusView.showLoading()
            }
            onSuccess { page ->
                val info = viewModel.info
                // multi_conversation decides whether the drawer can be opened. The menu button is
                // only ever made visible here and is never hidden again.
                val isOpenMulti = info?.multi_conversation == true
                binding.drawerLayout.setDrawerLockMode(if (isOpenMulti) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                binding.defaultView.setData(info)
                binding.menuView.setData(info)
                binding.drawerMenuView.setData(info, viewModel.conversations1, viewModel.conversations2)
                if (isOpenMulti) {
                    binding.topBarMenuView.isVisible = true
                }
                //新建会话 在这里带上files
                val hasFileAndList = !binding.inputView.inputs?.get("file_path").isNullOrEmpty() && JDAiTankInputFileHelper.uploadList.isNotEmpty()
                // isNew is false only when a file is pending and the link targets the current
                // conversation, so that upload is not stopped. Example: link id "7" with current
                // id "7" keeps the upload; current id "8" stops it.
                if (viewModel.conversationId != null) {
                    val conversionId = binding.inputView.inputs?.get("aiConversationId")

                    //设置当前会话
                    setConversation(
                        viewModel.currentChannel,
                        viewModel.conversationId, viewModel.conversationTitle,
                        page.data,
                        page.has_more,
                        !hasFileAndList || conversionId != viewModel.conversationId
                    )
                } else {
                    //新建会话
                    createNewConversation(
                        viewModel.currentChannel,
                        createType = if (hasFileAndList) {
                            AiTanKCreateNewType.FILE
                        } else {
                            AiTanKCreateNewType.TEXT
                        }
                    )
                }
                // Hiding the loading state is posted to the message view, so it runs after the
                // current pass.
                binding.messageView.post {
                    binding.statusView.hideLoading()
                }

            }
            onFail {
                binding.statusView.showFail()
            }
        }

        // finishLoadMore runs on success and on failure, so the load-more indicator never stays
        // stuck. On success the older page is added and paging follows has_more.
        viewModel.loadMoreLiveData.observe(this) {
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


    /**
     * Requests the info for both channel keys, case first and chat second.
     */
    private fun refresh() {
        viewModel.tankInfo(CHANNEL_CASE, CHANNEL_CHAT)
    }

    /**
     * 创建新的会话
     * questionText: 默认问题
     */
    private fun createNewConversation(
        channel: String? = null,
        questionText: String? = null,
        createType: AiTanKCreateNewType = AiTanKCreateNewType.TEXT,
    ) {
        // A hello message is added only when a channel is given and there is no preset question.
        // The conversation is set with a null id until the helper reports one.
        binding.inputView.cancelPendingWordCheck()
        val messages = mutableListOf<JDAiMainMessage>()
        if (channel != null && questionText.isNullOrBlank()) {
            messages.add(viewModel.getHelloMessage(channel, true))
        }
        // A FILE creation passes isNew = false so the upload queued by setJumpUrl survives.
        setConversation(channel, null, null, messages, false, createType != AiTanKCreateNewType.FILE)
        // For the case channel, the follow-up steps run only after the rename dialog returns a
        // name. Without an activity the method returns early and no follow-up runs.
        if (channel == CHANNEL_CASE) {
            val context = activity ?: return
            // When info has no wordCheckType, a fixed default is passed to the dialog.
            val wordCheckType = viewModel.info?.extend_info?.wordCheckType ?: "12"
            val createDialog = JDAiTankRenameDialog(context, wordCheckType) { _, newName ->
                viewModel.conversationTitle = newName
                binding.inputView.conversationName = newName
                binding.topBarTitleView.text = newName
                doOnAfterCreateNewConversationFinish(channel, questionText, createType)
            }
            createDialog.show()
        } else {
            doOnAfterCreateNewConversationFinish(channel, questionText, createType)
        }
    }


    /**
     * Does nothing for a null channel. With a question, FILE puts it in the input, TEXT sends it
     * through sendTextByCheck, and any other type clears the input. Then AUDIO calls
     * changeInputType(true), TEXT calls changeInputType(false) and opens the keyboard, and FILE
     * leaves the input type alone.
     */
    private fun doOnAfterCreateNewConversationFinish(channel: String?, questionText: String?, createType: AiTanKCreateNewType) {
        if (channel != null) {
            //第1步 设置输入框的内容为填充问题
            if (!questionText.isNullOrBlank()) {
                if (createType == AiTanKCreateNewType.FILE) {
                    //追加问题
                    binding.inputView.setInputText(questionText)
                } else if (createType == AiTanKCreateNewType.TEXT) {
                    //直接发送
                    binding.inputView.sendTextByCheck(questionText)
                } else {
                    binding.inputView.setInputText(null)
                }
            } else {
                binding.inputView.setInputText(null)
            }

            //第2步 开启输入框
            if (createType == AiTanKCreateNewType.AUDIO) {
                binding.inputView.changeInputType(true)
            } else if (createType == AiTanKCreateNewType.TEXT) {
                binding.inputView.changeInputType(false)
                binding.inputView.showKeyboard(true)
            }
        }
    }

    /**
     * Only deleting the current conversation stops its stream first. On success the drawer entry
     * is removed, and if the deleted conversation was current the drawer closes and a null-channel
     * new conversation starts. The loading dialog is hidden on every outcome.
     */
    internal fun deleteConversation(conversation: JDAiMainConversation) {
        val channel = conversation.conversationChannel
        val conversationId = conversation.id
        val needStop = conversationId == viewModel.conversationId
        if (needStop) {
            binding.inputView.cancelPendingWordCheck()
        }
        showLoadingDialog("删除中...")
        stopCurrentSend(needStop) {
            viewModel.deleteConversation(channel, conversationId).observe(this) {
                onSuccess {
                    hideLoadingDialog()
                    binding.drawerMenuView.deleteConversation(conversationId)
                    QSToastUtil.show("删除成功")
                    if (needStop) {
                        //删除当前 -> 新建会话
                        closeDrawer()
                        createNewConversation()
                    }
                }
                onFail {
                    hideLoadingDialog()
                    QSToastUtil.show(it.message)
                }
            }
        }
    }

    /**
     * 停止当前正在输出的会话
     */
    private fun stopCurrentSend(needStop: Boolean, callback: () -> Unit) {
        //停止输出
        val sseHelper = if (needStop) this.helper else null
        // Without a helper, or when the conversation is not the current one, the callback runs at
        // once. If stopping fails, the callback is skipped, the dialog is hidden and a toast is
        // shown.
        if (sseHelper == null) {
            callback.invoke()
        } else {
            sseHelper.stopSend { success ->
                if (success) {
                    callback.invoke()
                } else {
                    hideLoadingDialog()
                    QSToastUtil.show("删除失败，请稍后重试")
                }
            }
        }
    }

    /**
     * 设置当前会话
     */
    private fun setConversation(channel: String?, id: String?, title: String?, data: List<JDAiMainMessage>?, hasMore: Boolean, isNew: Boolean = true) {
        // When the fragment is detached this returns before any view-model state changes.
        if (!isAttachedToActivity()) return

        // A new conversation stops any upload in progress. Callers pass false only to keep an
        // upload that belongs to this conversation.
        if (isNew) {
            JDAiTankInputFileHelper.stopUpload()
        }

        //设置当前缓存状态
        viewModel.currentChannel = channel
        viewModel.conversationTitle = title
        // The id may be null for a conversation not yet created; the helper's onConversationCreate
        // fills it in later.
        viewModel.conversationId = id

        //设置标题
        binding.topBarTitleView.text = title

        //设置当前输入框 当前消息列表的sseHelper
        if (channel != null) {
            // A non-null channel gets a fresh helper bound to both the input and the message list.
            // A null channel releases the helper so no stream remains attached.
            val sseHelper = attachedHelper(channel, id)
            binding.inputView.setSseHelper(sseHelper)
            binding.messageView.setSseHelper(sseHelper)
        } else {
            detachedHelper()
        }

        //收起键盘
        binding.inputView.hideKeyboard()
        //相关信息的设置
        binding.inputView.conversationName = title
        // The case channel takes its word-check type from info and the chat channel from info2; a
        // null channel gets none.
        val wordCheckType = when (channel) {
            CHANNEL_CASE -> viewModel.info?.extend_info?.wordCheckType
            CHANNEL_CHAT -> viewModel.info2?.extend_info?.wordCheckType
            else -> null
        }
        binding.inputView.workCheckType = wordCheckType
        binding.inputView.setHint(channel == CHANNEL_CASE)
        binding.messageView.init(channel, viewModel, channel == CHANNEL_CASE)
        binding.messageView.setData(data)
        binding.messageView.enableLoadMore(hasMore)
        //设置左侧边当前会话选择
        binding.drawerMenuView.setSelectedConversation(channel, id)
        // The default view is shown only in the null-channel state. The upload menu entry below is
        // enabled only for the chat channel.
        binding.defaultView.isVisible = channel == null
        binding.defaultView.clearInputText()
        //设置菜单选择
        binding.menuView.setShowUpload(channel == CHANNEL_CHAT)
    }

    /**
     * Holds at most one helper, because attachedHelper detaches the previous one before creating
     * another.
     */
    private var helper: JDAiMainSseHelper? = null

    /**
     * Safe to call repeatedly: it only acts while a helper is held, and it clears the field after
     * calling detached.
     */
    private fun detachedHelper() {
        helper?.let {
            it.detached()
            helper = null
        }
    }

    /**
     * onConversationCreate stores the new id, binds it to a linked detail when there is one, and
     * refreshes the list without changing the visible title. A name change refreshes the list and
     * updates the title.
     */
    private fun attachedHelper(channel: String, conversationId: String?): JDAiMainSseHelper {
        detachedHelper()
        val sseHelper = JDAiMainSseHelper.create(channel, conversationId)
        sseHelper.let {
            it.attached()
            it.onConversationCreate { aiConversationId ->
                viewModel.conversationId = aiConversationId
                if (viewModel.jumpDetailId != null) {
                    viewModel.bindConversation(viewModel.jumpDetailId, aiConversationId)
                }
                refreshConversationList(channel, aiConversationId, false)
            }
            it.onConversationNameChanged { aiConversationId ->
                refreshConversationList(channel, aiConversationId, true)
            }
            it.onSseStatusChanged { isConnecting ->
                this.isConnecting = isConnecting
                checkFooter()
                binding.inputView.onSseStatusChanged(isConnecting)
            }
        }
        this.helper = sseHelper
        return sseHelper
    }

    private fun refreshConversationList(channel: String, aiConversationId: String?, isNotifyRefreshTitle: Boolean) {
        // The new or renamed conversation is expected to be first in its channel's list. Its name
        // is adopted only when that first entry's id matches, and it is shown only when
        // isNotifyRefreshTitle is true.
        viewModel.refreshConversationList(CHANNEL_CASE, CHANNEL_CHAT).observe(this) {
            onSuccess {
                binding.drawerMenuView.updateConversation(viewModel.conversations1, viewModel.conversations2)
                binding.drawerMenuView.setSelectedConversation(channel, aiConversationId)
                val currentConversation = if (channel == CHANNEL_CHAT) {
                    viewModel.conversations2?.getOrNull(0)
                } else {
                    viewModel.conversations1?.getOrNull(0)
                }
                if (currentConversation != null && currentConversation.id == aiConversationId) {
                    viewModel.conversationTitle = currentConversation.name
                    if (isNotifyRefreshTitle) {
                        binding.topBarTitleView.text = currentConversation.name
                        binding.inputView.conversationName = currentConversation.name
                    }
                }

            }
        }
    }

    /**
     * This variant only updates the drawer lists and leaves the selection and title alone.
     */
    private fun refreshConversationList() {
        viewModel.refreshConversationList(CHANNEL_CASE, CHANNEL_CHAT).observe(this) {
            onSuccess {
                binding.drawerMenuView.updateConversation(viewModel.conversations1, viewModel.conversations2)
            }
        }
    }

    private fun openDrawer() {
        binding.drawerLayout.openDrawer(binding.drawerMenuView)
    }

    /**
     * Returns whether a drawer was actually closed, which lets the menu button use a tap just to
     * close it.
     */
    private fun closeDrawer(): Boolean {
        return if (binding.drawerLayout.isDrawerOpen(binding.drawerMenuView)) {
            binding.drawerLayout.closeDrawer(binding.drawerMenuView)
            true
        } else {
            false
        }
    }

}
