/*
 * Wraps the QSIM SDK for this module: setup, login and logout, identity string handling, and
 * opening the right screen for a conversation. IM ids are plain user ids in the user client app
 * and carry the consultant prefix otherwise, so most helpers strip or add that prefix before
 * comparing ids. startChat is the central router: conversationUsers parses a router request into a
 * chat info and forwards to it, and the other start methods feed it too. Identity checks read the
 * logged-in user from QSIM, so they assume login has run.
 */
package com.valneno.module.msg.im

import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.valneno.module.common.JDCommonModule
import com.valneno.module.msg.JDSystemConstant
import com.valneno.module.msg.R
import com.valneno.module.msg.chat.JDMsgChatActivity
import com.valneno.module.msg.chat.JDMsgChatGroupActivity
import com.valneno.module.msg.interaction.JDMsgInteractionActivity
import com.valneno.module.msg.list.JDMsgListActivity
import com.valneno.module.msg.system.JDSystemMsgActivity
import com.open.qskit.im.QSIM
import com.open.qskit.im.QSIMEventListener
import com.open.qskit.im.chat.QSIMChatInfo
import com.open.qskit.im.chat.QSIMMessage
import com.open.qskit.im.conversation.QSIMConversationManager
import com.open.qskit.router.QSRouterRequest
import com.open.qskit.router.QSRouters

object JDIMHelper {

    const val GROUP_SINGLE_TYPE = "Public_1_"
    const val IDENTITY_CONSULTANT = "Consultant_"

    /**
     * Cleared to null on every login.
     */
    var conversationFilter: Set<String>? = null

    fun init(context: Context, sdkAppID: Int) {
        // Registers JDIMListener as the SDK event listener and sets the default avatar used for
        // users without a photo.
        QSIM.init(context, sdkAppID, JDIMListener())
        QSIM.defaultUserPhoto = R.drawable.jd_common_placeholder_circle
    }

    fun addListener(listener: QSIMEventListener) {
        QSIM.addListener(listener)
    }

    fun removeListener(listener: QSIMEventListener) {
        QSIM.removeListener(listener)
    }

    fun login(userId: String?) {
        conversationFilter = null
        val im: String
        // The second argument is true only when a real user id was given; a guest login passes
        // false.
        val isHadLogin = if (userId.isNullOrBlank()) {
            // Without a user id, log in as a guest identified by the device
            im = DeviceUtils.getUniqueDeviceId()!!
            false
        } else {
            // Outside the user client app the account logs in as a consultant, e.g. user id "42"
            // becomes "Consultant_42".
            im = if (!JDCommonModule.isUserClientApp()) {
                IDENTITY_CONSULTANT + userId
            } else {
                userId
            }
            true
        }
        QSIM.login(im, isHadLogin)
    }

    fun logout(callback: ((Boolean) -> Unit)? = null) {
        QSIM.logout(callback)
    }

    fun reLogin(retry: Long = 0, listener: QSIM.OnLoginListener? = null) {
        QSIM.reLogin(retry, listener)
    }

    fun isGroupSingleType(groupId: String?): Boolean {
        return groupId?.startsWith(GROUP_SINGLE_TYPE) ?: false
    }

    fun getGroupSingleTypeUserId(groupId: String?): String? {
        // Returns the fifth "_"-separated part, e.g. "Public_1_1_a_b" gives "b", or null when
        // there are fewer than five parts.
        return groupId?.split("_")?.getOrNull(4)
    }

    fun getGroupSingleTypeTitle(groupId: String?, title: String?): String? {
        if (groupId != null && isGroupSingleType(groupId)) {
            val targetId = getGroupSingleTypeUserId(groupId)
            // Compares against the own id with the consultant prefix removed, so a consultant
            // account matches its bare user id.
            if (targetId != getUserIdFromIMId(QSIM.user?.userId)) {
                return when {
                    // The title gets "-" plus the target id and a tag only when the group's target
                    // is someone else; other single-type prefixes keep the plain title.
                    groupId.startsWith("Public_1_1_") -> "${title}-${targetId}[JLS]"
                    groupId.startsWith("Public_1_2_") -> "${title}-${targetId}[ZL]"
                    else -> title
                }
            }
            return title
        } else {
            return title
        }
    }

    fun isGroupSingleTypeCurrentUser(groupId: String?): Boolean {
        return if (isGroupSingleType(groupId)) {
            val targetId = getGroupSingleTypeUserId(groupId)
            targetId == getUserIdFromIMId(QSIM.user?.userId)
        } else {
            false
        }
    }

    fun isConsult(imId: String?): Boolean {
        return imId?.startsWith(IDENTITY_CONSULTANT) ?: false
    }

    fun isUser(imId: String?): Boolean {
        // True only for ids without an underscore, e.g. "42" is true while "Consultant_42" is
        // false; null is false.
        return imId?.let { id -> id.split("_").size == 1 } ?: false
    }

    fun getConsultantIMId(userId: String?): String {
        // A null user id yields "Consultant_null".
        return IDENTITY_CONSULTANT + userId
    }

    fun getConversationId(toImId: String?): String {
        val fromImId = QSIM.user?.userId
        val me: String?
        val you: String?
        if (JDCommonModule.isUserClientApp()) {
            me = fromImId
            you = toImId
        } else {
            me = toImId
            you = fromImId
        }
        // The user side always comes first: in a consultant app with own id "Consultant_7" and
        // target "42" the result is "42_7". A missing id contributes "", e.g. "_42".
        return getUserIdFromIMId(me) + "_" + getUserIdFromIMId(you)
    }

    fun getConversationSpecial(toImId: String?): String? {
        // Gives "1" only in a consultant-side app when the target id has the consultant prefix;
        // otherwise null.
        return if (JDCommonModule.isUserClientApp() || !isConsult(toImId)) null else "1"
    }

    fun getUserIdFromIMId(imId: String?): String {
        return if (imId.isNullOrBlank()) {
            ""
        } else {
            // Only a leading prefix is removed, e.g. "Consultant_42" becomes "42"; ids without it
            // are returned unchanged.
            if (imId.startsWith(IDENTITY_CONSULTANT, ignoreCase = false)) imId.replaceFirst(IDENTITY_CONSULTANT, "") else imId
        }
    }

    fun startMsgList(context: Context, message: QSIMMessage) {
        JDMsgListActivity.start(context, message.chat)
    }

    fun startC2CChat(context: Context, toCounselor: Boolean, userId: String?) {
        val imId = if (toCounselor) {
            getConsultantIMId(userId)
        } else {
            userId
        }
        startChat(context, QSIMChatInfo(false, imId))
    }

    fun startChat(context: Context, message: QSIMMessage) {
        startChat(context, message.chat)
    }

    fun startChat(context: Context, chat: QSIMChatInfo?, messageId: String? = null) {
        // A null chat, null id or blank id opens nothing.
        chat?.id?.let {
            if (!it.isBlank()) {
                if (JDSystemConstant.isSystemMsg(it)) {
                    if (JDSystemConstant.isInteractionMsg(it)) {
                        // Closes any open screen of the same class before starting the new one;
                        // the same pattern is used for each branch below.
                        ActivityUtils.finishActivity(JDMsgInteractionActivity::class.java)
                        JDMsgInteractionActivity.start(context, it)
                    } else {
                        ActivityUtils.finishActivity(JDSystemMsgActivity::class.java)
                        JDSystemMsgActivity.start(context, chat)
                    }
                } else if (JDSystemConstant.isAiMsg(it)) {
                    QSIMConversationManager.get.getConversationById(false, it)?.let { conversation ->
                        var url: String? = null
                        var content: String? = null

                        // The link comes from the last message's custom data JSON; an empty link
                        // counts as none.
                        conversation.lastMessage?.timMessage?.cloudCustomData?.let { data ->
                            if (data.isNotEmpty()) {
                                GsonUtils.fromJson(data, JDChatCustomData::class.java).let { customData ->
                                    url = customData.url?.let { s -> if (s.isNotEmpty()) s else null }
                                    // The last message's extra text is kept as initial content
                                    // only while the conversation has unread messages, which is
                                    // why the unread count is cleared after this read.
                                    if (conversation.unRead > 0) {
                                        content = conversation.lastMessage?.extra
                                    }
                                }
                            }
                        }

                        // This id falls back to a fixed route when its data gave no link.
                        if (url == null && it == "ai_user_1") {
                            url = "/artificial/chat?channel=consult"
                        }

                        url?.let { fromUrl ->
                            if (fromUrl.isNotEmpty()) {
                                QSRouters.build(context).apply {
                                    // Non-empty initial content adds a has_init_content=1
                                    // parameter and puts the text into the request bundle under
                                    // "hiMessage" before navigation.
                                    content?.let { initContent ->
                                        if (initContent.isNotEmpty()) {
                                            parameter("has_init_content", "1")
                                            openBefore { request ->
                                                request.bundle.putString("hiMessage", initContent)
                                                null
                                            }
                                        }
                                    }
                                }.navigation(fromUrl)
                            }
                        }

                        // Unread messages are cleared whenever the conversation is found, even if
                        // no route was opened.
                        QSIMConversationManager.cleanUnreadMessage(conversation.conversationId)
                    }
                } else {
                    if (chat.group) {
                        ActivityUtils.finishActivity(JDMsgChatGroupActivity::class.java)
                        JDMsgChatGroupActivity.start(context, chat, messageId)
                    } else {
                        ActivityUtils.finishActivity(JDMsgChatActivity::class.java)
                        JDMsgChatActivity.start(context, chat, messageId)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun conversationUsers(request: QSRouterRequest) {
        // A missing user_id stops here without opening anything.
        var usersId = request.bundle.getString("user_id") ?: return
        val isGroup: Boolean
        // The prefix is matched case-insensitively, e.g. "group123" becomes a group chat with id
        // "123"; ids with neither prefix are ignored.
        if (usersId.startsWith("C2C", true)) {
            isGroup = false
            usersId = usersId.replaceFirst("C2C", "", true)
        } else if (usersId.startsWith("GROUP", true)) {
            isGroup = true
            usersId = usersId.replaceFirst("GROUP", "", true)
        } else {
            return
        }
        startChat(request.context, QSIMChatInfo(isGroup, usersId))
    }
}
