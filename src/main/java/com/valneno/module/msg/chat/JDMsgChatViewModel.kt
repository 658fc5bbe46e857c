package com.valneno.module.msg.chat

import androidx.lifecycle.ViewModel
import com.valneno.smileback.net.ApiX
import com.open.qskit.extension.taskUi
import com.open.qskit.mvvm.core.UiStateCallbackFun
import com.open.qskit.mvvm.core.data

class JDMsgChatViewModel : ViewModel() {

    /**
     * A null conversationId is still sent, as the only field of the request body.
     */
    fun closeManual(conversationId: String?, callback: (UiStateCallbackFun<JDMsgChatManualData>) -> Unit) {
        val api = ApiX.post("/papi/push/api/conversation/assistManual/close", JDMsgChatManualData::class.java, mapOf(
            "conversationId" to conversationId
        ))
        api.data().taskUi(callback)
    }

}
