/*
 * Wraps the Tencent Cloud IM V2TIM SDK in one process-wide object that owns the signed-in user,
 * the login state and a list of event listeners. init must run first: it stores the host's
 * OnIMListener, registers SDK connection and message listeners, and starts the SDK. login and
 * reLogin then run an RxJava chain that fetches a user signature from the host when none is
 * cached, logs in with limited retries, and updates loginStatus and notifies listeners as it goes.
 * Connection and signature events from the SDK feed back into reLogin, and logout disposes any
 * in-flight login before tearing down state. The remaining methods turn SDK callbacks for user,
 * friend and group lookups into Kotlin lambdas or Observables.
 */
package com.open.qskit.im

import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.open.qskit.extension.io
import com.open.qskit.extension.main
import com.open.qskit.extension.task
import com.open.qskit.im.conversation.QSIMConversationInfo
import com.open.qskit.im.conversation.QSIMConversationManager
import com.open.qskit.im.conversation.ui.QSIMConversationAdapter
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.im.message.QSIMMessageInfoUtil
import com.open.qskit.im.notification.QSIMNotificationHelper
import com.open.qskit.im.notification.QSIMNotificationManager
import com.open.qskit.im.thirdpush.QSIMThirdPushManager
import com.open.qskit.push.thirdpush.QSThirdPushManager
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

object QSIM {

    /**
     * Refers to this same object, so QSIM.get.x and QSIM.x reach the same state.
     */
    @Deprecated("remove")
    val get = this

    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException, so init
     * must run before login, before a message arrives for a signed-in user, and before any other
     * path that reaches it.
     */
    internal lateinit var imListener: OnIMListener

    /**
     * Host-supplied hooks for what this module cannot decide alone: mapping IM ids to app users,
     * providing signatures, filtering conversations and notifications, and showing app dialogs.
     */
    interface OnIMListener {

        fun splashActivityClassName(): String

        fun getUserIdFromIMId(imId: String): String

        fun getIMSig(userId: String): Observable<String>

        /**
         * 通知栏小图标
         */
        fun notificationSmallIcon(): Int

        fun isShowNotification(isGroup: Boolean, userId: String?): Boolean

        fun isShowConversation(isGroup: Boolean, userId: String?): Boolean

        fun isGroupSingleType(groupId: String): Boolean

        fun isGroupSingleTypeCurrentUser(groupId: String): Boolean

        fun isSystemConversation(data: QSIMConversationInfo): Boolean

        fun conversationCustomerTitle(isGroup: Boolean, id: String, title: String): String

        fun onConversationItemClick(adapter: QSIMConversationAdapter, view: View, data: QSIMConversationInfo)

        fun onConversationItemLongClick(adapter: QSIMConversationAdapter, view: View, longClickMarkView: View, data: QSIMConversationInfo)

        fun convertSendTextMessage(text: String): Observable<String>

        fun offlinePushMessageTitle(message: QSIMMessageInfo): String

        fun offlinePushMessageDesc(message: QSIMMessageInfo): String

        fun showSendVideoNotSupportDialog(context: Context)

        fun reportMessage(context: Context, message: QSIMMessageInfo)

        fun showRevokeConfirmDialog(context: Context, confirmBlock: () -> Unit)

        fun showRevokeErrorDialog(context: Context, timeLimit: Boolean)
    }

    /**
     * Login state machine: NONE becomes LOGGING when a login chain is subscribed, then SUCCESS on
     * login or NONE on failure. NONE is also set on connection failure, on signature expiry and by
     * logout, and FORCE_OFFLINE is set when the SDK kicks the user offline.
     */
    const val LOGIN_STATUS_NONE = 0
    const val LOGIN_STATUS_LOGGING = 1
    const val LOGIN_STATUS_SUCCESS = 2
    const val LOGIN_STATUS_FORCE_OFFLINE = 3

    var IM_PUSH_BUZID_HUAWEI = 0L
    var IM_PUSH_BUZID_XIAOMI = 0L
    var IM_PUSH_BUZID_OPPO = 0L
    var IM_PUSH_BUZID_VIVO = 0L
    var IM_PUSH_BUZID_HONOR = 0L
    var IM_PUSH_BUZID_MEIZU = 0L

    var defaultUserPhoto = 0

    var sdkAppID = 0
        private set

    /**
     * Created by login and cleared by logout; its userSig is cached between logins and cleared
     * when the SDK reports it expired or login fails with a signature error.
     */
    var user: QSIMUser? = null
        private set

    var loginStatus = LOGIN_STATUS_NONE
        private set

    var unreadLiveData = MutableLiveData<Int>(0)

    /**
     * Registration order is the order in which invokeListener calls them.
     */
    private val listeners = arrayListOf<QSIMEventListener>()

    /**
     * Holds the subscription of the latest login chain so logout can cancel a login still in
     * progress.
     */
    private var disposable: Disposable? = null

    /**
     * Duplicates are rejected by equals, so adding the same listener twice still yields one call
     * per event.
     */
    fun addListener(listener: QSIMEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: QSIMEventListener) {
        listeners.remove(listener)
    }

    /**
     * 触发监听器
     */
    private fun invokeListener(action: QSIMEventListener.() -> Unit) {
        // Calls action on each listener in turn with the listener as receiver, so the lambda can
        // call any QSIMEventListener method directly.
        for (listener in listeners) {
            action.invoke(listener)
        }
    }

    /**
     * 腾讯云IM初始化
     */
    fun init(context: Context, sdkAppID: Int, imListener: OnIMListener) {
        // The SDK listener is added before initSDK so that events from the first connection
        // attempt are not missed.
        this.sdkAppID = sdkAppID
        this.imListener = imListener
        QSIMNotificationHelper.init()
        //初始化SDK基本配置
        val config = V2TIMSDKConfig()
        //初始化过程中的事件监听
        V2TIMManager.getInstance().addIMSDKListener(object : V2TIMSDKListener() {
            override fun onConnecting() {
                LogUtils.i("正在连接到腾讯云服务器")
                invokeListener { onConnecting() }
            }

            // A restored connection triggers reLogin; when the user is already signed in this only
            // reaches the null listener, so it has no effect, but after a dropped session it logs
            // in again with up to two extra attempts.
            override fun onConnectSuccess() {
                LogUtils.i("已经成功连接到腾讯云服务器")
                invokeListener { onConnectSuccess() }
                //连接状态变化，判断重新连接IM
                reLogin(retry = 2)
            }

            // Resets to NONE so that the next reLogin starts a fresh login instead of treating the
            // user as signed in.
            override fun onConnectFailed(code: Int, error: String) {
                LogUtils.e("连接腾讯云服务器失败 -> code:$code msg:$error")
                loginStatus = LOGIN_STATUS_NONE
                invokeListener { onConnectFailed(code, error) }
            }

            // FORCE_OFFLINE is not LOGGING or SUCCESS, so a later reLogin call starts a new login.
            override fun onKickedOffline() {
                LogUtils.i("被踢下线")
                loginStatus = LOGIN_STATUS_FORCE_OFFLINE
                invokeListener { onForceOffline() }
            }

            // Clearing userSig makes reLoginObservable ask the host for a new signature before
            // calling the SDK login again.
            override fun onUserSigExpired() {
                LogUtils.i("用户票据过期")
                loginStatus = LOGIN_STATUS_NONE
                //清除本地票据
                user?.let { it.userSig = null }
                //重新登录
                reLogin(retry = 2)
            }
        })
        //初始化SDK
        V2TIMManager.getInstance().initSDK(context, sdkAppID, config)
        //通知第三方推送Token
        QSThirdPushManager.registerToken {
            //注册IM第三方推送Token
            QSIMThirdPushManager.get.prepareThirdPushToken()
        }
        //监听会话变化
        V2TIMManager.getConversationManager().addConversationListener(QSIMConversationManager.get)
        // A new message is first forwarded to every event listener and then considered for a
        // system notification; read receipts and revocations are only logged.
        V2TIMManager.getMessageManager().addAdvancedMsgListener(object : V2TIMAdvancedMsgListener() {
            override fun onRecvNewMessage(msg: V2TIMMessage) {
                LogUtils.i("收到新消息 $msg")
                invokeListener { onRecvNewMessage(msg) }
                onHandleNewMessage(msg)
            }

            override fun onRecvC2CReadReceipt(receiptList: MutableList<V2TIMMessageReceipt>) {
                LogUtils.i("收到已读回执 $receiptList")
            }

            override fun onRecvMessageRevoked(msgID: String) {
                LogUtils.i("收到撤回消息: $msgID")
            }
        })
    }

    /**
     * 接收新消息
     */
    private fun onHandleNewMessage(msg: V2TIMMessage) {
        // A non-blank groupID marks a group message and its id; otherwise the peer's userID is
        // used as the conversation id.
        var isGroup = !msg.groupID.isNullOrBlank()
        var id: String? = msg.groupID
        if (!isGroup) {
            id = msg.userID
        }
        // A notification is raised only when the message is from someone else, the conversation
        // may be shown for a signed-in account, and the host allows a notification for it.
        if (!msg.isSelf) {
            if (isShowConversation(isGroup, id) && imListener.isShowNotification(isGroup, id)) {
                val conversationInfo = QSIMConversationManager.get.getConversationById(isGroup, id)
                // A conversation not yet known locally counts as not muted, so its first message
                // can still notify; messages that QSIMMessageInfoUtil cannot convert are dropped.
                if (conversationInfo == null || !conversationInfo.isDoNotDisturb()) {
                    QSIMMessageInfoUtil.createMessageInfo(msg)?.let {
                        QSIMNotificationHelper.onReceiveNewMsg(it)
                    }
                }
            }
        }
    }

    /**
     * 是否可以显示会话
     */
    fun isShowConversation(isGroup: Boolean, userId: String?): Boolean {
        // The elvis binds tighter than &&, so this is (loginAccount or false) && host check; with
        // no user or a non-account login the host is never asked.
        return user?.loginAccount ?: false && imListener.isShowConversation(isGroup, userId)
    }

    /**
     * 是否当前用户
     */
    fun isCurrentUser(userId: String?) = user?.userId?.let { it == userId } ?: false

    /**
     * 正在登陆中
     */
    fun isLogging() = loginStatus == LOGIN_STATUS_LOGGING

    /**
     * 是否登陆成功
     */
    fun isLoginSuccess() = loginStatus == LOGIN_STATUS_SUCCESS

    /**
     * 是否已强制下线
     */
    fun isForceOffline() = loginStatus == LOGIN_STATUS_FORCE_OFFLINE

    /**
     * 登陆
     */
    fun login(userId: String, loginAccount: Boolean = true) {
        // logout runs first and its callback fires on SDK success and failure alike, so the new
        // user is always set and logged in even if ending the old session failed.
        logout {
            user = QSIMUser(loginAccount, userId)
            reLogin(2)
        }
    }

    interface OnLoginListener {
        fun onSuccess(user: QSIMUser)

        fun onError()
    }

    /**
     * Three cases: a login already running is polled again after 1000 ms on the UI thread; an
     * active session returns the current user at once; anything else starts a new login chain.
     */
    fun reLogin(retry: Long = 0, listener: OnLoginListener? = null) {
        when {
            // Polling repeats every second until loginStatus leaves LOGGING, then the same retry
            // and listener are evaluated again.
            loginStatus == LOGIN_STATUS_LOGGING -> {
                ThreadUtils.runOnUiThreadDelayed({ reLogin(retry, listener) }, 1000)
            }
            user != null && loginStatus == LOGIN_STATUS_SUCCESS -> {
                listener?.onSuccess(user!!)
            }
            else -> {
                // FORCE_OFFLINE and NONE both land here, so reLogin after being kicked signs in
                // again.
                reLoginObservable(retry)
                    .task(object : Observer<QSIMUser> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: QSIMUser) {
                            listener?.onSuccess(t)
                        }

                        override fun onError(e: Throwable) {
                            listener?.onError()
                        }

                        override fun onComplete() {
                        }
                    })
            }
        }
    }

    /**
     * 重新登陆
     */
    fun reLoginObservable(retry: Long = 0): Observable<QSIMUser> {
        val currentUser = user
        // This early return comes before the doOn hooks below, so with no user loginStatus stays
        // unchanged and no event listener hears onLoginFail; only the OnLoginListener sees the
        // error.
        if (currentUser == null) {
            return Observable.error(RuntimeException("账号为空"))
        }
        // A resubscription from retry restarts here, so a signature cleared by the retry predicate
        // is fetched again from the host on the next attempt.
        return Observable.just(currentUser)
            .flatMap {
                if (it.userSig.isNullOrBlank()) {
                    //获取IM票据
                    imListener.getIMSig(it.userId).map { sig ->
                        it.apply { userSig = sig }
                    }
                } else {
                    Observable.just(it)
                }
            }
            .flatMap { loginIMObservable(it) }
            .retry { attempt, error ->
                //票据过期，重新获取一次票据
                if (attempt == 1 && error is IMNotLoginException) {
                    // Only the first failure may be a signature error that clears userSig and
                    // retries; this extra attempt happens even when retry is 0. Example with retry
                    // = 2: a signature error on attempt 1 is retried, another error on attempt 2
                    // is retried, and attempt 3 fails the chain.
                    currentUser.userSig = null
                    true
                } else {
                    // attempt counts failures from 1, so other errors get up to retry more attempts.
                    // With retry = 2 that is three login calls in all.
                    attempt <= retry
                }
            }
            .io()
            .main()
            .doOnSubscribe {
                // Saving the Disposable here lets logout cancel this login, and LOGGING is set
                // before the SDK is called so that a concurrent reLogin waits rather than starting
                // a second login.
                disposable = it
                loginStatus = LOGIN_STATUS_LOGGING
            }
            .doOnNext {
                // After a successful login the push token is registered again and the conversation
                // list is loaded, so both follow the newly signed-in account.
                loginStatus = LOGIN_STATUS_SUCCESS
                invokeListener { onLoginSuccess() }
                //更新第三方推送Token
                QSIMThirdPushManager.get.prepareThirdPushToken()
                //加载会话列表
                QSIMConversationManager.get.loadConversation()
            }
            .doOnError {
                // Any final failure, including exhausted retries, sets the state to NONE so that
                // the next reLogin tries again.
                loginStatus = LOGIN_STATUS_NONE
                invokeListener { onLoginFail() }
            }
    }

    /**
     * Adapts the callback-based SDK login into a cold Observable, so each retry subscription calls
     * the SDK login anew.
     */
    private fun loginIMObservable(user: QSIMUser): Observable<QSIMUser> {
        return Observable.create<QSIMUser> { emitter ->
            loginIM(user, emitter)
        }
    }

    private fun loginIM(user: QSIMUser, emitter: ObservableEmitter<QSIMUser>) {
        //请开发者首先调用后台 API 接口，获取到 userSig 后再调用此函数登录
        V2TIMManager.getInstance().login(user.userId, user.userSig, object : V2TIMCallback {
            override fun onSuccess() {
                LogUtils.i("腾讯云IM登录成功: ${user.userId}")
                emitter.onNext(user)
                emitter.onComplete()
            }

            override fun onError(code: Int, msg: String) {
                LogUtils.e("腾讯云IM登录失败: -> code:$code msg:$msg")
                // These two codes become IMNotLoginException, the only error the retry predicate
                // answers by clearing the signature; every other code becomes a plain
                // RuntimeException.
                when (code) {
                    //需要重新获取票据的错误码
                    6206, 70014 -> {
                        emitter.onError(IMNotLoginException())
                    }
                    else -> {
                        emitter.onError(RuntimeException())
                    }
                }
            }
        })
    }

    /**
     * 退出登录
     */
    fun logout(callback: ((Boolean) -> Unit)? = null) {
        // Disposing first stops a running login chain so it cannot mark the session successful
        // after the user is cleared.
        disposable?.dispose()
        // With a user, local state is reset before the SDK logout is requested, so code reading
        // user, loginStatus or unreadLiveData sees the signed-out values at once; with no user the
        // callback gets true immediately.
        if (user != null) {
            user = null
            //清除登陆状态
            loginStatus = LOGIN_STATUS_NONE
            //清除未读上报
            unreadLiveData.postValue(0)

            //清除所有推送通知栏
            QSIMNotificationManager.cancelAll()
            //清空会话并退出
            QSIMConversationManager.get.logout()
            //登出
            V2TIMManager.getInstance().logout(object : V2TIMCallback {
                // The Boolean only reports whether the SDK logout succeeded; local state is
                // cleared in both cases.
                override fun onSuccess() {
                    callback?.invoke(true)
                }

                override fun onError(code: Int, desc: String?) {
                    callback?.invoke(false)
                }
            })
        } else {
            callback?.invoke(true)
        }
    }

    /**
     * 更新用户信息，主要是修改当前登录用户的用户资料
     */
    fun setSelfInfo(nickName: String?, photoUrl: String?) {
        // Does nothing when no one is logged in; the local user is updated before the SDK call and
        // keeps the new values even if the server update fails.
        val user = user ?: return
        user.userName = nickName
        user.avatar = QSIMUtil.getImageUrl(photoUrl)
        val info = V2TIMUserFullInfo()
        info.nickname = user.userName
        info.faceUrl = user.avatar
        V2TIMManager.getInstance().setSelfInfo(info, object : V2TIMCallback {
            override fun onSuccess() {
                LogUtils.i("修改个人信息成功")
            }

            override fun onError(code: Int, desc: String?) {
                LogUtils.e("修改个人信息失败--->$code  $desc")
            }
        })
    }

    /**
     * 获取用户资料
     */
    fun getUserInfo(
            userId: String?,
            onSuccess: ((QSIMFriend) -> Unit)? = null,
            onFail: ((Throwable) -> Unit)? = null
    ) {
        // A null or blank id returns without calling either callback, and onSuccess is skipped
        // when the result map has no entry for the id.
        if (!userId.isNullOrBlank()) {
            getUserInfo(listOf(userId), {
                it[userId]?.let {
                    onSuccess?.invoke(it)
                }
            }, onFail)
        }
    }

    /**
     * 获取用户资料
     */
    fun getUserInfo(
            list: List<String>,
            onSuccess: ((Map<String, QSIMFriend>) -> Unit)? = null,
            onFail: ((Throwable) -> Unit)? = null
    ) {
        // Lookup runs in two stages: the friend list first, then the plain profile lookup for ids
        // that are not friends, with one shared map filled in place by both.
        Observable.just(list)
                //组装数据
                .map {
                    // linkedMapOf keeps the input order and collapses repeated ids into one
                    // QSIMFriend, so onSuccess gets at most one entry per distinct id.
                    val map = linkedMapOf<String, QSIMFriend>()
                    for (id in list) {
                        map[id] = QSIMFriend(id)
                    }
                    map
                }
                //获取好友信息
                .flatMap { getFriendsInfo(it) }
                //获取非好友资料
                .flatMap { getUsersInfo(it) }
                .subscribe(object : Observer<Map<String, QSIMFriend>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Map<String, QSIMFriend>) {
                        val sb = StringBuilder("获取用户信息结果:")
                        for (entry in t.entries) {
                            sb.append("\n").append(entry.value)
                        }
                        LogUtils.i(sb)
                        onSuccess?.invoke(t)
                    }

                    override fun onError(e: Throwable) {
                        onFail?.invoke(e)
                    }

                    override fun onComplete() {
                    }
                })

    }

    /**
     * 获取好友信息
     */
    private fun getFriendsInfo(map: Map<String, QSIMFriend>): Observable<Map<String, QSIMFriend>> {
        // Emits the same map it received, with matching entries updated through setFriendInfo;
        // results without friendInfo, or with an id not in the map, are skipped.
        val list = map.keys.toList()
        return Observable.create<Map<String, QSIMFriend>> { emitter ->
            V2TIMManager.getFriendshipManager().getFriendsInfo(list, object : V2TIMValueCallback<List<V2TIMFriendInfoResult>> {
                override fun onSuccess(results: List<V2TIMFriendInfoResult>?) {
                    val sb = StringBuilder("获取好友用户资料成功: [${list.joinToString(",")}]")
                    if (results != null) {
                        for (item in results) {
                            val info = item.friendInfo
                            if (info != null) {
                                sb.append("\n").append("relation:${item.relation} $info")
                                map[info.userID]?.also {
                                    it.setFriendInfo(item.relation, info)
                                }
                            }
                        }
                    }
                    LogUtils.i(sb.toString())
                    // A failure from the SDK becomes a RuntimeException carrying its code and
                    // description, which ends the chain and reaches onFail without the second
                    // stage.
                    emitter.onNext(map)
                    emitter.onComplete()
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtils.e("获取好友用户资料失败: [${list.joinToString(",")}] code:$code desc:$desc")
                    emitter.onError(RuntimeException("获取好友用户资料失败: $code $desc"))
                }
            })
        }
    }

    /**
     * 获取用户资料
     */
    private fun getUsersInfo(map: Map<String, QSIMFriend>): Observable<Map<String, QSIMFriend>> {
        // Only ids whose QSIMFriend reports not being in the friend list are sent to the profile
        // lookup.
        val userIDs = arrayListOf<String>()
        for (entry in map.entries) {
            if (!entry.value.isInMyFriendList()) {
                userIDs.add(entry.key)
            }
        }
        // If every id is already a friend, the map is passed on as it is without a second SDK
        // call.
        if (userIDs.isEmpty()) {
            return Observable.just(map)
        }
        return Observable.create<Map<String, QSIMFriend>> { emitter ->
            V2TIMManager.getInstance().getUsersInfo(userIDs, object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                override fun onSuccess(results: List<V2TIMUserFullInfo>?) {
                    val sb = StringBuilder("获取非好友用户资料成功: [${userIDs.joinToString(",")}]")
                    if (results != null) {
                        for (info in results) {
                            sb.append("\n").append(info)
                            // Profiles are applied by userID, so any returned id that is not a key
                            // in the map is ignored.
                            map[info.userID]?.also {
                                it.setUserInfo(info)
                            }
                        }
                    }
                    LogUtils.i(sb)
                    emitter.onNext(map)
                    emitter.onComplete()
                }

                override fun onError(code: Int, desc: String?) {
                    LogUtils.e("获取非好友用户资料失败: [${userIDs.joinToString(",")}] code:$code desc:$desc")
                    emitter.onError(RuntimeException("获取非好友用户资料失败: $code $desc"))
                }
            })
        }
    }

    /**
     * 获取群组信息
     */
    fun getGroupInfo(id: String?,
                     onFail: ((Int, String?) -> Unit)? = null,
                     onSuccess: (V2TIMGroupInfo) -> Unit) {
        // The list overload calls back only with a non-empty list, so index 0 exists; if no group
        // info comes back, neither callback runs.
        getGroupInfo(listOf(id), onFail) {
            onSuccess.invoke(it[0])
        }
    }

    /**
     * 获取群组信息
     */
    fun getGroupInfo(ids: List<String?>,
                     onFail: ((Int, String?) -> Unit)? = null,
                     onSuccess: (List<V2TIMGroupInfo>) -> Unit) {
        // Results whose groupInfo is null are dropped; when all are dropped, onSuccess is not
        // called and onFail is not called either.
        V2TIMManager.getGroupManager().getGroupsInfo(ids, object : V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
            override fun onSuccess(resultList: List<V2TIMGroupInfoResult>?) {
                val infoList = arrayListOf<V2TIMGroupInfo>()
                resultList?.forEach {
                    it.groupInfo?.let {
                        infoList.add(it)
                    }
                }
                if (infoList.isNotEmpty()) {
                    onSuccess.invoke(infoList)
                }
            }

            override fun onError(code: Int, desc: String?) {
                LogUtils.e("getGroupInfo onError: $code $desc")
                onFail?.invoke(code, desc)
            }
        })
    }

    /**
     * 获取群成员列表
     */
    fun getGroupMemberList(groupId: String?, filter: Int,
                           onFail: ((Int, String?) -> Unit)? = null,
                           onSuccess: (List<V2TIMGroupMemberFullInfo>) -> Unit) {
        // Passes 0 as the starting sequence and delivers only what this single request returns; a
        // null result is delivered as an empty list.
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, filter, 0, object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
            override fun onSuccess(result: V2TIMGroupMemberInfoResult?) {
                onSuccess.invoke(result?.memberInfoList ?: emptyList())
            }

            override fun onError(code: Int, desc: String?) {
                LogUtils.e("getGroupMemberInfo onError: $code $desc")
                onFail?.invoke(code, desc)
            }
        })
    }

    /**
     * 获取加入的群组列表
     */
    fun getJoinedGroupList(onFail: ((Int, String?) -> Unit)? = null,
                           onSuccess: (List<V2TIMGroupInfo>) -> Unit) {
        V2TIMManager.getGroupManager().getJoinedGroupList(object : V2TIMValueCallback<List<V2TIMGroupInfo>> {
            override fun onSuccess(list: List<V2TIMGroupInfo>?) {
                // A null list from the SDK is passed on as an empty list, so onSuccess never
                // receives null.
                onSuccess.invoke(list ?: emptyList())
            }

            override fun onError(code: Int, desc: String?) {
                LogUtils.e("getJoinedGroupList onError: $code $desc")
                onFail?.invoke(code, desc)
            }
        })
    }

    /**
     * Marker type checked by the retry predicate in reLoginObservable to tell signature failures
     * apart from other login errors.
     */
    private class IMNotLoginException(message: String = "") : Exception(message)
}
