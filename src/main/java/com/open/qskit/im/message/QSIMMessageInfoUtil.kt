/*
 * Translates between the app's QSIMMessageInfo model and Tencent IM SDK V2TIMMessage objects, in
 * both directions. Outgoing messages come from the build*Message methods, which create the SDK
 * message, fill the display text and attach media details through setMessageFileInfo;
 * appendMessageQuoteInfo then adds quote data and setAtUsers adds mentions. Incoming and history
 * messages pass through convertTIMMessages2MessageInfos or convertTIMMessage2MessageInfo into
 * createMessageInfo. That method maps the SDK element type to an msgType and display text, turns
 * group tips and custom JSON payloads into system lines, and derives a status; returning null
 * drops a message from the list. The object keeps no state of its own and reads the logged-in user
 * from V2TIMManager and group rules from QSIM.imListener.
 */
package com.open.qskit.im.message

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.open.qskit.im.QSIM
import com.open.qskit.im.utils.QSIMUserNameUtil
import com.open.qskit.tracker.track.QSTrackerLog
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo
import com.tencent.imsdk.v2.V2TIMGroupTipsElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.json.JSONObject
import java.io.File

object QSIMMessageInfoUtil {


    /**
     * 生成引用信息
     */
    fun convertQuoteInfo(message: QSIMMessageInfo): QSIMQuoteInfo? {
        // Only messages with status 2 can be quoted. createMessageInfo gives status 2 to received
        // messages, successfully sent ones and revoked ones. Revoked ones also get msgType 2, so
        // they fall to the else branch below and return null.
        if (message.status != 2) {
            return null
        }
        val quoteInfo = QSIMQuoteInfo()
        quoteInfo.setLocalChatInfo(message.group, message.userId)
        quoteInfo.messageID = message.id
        quoteInfo.senderId = message.fromUser
        quoteInfo.messageSender = getQuoteSender(message)
        // Maps the local msgType to the quote's messageType: 256→0, 257→1, 258→2, 259→3. Any other
        // type, including cards, links and system lines, cannot be quoted.
        when (message.msgType) {
            256 -> {//文本
                quoteInfo.messageType = 0
                quoteInfo.text = message.extra
            }
            257 -> {//图片
                quoteInfo.messageType = 1
                // When imageInfo is null the quote is still returned with messageType 1 but no
                // image fields. The file and video branches below behave the same way.
                message.imageInfo?.apply {
                    quoteInfo.imageLocalPath = localPath
                    quoteInfo.imageThumbUrl = imageThumbUrl
                    quoteInfo.imageLargeUrl = imageLargeUrl
                    quoteInfo.imageSize = imageSize
                }
            }
            258 -> {//文件
                quoteInfo.messageType = 2
                message.downloadInfo?.apply {
                    quoteInfo.fileLocalPath = localPath
                    quoteInfo.fileUrl = url
                    quoteInfo.fileName = fileName
                    quoteInfo.fileSize = fileSize
                }
            }
            259 -> {//视频
                quoteInfo.messageType = 3
                message.videoInfo?.apply {
                    // A video is quoted through its snapshot in the image fields, so the thumb and
                    // large URLs are the same snapshot URL.
                    quoteInfo.imageLocalPath = snapshotPath
                    quoteInfo.imageThumbUrl = snapshotUrl
                    quoteInfo.imageLargeUrl = snapshotUrl
                    quoteInfo.imageSize = getVideoSize()
                }
            }
            else -> {
                return null
            }
        }
        return quoteInfo
    }

    /**
     * Uses the sender's name card when it is non-blank and falls back to the nickname otherwise.
     * Returns null when the model has no SDK message attached.
     */
    private fun getQuoteSender(message: QSIMMessageInfo): String? {
        return message.timMessage?.let {
            it.nameCard.let { nameCard ->
                if (nameCard.isNullOrBlank()) {
                    it.nickName
                } else {
                    nameCard
                }
            }
        }
    }


    /**
     * 附加 引用信息
     */
    fun appendMessageQuoteInfo(message: QSIMMessageInfo, quoteInfo: QSIMQuoteInfo?) {
        // A null quoteInfo leaves the message untouched. Otherwise the quote is stored on the
        // model and also, as Gson JSON, in the SDK message's cloudCustomData. The text branch of
        // createMessageInfo parses that JSON back into QSIMCloudCustomData.
        quoteInfo?.run {
            message.cloudCustomData = QSIMCloudCustomData(this)
            message.timMessage?.let {
                it.cloudCustomData = GsonUtils.toJson(message.cloudCustomData)
            }
        }
    }

    /**
     * 设置at的用户
     */
    fun setAtUsers(message: QSIMMessageInfo, atUsers: List<String>?) {
        // A null or empty mention list is a no-op.
        if (atUsers.isNullOrEmpty()) {
            return
        }
        var message = message
        // The SDK builds a new at-signed message from the existing one, so the model's timMessage
        // is replaced. Code that still holds the old V2TIMMessage reference will not carry the
        // mentions, so read timMessage only after this call.
        message.timMessage?.let {
            message.timMessage = V2TIMManager.getMessageManager().createAtSignedGroupMessage(it, atUsers)
        }
    }


    /**
     * Builds an outgoing text message from the logged-in user. The text is kept as extra for
     * display and is also placed inside the SDK message.
     */
    fun buildTextMessage(message: String): QSIMMessageInfo {
        val msg = QSIMMessageInfo()
        msg.msgType = 256
        msg.self = true
        msg.fromUser = V2TIMManager.getInstance().loginUser
        msg.extra = message
        msg.timMessage = V2TIMManager.getMessageManager().createTextMessage(msg.extra)

        return msg
    }

    fun buildImageMessage(filePath: String): QSIMMessageInfo {
        val msg = QSIMMessageInfo()
        msg.msgType = 257
        msg.self = true
        msg.fromUser = V2TIMManager.getInstance().loginUser

        // A freshly created SDK message is not in the sent-successfully state, so
        // setMessageFileInfo takes its local branch: the image path, with the size read from disk.
        val imgMsg = V2TIMManager.getMessageManager().createImageMessage(filePath)
        msg.extra = "[图片]"
        msg.timMessage = imgMsg
        setMessageFileInfo(msg, imgMsg)
        return msg
    }

    /**
     * 构建视频消息
     * @param imagePath 封面地址
     * @param videoPath 视频地址
     * @param duration 视频时长（毫秒）
     */
    fun buildVideoMessage(imagePath: String, videoPath: String, duration: Long): QSIMMessageInfo {
        val msg = QSIMMessageInfo()
        msg.msgType = 259
        msg.self = true
        msg.fromUser = V2TIMManager.getInstance().loginUser
        // The SDK takes whole seconds, so the milliseconds are truncated. For example, 2999 ms
        // becomes 2, and anything under 1000 ms becomes 0.
        val duration = (duration / 1000).toInt()
        val videoMsg = V2TIMManager.getMessageManager().createVideoMessage(videoPath, "mp4", duration, imagePath)
        msg.extra = "[视频]"
        msg.timMessage = videoMsg
        setMessageFileInfo(msg, videoMsg)
        return msg
    }

    fun buildFileMessage(filePath: String, fileName: String? = null): QSIMMessageInfo {
        val file = File(filePath)

        val msg = QSIMMessageInfo()
        msg.msgType = 258
        msg.self = true
        msg.fromUser = V2TIMManager.getInstance().loginUser

        // A null or blank fileName falls back to the file's own name, so /sdcard/a/report.pdf is
        // sent as report.pdf.
        val fileMsg = V2TIMManager.getMessageManager().createFileMessage(filePath, if (fileName.isNullOrBlank()) file.name else fileName)
        msg.extra = "[文件]"
        msg.timMessage = fileMsg
        // As with images, a new file message takes the unsent branch: the URL is empty and the
        // size is read from the local file.
        setMessageFileInfo(msg, fileMsg)
        return msg
    }

    /**
     * A null list yields an empty list. Messages that convert to null are skipped, and the rest
     * keep their original order.
     */
    fun convertTIMMessages2MessageInfos(messages: List<V2TIMMessage>?): List<QSIMMessageInfo> {
        val messageInfoList = arrayListOf<QSIMMessageInfo>()
        messages?.forEach {
            convertTIMMessage2MessageInfo(it)?.let { messageInfo ->
                messageInfoList.add(messageInfo)
            }
        }
        return messageInfoList
    }

    fun convertTIMMessage2MessageInfo(message: V2TIMMessage?): QSIMMessageInfo? {
        // Deleted messages and messages without any element are filtered out here, before any
        // mapping is attempted.
        if (message == null || message.status == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED || message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_NONE) {
            return null
        }

        return createMessageInfo(message)
    }

    /**
     * Returns null to drop a message in these cases: unsupported group tips, blank custom data,
     * the createConversation marker, assistManual values other than 0, and unrecognized custom
     * JSON marked hide.
     */
    fun createMessageInfo(item: V2TIMMessage): QSIMMessageInfo? {
        val messageInfo = QSIMMessageInfo()
        // A message counts as a group message whenever groupID is non-empty. In that case userId
        // holds the group ID instead of the peer's user ID.
        val group = !TextUtils.isEmpty(item.groupID)
        val sender = item.sender
        messageInfo.id = item.msgID
        messageInfo.group = group
        messageInfo.self = sender == V2TIMManager.getInstance().loginUser
        messageInfo.userId = if (group) item.groupID else item.userID
        messageInfo.fromUser = sender
        // Scales the SDK timestamp by 1000, so 1500 becomes 1500000.
        messageInfo.msgTime = item.timestamp * 1000
        messageInfo.timMessage = item
        messageInfo.peerRead = item.isPeerRead
        messageInfo.read = item.isRead
        when (item.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                messageInfo.msgType = 256
                messageInfo.extra = item.textElem.text
                // Quote data travels in cloudCustomData. Missing or malformed JSON is swallowed by
                // runCatching, so the text still shows. A parsed quote is bound to this
                // conversation's group flag and ID.
                kotlin.runCatching {
                    GsonUtils.fromJson(item.cloudCustomData, QSIMCloudCustomData::class.java)?.run {
                        //设置引用消息所在的会话信息
                        messageQuote?.setLocalChatInfo(messageInfo.group, messageInfo.userId)
                        messageInfo.cloudCustomData = this
                    }
                }
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                messageInfo.msgType = 257
                messageInfo.extra = "[图片]"
                setMessageFileInfo(messageInfo, item)
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> {
                messageInfo.msgType = 259
                messageInfo.extra = "[视频]"
                setMessageFileInfo(messageInfo, item)
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> {
                messageInfo.msgType = 258
                messageInfo.extra = "[文件]"
                setMessageFileInfo(messageInfo, item)
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS -> {
                // setGroupTips sets msgType 1 and the tip text. A false result means this tip type
                // is not shown, and the message is dropped.
                if (!setGroupTips(messageInfo, item.groupTipsElem)) {
                    return null
                }
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                val customElem = item.customElem
                // Custom payloads are read as text, and null or blank data drops the message.
                val tmpText = byte2String(customElem.data)
                if (tmpText.isNullOrBlank()) {
                    return null
                }
                // Custom messages described as doubleWriteSendPics carry an image URL as raw text,
                // not JSON. They are shown as images with only the large URL set.
                if (customElem.description == "doubleWriteSendPics") {
                    messageInfo.msgType = 257
                    messageInfo.extra = "[图片]"
                    messageInfo.imageInfo = QSIMImageInfo(imageLargeUrl = tmpText)
                } else {
                    if (tmpText == "createConversation") {
                        return null
                    }
                    try {
                        // The JSON's type field picks the rendering. isSwitch and handled record
                        // which branch ran, so the fallback below applies only to unrecognized
                        // types.
                        val json = JSONObject(tmpText!!)
                        var isSwitch = false
                        var switchStatus = false
                        var handled = false
                        when (json.optString("type")) {
                            "switch" -> {
                                isSwitch = true
                                switchStatus = json.optBoolean("value")
                            }
                            "assistManual" -> {
                                // Only value 0 produces a system line; any other value, including
                                // a missing one read as 0 by optInt's default, is handled here,
                                // and non-zero values drop the message.
                                val value = json.optInt("value")
                                if (value == 0) {
                                    messageInfo.msgType = 1
                                    messageInfo.extra = "本次人工对话已结束"
                                    handled = true
                                } else {
                                    return null
                                }
                            }
                            "card" -> {
                                val cardInfo = QSIMCardInfo(
                                        json.optString("title"),
                                        json.optString("content"),
                                        json.optString("image"),
                                        json.optString("link")
                                )
                                // Card messages use msgType 4096, with the title as the preview
                                // text.
                                messageInfo.msgType = 4096
                                messageInfo.extra = cardInfo.title
                                messageInfo.cardInfo = cardInfo
                                handled = true
                            }
                            "link" -> {
                                messageInfo.msgType = 4097
                                messageInfo.extra = json.optString("content")
                                // Link messages keep the whole parsed JSON object on the model,
                                // with content as the preview text.
                                messageInfo.json = json
                                handled = true
                            }
                        }
                        // A switch message becomes a system line. For example,
                        // {"type":"switch","value":true} sets switchConversation to true and uses
                        // the opening text. A false or missing value gives the ended text instead.
                        if (isSwitch) {
                            messageInfo.msgType = 1
                            messageInfo.extra = if (switchStatus) "会话已开启" else "本次会话已结束"
                            messageInfo.switchConversation = switchStatus
                        } else if (!handled) {
                            // Unrecognized types are dropped when hide is true. Otherwise they
                            // show the unsupported-version placeholder under msgType 16.
                            if (json.optBoolean("hide")) {
                                return null
                            }
                            // 未识别的自定义消息类型
                            messageInfo.msgType = 16
                            messageInfo.extra = notSupportText()
                        }
                    } catch (e: Throwable) {
                        // Text that is not valid JSON, such as a plain word, ends up here. It
                        // shows the placeholder, and the raw data is sent to the tracker log under
                        // IM.
                        e.printStackTrace()
                        messageInfo.msgType = 16
                        messageInfo.extra = notSupportText()
                        QSTrackerLog.track("IM") {
                            append("私信自定义消息解析异常-> ")
                            append("msgID:").append(item.msgID).append(",")
                            append("sender:").append(item.sender).append(",")
                            append("elemType:").append(item.elemType).append(",")
                            append("data:").append(tmpText)
                        }
                    }
                }
            }
            else -> {
                // Element types without a branch show the placeholder and are logged with their
                // msgID, sender and elemType.
                messageInfo.msgType = 16
                messageInfo.extra = notSupportText()
                QSTrackerLog.track("IM") {
                    append("私信未知消息-> ")
                    append("msgID:").append(item.msgID).append(",")
                    append("sender:").append(item.sender).append(",")
                    append("elemType:").append(item.elemType)
                }
            }
        }
        // Status is derived after the content mapping, so a locally revoked message overwrites the
        // msgType and text set above. Revoked messages get status 2. Own messages map sent, failed
        // and sending to 2, 3 and 1, and any other SDK status leaves the model's default. Messages
        // from others always get 2.
        if (item.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            messageInfo.status = 2
            changeToRevokeMessage(messageInfo)
        } else if (messageInfo.self) {
            when (item.status) {
                V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC -> {
                    messageInfo.status = 2
                }
                V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL -> {
                    messageInfo.status = 3
                }
                V2TIMMessage.V2TIM_MSG_STATUS_SENDING -> {
                    messageInfo.status = 1
                }
            }
        } else {
            messageInfo.status = 2
        }
        return messageInfo
    }

    private fun notSupportText(): String {
        return "当前版本暂不支持该消息类型，请更新到最新版本后查看"
    }

    /**
     * Fills imageInfo, videoInfo or downloadInfo from the SDK element and leaves other element
     * types untouched. The sent-successfully check chooses between server URLs and local file
     * data.
     */
    fun setMessageFileInfo(messageInfo: QSIMMessageInfo, item: V2TIMMessage) {
        when (item.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                val imageElem = item.imageElem
                if (item.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
                    val path = imageElem.path
                    var url: String? = null
                    var openUrl: String? = null
                    val imgSize = intArrayOf(0, 0)
                    // Each server image entry contributes one piece of data: type 0 gives the
                    // width and height, type 1 the thumb URL, and type 2 the large URL. Missing
                    // entries leave the size at 0x0 and the URL null.
                    imageElem.imageList?.forEach {
                        when (it.type) {
                            0 -> {//原图
                                imgSize[0] = it.width
                                imgSize[1] = it.height
                            }
                            1 -> {//缩略图
                                url = it.url
                            }
                            2 -> {//大图
                                openUrl = it.url
                            }
                        }
                    }
                    messageInfo.imageInfo = QSIMImageInfo(path, url, openUrl, imgSize)
                } else {
                    val path = imageElem.path
                    // Before upload, the size is measured from the local file through ImageUtils.
                    val imgSize = ImageUtils.getSize(path)
                    messageInfo.imageInfo = QSIMImageInfo(path, imageSize = imgSize)
                }
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> {
                val videoElem = item.videoElem
                messageInfo.videoInfo = QSIMVideoInfo(videoElem)
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> {
                val fileElem = item.fileElem
                if (item.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {//文件：url，文件名称
                    // The download URL arrives through a callback, so downloadInfo may still be
                    // unset when this method returns. It is set only when a non-null URL comes
                    // back, and the error path leaves it unset.
                    fileElem.getUrl(object : V2TIMValueCallback<String> {
                        override fun onSuccess(url: String?) {
                            url?.let {
                                messageInfo.downloadInfo = QSIMDownloadInfo(it, fileElem.fileName, fileElem.fileSize, fileElem.path)
                            }
                        }

                        override fun onError(errorCode: Int, errorMsg: String?) {
                        }
                    })
                } else {
                    // An unsent file has no URL yet, so an empty string is stored and the size is
                    // read from the local path.
                    messageInfo.downloadInfo = QSIMDownloadInfo("", fileElem.fileName, File(fileElem.path).length(), fileElem.path)
                }
            }
        }
    }

    /**
     * Always sets msgType 1. A null element keeps msgType 1 with no text and still returns true.
     * For groups that imListener treats as single-type, only tip type 7 is shown, worded by
     * whether the current user matches. Every other type returns false, so createMessageInfo drops
     * the message.
     */
    private fun setGroupTips(messageInfo: QSIMMessageInfo, elem: V2TIMGroupTipsElem?): Boolean {
        messageInfo.msgType = 1
        elem?.let {
            if (QSIM.imListener.isGroupSingleType(messageInfo.userId ?: "")) {
                if (elem.type == 7) {
                    if (QSIM.imListener.isGroupSingleTypeCurrentUser(messageInfo.userId ?: "")) {
                        messageInfo.extra = "对方修改了个人资料"
                    } else {
                        messageInfo.extra = "管理员修改了群资料"
                    }
                } else {
                    return false
                }
            } else {
                when (elem.type) {
                    V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_JOIN -> {//1
                        messageInfo.extra = appendGroupTipsText(elem, "管理员已邀请", "加入群聊")
                    }
                    V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_INVITE -> {//2
                        messageInfo.extra = appendGroupTipsText(elem, "管理员已邀请", "加入群聊")
                    }
                    V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_QUIT -> {//3
                        messageInfo.extra = appendGroupTipsTextByQuit(elem)
                    }
                    V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_KICKED -> {//4
                        messageInfo.extra = appendGroupTipsText(elem, "管理员已将", "移出群聊")
                    }
                    V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_SET_ADMIN -> {//5
                        messageInfo.extra = appendGroupTipsText(elem, "管理员已将", "设置为管理员")
                    }
                    V2TIMGroupTipsElem.V2TIM_GROUP_TIPS_TYPE_CANCEL_ADMIN -> {//6
                        messageInfo.extra = appendGroupTipsText(elem, "管理员已取消", "的管理员")
                    }
                    7 -> {//群资料变更
                        val list = it.groupChangeInfoList
                        // Only a change list with exactly one entry gets a specific description.
                        // An empty list, or several changes at once, fall through to the generic
                        // group-info text.
                        val changeInfo = if (list == null || list.size != 1) {
                            null
                        } else {
                            list[0]
                        }
                        if (changeInfo?.type == V2TIMGroupChangeInfo.V2TIM_GROUP_INFO_CHANGE_TYPE_NAME) {
                            messageInfo.extra = "管理员已将群名称修改为\"${changeInfo.value}\""
                        } else if (changeInfo?.type == 4) {//群头像
                            messageInfo.extra = "管理员修改了群头像"
                        } else {
                            messageInfo.extra = "管理员修改了群资料"
                        }
                    }
                    8 -> {//群成员资料变更
                        messageInfo.extra = appendGroupTipsText(elem, "管理员已修改", "的群资料")
                    }
                    else -> {
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun appendGroupTipsTextByQuit(elem: V2TIMGroupTipsElem): String {
        return StringBuilder().run {

            // The quitting operator is shown as 您 when it is the current user, and otherwise as
            // their display name in quotes.
            if (QSIM.isCurrentUser(elem.opMember?.userID)) {
                append("您")
            } else {
                append("\"")
                append(QSIMUserNameUtil.get(elem.opMember))
                append("\"")
            }

            append("已退出群聊")
            return@run toString()
        }
    }

    private fun appendGroupTipsText(elem: V2TIMGroupTipsElem, startText: String, endText: String): String {
        return StringBuilder().run {
            append(startText)

            // If any listed member is the current user, the whole list is replaced by 您. Otherwise
            // the names are joined with 、 inside one pair of quotes. For example, members A and B
            // with start text 管理员已将 and end text 移出群聊 give 管理员已将"A、B"移出群聊.
            val isCurrentUserMember = elem.memberList.find {
                QSIM.isCurrentUser(it.userID)
            }

            if (isCurrentUserMember != null) {
                append("您")
            } else {
                append("\"")
                elem.memberList?.forEachIndexed { index, member ->
                    if (index != 0) {
                        append("、")
                    }
                    append(QSIMUserNameUtil.get(member))
                }
                append("\"")
            }

            append(endText)
            return@run toString()
        }
    }

    /**
     * Replaces the content with a revoke line under msgType 2. The sender sees the first-person
     * text. In one-to-one chats, and in groups where isGroupSingleTypeCurrentUser matches, the
     * other party is named generically. In other groups, the sender's display name is shown in
     * quotes.
     */
    fun changeToRevokeMessage(messageInfo: QSIMMessageInfo) {
        messageInfo.msgType = 2
        if (messageInfo.self) {
            messageInfo.extra = "你撤回了一条消息"
        } else {
            if (!messageInfo.group || QSIM.imListener.isGroupSingleTypeCurrentUser(messageInfo.userId ?: "")) {
                messageInfo.extra = "对方撤回了一条消息"
            } else {
                messageInfo.extra = "\"${messageInfo.getUserName()}\"撤回了一条消息"
            }
        }
    }

    /**
     * Decodes the bytes with String's default charset. Null input gives null.
     */
    private fun byte2String(bytes: ByteArray?): String? {
        bytes?.let {
            return String(it)
        }
        return null
    }

}
