/*
 * Drives a screen that shows two AI channels side by side, on top of the main AI view model.
 * tankInfo requests both channels' info and conversation lists in parallel, may preselect a
 * channel-1 conversation named by jumpConversationId, then loads that conversation's messages. The
 * other methods refresh both lists or pass select, rename, delete and bind actions to
 * JDAiMainRepository. currentChannel, conversationId, conversationTitle, info and content come
 * from the base class; tankInfo sets them before getMessageData is called.
 */
package com.valneno.module.ai.tank

import com.valneno.module.ai.main.JDAiMainRepository
import com.valneno.module.ai.main.JDAiMainViewModel
import com.valneno.module.ai.main.model.JDAiMainConversation
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.valneno.module.ai.main.model.JDAiMainMessageData
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute

class JDAiTankViewModel : JDAiMainViewModel() {

    var jumpDetailId: String? = null

    /**
     * Set before tankInfo runs; tankInfo clears it when channel 1 has no conversation with this
     * id.
     */
    var jumpConversationId: String? = null

    var info2: JDAiMainInfo? = null

    var conversations1: List<JDAiMainConversation>? = null

    var conversations2: List<JDAiMainConversation>? = null

    override fun isShowHelloAnim() = false

    /**
     * Channel 2's greeting is its own description. If channel and info2 are both null, the
     * comparison still holds and null is returned instead of the base answer.
     */
    override fun getHelloAnswer(channel: String?): String? {
        if (channel == info2?.channel) {
            return info2?.description
        }
        return super.getHelloAnswer(channel)
    }

    fun tankInfo(channel1: String, channel2: String) {
        execute(refreshLiveData) {
            // 渠道1信息
            val info1Await = async { JDAiMainRepository.info(channel1) }

            // 渠道2信息
            val info2Await = async { JDAiMainRepository.info(channel2) }

            // 渠道1会话列表
            val conversation1Await = async { JDAiMainRepository.conversations(channel1, 100).data }

            // 渠道2会话列表
            val conversation2Await = async { JDAiMainRepository.conversations(channel2, 100).data }

            // All four requests start before the first await, so they run at the same time. The
            // lists are stored first because the jump match below searches conversations1.
            conversations1 = conversation1Await.await()
            conversations2 = conversation2Await.await()
            if (!jumpConversationId.isNullOrBlank()) {
                // 匹配跳转的会话
                currentChannel = channel1
                // Only channel 1 is searched. An id that exists only in channel 2 is cleared, and
                // the title and id are left null.
                val conversation1 = conversations1?.find { it.id == jumpConversationId }
                if (conversation1 == null) {
                    jumpConversationId = null
                }
                conversationTitle = conversation1?.name
                conversationId = conversation1?.id
            } else {
                // With no jump target nothing is selected, so getMessageData gets a null channel
                // and a null conversation id.
                currentChannel = null
                conversationTitle = null
                conversationId = null
            }

            info = info1Await.await()
            info2 = info2Await.await()

            // 加载当前会话的消息
            getMessageData(currentChannel, conversationId).also {
                // content is reset after the message request for the selection made above.
                content = null
            }
        }
    }

    /**
     * 刷新会话列表
     */
    fun refreshConversationList(
        channel1: String,
        channel2: String
    ) = execute {

        // 渠道1会话列表
        val conversation1Await = async { JDAiMainRepository.conversations(channel1, 100).data }

        // 渠道2会话列表
        val channel2Conversation = async {
            JDAiMainRepository.conversations(channel2, 100).data
        }

        // Both lists are awaited before either field is assigned, so the two fields are written
        // together.
        val newConversation1 = conversation1Await.await()
        val newConversation2 = channel2Conversation.await()

        conversations1 = newConversation1
        conversations2 = newConversation2
    }

    /**
     * 选择会话
     */
    fun messages(
        channel: String?,
        conversationId: String?
    ) = execute {
        // 加载消息列表
        getMessageData(channel, conversationId)
    }

    /**
     * 重命名会话
     */
    fun renameConversation(
        channel: String?,
        conversationId: String?,
        name: String?
    ) = execute {
        JDAiMainRepository.renameConversation(channel, conversationId, name)
    }

    /**
     * 删除会话
     */
    fun deleteConversation(
        channel: String?,
        conversationId: String?
    ) = execute {
        JDAiMainRepository.deleteConversation(channel, conversationId)
    }

    /**
     * 绑定会话信息
     */
    fun bindConversation(
        detailId: String?,
        conversationId: String?,
    ) {
        execute {
            JDAiMainRepository.bindConversation(detailId, conversationId)
        }
    }
}
