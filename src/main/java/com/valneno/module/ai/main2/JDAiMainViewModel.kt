/*
 * Loads and shapes the message list for an AI chat screen, one channel at a time. info() fetches
 * the channel info and its latest conversation together, splits the tags, then builds the first
 * page through getMessageData. loadMore fetches older pages. Both paths pass through
 * convertMessageData, which cleans each message, may insert the passed-in content, adds a greeting
 * and marks timestamps. info() sets currentChannel and conversationId, and loadMore and content
 * insertion read them, so info() should run first.
 */
package com.valneno.module.ai.main2

import androidx.lifecycle.ViewModel
import com.valneno.module.ai.JDAiSp
import com.valneno.module.ai.main2.model.JDAiMainInfo
import com.valneno.module.ai.main2.model.JDAiMainMessage
import com.valneno.module.ai.main2.model.JDAiMainMessageData
import com.valneno.module.ai.main2.model.JDAiMainVoiceToken
import com.valneno.smileback.net.ApiS
import com.open.qskit.mvvm.core.UiStateLiveData
import com.open.qskit.mvvm.core.execute
import kotlinx.coroutines.delay

open class JDAiMainViewModel : ViewModel() {

    /**
     * refreshLiveData receives the first page built by info(), and loadMoreLiveData receives the
     * older pages from loadMore.
     */
    val refreshLiveData = UiStateLiveData<JDAiMainMessageData>()
    val loadMoreLiveData = UiStateLiveData<JDAiMainMessageData>()

    var info: JDAiMainInfo? = null

    var currentChannel: String? = null

    /**
     * Set from the first conversation returned by info(). It stays null when the channel has none,
     * and then no history is requested.
     */
    var conversationId: String? = null
    var content: String? = null//传入的内容，如果有的话
    var conversationTitle: String? = null

    /**
     * Subclasses can supply a per-channel greeting. The default ignores the channel and is null
     * until info has loaded.
     */
    protected open fun getHelloAnswer(channel: String?): String? {
        return info?.description
    }

    fun info(channel: String) {
        execute(refreshLiveData) {
            val start = System.currentTimeMillis()
            // The info request starts now so it overlaps the conversations request. It is awaited
            // only after conversationId is stored.
            val info = async { JDAiMainRepository.info(channel) }

            val list = JDAiMainRepository.conversations(channel, 1).conversations

            currentChannel = channel
            conversationId = list?.getOrNull(0)?.conversation_id
            this@JDAiMainViewModel.info = info.await()

            // Example: tags [A top=1, B top=0, C top=1] leave tags_new=[B] and
            // tags_new_filter_top=[A, C].
            if (!this@JDAiMainViewModel.info?.extend_info?.tags_new.isNullOrEmpty()) {
                val listTop = mutableListOf<JDAiMainInfo.TagVo>()
                val listNormal = mutableListOf<JDAiMainInfo.TagVo>()
                this@JDAiMainViewModel.info?.extend_info?.tags_new?.forEach {
                    if (it.top == 1) listTop += it else listNormal += it
                }
                this@JDAiMainViewModel.info?.extend_info?.tags_new = listNormal
                this@JDAiMainViewModel.info?.extend_info?.tags_new_filter_top = listTop
            }

            val data = getMessageData(channel, conversationId)

            // these channels keep the loading state for at least two seconds
            if (channel == "dream" || channel == "lifescript" || channel == "answer") {
                // Example: if loading took 700 ms, the code waits 1300 ms more. If it took 2500
                // ms, the value is negative and there is no wait.
                val delayValue = 2000 - (System.currentTimeMillis() - start)
                if (delayValue > 0) delay(delayValue)
            }

            data
        }
    }

    protected suspend fun getMessageData(
        channel: String?, conversationId: String?
    ): JDAiMainMessageData {
        // A blank id counts as a new conversation: no request is made, and the hello animation and
        // local-only content insertion become possible.
        val isEmptyConversationId = conversationId.isNullOrBlank()

        val data = if (isEmptyConversationId) {
            JDAiMainMessageData()
        } else {
            JDAiMainRepository.messages(channel, conversationId)
        }

        val result = convertMessageData(true, channel, data, isEmptyConversationId)
        // If a streaming session for this channel and conversation holds an in-progress message,
        // it is appended after the history in a new list.
        val message = JDAiMainSseHelper.get(channel, conversationId)?.currentMessage
        if (message != null) {
            result.data = mutableListOf<JDAiMainMessage>().apply {
                addAll(result.data.orEmpty())
                add(message)
            }
        }

        return result
    }

    /**
     * Uses the stored conversationId, not a parameter. Passing first=false skips content insertion
     * and does not reset the recommend report.
     */
    fun loadMore(channel: String?, firstId: String?) {
        execute(loadMoreLiveData) {
            val data = JDAiMainRepository.messages(channel, conversationId, firstId)
            convertMessageData(false, channel, data, false)
        }
    }

    private var historyRecommendReported = false

    /**
     * first marks an initial page. Only then is the report flag reset and the passed-in content
     * considered.
     */
    internal suspend fun convertMessageData(
        first: Boolean, channel: String?, data: JDAiMainMessageData, newConversation: Boolean
    ): JDAiMainMessageData {
        if (first) historyRecommendReported = false

        val list = mutableListOf<JDAiMainMessage>().apply {
            data.data.orEmpty().forEach {
                if (it.isHideAll) {
                    // hidden messages are dropped
                } else {
                    if (!it.isHideQuery) {
                        if (!it.query.isNullOrBlank()) {
                            // Each REGEX_JSON match is removed from the text and its first group
                            // is kept in queryJson. With several matches, the last one is kept.
                            it.query =
                                JDAiMainSseHelper.REGEX_JSON.replace(it.query ?: "") { matchResult ->
                                    it.queryJson = matchResult.groupValues[1]
                                    ""
                                }
                        }
                    }
                    if (it.answer != null) {
                        var content = it.answer
                        // Example: "<think>x</think>  Hi" cuts at the index of "</think>" plus its
                        // 8 characters and trims, leaving "Hi". Without a closing tag the whole
                        // answer becomes empty.
                        if (content?.startsWith("<think>") == true) {
                            val end = content.indexOf("</think>").let {
                                if (it < 0) content!!.length else it + 8
                            }
                            content = content.substring(end).trimStart()
                        }
                        content = JDAiMainSseHelper.REGEX_JSON.replace(content ?: "") { matchResult ->
                            it.answerJson = matchResult.groupValues[1]
                            ""
                        }

                        it.answer = content
                    }

                    add(it)
                }
            }

            if (first) {
                val content = this@JDAiMainViewModel.content
                if (!content.isNullOrBlank()) {
                    var messageId: String? = null
                    // In a new conversation the content is only shown locally. Otherwise it is
                    // inserted on the server, unless the last answer already equals it, which
                    // prevents a duplicate on reload.
                    val add = if (newConversation) true else {
                        if (data.data?.lastOrNull()?.answer != content) {
                            messageId =
                                JDAiMainRepository.insertMessage(conversationId, content, currentChannel).message_id
                            // This channel also sends a second insert that carries the extra
                            // argument "1".
                            if (currentChannel == "consultCaseDiscuss") {
                                JDAiMainRepository.insertMessage(
                                    conversationId, content, currentChannel, "1"
                                )
                            }
                            true
                        } else false
                    }
                    if (add) add(
                        JDAiMainMessage(
                            id = messageId,
                            answer = content,
                            created_at = System.currentTimeMillis() / 1000,
                            inputs = JDAiMainMessage.Input("0")
                        )
                    )
                }
            }

            // Added only when no older page exists, at index 0 with the first message's time so it
            // sorts on top. With an empty list it uses the current time.
            if (!data.has_more) add(0, getHelloMessage(channel, newConversation, firstOrNull()?.created_at))

            // A time label shows when more than 300 s have passed since the last shown label.
            // Example: times 1000, 1200, 1400 show at 1000 and 1400 but not at 1200.
            var preTime = 0L
            forEach {
                if (it.created_at - preTime > 5 * 60) {
                    it.showTime = true
                    preTime = it.created_at
                }
            }

            // The reporter's result is stored. Once it returns true, later pages skip reporting
            // until the next first page.
            if (!historyRecommendReported) {
                historyRecommendReported = JDAiRecommendReporter.reportLatestAsync(this)
            }
        }

        return JDAiMainMessageData(has_more = data.has_more, data = list)
    }

    fun getHelloMessage(
        channel: String?, newConversation: Boolean, time: Long? = null
    ) = JDAiMainMessage(
        answer = getHelloAnswer(channel), created_at = time ?: (System.currentTimeMillis() / 1000)
    ).apply {
        showTime = true
        isHello = true
        helloChannel = channel
        // isConnecting needs all three: the subclass allows it, the conversation is new, and the
        // stored per-channel preference permits it.
        isConnecting = isShowHelloAnim() && newConversation && JDAiSp.isShowHelloAnim(channel)
    }

    /**
     * Subclasses override this to turn the greeting animation off for every channel.
     */
    protected open fun isShowHelloAnim() = true

    /**
     * Each feedback call returns its own new UiStateLiveData for the caller to observe, instead of
     * a shared field.
     */
    fun feedbackLike(channel: String?, messageId: String?): UiStateLiveData<Unit> = execute {
        JDAiMainRepository.feedbackLike(channel, messageId)
    }

    fun feedbackDislike(channel: String?, messageId: String?): UiStateLiveData<Unit> = execute {
        JDAiMainRepository.feedbackDislike(channel, messageId)
    }

    fun feedbackBack(channel: String?, messageId: String?): UiStateLiveData<Unit> = execute {
        JDAiMainRepository.feedbackBack(channel, messageId)
    }

    fun feedbackDetail(
        feedbackChannel: String?,
        messageId: String?,
        conversationId: String?,
        feedbackCategories: List<String>,
        feedbackDetail: String?
    ) = execute {
        JDAiMainRepository.feedbackDetail(feedbackChannel, messageId, conversationId, feedbackCategories, feedbackDetail)
    }

    /**
     * Fetches a temporary speech token and returns the response's data() as the result.
     */
    fun getSpeechToken() = execute {
        ApiS.get(
            "/papi/speech/api/tencentSpeechTmpToken", JDAiMainVoiceToken::class.java
        ).data()
    }

    /**
     * Sends channel and conversation id in the query string of a POST that clears the session.
     */
    fun deleteConsultConversation(channel: String, conversationId: String?): UiStateLiveData<Unit> = execute {
        ApiS.post("/gapi/v2/chat/session/clean?channel=$channel&conversation_id=$conversationId",
            String::class.java)
    }

}
