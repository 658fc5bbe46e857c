/*
 * Shows the IM conversation list. On view creation it adds a search button and wires the retry,
 * tab and list-change listeners, then requests identity and filter info. Only after that request
 * succeeds does it set the global conversation filter, reload QSIM conversations and display them.
 * Every display path goes through showConversations, which fills the adapter, sets the red dots on
 * both tabs and toggles the empty view. isAdmin comes from the same request and is read when the
 * search button is clicked.
 */
package com.valneno.module.msg.list

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.valneno.module.msg.JDMsgSp
import com.valneno.module.msg.R
import com.valneno.module.msg.databinding.JdMsgListFragmentBinding
import com.valneno.module.msg.im.JDIMHelper
import com.valneno.module.msg.im.JDMsgRepository
import com.valneno.module.msg.search.JDMsgSearchActivity
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.extension.onClick
import com.open.qskit.im.conversation.QSIMConversationInfo
import com.open.qskit.im.conversation.QSIMConversationManager
import com.open.qskit.skin.view.QSSkinButtonView
import com.open.qskit.ui.QSBaseFragment

/**
 * 会话列表：消息 tab 和 JDMsgListActivity 共用。
 * 先请求身份、管理员和会话筛选信息，再显示 IM 会话；咨询师/助理分"来访者"和"其他消息"两个标签。
 */
class JDMsgListFragment : QSBaseFragment() {

    private val binding by lazyCreateBinding(JdMsgListFragmentBinding::class.java, this)
    private val repository = JDMsgRepository()

    /**
     * 管理员可在搜索页通过 IM 接口搜索好友和群。
     */
    var isAdmin = false
        private set

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)
        addSearchView()
        // Tapping the status view, for example on the fail page, reruns the whole filter request.
        binding.jdMsgStatusView.onClick {
            loadFilterInfo()
        }
        // The tab argument is ignored. The list is redrawn from QSIM's current list, and
        // showConversations reads the selected tab itself.
        binding.userTabView.onTabSelectedListener = {
            showConversations(QSIMConversationManager.get.conversationInfoList)
        }
        binding.jdMsgConversationView.onConversationChanged = {
            showConversations(it)
        }
        loadFilterInfo()
    }

    private fun addSearchView() {
        val searchView = QSSkinButtonView(requireContext()).apply {
            gravity = Gravity.CENTER_VERTICAL
            typeface = Typeface.DEFAULT
            textSize = 14f
            text = getString(R.string.jd_msg_list_search_hint)
            setSkinTextColor(0xFF999999, 0xFF808080)
            setSkinBackgroundColor(0xFFF2F3F5, 0xFF2F3448)
            setRadius(dp2px(18))
            setPadding(dp2px(16), 0, dp2px(16), 0)
            onClick {
                // isAdmin is read at click time, so it is false until the filter request succeeds.
                JDMsgSearchActivity.start(it.context, JDMsgSearchActivity.TYPE_DEFAULT, null, isAdmin)
            }
        }
        val parent = binding.userTabView.parent as ViewGroup
        // Below the offline banner and above the tabs.
        parent.addView(searchView, 1, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(36)).apply {
            setMargins(dp2px(16), dp2px(8), dp2px(16), dp2px(8))
        })
    }

    /**
     * 身份、管理员、筛选三个请求合并后才显示列表；任一失败显示失败页，点击重试。
     */
    private fun loadFilterInfo() {
        binding.jdMsgStatusView.showLoading()
        repository.conversationFilterInfo {
            onSuccess { identity ->
                JDIMHelper.conversationFilter = identity.filter
                isAdmin = identity.isAdmin
                // Only consultants and assistants talk with visitors, so only they get the tabs.
                binding.userTabView.isVisible = identity.consultant || identity.assistant
                binding.jdMsgStatusView.hideLoading()
                // The filter decides which conversations QSIM shows, so the list is rebuilt with it.
                QSIMConversationManager.get.loadConversation()
                showConversations(QSIMConversationManager.get.conversationInfoList)
            }
            onFail {
                binding.jdMsgStatusView.showFail()
            }
        }
    }

    private fun showConversations(list: List<QSIMConversationInfo>?) {
        val all = list.orEmpty()
        val showTabs = binding.userTabView.isVisible
        // Example, with tabs visible and the visitor tab selected: two visitor conversations, one
        // unread, plus three read others give a visitor dot, no other dot, and an adapter list of
        // just the two visitor conversations. Dots are computed from the full list, so the
        // unselected tab still shows its unread state.
        val shown = if (showTabs) {
            val visitorTab = binding.userTabView.selectedTab == JDMsgListUserTabView.TAB_VISITOR
            binding.userTabView.setTabUnread(JDMsgListUserTabView.TAB_VISITOR, all.any { isVisitorConversation(it) && isUnread(it) })
            binding.userTabView.setTabUnread(JDMsgListUserTabView.TAB_OTHER, all.any { !isVisitorConversation(it) && isUnread(it) })
            all.filter { isVisitorConversation(it) == visitorTab }
        } else {
            // With the tabs hidden, every conversation is shown and the dots are left unchanged.
            all
        }
        binding.jdMsgConversationView.adapter.setNewData(shown)
        // The empty view waits for the filter request, so it never flashes over the loading page.
        binding.jdMsgEmptyMsgView.isVisible = shown.isEmpty() && !binding.jdMsgStatusView.isShow
        if (shown.isNotEmpty()) {
            // Only reached when the list has at least one conversation to long-press.
            showDeleteConversationGuide()
        }
    }

    /**
     * 长按会话的操作只提示一次。
     */
    private fun showDeleteConversationGuide() {
        // The flag is cleared before showing, so later redraws do not show the guide again. When
        // the page is not resumed, the flag stays set and a later call tries again.
        if (!JDMsgSp.isShowDeleteConversationGuide() || !isResumed) return
        JDMsgSp.setShowDeleteConversationGuide(false)
        JDMsgDeleteConversationGuideView(requireActivity()).show()
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the cached list when the page returns. A null list leaves the adapter as it
        // was.
        QSIMConversationManager.get.conversationInfoList?.let { showConversations(it) }
    }

    companion object {

        /**
         * 来访者会话：与普通用户的单聊，以及单人模式的群（"Public_1_" 开头）。
         */
        fun isVisitorConversation(info: QSIMConversationInfo): Boolean {
            // Groups are judged by JDIMHelper.isGroupSingleType on the id, single chats by
            // JDIMHelper.isUser.
            return if (info.isGroup) JDIMHelper.isGroupSingleType(info.id) else JDIMHelper.isUser(info.id)
        }

        /**
         * 免打扰的会话不点亮红点。
         */
        fun isUnread(info: QSIMConversationInfo): Boolean {
            // A muted conversation counts as read here even when unRead is above zero.
            return info.unRead > 0 && !info.isDoNotDisturb()
        }
    }
}
