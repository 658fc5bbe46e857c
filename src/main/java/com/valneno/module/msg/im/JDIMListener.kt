/*
 * Adapts the chat library's listener hooks to this app: it fetches login signatures, decides which
 * conversations and notifications appear, and handles taps on conversations. Visibility goes
 * through the filter list first, then group or one-to-one rules that differ between the user
 * client and the other client. A long press builds a popup menu whose items depend on the
 * conversation kind, and each item closes the popup before acting. Message reports, message
 * revokes and push texts are passed to repository calls or shown as dialogs, with loading and
 * toast feedback.
 */
package com.valneno.module.msg.im

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.blankj.utilcode.util.Utils
import com.valneno.module.common.JDCommonModule
import com.valneno.module.common.dialog.JDBottomConfirmDialog
import com.valneno.module.common.dialog.center.JDCenterDialogBuilder
import com.valneno.module.common.dialog.center.JDSkinCenterDialog
import com.valneno.module.msg.JDSystemConstant
import com.valneno.module.msg.R
import com.valneno.smileback.net.JDObserver
import com.open.qskit.extension.dp2px
import com.open.qskit.extension.onClick
import com.open.qskit.im.QSIM
import com.open.qskit.im.chat.QSIMChatInfo
import com.open.qskit.im.conversation.QSIMConversationInfo
import com.open.qskit.im.conversation.QSIMConversationManager
import com.open.qskit.im.conversation.ui.QSIMConversationAdapter
import com.open.qskit.im.message.QSIMMessageInfo
import com.open.qskit.skin.QSSkinManager
import com.open.qskit.skin.view.QSSkinLinearLayout
import com.open.qskit.skin.view.QSSkinTextView
import com.open.qskit.skin.view.QSSkinView
import com.open.qskit.tracker.track.QSTrackerSensorsClick
import com.open.qskit.ui.QSBaseActivity
import com.open.qskit.utils.QSToastUtil
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.tencent.imsdk.v2.V2TIMManager

import io.reactivex.Observable

class JDIMListener : QSIM.OnIMListener {

    /**
     * LazyThreadSafetyMode.NONE takes no lock, so the repository is built without synchronization
     * on first use by any hook.
     */
    private val repository: JDMsgRepository by lazy(LazyThreadSafetyMode.NONE) { JDMsgRepository() }

    /**
     * Requests a token for the current sdkAppID and user, then emits only the user_sig field of
     * the response's data.
     */
    override fun getIMSig(userId: String): Observable<String> {
        return repository.getImToken(QSIM.sdkAppID, userId).map {
            it.data?.user_sig
        }
    }

    /**
     * Blank ids are never shown, and an id in the filter list is hidden before any group or
     * one-to-one rule is checked.
     */
    override fun isShowConversation(isGroup: Boolean, userId: String?): Boolean {
        if (userId.isNullOrBlank()) return false

        val conversationFilter = JDIMHelper.conversationFilter
        if (conversationFilter?.contains(userId) == true) return false

        return if (isGroup) {
            isShowConversationByGroup(userId)
        } else {
            isShowConversationByC2C(userId)
        }
    }

    override fun isSystemConversation(data: QSIMConversationInfo): Boolean {
        return JDSystemConstant.isSystemMsg(data.id)
    }

    /**
     * Only groups whose id starts with "Public_" are listed.
     */
    private fun isShowConversationByGroup(groupId: String): Boolean {
        if (groupId.startsWith("Public_")) return true
        return false
    }

    /**
     * The two fixed ids are hidden in both clients. After that the checks differ: the non-user
     * client shows its system conversations, consult ids and user ids, while the user client shows
     * its system conversations, AI ids and consult ids. Any other id falls through to false.
     */
    private fun isShowConversationByC2C(userId: String): Boolean {
        if (userId == "listen") return false
        if (userId == "Consultant_4610") return false

        if (!JDCommonModule.isUserClientApp()) {
            /* consultClient */
            if (JDSystemConstant.judgeShowSystemConversationForConsult(userId)) {
                return true
            }
            if (JDIMHelper.isConsult(userId)) {
                return true
            }
            if (JDIMHelper.isUser(userId)) {
                return true
            }
        } else {
            /* userClient */
            if (JDSystemConstant.judgeShowSystemConversationForNormalUser(userId)) {
                return true
            }
            if (JDSystemConstant.isAiMsg(userId)) {
                return true
            }
            if (JDIMHelper.isConsult(userId)) {
                return true
            }
        }

        return false
    }

    /**
     * Group messages always notify; a one-to-one message notifies unless its id is a system or AI
     * id.
     */
    override fun isShowNotification(isGroup: Boolean, userId: String?): Boolean {
        return if (isGroup) {
            true
        } else {
            !JDSystemConstant.isSystemMsg(userId) && !JDSystemConstant.isAiMsg(userId)
        }
    }

    /**
     * Only the non-user client prefixes one-to-one user conversations, e.g. id "123" with title
     * "Tom" becomes "ID:123 Tom".
     */
    override fun conversationCustomerTitle(isGroup: Boolean, id: String, title: String): String {
        if (!JDCommonModule.isUserClientApp() && !isGroup && JDIMHelper.isUser(id)) {
            return "ID:$id $title"
        }
        return title
    }

    /**
     * Sends one click event named after the conversation kind, then opens the chat. A system id
     * that matches none of the four subtypes sends no event, but the chat still opens.
     */
    override fun onConversationItemClick(
        adapter: QSIMConversationAdapter,
        view: View,
        data: QSIMConversationInfo
    ) {
        val id = data.id

        if (JDSystemConstant.isSystemMsg(id)) {
            if (JDSystemConstant.isSystemConsultMsg(id)) {
                QSTrackerSensorsClick.trackButtonClick(view, "consulting_message")
            } else if (JDSystemConstant.isSystemCourseMsg(id)) {
                QSTrackerSensorsClick.trackButtonClick(view, "lesson_message")
            } else if (JDSystemConstant.isSystemSystemMsg(id)) {
                QSTrackerSensorsClick.trackButtonClick(view, "system_message")
            } else if (JDSystemConstant.isAiMsg(id)) {
                QSTrackerSensorsClick.trackButtonClick(view, "ai_message")
            }
        } else {
            QSTrackerSensorsClick.trackButtonClick(view, "private_message")
        }

        JDIMHelper.startChat(view.context, QSIMChatInfo(data.isGroup, data.id, data.title))

    }

    /**
     * The mark view stays visible while the popup is open. Both the popup's onDismiss and the
     * local dismiss lambda hide it again.
     */
    override fun onConversationItemLongClick(
        adapter: QSIMConversationAdapter,
        view: View,
        longClickMarkView: View,
        data: QSIMConversationInfo
    ) {
        longClickMarkView.visibility = View.VISIBLE

        val context = view.context
        val radius = dp2px(4)
        val linearLayout = QSSkinLinearLayout(context)
        linearLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.setBorderWidth(dp2px(1))
        // Each skin call gets two colours, one per skin of the common skin manager.
        linearLayout.setSkinBackgroundColor(0xFFFFFFFF, 0xFF2F3448)
        linearLayout.setSkinBorderColor(0x1F000000, 0x1FFFFFFF)
        linearLayout.setRadius(radius)

        // The popup is 160dp wide. Menu items are appended to linearLayout below before show is
        // called, so the popup measures its full content.
        val popup = QMUIPopups.popup(context, dp2px(160))
            .view(linearLayout)
            .skinManager(QSSkinManager.getCommonSkinManager())
            .animStyle(2)
            .arrow(false)
            .bgColor(Color.TRANSPARENT)
            .borderWidth(0)
            .radius(dp2px(4))
            .shadow(true)
            .shadowElevation(dp2px(8), 0.5f)
            .edgeProtection(dp2px(20))
            .offsetYIfTop(dp2px(-8))
            .offsetYIfBottom(dp2px(-8))
            .preferredDirection(0)
            .offsetX(dp2px(200))
            .onDismiss {
                longClickMarkView.visibility = View.GONE
            }

        val dismiss: () -> Unit = {
            popup.dismiss()
            longClickMarkView.visibility = View.GONE
        }

        // 标记已读未读
        val isRead = data.unRead > 0
        // isRead is true when there are unread messages, so the item then offers marking the
        // conversation read, and otherwise offers marking it unread.
        createMenuItem(linearLayout, if (isRead) "标记已读" else "标记未读") {
            dismiss.invoke()
            if (isRead) {
                QSIMConversationManager.cleanUnreadMessage(data.conversationId)
            } else {
                QSIMConversationManager.markUnreadMessage(data.conversationId)
            }
        }

        // 置顶会话
        if (!data.isAi()) {
            val isPinned = data.isPinned()
            createMenuItem(linearLayout, if (isPinned) "取消置顶" else "置顶对话") {
                dismiss.invoke()
                QSIMConversationManager.setPinned(data.conversationId, !isPinned)
            }
        }

        // 消息免打扰
        if (data.isGroup && !JDIMHelper.isGroupSingleType(data.id)) {
            val doNotDisturb = data.isDoNotDisturb()
            createMenuItem(linearLayout, if (doNotDisturb) "取消免打扰" else "消息免打扰") {
                dismiss.invoke()
                doNotDisturb(!doNotDisturb, data.id)
            }
        }

        // 删除
        if (!JDSystemConstant.isSystemMsg(data.id)
            && !JDSystemConstant.isAiMsg(data.id)
        ) {
            // System and AI conversations get no delete item.
            createMenuItem(linearLayout, "删除") {
                dismiss.invoke()
                showDeleteConversationDialog(context, data.conversationId)
            }
        }

        popup.show(view)
    }

    /**
     * A divider is added before every item except the first, so dividers only appear between
     * items. Each item is 50dp tall with 20dp horizontal padding, and its click handler receives
     * the item's own view.
     */
    private fun createMenuItem(
        parent: LinearLayout,
        title: String,
        onItemClick: (View) -> Unit
    ) {
        if (parent.childCount != 0) {
            val line = QSSkinView(parent.context)
            line.setSkinBackgroundColor(0x1F000000, 0x1FFFFFFF)
            parent.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, dp2px(1))
        }

        val item = QSSkinTextView(parent.context).apply {
            setSkinTextColor(0xFF171D33, 0xFFF5B9BE)
            dp2px(20).let {
                setPadding(it, 0, it, 0)
            }
            typeface = Typeface.DEFAULT_BOLD
            gravity = Gravity.CENTER_VERTICAL
            text = title
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(50)
            )
            onClick {
                onItemClick.invoke(this)
            }
        }
        parent.addView(item)
    }

    /**
     * The options call is given a null callback, so its result is not observed here.
     */
    private fun doNotDisturb(isChecked: Boolean, groupId: String?) {
        // 2: receive without notification, 0: receive normally
        val isDo = if (isChecked) 2
        else 0
        V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(groupId, isDo, null)
    }

    private fun showDeleteConversationDialog(context: Context, conversationId: String?) {
        // The left button deletes the conversation after closing the dialog, and the right button
        // only closes it.
        JDSkinCenterDialog.titleTextBuilder(context)
            .setTitle("删除后，将清空该会话所有聊天记录，并无法恢复，确定删除吗？")
            .setLeftButton("确定删除") { _, dialog ->
                dialog.dismiss()
                QSIMConversationManager.deleteConversation(conversationId)
            }
            .setRightButton("再想想") { _, dialog ->
                dialog.dismiss()
            }
            .show()
    }

    override fun notificationSmallIcon(): Int {
        return R.drawable.jd_msg_notification
    }

    override fun splashActivityClassName(): String {
        // Builds the launch activity's name from the app package, e.g. package "a.b" gives
        // "a.b.launch.JDLaunchActivity".
        return Utils.getApp().packageName + ".launch.JDLaunchActivity"
    }

    override fun convertSendTextMessage(text: String): Observable<String> {
        // Outgoing text goes through the repository, and whatever string it emits is the text that
        // gets sent.
        return repository.filterTextMessage(text)
    }

    override fun offlinePushMessageTitle(message: QSIMMessageInfo): String {
        return "你收到一条新消息"
    }

    override fun offlinePushMessageDesc(message: QSIMMessageInfo): String {
        // Only one-to-one messages in the user client name the sender's fromUser in the text.
        return if (JDCommonModule.isUserClientApp() && !message.group) {
            "来访者${message.fromUser}发来私信，点击查看"
        } else {
            "点击查看"
        }
    }

    override fun reportMessage(context: Context, message: QSIMMessageInfo) {
        // The cancel-button slot carries the report action and the confirm-button slot only closes
        // the dialog.
        JDCenterDialogBuilder(context)
            .setShowClose(false)
            .setTitle("是否确认举报该用户？")
            .setCancelBtn("确认举报") {
                it.dismiss()
                reportMsg(context, message)
            }
            .setConfirmBtn("再考虑下") {
                it.dismiss()
            }
            .build()
            .show()
    }

    private fun reportMsg(context: Context, message: QSIMMessageInfo) {
        // Without a QSBaseActivity context, baseActivity is null, so no loading dialog is shown or
        // hidden.
        var baseActivity =
            if (context is QSBaseActivity) {
                context
            } else {
                null
            }
        baseActivity?.showLoadingDialog()
        // For a group message the group's userId is used; for a one-to-one message the
        // conversation id is derived from the sender.
        val consultId =
            if (message.group) message.userId
            else JDIMHelper.getConversationId(message.fromUser)
        val customerId = JDIMHelper.getUserIdFromIMId(message.fromUser)
        // Types 257 and 258 take the large image or download url when present, and fall back to
        // extra like every other type.
        val url: String? = when (message.msgType) {
            257 ->
                message.imageInfo?.getImageLarge(false) ?: message.extra

            258 ->
                message.downloadInfo?.url ?: message.extra

            else ->
                message.extra
        }
        val imMessageId = message.id
        val imMessageTime = message.msgTime
        // Derived from the logged-in user's IM id; a null user passes null into the conversion.
        val imReportedUserId = JDIMHelper.getUserIdFromIMId(QSIM.user?.userId)

        repository.reportMsg(
            consultId,
            customerId,
            url,
            imMessageId,
            imMessageTime,
            imReportedUserId,
            object : JDObserver<Any>() {
                // Both callbacks hide the loading dialog before the toast, so it never outlives
                // the request.
                override fun onSuccess(data: Any?) {
                    baseActivity?.hideLoadingDialog()
                    QSToastUtil.show("举报成功，我们将在3-7个工作日反馈")
                }

                override fun onFail(error: Throwable) {
                    baseActivity?.hideLoadingDialog()
                    QSToastUtil.show(error.message)
                }
            }
        )
    }

    /**
     * confirmBlock runs only when the revoke button is tapped; cancel just closes the sheet.
     */
    override fun showRevokeConfirmDialog(context: Context, confirmBlock: () -> Unit) {
        JDBottomConfirmDialog.Builder(context)
            .setTitle("确定撤回该条消息？")
            .setConfirm("撤回") {
                confirmBlock()
            }
            .setCancel("取消")
            .show()
    }

    override fun showRevokeErrorDialog(context: Context, timeLimit: Boolean) {
        // timeLimit picks between the expired-message text and the generic failure text.
        JDCenterDialogBuilder(context)
            .setShowClose(false)
            .setTitle(
                if (timeLimit)
                    "该消息已过撤回时效，不能撤回。"
                else
                    "消息撤回失败。"
            )
            .setConfirmBtn("确定") {
                it.dismiss()
            }
            .build()
            .show()
    }

    /**
     * This hook and the next two just forward to JDIMHelper.
     */
    override fun isGroupSingleType(groupId: String): Boolean {
        return JDIMHelper.isGroupSingleType(groupId)
    }

    override fun isGroupSingleTypeCurrentUser(groupId: String): Boolean {
        return JDIMHelper.isGroupSingleTypeCurrentUser(groupId)
    }

    override fun getUserIdFromIMId(imId: String): String {
        return JDIMHelper.getUserIdFromIMId(imId)
    }

    override fun showSendVideoNotSupportDialog(context: Context) {
        // Tells the user the selected video exceeds the size or length limit; the button only
        // closes the dialog.
        JDCenterDialogBuilder(context)
            .setTitle("选择视频")
            .setText("您选择的视频超出限制，请重新选择（请小于25M，且小于10分钟）")
            .setConfirmBtn("重新选择") {
                it.dismiss()
            }
            .build()
            .show()
    }

}
