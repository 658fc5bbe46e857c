/*
 * Shows a one-to-one chat screen for the QSIMChatInfo passed in the intent, and finishes at once
 * when that extra is missing. onCreate wires a QSIMC2CChatManager, the message list, input box,
 * title view and tip view. Once the message view has joined the chat, it loads the peer's profile
 * and the chat info from JDMsgRepository. refreshChatInfo drives the status view and, for open
 * chats, shows tags that either send their name as text or ask the view model to close a manual
 * session. The draft is restored in onCreate and saved in onPause, both keyed by group and id.
 */
package com.valneno.module.msg.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.valneno.module.common.JDCommonModule
import com.valneno.module.msg.JDMsgSkinConfig
import com.valneno.module.msg.R
import com.valneno.module.msg.databinding.JdMsgChatActivityBinding
import com.valneno.module.msg.im.JDChatInfo
import com.valneno.module.msg.im.JDConsultRelationship
import com.valneno.module.msg.im.JDIMHelper
import com.valneno.module.msg.im.JDMsgRepository
import com.valneno.module.msg.widget.JDMsgChatTipView
import com.valneno.module.msg.widget.JDMsgChatTitleView
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.QSNavShadow
import com.open.qskit.extension.show
import com.open.qskit.im.QSIM
import com.open.qskit.im.QSIMFriend
import com.open.qskit.im.chat.QSIMC2CChatManager
import com.open.qskit.im.chat.QSIMChatInfo
import com.open.qskit.im.chat.QSIMQuestionEvent
import com.open.qskit.im.notification.QSIMNotificationManager
import com.open.qskit.mvvm.common.UiLoadingStateCallback
import com.open.qskit.router.navigation
import com.open.qskit.rxBus.QSRxBus
import com.open.qskit.skin.view.QSSkinImageView
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.widget.popup.QMUIPopups

class JDMsgChatActivity : QSBaseActivity(), QSScreenAutoTrackerDefault2 {
    private val api = JDMsgRepository()
    private val binding by lazyCreateBinding(JdMsgChatActivityBinding::class.java)
    private val viewModel by viewModels<JDMsgChatViewModel>()

    /**
     * Set only in onCreate; onPause, the title logic and the tracker URL all read it.
     */
    private lateinit var chatInfo: QSIMChatInfo
    private var messageId: String? = null

    private lateinit var chatTitleView: JDMsgChatTitleView
    private lateinit var chatTipView: JDMsgChatTipView

    /**
     * Copied from each successful chat info response and read by setTitleName; stays false until
     * the first refresh returns.
     */
    private var reject = false
    /**
     * Kept from getUserInfo so refreshChatInfo can rebuild the title after reject changes; while
     * null, that rebuild is skipped.
     */
    private var friend: QSIMFriend? = null

    companion object {
        private const val INTENT_EXTRA_CHAT_INFO = "chatInfo"
        private const val INTENT_EXTRA_MESSAGE_ID = "messageId"

        /**
         * Either extra may be null: a null chatInfo makes onCreate finish the activity, and a null
         * messageId is handed unchanged to joinChatInfo.
         */
        fun start(context: Context, chatInfo: QSIMChatInfo?, messageId: String?) {
            context.show(
                Intent(context, JDMsgChatActivity::class.java).apply {
                    putExtra(INTENT_EXTRA_CHAT_INFO, chatInfo)
                    putExtra(INTENT_EXTRA_MESSAGE_ID, messageId)
                }
            )
        }
    }

    override fun getSkinConfigCls() = JDMsgSkinConfig::class.java

    override fun isEnableFontScale(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extraChatInfo = intent.getParcelableExtra<QSIMChatInfo>(INTENT_EXTRA_CHAT_INFO)
        messageId = intent.getStringExtra(INTENT_EXTRA_MESSAGE_ID)
        // The run block calls finish and returns from onCreate, so none of the wiring below runs
        // without chat info.
        chatInfo = extraChatInfo ?: run {
            finish(); return
        }
        QSIMC2CChatManager(chatInfo).apply {
            // Only messages with msgType 1 that carry a switchConversation value touch the status
            // view: true hides the loading overlay and false shows no data. All other messages are
            // ignored here.
            onReceiveMessageListener = {
                if (it.msgType == 1) {
                    it.switchConversation?.let { switchConversation ->
                        if (switchConversation) {
                            binding.jdMsgStatusView.hideLoading()
                        } else {
                            binding.jdMsgStatusView.showNoData()
                        }
                    }
                }
            }
            navShadow = QSNavShadow()
            binding.jdMsgMessageView.apply {
                bindInput(binding.jdMsgInputView)
            }

            // The title view must exist before setTitleName, which writes into it. The chatInfo
            // name shown here is later replaced by the peer's remark or name.
            chatTitleView = JDMsgChatTitleView(this@JDMsgChatActivity)
            setTitleName(chatInfo.name)
            topBar?.setCenterView(chatTitleView)

            chatTipView = JDMsgChatTipView(this@JDMsgChatActivity)
            // The tip view is added straight to the window's content root, above the inflated
            // layout.
            findViewById<ViewGroup>(android.R.id.content)?.addView(chatTipView)

            // Tapping the status view retries refreshChatInfo, which is how a failed load is
            // recovered.
            binding.jdMsgStatusView.onClick {
                refreshChatInfo()
            }

            // getUserInfo and refreshChatInfo run only after joinChatInfo calls back, so loading
            // waits until the message view is bound to this chat.
            binding.jdMsgMessageView.joinChatInfo(this, messageId) {
                getUserInfo()
                refreshChatInfo()
            }
        }

        // Question events from the bus are sent through the input view as plain text, as if the
        // user had typed them.
        QSRxBus(this).toObservable<QSIMQuestionEvent> {
            binding.jdMsgInputView.sendText(it.text)
        }

        binding.jdMsgMessageView.onLoadHistoryMessageList = { isFirst, _ ->
            if (isFirst) {
                // Only the first history load closes the tip; later pages leave it as it is.
                chatTipView.autoClose()
            }
        }

        binding.jdMsgInputView.apply {
            // A null chat id becomes an empty string both here and in onPause, so restore and save
            // use the same key.
            initDraft(chatInfo.group, chatInfo.id ?: "")
        }

        QSIMNotificationManager.cancel(chatInfo.id)
    }

    override fun doOnBackPressed() {
        // The input view gets the back press first; normal back handling runs only when it returns
        // false.
        if (binding.jdMsgInputView.onBackPress()) return
        super.doOnBackPressed()
    }

    override fun onPause() {
        super.onPause()
        binding.jdMsgInputView.saveDraft(chatInfo.group, chatInfo.id ?: "")
    }

    /**
     * The conversation id and special value are both derived from the chat id. A null result shows
     * failure, an open chat hides the overlay, and a closed chat shows no data.
     */
    private fun refreshChatInfo() {
        binding.jdMsgStatusView.showLoading()
        api.chatInfo(
            JDIMHelper.getConversationId(chatInfo.id),
            JDIMHelper.getConversationSpecial(chatInfo.id)
        ) { info ->
            when {
                info == null -> {
                    binding.jdMsgStatusView.showFail()
                }

                else -> {
                    if (info.isOpen) {
                        binding.jdMsgStatusView.hideLoading()
                    } else {
                        binding.jdMsgStatusView.showNoData()
                    }
                    // Non-blank tip text shifts the title and fills the tip view; null or blank
                    // text leaves both unchanged.
                    info.tip?.showMessage?.also {
                        if (it.isNotBlank()) {
                            chatTitleView.moveTitleByTip()
                            chatTipView.setTipText(it)
                        }
                    }
                    reject = info.reject
                    // Rebuilds the title so the reject prefix matches the new flag.
                    setTitleName(friend)
                    if (info.isOpen) {
                        // Tags appear only for open chats with at least one tag. Each refresh
                        // replaces the adapter, and nothing here hides the bar again.
                        if (!info.tags.isNullOrEmpty()) {
                            binding.tagRecyclerView.adapter = JDMsgChatTagAdapter(info.tags) {
                                onClickTag(it)
                            }
                            binding.tagRecyclerView.isVisible = true
                            // If the list was at the bottom before the tag bar became visible, it
                            // is scrolled back to the bottom.
                            if (binding.jdMsgMessageView.isScrollAtBottom()) {
                                binding.jdMsgMessageView.scrollToBottom()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun onClickTag(tag: JDChatInfo.Tag) {
        // Manual tags close the manual session for this conversation, with loading UI from
        // UiLoadingStateCallback and a toast of the reply msg or error message. Other tags send
        // their name as text.
        if (tag.isManual) {
            viewModel.closeManual(JDIMHelper.getConversationId(chatInfo.id)) { callback ->
                callback.addCallback(UiLoadingStateCallback())
                callback.onSuccess {
                    QSToastUtil.show(it.msg)
                }
                callback.onFail {
                    QSToastUtil.show(it.message)
                }
            }
        } else {
            binding.jdMsgInputView.sendText(tag.name)
        }
    }

    private fun getUserInfo() {
        QSIM.getUserInfo(chatInfo.id, {
            friend = it
            setTitleName(it)
        })
    }

    private fun setTitleName(friend: QSIMFriend?) {
        friend ?: return
        setTitleName(friend.getRemarkOrName())
    }

    private fun setTitleName(nickName: String?) {
        var title = nickName
        // Example: in a non-user client, with chat id "42" passing isUser and nickName "nick",
        // reject true gives "(被拒)ID:42 nick" and reject false gives "ID:42 nick". A null nickName
        // is rendered as "null" by the template.
        if (!JDCommonModule.isUserClientApp() && JDIMHelper.isUser(chatInfo.id)) {
            title = "${if (reject) "(被拒)" else ""}ID:${chatInfo.id} $nickName"
        }
        chatTitleView.setTitle(title)
    }

    private fun addTitleMoreButton(consultRelationship: JDConsultRelationship) {
        val moreButton = QSSkinImageView(this).apply {
            setImageResource(R.drawable.jd_msg_chat_more_ddd)
            setSkinTint(0xff232427, 0xfffbfcfc)
        }
        // The button is a 24dp square, vertically centered and 10dp from the end; generateViewId
        // supplies a fresh view id.
        val size = 24.dp2px()
        topBar?.addRightView(
            moreButton,
            View.generateViewId(),
            RelativeLayout.LayoutParams(size, size).apply {
                addRule(RelativeLayout.CENTER_VERTICAL)
                marginEnd = 10.dp2px()
            })
        moreButton.onClick {
            showFinishConsultPop(moreButton, consultRelationship)
        }
    }

    private fun showFinishConsultPop(anchor: View, consultRelationship: JDConsultRelationship) {
        // Inflated without a parent because the popup hosts the view.
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.jd_msg_pop_chat_finish, null)
        val popup = QMUIPopups.popup(this)
            .view(contentView)
            .bgColorAttr(R.attr.jd_msg_system_msg_card_bg)
            .skinManager(skinManager)
            .edgeProtection(20.dp2px(), 0, 20.dp2px(), 0)
            .arrow(true)
            .radius(2.dp2px())
            .borderWidth(0)
            .offsetYIfBottom(5.dp2px())
            .shadow(true)
            .arrowSize(10.dp2px(), 5.dp2px())
            .shadowElevation(6.dp2px(), 0.4f)
            .show(anchor)
        // A tap anywhere on the popup content opens the relationship link first, then dismisses
        // the popup.
        contentView.onClick {
            navigation(consultRelationship.link)
            popup.dismiss()
        }
    }

    override fun getTrackPageId() = "msg_chat"

    override fun getTrackPageName() = "私信会话页"

    override fun getTrackPageItemType() = "msg"

    override fun getTrackPageUrl(): String {
        // The chat id is appended after a "C2C" prefix.
        return "/conversation_users/C2C${chatInfo.id}"
    }
}
