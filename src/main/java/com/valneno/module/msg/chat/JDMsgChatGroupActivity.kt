/*
 * Hosts a group chat screen: it reads the chat info and an optional message id from the launching
 * intent, links the message list to the input view, and joins the chat through a group chat
 * manager. Only after joining does it fetch group details for the title and avatar, request a tip
 * banner, check membership and load admins. The admin set decides whether advert taps open
 * consultant cards and how the @ dialog is built. The input draft is restored on create and saved
 * on pause, both keyed by the chat's group flag and id.
 */
package com.valneno.module.msg.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.valneno.module.msg.JDMsgSkinConfig
import com.valneno.module.msg.databinding.JdMsgChatGroupActivityBinding
import com.valneno.module.msg.im.JDIMHelper
import com.valneno.module.msg.im.JDUserCardData
import com.valneno.module.msg.widget.JDMsgChatTipView
import com.valneno.module.msg.widget.JDMsgChatTitleView
import com.open.qskit.extension.QSNavShadow
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.show
import com.open.qskit.im.QSIM
import com.open.qskit.im.chat.QSIMChatInfo
import com.open.qskit.im.chat.QSIMGroupChatManager
import com.open.qskit.im.conversation.QSIMConversationManager
import com.open.qskit.im.notification.QSIMNotificationManager
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSToastUtil

class JDMsgChatGroupActivity : QSBaseActivity(), QSScreenAutoTrackerDefault2 {

    private lateinit var chatInfo: QSIMChatInfo
    private var messageId: String? = null

    private val binding by lazyCreateBinding(JdMsgChatGroupActivityBinding::class.java)

    private lateinit var chatTitleView: JDMsgChatTitleView
    private lateinit var chatTipView: JDMsgChatTipView

    private val viewModel: JDMsgChatGroupViewModel by viewModels()
    /**
     * Filled only by the member list callback in getGroupInfo, so admin checks made before it
     * returns treat the current user as a non-admin. Entries are only added, and repeated ids
     * collapse because it is a set.
     */
    private val adminList = mutableSetOf<String>()

    override fun getSkinConfigCls(): Class<JDMsgSkinConfig> = JDMsgSkinConfig::class.java

    override fun isEnableFontScale(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing chat info extra finishes the screen and returns early, so no later line in
        // onCreate reads an uninitialized chatInfo.
        chatInfo = intent.getParcelableExtra(INTENT_EXTRA_CHAT_INFO)
                ?: run {
                    finish()
                    return
                }
        messageId = intent.getStringExtra(INTENT_EXTRA_MESSAGE_ID)
        val imChatManager = QSIMGroupChatManager(chatInfo).apply {
            // The manager reports leave events through this callback, which toggles the input tip
            // layout.
            onLeaveTheGroup = { leaveTheGroup(it) }
        }
        navShadow = QSNavShadow()
        binding.jdMsgMessageView.bindInput(binding.jdMsgInputView)
        chatTitleView = JDMsgChatTitleView(this)
        setTitleName(chatInfo.name)
        topBar?.setCenterView(chatTitleView)
        // Called with no avatar before group info arrives; getGroupInfo calls it again with the
        // group's face URL.
        setAdminInfo(null)
        chatTipView = JDMsgChatTipView(this)
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        contentView?.addView(chatTipView)
        // The completion block runs the group, tip, membership and admin requests only once the
        // join has finished.
        binding.jdMsgMessageView.joinChatInfo(imChatManager, messageId) {
            getGroupInfo()
            refreshChatInfo()
        }
        // Only the first history load closes the tip view; later pages leave it alone.
        binding.jdMsgMessageView.onLoadHistoryMessageList = { isFirst, _ ->
            if (isFirst) {
                chatTipView.autoClose()
            }
        }
        // A card is requested only when the current user is in adminList and the sender id is a
        // consultant id; the block returns Unit explicitly.
        binding.jdMsgMessageView.onAdvertClickListener = { _, info ->
            if (adminList.contains(QSIM.user?.userId)) {
                val imId = info.fromUser
                if (JDIMHelper.isConsult(imId)) {
                    requestConsultantCard(JDIMHelper.getUserIdFromIMId(imId))
                }
            }
            Unit
        }
        registerLiveData()
        // A null id becomes an empty string here and in saveDraft, so both calls use the same key.
        binding.jdMsgInputView.initDraft(chatInfo.group, chatInfo.id ?: "")
        // 只在打开当前会话页的时候，清除掉同一会话的通知
        QSIMNotificationManager.cancel(chatInfo.id)

        // 输入框输入 @符号，弹出 @列表 (群单人模式不支持@功能)
        if (!JDIMHelper.isGroupSingleType(chatInfo.id)) {
            // The index from the input view is passed back to appendAtAll or appendAtUser, and the
            // admin flag goes to the dialog.
            binding.jdMsgInputView.atListener = { index ->
                JDMsgAtListDialog(
                    this,
                    chatInfo.id,
                    adminList.contains(QSIM.user?.userId),
                    { binding.jdMsgInputView.appendAtAll(index) },
                    { binding.jdMsgInputView.appendAtUser(index, it) }
                ).show()
            }
        }
    }

    private fun registerLiveData() {
        with(viewModel) {
            // A null or blank showMessage leaves the title and tip untouched; a non-blank one
            // shifts the title and shows the text.
            chatTipLiveData.observe(this@JDMsgChatGroupActivity) {
                onSuccess {
                    val showMessage = it.showMessage
                    if (!showMessage.isNullOrBlank()) {
                        chatTitleView.moveTitleByTip()
                        chatTipView.setTipText(showMessage)
                    }
                }
            }
        }
    }

    private fun requestConsultantCard(userId: String?) {
        // Reuses cards already held by the view model; otherwise it requests them for this chat
        // with a loading-state callback and shows a toast with the error message on failure.
        viewModel.userCardsLiveData.getValue()?.let { list ->
            showConsultantCardDialog(list, userId)
        } ?: viewModel.requestUserCards(chatInfo.id).observe(this) {
            addCallback(UiLoadingStateCallback())
            onSuccess { list ->
                showConsultantCardDialog(list, userId)
            }
            onFail { error ->
                QSToastUtil.show(error.message)
            }
        }
    }

    private fun showConsultantCardDialog(cards: ArrayList<JDUserCardData>?, consultantId: String?) {
        // The first card whose userId equals the consultant id is shown; with a null list or no
        // match nothing appears.
        val card = cards?.firstOrNull { it.userId == consultantId }
        card?.let { JDMsgUserCardDialog(this, it).show() }
    }

    override fun doOnBackPressed() {
        // When the input view reports that it handled the press, the activity stays open.
        if (binding.jdMsgInputView.onBackPress()) {
            return
        }
        super.doOnBackPressed()
    }

    override fun onPause() {
        super.onPause()
        binding.jdMsgInputView.saveDraft(chatInfo.group, chatInfo.id ?: "")
    }

    private fun getGroupInfo() {
        QSIM.getGroupInfo(chatInfo.id) {
            val groupName =
                if (JDIMHelper.isGroupSingleTypeCurrentUser(chatInfo.id)) {
                    // For a single-type group viewed by its own user, the title comes from the
                    // userShowName custom field decoded as UTF-8, which is also pushed to the
                    // conversation list; a null or blank value falls back to the group name.
                    val osName = it.customInfo?.get("userShowName")?.toString(Charsets.UTF_8)
                    osName?.let { name ->
                        QSIMConversationManager.get
                            .updateGroupSingleTypeTitle(chatInfo.id, name)
                    }
                    if (osName.isNullOrBlank()) it.groupName else osName
                } else {
                    // Other groups get their title from the helper, based on the chat id and the
                    // group name.
                    JDIMHelper.getGroupSingleTypeTitle(chatInfo.id, it.groupName)
                }
            setTitleName(groupName)
            setAdminInfo(it.faceUrl)
        }
        // After the tip request, the joined-group check only ever calls leaveTheGroup(true); when
        // the group is found, the input tip layout is not changed.
        viewModel.chatTip(chatInfo.id)
        // 已不在群内时显示输入区提示
        QSIM.getJoinedGroupList { list ->
            list.firstOrNull { it.groupID == chatInfo.id } ?: leaveTheGroup(true)
        }
        // 拉取群管理员列表
        QSIM.getGroupMemberList(chatInfo.id, 2) {
            // Every returned member's userID is added, and the whole set is then handed to the
            // message view.
            adminList.addAll(it.map { it.userID })
            binding.jdMsgMessageView.setAdminList(adminList)
        }
    }

    private fun leaveTheGroup(isLeaveTheGroup: Boolean) {
        // Passing true shows the input tip layout and passing false hides it.
        binding.inputTipLayout.isVisible = isLeaveTheGroup
    }

    private fun setAdminInfo(groupAvatar: String?) {
        // Only single-type groups get extra info: the current user's own group uses the avatar,
        // and any other uses the user id taken from the chat id.
        if (JDIMHelper.isGroupSingleType(chatInfo.id)) {
            if (JDIMHelper.isGroupSingleTypeCurrentUser(chatInfo.id)) {
                binding.jdMsgMessageView.setGroupSingleAdminInfo(groupAvatar)
            } else {
                val userId = JDIMHelper.getGroupSingleTypeUserId(chatInfo.id)
                binding.jdMsgMessageView.setGroupSingleUserInfo(userId)
            }
        }
    }

    private fun refreshChatInfo() {
    }

    private fun setTitleName(groupName: String?) {
        chatTitleView.setTitle(groupName)
    }

    override fun getTrackPageId(): String {
        return "msg_group_chat"
    }

    override fun getTrackPageName(): String {
        return "私信群组会话页"
    }

    override fun getTrackPageItemType(): String {
        return "msg"
    }

    override fun getTrackPageUrl(): String {
        // A null chat id is rendered as the text null by the string template.
        return "/conversation_users/GROUP${chatInfo.id}"
    }

    companion object {
        private const val INTENT_EXTRA_CHAT_INFO = "chatInfo"
        private const val INTENT_EXTRA_MESSAGE_ID = "messageId"

        /**
         * chatInfo may be null here, in which case the activity finishes itself in onCreate.
         */
        fun start(context: Context, chatInfo: QSIMChatInfo?, messageId: String?) {
            val intent = Intent(context, JDMsgChatGroupActivity::class.java).apply {
                putExtra(INTENT_EXTRA_CHAT_INFO, chatInfo)
                putExtra(INTENT_EXTRA_MESSAGE_ID, messageId)
            }
            context.show(intent)
        }
    }
}
