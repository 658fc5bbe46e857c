/*
 * Loads data for a group chat screen through ApiS: a reminder tip for a conversation and a batch
 * of user cards for a group. Each request runs through execute into its own UiStateLiveData, which
 * observers read.
 */
package com.valneno.module.msg.chat

import androidx.lifecycle.ViewModel
import com.valneno.module.msg.im.JDChatTip
import com.valneno.module.msg.im.JDUserCardData
import com.valneno.smileback.net.ApiS
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute

class JDMsgChatGroupViewModel: ViewModel() {
    val chatTipLiveData = UiStateLiveData<JDChatTip>()

    val userCardsLiveData = UiStateLiveData<java.util.ArrayList<JDUserCardData>>()

    fun chatTip(conversationId: String?) {
        execute(chatTipLiveData) {
            val params = mapOf(
                "conversationId" to conversationId,
                "special" to null,
            )
            ApiS.post(
                "/papi/push/api/conversation/remindMessage",
                JDChatTip::class.java,
                params,
                null,
                null
            ).data()
        }
    }

    fun requestUserCards(groupId: String?) = execute(userCardsLiveData) {
        val params = mapOf(
            "groupCode" to groupId,
        )
        // The raw ArrayList class is passed with JDUserCardData as the element class, so the
        // result needs the unchecked cast to ArrayList<JDUserCardData>.
        ApiS.get(
            "/papi/push/im/group/batchConsultantInfoByGroupCode",
            java.util.ArrayList::class.java,
            params,
            null,
            JDUserCardData::class.java,
        ).data() as java.util.ArrayList<JDUserCardData>
    }
}
