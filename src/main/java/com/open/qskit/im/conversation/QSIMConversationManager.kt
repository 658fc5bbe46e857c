/*
 * Keeps an in-memory map of IM conversations keyed by conversation ID, filled by paged loads and
 * by SDK conversation events. After each change it rebuilds the sorted list of shown
 * conversations, posts the total unread count and notifies the registered listeners. Paged loads
 * collect into a separate map and swap it in only when the last page arrives. Titles for
 * single-user groups are stored apart, so reloaded conversations keep them. Draft, pin, mark,
 * delete and clear-unread calls only go to the SDK and leave the local map as it is.
 */
package com.open.qskit.im.conversation

import com.blankj.utilcode.util.LogUtils
import com.open.qskit.im.QSIM
import com.open.qskit.im.message.QSIMMessageInfoUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationOperationResult
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 会话列表管理：从 IM 拉取会话、跟随 SDK 的会话变化，过滤出可显示的会话并排序，
 * 汇总未读数到 QSIM.unreadLiveData，并提供草稿、置顶、标记、删除和清除未读。
 * 注册给 SDK 的会话监听（QSIM.init 中），回调都在主线程。
 */
object QSIMConversationManager : V2TIMConversationListener() {

    /**
     * Alias of the object itself, as QSIM.get, for the get.xxx call sites.
     */
    val get = this

    /**
     * Number of conversations asked for in each page request.
     */
    private const val PAGE_COUNT = 100

    /**
     * SDK 返回的全部会话（包括不显示的），key 为 conversationID
     */
    private val conversations = linkedMapOf<String, QSIMConversationInfo>()

    /**
     * Listeners are always iterated over a copy, so a listener may remove itself during a
     * callback.
     */
    private val listeners = arrayListOf<QSIMConversationListener>()

    /**
     * 单用户群在会话列表中显示的标题（如用户的显示名），key 为群 id
     */
    private val groupSingleTypeTitles = mutableMapOf<String, String>()

    /**
     * 可显示的会话，已排序；未加载时为 null
     */
    var conversationInfoList: List<QSIMConversationInfo>? = null
        private set

    fun addListener(listener: QSIMConversationListener) {
        // A listener added twice is kept once, but it still gets the immediate callback each time
        // it is added.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
        // 已有数据时立即回调一次
        conversationInfoList?.let { listener.onConversationChanged(it) }
    }

    fun removeListener(listener: QSIMConversationListener) {
        listeners.remove(listener)
    }

    /**
     * 拉取全部会话，替换本地列表
     */
    fun loadConversation() {
        // Does nothing before login.
        if (!QSIM.isLoginSuccess()) return
        // Pages gather in this fresh map; the shared map is replaced only after the last page, so
        // a partial load is never shown.
        val loaded = linkedMapOf<String, QSIMConversationInfo>()
        loadConversationPage(0, loaded)
    }

    private fun loadConversationPage(nextSeq: Long, loaded: LinkedHashMap<String, QSIMConversationInfo>) {
        // Sequence 0 asks for the first page; each later page uses the nextSeq from the previous
        // result.
        V2TIMManager.getConversationManager().getConversationList(nextSeq, PAGE_COUNT, object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(result: V2TIMConversationResult?) {
                // 加载期间退出了登录，丢弃结果
                if (!QSIM.isLoginSuccess()) return
                // Conversations that convert returns null for are left out of the load.
                result?.conversationList?.forEach { conversation ->
                    convert(conversation)?.let { loaded[conversation.conversationID] = it }
                }
                // A null result is treated as the end of the list.
                if (result == null || result.isFinished) {
                    conversations.clear()
                    conversations.putAll(loaded)
                    onConversationsChanged()
                } else {
                    // Asks for the next page from inside this callback; the pages so far are
                    // carried in the same map.
                    loadConversationPage(result.nextSeq, loaded)
                }
            }

            override fun onError(code: Int, desc: String?) {
                // A failed page ends the load; the pages gathered so far are dropped and the
                // previous list stays.
                LogUtils.e("getConversationList error code = $code, desc = $desc")
            }
        })
    }

    /**
     * 退出登录：清空会话
     */
    fun logout() {
        conversations.clear()
        groupSingleTypeTitles.clear()
        // The list goes back to null, so a listener added after logout gets no immediate callback
        // until the next load.
        conversationInfoList = null
        for (listener in listeners.toList()) {
            listener.onConversationChanged(emptyList())
        }
    }

    private fun convert(conversation: V2TIMConversation?): QSIMConversationInfo? {
        // A conversation without an ID, or later without a group or user id, is skipped.
        val conversationId = conversation?.conversationID ?: return null
        val info = QSIMConversationInfo(conversation)
        info.conversationId = conversationId
        info.isGroup = conversation.type == V2TIMConversation.V2TIM_GROUP
        info.id = if (info.isGroup) conversation.groupID else conversation.userID
        val id = info.id ?: return null
        val groupTitle = if (info.isGroup) groupSingleTypeTitles[id] else null
        // Title order: stored single-user group title, then a non-blank SDK show name, then the
        // raw id; the result then passes through the listener's title hook.
        val showName = groupTitle ?: conversation.showName.takeUnless { it.isNullOrBlank() } ?: id
        info.title = QSIM.imListener.conversationCustomerTitle(info.isGroup, id, showName)
        info.faceUrl = conversation.faceUrl
        info.unRead = conversation.unreadCount
        info.draftText = conversation.draftText
        info.lastMessage = QSIMMessageInfoUtil.convertTIMMessage2MessageInfo(conversation.lastMessage)
        // 草稿比最后一条消息新时，按草稿时间显示
        val messageTime = info.lastMessage?.msgTime ?: 0L
        // The draft timestamp is in seconds and is scaled by 1000 to compare with msgTime, e.g. a
        // draft at 100 s becomes 100000 and beats a message at 90000.
        val draftTime = if (info.draftText.isNullOrEmpty()) 0L else conversation.draftTimestamp * 1000
        info.lastMessageTime = maxOf(messageTime, draftTime)
        return info
    }

    private fun onConversationsChanged() {
        // Only conversations that QSIM.isShowConversation accepts are listed, in
        // QSIMConversationInfo's natural order.
        val list = conversations.values
            .filter { QSIM.isShowConversation(it.isGroup, it.id) }
            .sorted()
        conversationInfoList = list
        // 免打扰的会话不计入总未读数
        val unread = list.filter { !it.isDoNotDisturb() }.sumOf { it.unRead }
        // postValue lets this run off the main thread; observers get the value on a later
        // main-thread pass.
        QSIM.unreadLiveData.postValue(unread)
        for (listener in listeners.toList()) {
            listener.onConversationChanged(list)
        }
    }

    private fun updateConversations(list: List<V2TIMConversation>?) {
        // Updates are dropped after logout, so events arriving late cannot refill the cleared map.
        if (!QSIM.isLoginSuccess()) return
        list?.forEach { conversation ->
            convert(conversation)?.let { conversations[conversation.conversationID] = it }
        }
        onConversationsChanged()
    }

    override fun onSyncServerStart() {
        for (listener in listeners.toList()) {
            listener.onSyncServerStart()
        }
    }

    override fun onSyncServerFinish() {
        for (listener in listeners.toList()) {
            listener.onSyncServerFinish()
        }
        // A finished server sync triggers a full reload after the listeners are told.
        loadConversation()
    }

    override fun onSyncServerFailed() {
        for (listener in listeners.toList()) {
            listener.onSyncServerFailed()
        }
    }

    override fun onNewConversation(conversationList: MutableList<V2TIMConversation>?) {
        updateConversations(conversationList)
    }

    override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
        updateConversations(conversationList)
    }

    override fun onConversationDeleted(conversationIDList: MutableList<String>?) {
        if (conversationIDList.isNullOrEmpty()) return
        // IDs not in the map are ignored, but the list is still rebuilt and listeners notified.
        conversationIDList.forEach { conversations.remove(it) }
        onConversationsChanged()
    }

    /**
     * 单用户群的会话标题改为 [title]，之后重新加载的会话也使用它
     */
    fun updateGroupSingleTypeTitle(groupId: String?, title: String) {
        if (groupId.isNullOrBlank()) return
        // Stored even if the conversation is not loaded yet, so convert uses it on a later load.
        groupSingleTypeTitles[groupId] = title
        val conversation = conversations[getConversationId(true, groupId)] ?: return
        val newTitle = QSIM.imListener.conversationCustomerTitle(true, groupId, title)
        // The listeners are notified only when the computed title actually changes.
        if (conversation.title != newTitle) {
            conversation.title = newTitle
            onConversationsChanged()
        }
    }

    fun getConversationById(isGroup: Boolean, id: String?): QSIMConversationInfo? {
        if (id.isNullOrBlank()) return null
        return conversations[getConversationId(isGroup, id)]
    }

    private fun getConversationId(isGroup: Boolean, id: String): String {
        // Builds the SDK conversation ID, e.g. group "g1" gives "group_g1" and user "u1" gives
        // "c2c_u1".
        return if (isGroup) "group_$id" else "c2c_$id"
    }

    fun getConversationDraft(group: Boolean, id: String?): String? {
        return getConversationById(group, id)?.draftText
    }

    fun setConversationDraft(group: Boolean, id: String?, draft: String?) {
        if (id.isNullOrBlank()) return
        // Only sends the draft to the SDK; the local draftText is not changed here.
        V2TIMManager.getConversationManager().setConversationDraft(getConversationId(group, id), draft, callback("setConversationDraft"))
    }

    /**
     * 清除会话未读
     * @param checkUnread true 时本地会话没有未读（也没有未读标记）就不再请求；
     * 刚收到新消息时本地会话还没更新，需传 false 直接清除
     */
    fun cleanUnreadMessage(group: Boolean, id: String?, checkUnread: Boolean = true) {
        if (id.isNullOrBlank()) return
        val conversationId = getConversationId(group, id)
        if (checkUnread) {
            val conversation = conversations[conversationId]
            // With checkUnread, a conversation not held locally, or one with no unread count and
            // no unread mark, sends no request.
            if (conversation == null || (conversation.unRead <= 0 && !conversation.isMarkUnRead())) return
        }
        cleanUnreadMessage(conversationId)
    }

    /**
     * 清除会话未读，同时去掉"标记未读"
     */
    fun cleanUnreadMessage(conversationId: String?) {
        if (conversationId.isNullOrBlank()) return
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount(conversationId, 0, 0, callback("cleanUnreadMessage"))
        // The unread mark is removed only if the local copy shows it as marked.
        if (conversations[conversationId]?.isMarkUnRead() == true) {
            markConversation(conversationId, false)
        }
    }

    /**
     * 标记为未读
     */
    fun markUnreadMessage(conversationId: String?) {
        if (conversationId.isNullOrBlank()) return
        markConversation(conversationId, true)
    }

    private fun markConversation(conversationId: String, mark: Boolean) {
        V2TIMManager.getConversationManager().markConversation(
            listOf(conversationId),
            V2TIMConversation.V2TIM_CONVERSATION_MARK_TYPE_UNREAD,
            mark,
            object : V2TIMValueCallback<List<V2TIMConversationOperationResult>> {
                override fun onSuccess(results: List<V2TIMConversationOperationResult>?) {
                    // A per-conversation result with a nonzero code is logged; the other results
                    // are ignored.
                    results?.filter { it.resultCode != 0 }?.forEach {
                        LogUtils.e("markConversation ${it.conversationID} error: ${it.resultCode} ${it.resultInfo}")
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtils.e("markConversation error code = $code, desc = $desc")
                }
            })
    }

    fun setPinned(conversationId: String?, pinned: Boolean) {
        if (conversationId.isNullOrBlank()) return
        V2TIMManager.getConversationManager().pinConversation(conversationId, pinned, callback("setPinned"))
    }

    fun deleteConversation(conversationId: String?) {
        if (conversationId.isNullOrBlank()) return
        V2TIMManager.getConversationManager().deleteConversation(conversationId, callback("deleteConversation"))
    }

    /**
     * Shared callback for the SDK calls above: success does nothing and failures are only logged
     * with the action name.
     */
    private fun callback(action: String) = object : V2TIMCallback {
        override fun onSuccess() {
        }

        override fun onError(code: Int, desc: String?) {
            LogUtils.e("$action error code = $code, desc = $desc")
        }
    }
}
