/*
 * Keeps AI feature flags and small values in one private SharedPreferences file through getter and
 * setter pairs that share the same key strings. On first access, if that file is empty, string and
 * boolean entries are copied from the message module's prefs so earlier values carry over. Several
 * keys end with a channel, user id or uid, so each of those gets its own entry. Most boolean reads
 * default to true, so a prompt shows until it is turned off.
 */
package com.valneno.module.ai

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.blankj.utilcode.util.Utils
import com.valneno.module.msg.JDMsgSp
import com.valneno.smileback.user.token.JDUserHelper
import java.text.SimpleDateFormat

object JDAiSp {

    private val sp: SharedPreferences = Utils.getApp().getSharedPreferences("jdxl_ai_sp", Context.MODE_PRIVATE)

    /**
     * Any error during the copy is caught and dropped, and the object still finishes initializing.
     */
    init {
        // Copy the string and boolean values over from the message prefs when this store is still empty
        try {
            // The copy runs only while this file has no entries at all, so once anything is
            // written here it never runs again.
            if (sp.all.isEmpty()) {
                val all = JDMsgSp.sp.all!!
                if (all.isNotEmpty()) {
                    sp.edit {
                        for ((key, value) in all) {
                            // Values of other types, such as ints or longs, are not copied.
                            when (value) {
                                is String -> putString(key, value)
                                is Boolean -> putBoolean(key, value)
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }

    private fun getCurrentDate(): String {
        // Uses the default locale and time zone, so the day boundary follows the device settings.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val curTime = System.currentTimeMillis()
        return sdf.format(curTime)
    }

    fun isShowHelloAnim(channel: String?): Boolean {
        // A null channel puts the text null into the key, so every null call shares one entry.
        return sp.getBoolean("showAiHelloAnim_$channel", true)
    }

    fun setShowHelloAnim(channel: String?, show: Boolean) {
        sp.edit {
            putBoolean("showAiHelloAnim_$channel", show)
        }
    }

    fun isShowUploadTip(): Boolean {
        // True unless the stored day equals today: a value saved on any earlier day, or no value
        // at all, makes the tip show again.
        return sp.getString("isShowUploadTipDate", null) != getCurrentDate()
    }

    fun updateShowUploadTip() {
        sp.edit {
            putString("isShowUploadTipDate", getCurrentDate())
        }
    }

    fun getAiTankUploadList(userId: String?): String? {
        return sp.getString("aiTankUploadList_$userId", null)
    }

    fun setAiTankUploadList(userId: String?, json: String?) {
        sp.edit { putString("aiTankUploadList_$userId", json) }
    }

    var showAiPrivacy: Boolean
        get() = sp.getBoolean("showAiPrivacy", true)
        set(value) {
            sp.edit {
                putBoolean("showAiPrivacy", value)
            }
        }

    fun setShowAitankLeading(show: Boolean) {
        sp.edit {
            putBoolean("isShowAitankLeading", show)
        }
    }

    fun isShowAitankLeading(): Boolean {
        return sp.getBoolean("isShowAitankLeading", true)
    }

    fun setShowAitankLighterMark(show: Boolean) {
        sp.edit {
            putBoolean("isShowAitankLighterMark", show)
        }
    }

    fun isShowAitankLighterMark(): Boolean {
        return sp.getBoolean("isShowAitankLighterMark", true)
    }

    var showAiGuide: Boolean
        get() = sp.getBoolean("isShowAiGuide", true)
        set(show) {
            sp.edit {
                putBoolean("isShowAiGuide", show)
            }
        }

    fun getInputType(channel: String?): Boolean {
        return sp.getBoolean("inputType_$channel", true)
    }

    fun setInputType(channel: String?, audio: Boolean) {
        sp.edit { putBoolean("inputType_$channel", audio) }
    }

    fun hasAi(): Boolean {
        val user = JDUserHelper.user()
        // With no user the key ends in false, and setHasAi never writes that key, so the result is
        // then false.
        return sp.getBoolean("hasAi_${user?.uid ?: false}", false)
    }

    fun setHasAi(hasAi: Boolean) {
        val user = JDUserHelper.user()
        // Without a signed-in user nothing is stored.
        val uid = user?.uid ?: return
        sp.edit { putBoolean("hasAi_$uid", hasAi) }
    }

}
