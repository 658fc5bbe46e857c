package com.valneno.module.msg.system

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.valneno.module.msg.JDMsgSkinConfig
import com.valneno.module.msg.JDSystemConstant
import com.valneno.module.msg.databinding.JdMsgActivitySystemMsgBinding
import com.valneno.module.msg.databinding.JdMsgViewNoSystemMsgBinding
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.extension.show
import com.open.qskit.im.QSIM
import com.open.qskit.im.chat.QSIMChatInfo
import com.open.qskit.im.conversation.QSIMConversationManager
import com.open.qskit.im.notification.QSIMNotificationManager
import com.open.qskit.router.QSRouters
import com.open.qskit.skin.QSBaseSkinConfig
import com.open.qskit.tracker.base.QSScreenAutoTrackerDefault2
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.DoubleUtils
import com.open.qskit.utils.QSToastUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import org.json.JSONObject

/**
 * 系统消息聊天页面
 */
class JDSystemMsgActivity : QSBaseActivity(), QSScreenAutoTrackerDefault2 {

    companion object {
        private const val EXTRA_CHAT_INFO = "chatInfo"

        /**
         * 跳转系统消息聊天页面
         * @param chatInfo 关联聊天信息
         */
        fun start(context: Context?, chatInfo: QSIMChatInfo?) {
            context ?: return
            chatInfo ?: return
            val intent = Intent(context, JDSystemMsgActivity::class.java)
            intent.putExtra(EXTRA_CHAT_INFO, chatInfo)
            context.show(intent)
        }

    }

    private var sendId: String = ""
    /**
     * Lazy, so sendId is read on first access. Nothing may touch vm or mAdapter before
     * onViewCreated assigns sendId, or the view model is built with an empty id.
     */
    private val vm by lazy { JDSystemMsgVM(sendId) }
    /**
     * Shares vm.data, so a refresh or load more is shown by calling notifyDataSetChanged rather
     * than by passing a new list.
     */
    private val mAdapter by lazy { JDSystemMsgAdapter(vm.data) }
    private val binding by lazyCreateBinding<JdMsgActivitySystemMsgBinding>()

    override fun getSkinConfigCls(): Class<out QSBaseSkinConfig> {
        return JDMsgSkinConfig::class.java
    }

    override fun isEnableFontScale(): Boolean {
        return true
    }

    override fun onViewCreated(rootView: View) {
        // Without a chat info extra the page closes before any setup runs.
        val chatInfo = intent.getParcelableExtra<QSIMChatInfo>(EXTRA_CHAT_INFO) ?: run {
            finish()
            return
        }
        // Must come before the first use of mAdapter below, which creates vm with this id.
        this.sendId = chatInfo.id ?: ""
        setActivityTitle(chatInfo.name)

        binding.rvSystemMsgList.adapter = mAdapter
        binding.srlSystemMsgList.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }

        })
        mAdapter.setOnItemClickListener { _, view, position ->
            if (DoubleUtils.isFastDoubleClick()) return@setOnItemClickListener
            val letter = mAdapter.getItem(position) ?: return@setOnItemClickListener
            QSTrackerSensorsClick.trackButtonClick(view, "message_type") {
                put("content", letter.title)
            }
            QSRouters.build(this).navigation(letter.url)
        }

        val binding = JdMsgViewNoSystemMsgBinding.inflate(LayoutInflater.from(this))
        // Empty-state wording depends on the conversation id. Unknown ids get the generic text.
        binding.tvNoDataText.text = when (this.sendId) {
            "usersys_10", "usersys_99", "consys_99" -> "暂时没有新通知"
            "usersys_0" -> "暂时没有新提醒"
            "consys_1", "usersys_1" -> "暂时没有新消息"
            else -> "暂时没有新消息"
        }
        mAdapter.emptyView = binding.root
        // BRVAH 4 shows the empty view only when enabled.
        mAdapter.isEmptyViewEnable = true

        // Opening the page clears this conversation's notification and unread count.
        QSIMNotificationManager.cancel(this.sendId)
        QSIMConversationManager.cleanUnreadMessage(false, this.sendId)

        refresh(true)
    }

    private fun setActivityTitle(text: String?) {
        this.title = text
        // The chat info name shows at first and is replaced by the nickname once the lookup
        // returns.
        QSIM.getUserInfo(sendId, {
            this.title = it.nickName
        })
    }

    /**
     * showLoading is true for the first load and for retry from the fail page. It is false for
     * pull-to-refresh.
     */
    private fun refresh(showLoading: Boolean = false) {
        if (showLoading) binding.statusSystemMsgList.showLoading()
        vm.refresh { success, message ->
            if (success) {
                if (showLoading) {
                    binding.statusSystemMsgList.hideLoading()
                } else {
                    binding.srlSystemMsgList.finishRefresh()
                }
                mAdapter.notifyDataSetChanged()
                setEnableLoadMore()
            } else {
                // A full-page failure with tap-to-retry appears only when nothing is listed yet.
                // Otherwise a toast keeps the existing items on screen.
                if (showLoading && vm.data.isEmpty()) {
                    binding.statusSystemMsgList.showFail()
                    binding.statusSystemMsgList.onClick {
                        refresh(true)
                    }
                } else {
                    QSToastUtil.show(message)
                }
            }
        }
    }

    private fun loadMore() {
        vm.loadMore { success, message ->
            binding.srlSystemMsgList.finishLoadMore()
            if (success) {
                mAdapter.notifyDataSetChanged()
                setEnableLoadMore()
            } else QSToastUtil.show(message)
        }
    }

    private fun setEnableLoadMore() {
        binding.srlSystemMsgList.setEnableLoadMore(vm.hasMore)
    }

    override fun getSensorsTrackProperties(): JSONObject {
        val properties = super<QSScreenAutoTrackerDefault2>.getSensorsTrackProperties()
        // The first matching category wins. With no match, status is left out of the properties.
        val status = when {
            JDSystemConstant.isSystemConsultMsg(sendId) -> {
                1
            }
            JDSystemConstant.isSystemCourseMsg(sendId) -> {
                2
            }
            JDSystemConstant.isSystemSystemMsg(sendId) -> {
                3
            }
            else -> null
        }
        if (status != null) properties.put("status", status)
        return properties
    }

    override fun getTrackPageId(): String {
        return "msg_system_chat"
    }

    override fun getTrackPageName(): String {
        return "系统消息"
    }

    override fun getTrackPageItemType(): String {
        return "msg"
    }

    override fun getTrackPageUrl(): String {
        return "/conversation_users/sysnotify"
    }

}
