/*
 * Turns push-launch intents into IM navigation. getIMExt looks for the ext extra, then a Mi push
 * message, then separate type and chat extras that it re-serializes as a QSIMMessage.
 * handleLaunchIntentJumpLinkHandlerActivity forwards any result to the app's link-handler activity
 * built by linkHandlerActivityIntent, while parseIMMessage reads only the ext extra back.
 */
package com.open.qskit.im.chat

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import com.open.qskit.push.thirdpush.QSThirdPushManager

object QSIMMessageDispatcher {
    //解析
    fun parseIMMessage(intent: Intent): QSIMMessage? {
        // Malformed JSON is caught and logged, so the method returns null instead of throwing.
        try {
            val ext: String? = intent.getStringExtra("ext")
            if (!ext.isNullOrBlank()) {
                val json = ext
                return GsonUtils.fromJson(json, QSIMMessage::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
    /**
     * @return the IM ext carried by [intent], otherwise null
     */
    private fun getIMExt(intent: Intent): String? {
        // Any failure, such as malformed chat JSON, is swallowed and yields null.
        try {
            var ext: String? = intent.getStringExtra("ext")

            if (ext.isNullOrBlank()) {
                // fall back to the Mi push message
                ext = QSThirdPushManager.getMiPushMessage(intent, "ext")
            }

            if (ext.isNullOrBlank()) {
                val type = intent.getStringExtra("type")
                val chat = intent.getStringExtra("chat")
                if (!type.isNullOrBlank() && !chat.isNullOrBlank()) {
                    val info = GsonUtils.fromJson(chat, QSIMChatInfo::class.java)
                    // For example type "chat" and chat {"group":false,"id":"u1"} become
                    // {"type":"chat","chat":{"group":false,"id":"u1",...}}.
                    ext = GsonUtils.toJson(QSIMMessage(type, info))
                }
            }

            return ext
        } catch (ignore: Throwable) {
        }
        return null
    }
    /**
     * IM消息跳转到 linkHandlerActivity
     * @param context
     * @param intent 含有消息内容的intent
     */
    fun handleLaunchIntentJumpLinkHandlerActivity(context: Context, intent: Intent): Boolean {
        val extMessage = getIMExt(intent)
        // Returns false without starting anything, leaving the caller to handle a normal launch.
        if (extMessage.isNullOrBlank()) {
            return false
        }
        context.startActivity(linkHandlerActivityIntent(extMessage))

        return true
    }

    fun linkHandlerActivityIntent(message: String?): Intent {
        val packageName: String = Utils.getApp().packageName
        // The target class name is derived from the app's own package.
        val target = packageName + ".launch.JDLinkHandlerActivity"
        val intent = Intent()
        intent.setClassName(packageName, target)
        // A blank message produces an intent with no ext extra.
        if (!message.isNullOrBlank()) {
            intent.putExtra("ext", message)
        }
        intent.setPackage(Utils.getApp().packageName)
        // Needed because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
