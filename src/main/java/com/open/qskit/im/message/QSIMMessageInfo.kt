/*
 * Holds one chat message's state (id, type code, send status, read/self/group flags, attached
 * media or card info) alongside the SDK message it came from. Several members delegate to that SDK
 * message: customInt reads and writes its local custom int, remove deletes it from local storage,
 * and the user name and face URL are read from it. Type codes are ordered numerically, so tips sit
 * below 16 and content messages at 256 and above. The revoke checks compare msgType, status and
 * msgTime against the current clock.
 */
package com.open.qskit.im.message

import com.blankj.utilcode.util.LogUtils
import com.open.qskit.im.QSIMUtil
import com.open.qskit.im.utils.QSIMUserNameUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import java.util.UUID
import org.json.JSONObject

/**
 * 自定义消息类
 */
class QSIMMessageInfo {

    var id: String = UUID.randomUUID().toString()
    var msgType = 0
    var msgTime: Long = System.currentTimeMillis()
    var status = MSG_STATUS_NORMAL
    var userId: String? = null
    var fromUser: String? = null
    var imageInfo: QSIMImageInfo? = null
    var videoInfo: QSIMVideoInfo? = null
    var downloadInfo: QSIMDownloadInfo? = null
    var cardInfo: QSIMCardInfo? = null
    var group = false
    var self = false
    var read = false
    var peerRead = false
    var extra: String? = null
    var switchConversation: Boolean? = null
    var timMessage: V2TIMMessage? = null
    var json: JSONObject? = null

    /**
     * Without an SDK message this reads 0 and silently drops writes.
     */
    var customInt: Int
        get() = timMessage?.localCustomInt ?: 0
        set(value) {
            timMessage?.localCustomInt = value
        }


    var cloudCustomData: QSIMCloudCustomData? = null


    fun remove(): Boolean {
        // Returns false only when no SDK message is attached. Otherwise it returns true at once,
        // before the asynchronous delete finishes, so true means the delete was requested, not
        // that it succeeded. Failures are only logged.
        val timMessage = timMessage ?: return false
        V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(timMessage, object : V2TIMCallback {
            override fun onSuccess() {
            }

            override fun onError(code: Int, desc: String) {
                LogUtils.e("deleteMessageFromLocalStorage error code = $code, desc = $desc")
            }
        })
        return true
    }


    fun getUserName(): String? {
        return QSIMUserNameUtil.get(timMessage);
    }

    fun getFaceUrl(): String? {
        return QSIMUtil.getUserPhotoUrl(this.timMessage?.faceUrl);
    }

    fun isTipMsgType(): Boolean {
        // 16 (0x10) is excluded, so tips (0x01) and revoke (0x02) count as tip types while
        // MSG_TYPE_NOT_SUPPORT does not.
        return msgType < 16
    }

    fun isCanShowRevoke(): Boolean {
        if (!self) return false
        // 256 equals 0x0100, the text type. All content types (text, image, file, video, quote,
        // card, question) are at or above it, so tips, revoke and unsupported messages never offer
        // revoke.
        if (msgType < 256) return false
        if (status != MSG_STATUS_SEND_SUCCESS) return false
        val leftTime = (System.currentTimeMillis() - msgTime)
        // The two-minute window is inclusive at both ends. A negative difference, from a msgTime
        // later than the local clock, hides revoke.
        return leftTime in 0..120000
    }

    /**
     * 撤回的文本消息可重新编辑的剩余时间
     */
    fun getRevokeEditTime(): Long {
        if (!self) return 0
        if (msgType != MSG_TYPE_REVOKE) return 0
        val message = timMessage
        if (message != null && message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            val leftTime = (System.currentTimeMillis() - msgTime)
            // Applies only when strictly between 0 and 5 minutes have elapsed. For example, 60,000
            // ms elapsed returns 240,000 ms, while exactly 0 elapsed returns 0.
            if (leftTime in 1..(5 * 60 * 1000 - 1)) {
                return (5 * 60 * 1000L) - (leftTime)
            }
        }
        return 0
    }

    companion object {
        const val MSG_STATUS_NORMAL = 0 //正常
        const val MSG_STATUS_SENDING = 1 //发送中
        const val MSG_STATUS_SEND_SUCCESS = 2 //发送成功
        const val MSG_STATUS_SEND_FAIL = 3  //发送失败

        /**
         * Codes are hex: 0x01–0x02 are system-style, 0x0100–0x0103 and 0x0500 are content, and
         * 0x1000+ are card-style.
         */
        const val MSG_TYPE_NOT_SUPPORT = 0x10  //未知消息

        const val MSG_TYPE_TIPS = 0x01  //提示消息

        const val MSG_TYPE_REVOKE = 0x02  //撤回消息

        const val MSG_TYPE_TEXT = 0x0100   //文本消息

        const val MSG_TYPE_TEXT_QUOTE = 0x0500   //引用文本消息

        const val MSG_TYPE_IMAGE = 0x0101  //图片消息

        const val MSG_TYPE_FILE = 0x0102  //文件消息

        const val MSG_TYPE_VIDEO = 0x0103  //视频消息


        const val MSG_TYPE_CARD = 0x1000  //卡片信息

        const val MSG_TYPE_QUESTION = 0x1001   // 问答消息

    }


}
