/*
 * Wraps the IM SDK's message manager for one conversation, identified by the group flag and id in
 * its QSIMChatInfo. A listener registered at construction forwards incoming and revoked messages
 * to the UI callback stored for that id in the shared callbacks map. setChatCallback must
 * therefore be called before messages or history results reach the screen, and destroyChat undoes
 * both registrations. History is paged through getHistoryMessageList in the older or newer
 * direction, and hasMoreNewer records whether the visible list stops short of the latest message.
 * Sending runs through an RxJava Observable that reports status changes to every registered
 * callback and relays upload progress through progressMap, whose entries are re-keyed once the SDK
 * assigns a message id.
 */
package com.open.qskit.im.chat

import android.view.View
import com.blankj.utilcode.util.LogUtils
import com.open.qskit.extension.task
import com.open.qskit.im.QSIM
import com.open.qskit.im.chat.ui.QSIMChatHistorySimpleCallback
import com.open.qskit.im.conversation.QSIMConversationManager
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.im.message.QSIMMessageInfoUtil
import com.open.qskit.model.QSEnv
import com.open.qskit.tracker.track.QSTrackerLog
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

/**
 * Abstract base for per-conversation managers: subclasses may override addGroupMessage and
 * destroyChat, and each instance stays attached to the SDK message manager from init until
 * destroyChat runs.
 */
abstract class QSIMChatManager(private val chatInfo: QSIMChatInfo) : V2TIMAdvancedMsgListener() {
    /**
     * Carries the SDK error code from the send callback so that onError in sendMessage can choose
     * between a re-login retry, the size-limit text and a generic failure.
     */
    private class SendMessageException(message: String?, val code: Int) : Exception(message) {
        override fun toString(): String = "SendMessageException(code=$code, message=$message)"
    }

    /**
     * Receives the upload percentage from SendingProgressData.update while a message is being
     * sent.
     */
    interface OnSendingProgressCallback {
        fun onSendingProgress(progress: Int)
    }

    /**
     * The same object is passed to removeAdvancedMsgListener in destroyChat; passing a different
     * instance there would leave this one registered.
     */
    private val msgListener = object : V2TIMAdvancedMsgListener() {
        // 收到新消息
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            onReceiveMessage(msg)
        }

        // C2C类型消息已读回执
        override fun onRecvC2CReadReceipt(receiptList: MutableList<V2TIMMessageReceipt>) {
        }

        // 消息被撤回
        override fun onRecvMessageRevoked(msgID: String) {
            // Revocations are forwarded for any msgID the SDK reports, without the conversation
            // filter that onReceiveMessage applies.
            getChatCallback()?.onRevokedMessageInfo(msgID)
        }
    }

    init {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
    }

    /**
     * Returns null when no callback is set or its weak reference has been cleared, which callers
     * treat as the screen being gone.
     */
    private fun getChatCallback(): QSIMChatCallback? = callbacks[chatInfo.id]?.get()
    /**
     * True only when both the chat type and the id match; for example, isCurrent(false, "a") is
     * false for a group chat whose id is "a".
     */
    fun isCurrent(group: Boolean, id: String?) = (chatInfo.group == group && chatInfo.id == id)
    fun setChatCallback(callback: QSIMChatCallback) {
        // Held weakly so the manager does not keep the screen alive; a later call for the same id
        // replaces the earlier callback.
        callbacks[chatInfo.id] = WeakReference(callback)
    }

    /**
     * Drops a message when no callback is set, when it belongs to another conversation, or when it
     * cannot be converted; a message with neither a group id nor a user id is also dropped.
     */
    private fun onReceiveMessage(msg: V2TIMMessage) {
        val callback = getChatCallback() ?: return
        val user = msg.userID
        val group = msg.groupID
        // The group id takes precedence, so a message carrying both ids is judged only as a group
        // message.
        if (!group.isNullOrBlank()) {
            if (!chatInfo.group || chatInfo.id != group) return
        } else if (!user.isNullOrBlank()) {
            if (chatInfo.group || chatInfo.id != user) return
        } else {
            return
        }
        val info = QSIMMessageInfoUtil.convertTIMMessage2MessageInfo(msg) ?: return
        // Marked read because a callback for this chat exists; the conversation's unread count is
        // cleared below as well.
        info.read = true
        addGroupMessage(info)
        // When hasMoreNewer is true the list on screen ends before the latest messages, and
        // appending here would leave a gap, so the message only reaches addGroupMessage and the
        // listener.
        val foot = hasMoreNewer
        if (!foot) {
            callback.onAddMessageInfo(info)
        }
        onReceiveMessageListener?.invoke(info)
        // 未读消息全部已读
        QSIMConversationManager.cleanUnreadMessage(chatInfo.group, chatInfo.id, false)
    }

    /**
     * Subclasses overriding this should call super, or the SDK listener and the callback slot stay
     * registered.
     */
    open fun destroyChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        callbacks.remove(chatInfo.id)
        onReceiveMessageListener = null
    }

    var onReceiveMessageListener: ((QSIMMessageInfo) -> Unit)? = null

    /**
     * If the list stops short of the newest message, reloads the newest page (null anchor), which
     * clears hasMoreNewer; block runs once in every case, on success or failure alike.
     */
    fun checkReloadHistoryMessageList(block: (() -> Unit)? = null) {
        if (hasMoreNewer) {
            loadHistoryMessageList(null, onFail = { errCode, errMsg ->
                block?.invoke()
            }, onSuccess = {
                block?.invoke()
            })
        } else {
            block?.invoke()
        }
    }

    /**
     * Loads one page older than message, or the newest page when message is null; with a null
     * anchor, hasMoreNewer is reset and the list scrolls to the bottom. Each successful load also
     * clears the unread count.
     */
    fun loadHistoryMessageList(
        message: QSIMMessageInfo?,
        onFail: ((Int, String?) -> Unit)? = null, onSuccess: (() -> Unit)? = null
    ) {
        // 首次加载，生命周期销毁了，就不加载了
        if (getChatCallback() == null) return
        getHistoryMessageList(
            chatInfo.group,
            chatInfo.id,
            message?.timMessage,
            false,
            onFail = { errCode, errMsg ->
                getChatCallback()?.onLoadHistoryMessageListFail()
                if (onFail != null) {
                    onFail(errCode, errMsg)
                }
            },
            onSuccess = callback@{ hasMore, msgList ->
                val callback = getChatCallback() ?: return@callback
                if (message == null) {
                    // 结束后置标记
                    hasMoreNewer = false
                }
                QSIMConversationManager.cleanUnreadMessage(chatInfo.group, chatInfo.id)
                // The first argument is true only for a null anchor, the same case in which
                // hasMoreNewer was just reset to false.
                callback.onLoadHistoryMessageList(
                    message == null,
                    msgList,
                    hasMore,
                    hasMoreNewer
                )
                if (message == null) {
                    callback.onScrollToBottom()
                }
                onSuccess?.invoke()
            })
    }

    /**
     * True while the displayed list was built around an anchor and newer pages remain; set by
     * loadHistoryMessageListNewer and the locate flow, reset by a newest-page load, and read by
     * onReceiveMessage to decide whether to append.
     */
    private var hasMoreNewer = false

    /**
     * The page-fill test in getHistoryMessageList drives hasMoreNewer: a full page of 20 keeps it
     * true, while a page of 7 makes it false, so live messages are appended again.
     */
    fun loadHistoryMessageListNewer(message: QSIMMessageInfo?) {
        // 首次加载，生命周期销毁了，就不加载了
        if (getChatCallback() == null) return
        getHistoryMessageList(
            chatInfo.group,
            chatInfo.id,
            message?.timMessage,
            true,
            onFail = callback@{ errCode, errMsg ->
                val callback = getChatCallback() ?: return@callback
                callback.onLoadHistoryMessageListNewerFail()
            },
            onSuccess = callback@{ hasMore, msgList ->
                val callback = getChatCallback() ?: return@callback
                // 是否还有更新的消息
                hasMoreNewer = hasMore
                callback.onLoadHistoryMessageListNewer(msgList, hasMore)
            })
    }

    /**
     * First asks the callback to scroll to a message already on screen; only when that returns
     * false is the message fetched by id and the list rebuilt around it.
     */
    fun locateMessage(msgId: String, onFail: ((Int, String?) -> Unit)? = null) {
        getChatCallback()?.let { callback ->
            if (callback.onScrollToMessage(msgId)) {
                return
            }
        }
        V2TIMManager.getMessageManager()
            .findMessages(listOf(msgId), object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onError(code: Int, desc: String?) {
                    onFail?.invoke(code, desc)
                }

                override fun onSuccess(msgList: List<V2TIMMessage>?) {
                    val timMsg = msgList?.getOrNull(0)
                    val msgInfo = QSIMMessageInfoUtil.convertTIMMessage2MessageInfo(timMsg)
                    // When conversion yields null, onFail receives -1 and "not found" instead of
                    // starting the locate load.
                    msgInfo?.also { loadLocateHistoryMessageList(it, onFail) } ?: onFail?.invoke(
                        -1,
                        "not found"
                    )
                }
            })
    }

    /**
     * Requests an older page and a newer page around the anchor at the same time and merges them
     * as older + anchor + newer; the UI is updated only after both requests succeed.
     */
    private fun loadLocateHistoryMessageList(
        locate: QSIMMessageInfo,
        onFail: ((Int, String?) -> Unit)? = null
    ) {
        // The anchor starts the list, so older results go before it and newer ones after it; for
        // example, older [a,b] and newer [d] give [a,b,locate,d].
        val msgList = mutableListOf(locate)
        var hasMore = false
        var hasMoreNewerLocate = false
        var failed = false
        // Counts successful halves only; an error never increments it, so after any failure the
        // merged list is not delivered.
        var finishCount = 0
        // 拉两个方向，合并到一个列表
        fun onResultMerge(isError: Boolean, errCode: Int, errMsg: String?) {
            if (isError) {
                // 失败只回调一次
                if (!failed) {
                    // The failed flag makes onFail run at most once, even when both requests fail.
                    failed = true
                    onFail?.invoke(errCode, errMsg)
                }
                return
            }
            if (++finishCount == 2) {
                // hasMoreNewer is written only here, after both halves have arrived, so the
                // live-append check in onReceiveMessage matches the delivered list.
                hasMoreNewer = hasMoreNewerLocate
                getChatCallback()?.onLoadHistoryMessageList(true, msgList, hasMore, hasMoreNewer)
                // 滚动到指定位置
                getChatCallback()?.onScrollToMessage(locate.id)
            }
        }
        getHistoryMessageList(
            chatInfo.group,
            chatInfo.id,
            locate.timMessage,
            false,
            onFail = { errCode, errMsg ->
                onResultMerge(true, errCode, errMsg)
            },
            onSuccess = callback@{ hasMoreOlder, msgList0 ->
                hasMore = hasMoreOlder
                // getHistoryMessageList has already reversed older pages, so inserting the block
                // at index 0 places it before the anchor in the same order.
                msgList0?.also { msgList.addAll(0, it) }
                onResultMerge(false, 0, null)
            })
        getHistoryMessageList(
            chatInfo.group,
            chatInfo.id,
            locate.timMessage,
            true,
            onFail = { errCode, errMsg ->
                onResultMerge(true, errCode, errMsg)
            },
            onSuccess = callback@{ hasMoreNewer0, msgList0 ->
                hasMoreNewerLocate = hasMoreNewer0
                msgList0?.also { msgList.addAll(it) }
                onResultMerge(false, 0, null)
            })
    }

    /**
     * @param message 消息实体
     * @param retry 是否重发
     * @param fail 发送失败回调（需要重新登录时重登后重发，不回调）
     */
    fun sendMessage(
        message: QSIMMessageInfo,
        retry: Boolean = false,
        fail: ((String?) -> Unit)? = null
    ) {
        // The message is shown at once with status 1; the real send happens asynchronously and
        // later sets status 2 on success or 3 on failure.
        message.group = chatInfo.group
        message.read = true
        message.self = true
        // The push payload names the group for group chats and the sending user for C2C chats.
        val fromUserId = if (chatInfo.group) chatInfo.id else message.fromUser
        val offlinePushInfo = V2TIMOfflinePushInfo().apply {
            // This local shadows the outer chatInfo inside apply; only the outer one is used to
            // route the send.
            val chatInfo = QSIMChatInfo(chatInfo.group, fromUserId, "")
            val simMessage = QSIMMessage("chat", chatInfo)
            // ext carries a JSON-encoded QSIMMessage of type "chat" as bytes.
            ext = simMessage.toJson().toByteArray()
            // OPPO 推送渠道 id
            androidOPPOChannelID = "MsgNotificationChannelId"
            QSIM.imListener.offlinePushMessageTitle(message)?.also {
                title = it
            }
            QSIM.imListener.offlinePushMessageDesc(message)?.also {
                desc = it
            }
        }
        // 发送中
        message.status = 1
        // A resend updates the existing row, while a first send adds a new one.
        if (retry) {
            getChatCallback()?.onResendMessageInfo(message)
        } else {
            getChatCallback()?.onAddMessageInfo(message)
        }
        // flatMap defers the SDK call until task subscribes, so the re-login path in onError can
        // reuse the same private sendMessage with the same offlinePushInfo.
        val sendObservable = Observable.just(message).flatMap sendMsg@{
            return@sendMsg sendMessage(message, offlinePushInfo)
        }
        task(sendObservable, object : Observer<QSIMMessageInfo> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: QSIMMessageInfo) {
                // 发送成功
                updateMessage(2)
            }

            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
                QSTrackerLog.track("IM") {
                    append("发送消息失败->")
                    append("group:${chatInfo.group}").append(";")
                    append("id:${chatInfo.id}").append(";")
                    append("LoginStatus:${QSIM.loginStatus}").append(";")
                    append("IMLoginStatus:${V2TIMManager.getInstance().loginStatus}").append(";")
                    append("error:$e").append(";")
                    append("causeError:${e.cause}").append(";")
                }
                var errMsg = "发送失败"
                if (e is SendMessageException) {
                    when (e.code) {
                        // Code 7005 only changes the text passed to fail; the status still becomes
                        // 3.
                        7005 -> {
                            // 消息超出最大限制
                            errMsg = "文件最大限制是100MB"
                        }
                        // 重新登录后重发
                        -10001, 6014, 7009 -> {
                            // For these codes the message is resent after QSIM.reLoginObservable
                            // emits, observed by this same observer. Returning skips status 3 and
                            // fail, so a later failure lands in onError again under the same
                            // rules.
                            QSIM.reLoginObservable().flatMap sdkLogin@{
                                return@sdkLogin sendMessage(message, offlinePushInfo)
                            }.also {
                                task(it, this)
                            }
                            return
                        }
                    }
                }
                // 发送失败
                updateMessage(3)
                if (fail != null) {
                    fail(errMsg)
                }
            }

            // Removes the progress entry under the message's current id, which is the SDK id after
            // sending, and notifies every registered chat callback, not only this chat's.
            private fun updateMessage(status: Int) {
                progressMap.remove(message.id)
                message.status = status
                callbacks.values.forEach {
                    it.get()?.onUpdateMessageInfo(message)
                }
            }
        })
    }

    /**
     * Hook called for each accepted incoming message, before the UI callback; the base
     * implementation does nothing.
     */
    open protected fun addGroupMessage(msgInfo: QSIMMessageInfo) {}

    /**
     * Wraps one SDK send in an Observable that emits the message once on success, or a
     * SendMessageException carrying the SDK code on failure.
     */
    private fun sendMessage(
        message: QSIMMessageInfo,
        offlinePushInfo: V2TIMOfflinePushInfo? = null
    ): Observable<QSIMMessageInfo> {
        return Observable.create { emitter ->
            val receiver: String?
            val group: String?
            if (message.group) {
                // 群聊
                group = chatInfo.id
                receiver = null
            } else {
                // 单聊
                receiver = chatInfo.id
                group = null
            }
            // userId is set to the chat id in both cases, which for a group chat is the group id.
            message.userId = chatInfo.id
            // Read receipts are requested only when QSEnv reports a release environment.
            if (QSEnv.isRelease()) {
                // 发送消息需要对方回执已读
                message.timMessage?.isNeedReadReceipt = true
            }
            val msgId = V2TIMManager.getMessageManager().sendMessage(
                message.timMessage,
                receiver,
                group,
                V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                false,
                offlinePushInfo,
                object : V2TIMSendCallback<V2TIMMessage> {
                    override fun onSuccess(timMessage: V2TIMMessage) {
                        LogUtils.i("发送消息成功: $timMessage")
                        // second to milli second
                        message.msgTime = timMessage.timestamp * 1000
                        QSIMMessageInfoUtil.setMessageFileInfo(message, timMessage)
                        emitter.onNext(message)
                        emitter.onComplete()
                    }

                    override fun onError(errCode: Int, errMsg: String?) {
                        LogUtils.e("发送消息失败: $errCode $errMsg")
                        emitter.onError(SendMessageException(errMsg, errCode))
                    }

                    override fun onProgress(progress: Int) {
                        // Looked up by message.id when the callback fires, by which time the entry
                        // has been re-keyed below to the SDK id.
                        progressMap[message.id]?.update(progress)
                    }

                })
            // 发送后才有 id，进度数据转到新 id 下
            val sendingProgress = progressMap.remove(message.id)
            message.id = msgId
            if (sendingProgress != null) {
                progressMap[msgId] = sendingProgress
            }
        }
    }

    /**
     * Passes true to onFail only for SDK code 20016 and false for every other error; the message
     * object itself is not changed here.
     */
    fun revokeMessage(
        message: QSIMMessageInfo,
        onFail: ((revokeTimeout: Boolean) -> Unit)? = null,
        onSuccess: (() -> Unit)? = null
    ) {
        V2TIMManager.getMessageManager().revokeMessage(message.timMessage, object : V2TIMCallback {
            override fun onSuccess() {
                LogUtils.i("撤回消息成功: ${message.id} ${message.extra}")
                onSuccess?.invoke()
            }

            override fun onError(code: Int, desc: String?) {
                LogUtils.i("撤回消息失败: ${message.id} ${message.extra} $code $desc")
                val timeout = code == 20016
                onFail?.invoke(timeout)
            }

        })
    }

    /**
     * Holds the latest percentage for one message, so a view bound after progress has started can
     * read it; the view callback is held weakly and can be detached when the view is recycled.
     */
    class SendingProgressData {
        private var callback: WeakReference<OnSendingProgressCallback>? = null
        var progress = 0
            private set

        fun setCallback(callback: OnSendingProgressCallback) {
            this.callback = WeakReference(callback)
        }

        fun clearCallback() {
            callback = null
        }

        /**
         * Stores the value even when no callback is bound, so a later bind can show it through
         * progress.
         */
        fun update(progress: Int) {
            this.progress = progress
            callback?.get()?.onSendingProgress(progress)
        }
    }

    companion object {
        private const val MSG_PAGE_COUNT = 20
        /**
         * Keyed by chat id and shared by all managers; updateMessage iterates it to reach every
         * open chat.
         */
        internal val callbacks = LinkedHashMap<String?, WeakReference<QSIMChatCallback?>>()
        /**
         * Entries are created by bindProgressCallback, moved to the SDK id in the private
         * sendMessage, and removed by updateMessage when a send finishes.
         */
        internal val progressMap = LinkedHashMap<String, SendingProgressData>()
        /**
         * Detaches only the callback; the entry stays in progressMap, so progress keeps being
         * recorded.
         */
        fun unbindProgressCallback(view: View) {
            val data = view.tag as SendingProgressData?
            data?.clearCallback()
        }

        /**
         * Reuses the entry for info.id if one exists and otherwise creates it; storing it in
         * view.tag lets unbindProgressCallback find it from the view alone.
         */
        fun bindProgressCallback(
            view: View,
            info: QSIMMessageInfo,
            callback: OnSendingProgressCallback
        ): SendingProgressData {
            val data =
                progressMap[info.id] ?: SendingProgressData().also { progressMap[info.id] = it }
            data.setCallback(callback)
            view.tag = data
            return data
        }

        // 获取一页消息，并根据页数是否拉满判断是否还有更多
        fun getHistoryMessageList(
            group: Boolean,
            chatId: String?,
            lastMsg: V2TIMMessage? = null, newer: Boolean = false, count: Int = MSG_PAGE_COUNT,
            msgTypeList: List<Int>? = null,
            lastMsgSeq: Long = 0L,
            getTimeBegin: Long = 0,
            onFail: ((Int, String?) -> Unit)? = null,
            // Boolean 是否还有更多
            onSuccess: ((Boolean, List<QSIMMessageInfo>?) -> Unit)
        ) {
            // Errors are logged and tracked together with both login states before onFail runs.
            val callback = object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onError(code: Int, desc: String?) {
                    LogUtils.e("getHistoryMessageList failed, code = $code, desc = $desc")
                    QSTrackerLog.track("IM") {
                        append("获取历史记录异常->")
                        append("group:${group}").append(";")
                        append("id:${chatId}").append(";")
                        append("LoginStatus:${QSIM.loginStatus}").append(";")
                        append("IMLoginStatus:${V2TIMManager.getInstance().loginStatus}").append(";")
                        append("code:${code}").append(";")
                        append("desc:${desc}").append(";")
                    }
                    if (onFail != null) {
                        onFail(code, desc)
                    }
                }

                override fun onSuccess(msgList: List<V2TIMMessage>?) {
                    // 拉取更老的消息时倒序
                    val resultMsgList = (if (newer) msgList else msgList?.reversed())
                    // A page-fill test: with count 20, a page of 20 reports true and 19 reports
                    // false, so an exact final page of 20 needs one more request to learn that
                    // nothing is left.
                    val hasMore = (resultMsgList?.size ?: 0) >= count
                    onSuccess(hasMore, QSIMMessageInfoUtil.convertTIMMessages2MessageInfos(resultMsgList))
                }
            }
            // getType 控制向前向后，以锚点为位置
            val option = V2TIMMessageListGetOption().apply {
                if (group) {
                    groupID = chatId
                } else {
                    userID = chatId
                }
                getType =
                    if (newer) V2TIMMessageListGetOption.V2TIM_GET_CLOUD_NEWER_MSG else V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
                this.count = count

                // An empty type list is treated like null and leaves messageTypeList unset.
                msgTypeList?.apply {
                    if (this.isNotEmpty()) {
                        messageTypeList = this
                    }
                }
                this.lastMsg = lastMsg
                this.lastMsgSeq = lastMsgSeq
                // 毫秒转秒
                this.getTimeBegin = getTimeBegin / 1000
            }
            V2TIMManager.getMessageManager().getHistoryMessageList(option, callback)
        }

        fun sendMessageReadReceipts(msgInfo: QSIMMessageInfo) {
            sendMessageReadReceipts(msgInfo.timMessage)
        }

        /**
         * Receipts are sent only for messages from others that asked for one, which sendMessage
         * requests in release environments.
         */
        fun sendMessageReadReceipts(timMsg: V2TIMMessage?) {
            if (isNeedReadReceipt(timMsg)) {
                V2TIMManager.getMessageManager().sendMessageReadReceipts(listOf(timMsg), null)
            }
        }

        private fun isNeedReadReceipt(timMsg: V2TIMMessage?): Boolean {
            return timMsg != null && !timMsg.isSelf && timMsg.isNeedReadReceipt
        }

        /**
         * C2C-only variant that passes results to a simple callback without reversing them.
         */
        fun loadHistoryMsgByUserId(
            userId: String,
            count: Int = MSG_PAGE_COUNT,
            preLastTimMsg: V2TIMMessage?,
            mCallback: QSIMChatHistorySimpleCallback
        ) {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(
                userId,
                count,
                preLastTimMsg,
                object : V2TIMValueCallback<List<V2TIMMessage>> {
                    override fun onSuccess(msgList: List<V2TIMMessage>?) {
                        val msgInfoList: List<QSIMMessageInfo>? =
                            QSIMMessageInfoUtil.convertTIMMessages2MessageInfos(msgList)
                        // The page counts as first when preLastTimMsg is null, and more is
                        // reported whenever the page is non-empty, unlike the page-fill test in
                        // getHistoryMessageList.
                        mCallback.onLoadHistoryMessageSuccess(
                            preLastTimMsg == null,
                            msgInfoList,
                            !(msgList.isNullOrEmpty())
                        )
                    }

                    override fun onError(code: Int, desc: String?) {
                        mCallback.onLoadHistoryMessageFailure(code, desc)
                    }
                })
        }
    }
}
