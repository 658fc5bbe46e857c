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
        // ApiX takes non-null values; the null is sent as the body's only field all the same.
        @Suppress("UNCHECKED_CAST")
        val api = ApiX.post("/papi/push/api/conversation/assistManual/close", JDMsgChatManualData::class.java, mapOf(
            "conversationId" to conversationId
        ) as Map<String, Any>)
        api.data().taskUi(callback)
    }

}
