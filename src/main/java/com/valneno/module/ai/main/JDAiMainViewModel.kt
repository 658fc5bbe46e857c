/*
 * Backs the AI chat screen: info(channel) fetches channel info and the newest conversation at the
 * same time, splits the info's tags into top and normal lists, then loads that conversation's
 * messages into refreshLiveData. Every message list passes through convertMessageData. It drops
 * hidden entries, strips a leading think block and moves embedded JSON out of queries and answers.
 * It also appends pending content, prepends a greeting when no earlier page exists and marks which
 * timestamps to show. loadMore reuses the stored conversationId and currentChannel, so info must
 * run first.
 */
package com.valneno.module.ai.main

import androidx.lifecycle.ViewModel
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.main.model.JDAiMainInfo
import com.valneno.module.ai.main2.model.JDAiMainMessage
import com.valneno.module.ai.main.model.JDAiMainMessageData
import com.valneno.module.ai.main.model.JDAiMainVoiceToken
import com.valneno.smileback.net.ApiS
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute
import kotlinx.coroutines.delay

/** 核心对话页的 VM */
open class JDAiMainViewModel : ViewModel() {

    /**
     * Set by info(); getHelloAnswer reads its description, so the greeting text is null until info
     * has loaded.
     */
    var info: JDAiMainInfo? = null
    var currentChannel: String? = null
    /**
     * Id of the newest conversation for the channel, or null when the list is empty; loadMore and
     * insertMessage use this stored value.
     */
    var conversationId: String? = null

    var conversationTitle: String? = null
    /**
     * When non-blank, convertMessageData appends this text as a message on a refresh. It is only
     * inserted on the server for an existing conversation whose last answer differs from it.
     */
    var content: String? = null

    val refreshLiveData: UiStateLiveData<JDAiMainMessageData> = UiStateLiveData<JDAiMainMessageData>()

    fun info(channel: String) {
        execute(refreshLiveData) {
            val time = System.currentTimeMillis()
            // The info request runs alongside the conversations request below, and is awaited only
            // after conversationId is set, so the two round trips overlap.
            val deferredInfo = async {
                JDAiMainRepository.info(channel)
            }
            // Only the first returned conversation is used; an empty or null list leaves
            // conversationId null, and the page then starts as a new conversation.
            val conversation = JDAiMainRepository.conversations(channel, 1).data
            currentChannel = channel
            conversationId = conversation?.getOrNull(0)?.id
            info = deferredInfo.await()
            info?.extend_info?.tags_new?.let {
                if (it.isEmpty()) return@let
                // Tags with top == 1 go to tags_new_filter_top and all others stay in tags_new, in
                // their original order. An empty list skips the split and leaves both fields
                // unchanged.
                val topList:MutableList<JDAiMainInfo.TagVo> = mutableListOf()
                val normalList:MutableList<JDAiMainInfo.TagVo> = mutableListOf()
                val newList = info?.extend_info?.tags_new
                newList?.forEach {
                    if (it.top == 1) {
                        topList.add(it)
                    } else {
                        normalList.add(it)
                    }
                }
                info?.extend_info?.tags_new = normalList
                info?.extend_info?.tags_new_filter_top = topList
            }
            val messageData = getMessageData(channel, conversationId)
            // 这几个频道的加载至少持续 2 秒
            val df = when (channel) {
                "dream",
                "lifescript",
                "answer" -> {
                    // Pads loading to 2000 ms: if loading took 700 ms the coroutine waits 1300 ms
                    // more. If it took over 2 s the value is zero or negative and no delay
                    // happens.
                    2000 - (System.currentTimeMillis() - time)
                }

                else -> -1L
            }
            if (df > 0) {
                delay(df)
            }
            return@execute messageData
        }
    }

    protected open fun getHelloAnswer(channel: String?): String? {
        return info?.description
    }

    protected open fun isShowHelloAnim(): Boolean {
        return true
    }

    protected suspend fun getMessageData(
        channel: String?,
        conversationId: String?
    ): JDAiMainMessageData {
        // A blank id means there is nothing to fetch, so an empty data object is converted
        // instead.
        val messages = if (conversationId.isNullOrBlank()) {
            JDAiMainMessageData()
        } else {
            JDAiMainRepository.messages(channel, conversationId)
        }
        val isNewConversation = conversationId.isNullOrBlank()
        val data = convertMessageData(true, channel, messages, isNewConversation)
        // For an existing conversation, a stream still running in JDAiMainSseHelper may hold a
        // newer partial answer than the server copy.
        if (!isNewConversation) {
            val currentMessage =
                JDAiMainSseHelper.get(channel, conversationId)?.currentMessage
            if (currentMessage != null) {
                val lastMessage = messages.data?.lastOrNull()
                // Matched by id, or by an equal query and created_at pair. The streamed answer is
                // copied in and the message is flagged as connecting. The same objects sit in the
                // converted list, so data sees the change.
                if (lastMessage != null
                    && (lastMessage.id == currentMessage.id
                            || (
                            (lastMessage.query to lastMessage.created_at) ==
                                    (currentMessage.query to currentMessage.created_at)
                            ))
                ) {
                    lastMessage.answer = currentMessage.answer
                    lastMessage.answerJson = currentMessage.answerJson
                    lastMessage.isConnecting = true
                }
            }
        }
        return data
    }


    val loadMoreLiveData: UiStateLiveData<JDAiMainMessageData> =
        UiStateLiveData<JDAiMainMessageData>()

    fun loadMore(channel: String?, firstId: String?) {
        execute(loadMoreLiveData) {
            // force is false, so pending content is never appended here; a greeting is still
            // prepended once has_more is false.
            convertMessageData(
                false,
                channel,
                JDAiMainRepository.messages(channel, conversationId, firstId),
                false,
            )
        }
    }

    private suspend fun convertMessageData(
        force: Boolean,
        channel: String?,
        data: JDAiMainMessageData,
        newConversation: Boolean
    ): JDAiMainMessageData {
        val messages = mutableListOf<JDAiMainMessage>()
        data.data?.forEach { message ->
            if (message.isHideAll) {
                return@forEach
            }
            if (!message.isHideQuery) {
                // Each REGEX_JSON match is removed from the query and its first group is stored in
                // queryJson; with several matches only the last group is kept.
                message.query?.takeIf { it.isNotBlank() }?.let { query ->
                    message.query =
                        JDAiMainSseHelper.REGEX_JSON.replace(query) { matchResult ->
                            message.queryJson = matchResult.groupValues[1]
                            ""
                        }
                }
            }
            var answer: String? = message.answer
            answer?.let {
                var text = it
                // 去掉回答开头的 <think> 思考段
                if (it.startsWith("<think>")) {
                    // Without a closing tag everything is dropped and the answer becomes empty;
                    // with one, "<think>x</think> Hi" becomes "Hi".
                    val endFlagIndex = it.indexOf("</think>")
                    val endIndex: Int = when (endFlagIndex >= 0) {
                        true -> endFlagIndex + "</think>".length
                        else -> it.length
                    }
                    text = it.substring(endIndex).trimStart()
                }
                // Same extraction as for the query: matches are cut out of the answer and the last
                // match's group lands in answerJson.
                answer = JDAiMainSseHelper.REGEX_JSON.replace(text) { matchResult ->
                    message.answerJson = matchResult.groupValues[1]
                    ""
                }
            }
            message.answer = answer
            messages.add(message)
        }

        var newMessageId: String? = null
        var addMessage = false
        content?.let {
            if (force && it.isNotBlank()) {
                if (newConversation) {
                    addMessage = true
                } else {
                    // Skips the insert when the server's last answer already equals the content,
                    // so a repeated refresh does not add the same text twice.
                    if(data.data?.lastOrNull()?.answer != it) {
                        val insertMessage =
                            JDAiMainRepository.insertMessage(conversationId, it, currentChannel)
                        newMessageId = insertMessage.message_id
                        if(currentChannel == "consultCaseDiscuss"){
                            JDAiMainRepository.insertMessage(conversationId, it, currentChannel,"1");
                        }
                        addMessage = true
                    }
                }
            }
        }
        if (addMessage) {
            // The local copy gets is_show "0" and the current time in seconds; in a new
            // conversation its id stays null.
            messages.add(
                JDAiMainMessage(
                    id = newMessageId,
                    answer = content,
                    created_at = System.currentTimeMillis() / 1000,
                    inputs = JDAiMainMessage.Input(is_show = "0"),
                )
            )
        }
        // No earlier page means the list begins here, so the greeting goes first and takes the
        // first message's timestamp, or the current time when the list is empty.
        if (!data.has_more) {
            val firstMessage = messages.getOrNull(0)
            messages.add(0, getHelloMessage(channel, newConversation, firstMessage?.created_at))
        }

        // Times are in seconds: a message shows its time only if it is over 300 s after the last
        // shown one. For example, at 1000, 1200 and 1400 only 1000 and 1400 show.
        var lastMessageTime = 0L
        messages.forEach {
            if ((it.created_at - lastMessageTime) <= 300) {
                return@forEach
            }
            it.showTime = true
            lastMessageTime = it.created_at
        }
        return JDAiMainMessageData(data.has_more, data.limit, messages)
    }

    fun getHelloMessage(
        channel: String?,
        newConversation: Boolean,
        time: Long? = null
    ): JDAiMainMessage {
        return JDAiMainMessage(
            answer = getHelloAnswer(channel),
            created_at = time ?: (System.currentTimeMillis() / 1000),
        ).also {
            it.showTime = true
            it.isHello = true
            it.helloChannel = channel
            // The greeting animates only when the subclass hook allows it, the conversation is new
            // and JDAiSp allows it for the channel.
            it.isConnecting =
                isShowHelloAnim() && newConversation && JDAiSp.isShowHelloAnim(channel)
        }
    }

    fun feedbackLike(channel: String?, messageId: String?): UiStateLiveData<Unit> {
        // Unlike info and loadMore, the feedback calls return the live data from execute for the
        // caller to observe rather than posting to a field.
        return execute {
            JDAiMainRepository.feedbackLike(channel, messageId)
        }
    }

    fun feedbackDislike(channel: String?, messageId: String?): UiStateLiveData<Unit> {
        return execute {
            JDAiMainRepository.feedbackDislike(channel, messageId)
        }
    }

    fun feedbackBack(channel: String?, messageId: String?): UiStateLiveData<Unit> {
        return execute {
            JDAiMainRepository.feedbackBack(channel, messageId)
        }
    }

    fun getSpeechToken(): UiStateLiveData<JDAiMainVoiceToken> {
        return execute {
            ApiS.get("/papi/speech/api/tencentSpeechTmpToken", JDAiMainVoiceToken::class.java, null, null, null)
                .data()
        }
    }

    fun deleteConsultConversation(channel: String): UiStateLiveData<Unit> {
        return execute {
            ApiS.post("/gapi/v1/chat/session/clean", String::class.java, mapOf("channel" to channel), null, null)
        }
    }

    fun feedbackDetail(
        feedbackChannel: String?,
        messageId: String?,
        conversationId: String?,
        feedbackCategories: List<String>,
        feedbackDetail: String?
    ): UiStateLiveData<Any> {
        // Takes its own conversationId argument rather than the stored field, along with the
        // chosen categories and free text for one message.
        return execute {
            JDAiMainRepository.feedbackDetail(
                feedbackChannel,
                messageId,
                conversationId,
                feedbackCategories,
                feedbackDetail
            )
        }
    }
}
