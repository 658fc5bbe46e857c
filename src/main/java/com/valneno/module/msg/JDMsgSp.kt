/*
 * Stores message-module preferences in a private SharedPreferences file, which here is only the
 * delete-conversation guide flag. That flag reads true until it is saved as false.
 */
package com.valneno.module.msg

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.blankj.utilcode.util.Utils

object JDMsgSp {

    val sp: SharedPreferences = Utils.getApp().getSharedPreferences("jdxl_msg_sp", Context.MODE_PRIVATE)

    fun isShowDeleteConversationGuide(): Boolean {
        return sp.getBoolean("isShowDeleteConversationGuide", true)
    }

    fun setShowDeleteConversationGuide(showTips: Boolean) {
        sp.edit {
            putBoolean("isShowDeleteConversationGuide", showTips)
        }
    }

}
