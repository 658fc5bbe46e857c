package com.open.qskit.im

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.Utils
import com.open.qskit.im.conversation.QSIMConversationInfo
import com.open.qskit.im.conversation.ui.QSIMConversationAdapter
import com.open.qskit.im.message.QSIMMessageInfo
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMServer
import io.reactivex.Observable
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app side of QSIM for the tests: every conversation shows except ids starting with "hidden",
 * no notifications, titles as given, sigs made from the user id.
 */
class TestIMListener : QSIM.OnIMListener {
    val revokeErrors = mutableListOf<Boolean>()
    var sigRequests = 0

    override fun splashActivityClassName() = "com.open.qskit.im.Splash"
    override fun getUserIdFromIMId(imId: String) = imId
    override fun getIMSig(userId: String): Observable<String> = Observable.fromCallable { "sig-$userId-${++sigRequests}" }
    override fun notificationSmallIcon() = android.R.drawable.stat_notify_chat
    override fun isShowNotification(isGroup: Boolean, userId: String?) = false
    override fun isShowConversation(isGroup: Boolean, userId: String?) = userId != null && !userId.startsWith("hidden")
    override fun isGroupSingleType(groupId: String) = false
    override fun isGroupSingleTypeCurrentUser(groupId: String) = false
    override fun isSystemConversation(data: QSIMConversationInfo) = false
    override fun conversationCustomerTitle(isGroup: Boolean, id: String, title: String) = title
    override fun onConversationItemClick(adapter: QSIMConversationAdapter, view: View, data: QSIMConversationInfo) {}
    override fun onConversationItemLongClick(adapter: QSIMConversationAdapter, view: View, longClickMarkView: View, data: QSIMConversationInfo) {}
    override fun convertSendTextMessage(text: String): Observable<String> = Observable.just(text)
    override fun offlinePushMessageTitle(message: QSIMMessageInfo) = "新消息"
    override fun offlinePushMessageDesc(message: QSIMMessageInfo) = "点击查看"
    override fun showSendVideoNotSupportDialog(context: Context) {}
    override fun reportMessage(context: Context, message: QSIMMessageInfo) {}
    override fun showRevokeConfirmDialog(context: Context, confirmBlock: () -> Unit) = confirmBlock()
    override fun showRevokeErrorDialog(context: Context, timeLimit: Boolean) {
        revokeErrors += timeLimit
    }
}

/**
 * Runs the main looper until the condition holds (background threads answer meanwhile); its clock moves on
 * with the real time, so delayed posts (QSIM re-checks a running login every second) run as on a device.
 */
fun waitUntil(timeoutMs: Long = 20_000, what: String = "condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5))
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(5)
    }
}

/** A fresh IM service, QSIM initialised on it and logged in as [userId]. */
fun loginQSIM(userId: String, listener: TestIMListener = TestIMListener()): TestIMListener {
    val app = RuntimeEnvironment.getApplication()
    Utils.init(app)
    QSIM.logout()
    V2TIMServer.get().reset()
    // a post left over from an earlier test would keep the shared LiveData from taking new values
    QSIM.unreadLiveData = MutableLiveData(0)
    QSIM.init(app, 1400000001, listener)
    // the SDK's connect events (a first init only) are taken before the login, as at an app's start
    shadowOf(Looper.getMainLooper()).idle()
    QSIM.login(userId)
    waitUntil(what = "QSIM login") { QSIM.isLoginSuccess() }
    return listener
}

/** Another user of the same service, logged in on a client of its own. */
class OtherUser(val id: String) {
    val client: V2TIMManager = V2TIMManager.newClient()
    val received = mutableListOf<V2TIMMessage>()
    val revoked = mutableListOf<String>()

    init {
        client.initSDK(RuntimeEnvironment.getApplication(), 1400000001, V2TIMSDKConfig())
        client.messages().addAdvancedMsgListener(object : V2TIMAdvancedMsgListener() {
            override fun onRecvNewMessage(msg: V2TIMMessage) {
                received += msg
            }

            override fun onRecvMessageRevoked(msgID: String) {
                revoked += msgID
            }
        })
        var done = false
        client.login(id, "sig-$id", object : V2TIMCallback {
            override fun onSuccess() {
                done = true
            }

            override fun onError(code: Int, desc: String?) = fail("login $id: $code $desc")
        })
        waitUntil(what = "login of $id") { done }
    }

    fun sendText(text: String, to: String? = null, group: String? = null): V2TIMMessage {
        val message = client.messages().createTextMessage(text)
        var done = false
        client.messages().sendMessage(message, to, group, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(t: V2TIMMessage) {
                    done = true
                }

                override fun onError(code: Int, desc: String?) = fail("send $text: $code $desc")
                override fun onProgress(progress: Int) {}
            })
        waitUntil(what = "send of $text") { done }
        return message
    }
}
