/*
 * Runs one streaming chat request at a time for a channel and conversation pair. sendMessage
 * builds a local message and starts a main-thread coroutine that collects a flow running on IO;
 * the flow reads "data:" lines of a server-sent event response and turns them into Start, Update,
 * Metadata, Stop and Error events, which update the message and the listeners. A main-looper
 * handler arms a 90-second timer that cancels the job while no task id has arrived. stopSend
 * either cancels the job locally or asks the server to stop by task id, and onEnd clears the
 * running state and reports completion or a stop type. The companion keeps a registry keyed by
 * channel and conversation id so callers reuse one instance; an entry moves when a conversation id
 * is first assigned and is dropped once the helper is detached and idle.
 */
package com.valneno.module.ai.main2

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.valneno.module.ai.main2.model.JDAiMainMessage
import com.valneno.module.ai.main2.model.JDAiMainMessageFilesVo
import com.valneno.module.ai.main2.model.JDAiMainSendFileInfo
import com.valneno.module.ai.main2.model.JDAiMainSseData
import com.valneno.module.ai.main2.model.JDAiMainSseEvent
import com.valneno.module.user.db.JDUser
import com.valneno.smileback.net.ApiX
import com.valneno.smileback.net.JDResponse
import com.valneno.smileback.user.token.JDUserChangedListener
import com.valneno.smileback.user.token.JDUserHelper
import com.open.qskit.extension.taskUi
import com.open.qskit.mvvm.core.ApiResponseException
import com.open.qskit.mvvm.core.data
import com.open.qskit.net.QSNetwork
import com.open.qskit.utils.QSToastUtil
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody
import retrofit2.Response

class JDAiMainSseHelper(
    private val channel: String?,
    private var conversationId: String?
) : JDUserChangedListener {

    /**
     * Runs on the main thread when the timeout message fires, and cancels only while no task id
     * has been received. The TimeoutCancellationException lets the catch in sendMessage report
     * STOP_TIMEOUT instead of STOP_USER.
     */
    private val handler: Handler = Handler(Looper.getMainLooper()) {
        if (currentTaskId == null) {
            currentJob?.cancel(TimeoutCancellationException())
        }
        true
    }

    /**
     * Decides whether failures are shown as toasts and whether checkRemove may drop this instance
     * from the registry.
     */
    private var attached = false
    /**
     * Non-null only while a request runs: set in sendMessage and cleared in onEnd.
     */
    var currentMessage: JDAiMainMessage? = null
        private set
    private var onConversationCreate: ((conversationId: String?) -> Unit)? = null
    private var onConversationNameChanged: ((conversationId: String?) -> Unit)? = null
    private var onSseStatusChanged: ((connecting: Boolean) -> Unit)? = null
    var onMessageChangedListener: OnMessageChangedListener? = null
    /**
     * A non-null job means a request is in flight; isConnecting and the guard in sendMessage both
     * depend on it.
     */
    private var currentJob: Job? = null
    /**
     * Filled from Metadata events; stopSend needs it to call the server stop endpoint.
     */
    internal var currentTaskId: String? = null

    //需要获取新会话信息
    private var needHandleConversationNameChanged = false

    //停止是用户触发还是超时自动停止的
    private var isStopByUser = false


    fun onConversationCreate(block: (conversationId: String?) -> Unit) {
        onConversationCreate = block
    }

    fun onConversationNameChanged(block: (conversationId: String?) -> Unit) {
        onConversationNameChanged = block
    }

    fun onSseStatusChanged(onSseStatusChanged: (connecting: Boolean) -> Unit) {
        this.onSseStatusChanged = onSseStatusChanged

        // Invoked at once with the current state, so a subscriber that registers mid-stream still
        // learns that a request is running.
        onSseStatusChanged.invoke(isConnecting())
    }

    fun attached() {
        attached = true
        JDUserHelper.get.addUserChangedListener(this)
    }

    /**
     * Drops every callback, but the registry entry is kept while a job still runs, so a screen
     * that comes back mid-stream gets the same instance.
     */
    fun detached() {
        attached = false
        onConversationCreate = null
        onConversationNameChanged = null
        onSseStatusChanged = null
        onMessageChangedListener = null
        JDUserHelper.get.removeUserChangedListener(this)
        checkRemove()
    }

    /**
     * A login change stops any running request, with the default no-op result callback.
     */
    override fun onUserChanged(user: JDUser?) {
        super.onUserChanged(user)
        stopSend()
    }

    /**
     * Called from both detached and onEnd, so a helper detached during a stream leaves the
     * registry only when that stream ends.
     */
    private fun checkRemove() {
        if (!attached && currentJob == null) {
            remove(channel, conversationId)
        }
    }

    /**
     * @param conversationId 会话id
     */
    internal fun changeConversationId(conversationId: String?) {
        //旧的会话id为空，并且新的会话id不为空 ,说明需要更新新会话信息
        val isNewConversation = this.conversationId.isNullOrBlank() && !conversationId.isNullOrBlank()
        // Only a blank-to-non-blank change counts. For example, a helper created for channel "a"
        // with a null id that receives "c1" moves from key "a_null" to "a_c1". Later Metadata
        // events change nothing once an id is set.
        if (isNewConversation) {
            //更改集合数据
            remove(channel, this.conversationId)
            add(channel, conversationId, this)

            this.conversationId = conversationId
            // Consumed by checkMessageNameChanged after the stream ends, so the name callback
            // fires once for a new conversation, after its first exchange.
            needHandleConversationNameChanged = true

            onConversationCreate?.invoke(conversationId)
        }
    }

    private fun checkMessageNameChanged() {
        if (needHandleConversationNameChanged) {
            needHandleConversationNameChanged = false
            onConversationNameChanged?.invoke(conversationId)
        }
    }

    fun isConnecting(): Boolean {
        return currentJob != null
    }

    /**
     * 请求结束
     * @param stopType 1：用户停止 2：请求异常停止 3.超时自动停止
     */
    private fun onEnd(stopType: Int?) {
        // Makes onEnd run at most once per request, whatever path reaches it.
        if (currentJob == null) {
            //已经结束了
            return
        }
        removeCheckTimeOut()

        // Captured before clearing so the listener gets the id, which may already have been
        // replaced by the server message_id.
        val preMessage = currentMessage
        currentJob = null
        currentTaskId = null
        currentMessage = null

        // A null type means the stream ended by end-of-input or "[DONE]" with no Stop event and no
        // exception.
        if (stopType != null) {
            onMessageChangedListener?.onMessageStop(preMessage?.id, stopType)
        } else {
            onMessageChangedListener?.onMessageComplete(preMessage?.id)
        }

        onSseStatusChanged?.invoke(false)

        checkRemove()
    }

    fun checkMessage(
        word: String,
        type: String,
        onSuccess: ((text: Boolean) -> Unit)? = null,
        onFail: ((throwable: Throwable) -> Unit)? = null
    ) {
        val param = mapOf("word" to word, "type" to type)
        // Posts the word and type and delivers the Boolean result through taskUi. No state of this
        // helper is read or changed.
        ApiX.post("/lapi/v1/check/wordCheck", Boolean::class.javaObjectType, param, null, null).data().taskUi {
            this.onSuccess {
                onSuccess?.invoke(it)
            }
            this.onFail {
                onFail?.invoke(it)
            }
        }
    }

    /**
     * 发送消息
     * @return 返回null表示消息正在发送中
     * @param inputs 会话变量
     * @param query 问题
     */
    fun sendMessage(
        inputs: Map<String, String>?,
        query: String,
        filesInfo: JDAiMainSendFileInfo? = null
    ): JDAiMainMessage? {
        // A second request is refused rather than queued.
        if (currentJob != null) {
            return null
        }
        val tempId = UUID.randomUUID().toString()
        // Seconds since the epoch.
        val time = System.currentTimeMillis() / 1000
        val isList = filesInfo?.files
        // A null filesInfo or file list leaves message_files null.
        val newList = isList?.map {
            JDAiMainMessageFilesVo(
                id = it.upload_file_id,
                filename = it.name,
                size = it.size,
                type = it.type,
            )
        }

        val message = JDAiMainMessage(
            id = tempId,
            query = query,
            created_at = time,
            message_files = newList
        )
        message.isConnecting = true
        // Removes every jdxl tag from the displayed query and keeps the last captured payload as
        // queryJson. For example, "hi<jdxl>{x}</jdxl>" shows "hi" with queryJson "{x}". The
        // unmodified query is still what is sent to the server.
        message.query = query.replace(REGEX_JSON) {
            message.queryJson = it.groupValues[1]
            ""
        }
        currentMessage = message
        isStopByUser = false
        // Armed before the job starts and removed in onEnd.
        startCheckTimeOut()

        // GlobalScope keeps the request alive after a screen detaches. Events are handled on the
        // main thread while the flow body runs on IO.
        currentJob = GlobalScope.launch(Dispatchers.Main) {
            var stopType: Int? = null
            try {
                sendMessageWithFlow(channel, conversationId, inputs, query,filesInfo)
                    .collect {
                        when (it) {
                            is JDAiMainSseEvent.Start -> {
                                onSseStatusChanged?.invoke(true)
                            }

                            is JDAiMainSseEvent.Update -> {
                                // Update carries the whole accumulated answer, so it replaces the
                                // old answer instead of appending to it.
                                message.answer = it.answer
                                // A jdxl payload from an earlier chunk is kept when later updates
                                // carry none.
                                if (it.answerJson != null) {
                                    message.answerJson = it.answerJson
                                }
                                onMessageChangedListener?.onMessageUpdate(
                                    message.id,
                                    message.answer,
                                    message.answerJson
                                )
                            }

                            is JDAiMainSseEvent.Metadata -> {
                                // Blank values are ignored so earlier ids survive.
                                if (!it.task_id.isNullOrBlank()) {
                                    currentTaskId = it.task_id
                                }
                                if (!it.message_id.isNullOrBlank()) {
                                    message.id = it.message_id
                                }
                                changeConversationId(it.conversation_id)
                            }

                            is JDAiMainSseEvent.Stop -> {
                                // Only records the type; collection goes on until the stream ends,
                                // and a later exception overrides this value.
                                stopType = STOP_USER
                            }

                            is JDAiMainSseEvent.Error -> {
                                // Rethrown into the catch below. Timeouts arrive here already
                                // converted to SocketTimeoutException and map to STOP_TIMEOUT;
                                // anything else maps to STOP_FAIL.
                                throw it.error
                            }
                        }
                    }
            } catch (e: Throwable) {
                // A plain cancellation comes from stopSend when no task id exists yet; the timeout
                // subclass comes from the handler.
                if (e is CancellationException) {
                    stopType = if (e is TimeoutCancellationException) {
                        STOP_TIMEOUT
                    } else {
                        STOP_USER
                    }
                } else if (e is SocketTimeoutException) {
                    stopType = STOP_TIMEOUT
                } else {
                    stopType = STOP_FAIL
                    if (attached) {
                        QSToastUtil.show(e.message)
                    }
                }
            }
            // Runs after success, failure and cancellation alike, before onEnd clears the state.
            checkMessageNameChanged()
            onEnd(stopType)
        }
        return message
    }

    private fun sendMessageWithFlow(
        channel: String?,
        conversationId: String?,
        inputs: Map<String, String>?,
        query: String,
        filesInfo: JDAiMainSendFileInfo? = null
    ): Flow<JDAiMainSseEvent> {
        // The unbounded buffer lets the IO reader keep going without waiting for the main-thread
        // collector.
        return flow {
            var response: Response<ResponseBody>? = null
            try {
                // Emitted before the network call, so the connecting status flips on at once.
                emit(JDAiMainSseEvent.Start())

                val param = mapOf(
                    "channel" to channel,
                    "conversation_id" to conversationId,
                    "query" to query,
                    "inputs" to inputs,
                    "files" to filesInfo?.files,
                    "document_ids" to filesInfo?.document_ids,
                )
                response = sseService.sendMessage("/gapi/v2/chat/chat-messages", param)
                val bufferedReader = BufferedReader(InputStreamReader(response.body()?.byteStream()))
                val answerBuilder = StringBuilder()
                var streaming: Boolean? = null
                var readLine: String?
                while (true) {
                    // End of input ends the loop even without a "[DONE]" line.
                    readLine = bufferedReader.readLine() ?: break
                    if (!readLine.startsWith("data:")) {
                        continue
                    }
                    // Drops the five-character "data:" prefix, so "data: {..}" becomes "{..}".
                    val json = readLine.substring(5).trim()
                    if (json == "[DONE]") {
                        break
                    }
                    if (json.isEmpty()) {
                        continue
                    }
                    // Each line is parsed as one JDAiMainSseData; a parse exception goes to the
                    // catch below.
                    val data = GsonUtils.fromJson(json, JDAiMainSseData::class.java)
                    data.getMetadata()?.let {
                        emit(
                            JDAiMainSseEvent.Metadata(
                                it.turn_id,
                                it.conversation_id,
                                it.message_id
                            )
                        )
                    }
                    val answerText = data.getContent()
                    if (!answerText.isNullOrEmpty()) {
                        // streaming is null before the first content, true inside a think block,
                        // and false once answer text flows.
                        val firstReply = streaming == null
                        val isAnswer: Boolean
                        // The first chunk decides the mode. For chunks "<think>a", "b</think>",
                        // "Hi": the first sets streaming to true; the second is still not answer
                        // text, because isAnswer is computed before the flag flips; "Hi" is the
                        // first text appended.
                        if (streaming == null) {
                            //<think>开始
                            if (answerText.startsWith("<think>")) {
                                isAnswer = false
                                streaming = !answerText.contains("</think>")
                            } else {
                                isAnswer = true
                                streaming = false
                            }
                        } else {
                            //<think>
                            isAnswer = !streaming
                            if (streaming) {
                                //</think>结束
                                if (answerText.contains("</think>")) {
                                    streaming = false
                                }
                            }
                        }

                        // The first reply always emits an Update, even during reasoning, with
                        // whatever answer has built up. Reasoning text itself is never appended.
                        if (firstReply || isAnswer) {
                            var answerJson: String? = null
                            if (isAnswer) {
                                // The jdxl tag must lie entirely within one chunk to be stripped,
                                // and answerJson is set only from this chunk.
                                val newAnswerText = answerText.replace(REGEX_JSON) {
                                    answerJson = it.groupValues[1]
                                    ""
                                }
                                answerBuilder.append(newAnswerText)
                            }
                            val update = JDAiMainSseEvent.Update(answerBuilder.toString(), answerJson)
                            emit(update)
                        }
                    }

                    // The stop flag emits an event but does not end the read loop.
                    if (data.isStop()) {
                        emit(JDAiMainSseEvent.Stop())
                    }
                }
            } catch (e: Throwable) {
                // Read and interrupt timeouts become SocketTimeoutException with a user-facing
                // message, which sendMessage maps to STOP_TIMEOUT.
                val newErr = if (e is SocketTimeoutException || e is InterruptedIOException) {
                    SocketTimeoutException("思考超时，再试一次吧")
                } else {
                    //尝试解析error
                    try {
                        // Tries to read the error body as a JDResponse to get the server code and
                        // message. If there is no response or the body does not parse, the
                        // original exception is used.
                        val resultJson = response?.errorBody()?.string()
                        val apiResponse = GsonUtils.fromJson<JDResponse<Any>>(
                            resultJson,
                            object : TypeToken<JDResponse<Any>>() {}.type
                        )
                        ApiResponseException(
                            apiResponse.code(),
                            apiResponse.message(),
                            apiResponse
                        )
                    } catch (tr: Throwable) {
                        e
                    }
                }
                // Emitted rather than thrown, so the collector's Error branch rethrows it on the
                // main thread.
                emit(JDAiMainSseEvent.Error(newErr))
            } finally {
                try {
                    // Closes the body on every path; errors from closing are ignored.
                    response?.body()?.close()
                } catch (tr: Throwable) {
                }
            }
        }.buffer(Int.MAX_VALUE).flowOn(Dispatchers.IO)
    }

    private fun removeCheckTimeOut() {
        handler.removeMessages(WHAT_TIMEOUT)
    }

    private fun startCheckTimeOut() {
        //本地超时检测
        removeCheckTimeOut()
        //90s内没有收到task_id则视为超时
        handler.sendEmptyMessageDelayed(WHAT_TIMEOUT, 90 * 1000L)
    }

    fun stopSend(block: (success: Boolean) -> Unit = {}) {
        // Holds the running Job despite the name.
        val preTaskId = currentJob
        if (preTaskId == null) {
            block(true)
            return
        }
        val taskId = currentTaskId
        // After one stop request, repeat calls report success without sending another, whether or
        // not the earlier request succeeded.
        if (isStopByUser) {
            block(true)
            return
        }
        isStopByUser = true
        if (taskId.isNullOrBlank()) {
            // With no task id yet, cancelling locally makes the catch in sendMessage report
            // STOP_USER.
            preTaskId.cancel()
            block(true)
            return
        }
        stopSend(channel,
            taskId,
            {
                //成功 会回掉具体的事件流
                block(true)
            }, {
                //停止失败， 服务没有成功停止就不再发送请请求
                block(false)
            })
    }

    /**
     * 停止生成
     * @param channel 应用标识
     * @param taskId 本次请求的 task_id，会在响应中返回
     */
    private fun stopSend(
        channel: String?,
        taskId: String?,
        onSuccess: (() -> Unit)? = null,
        onFail: ((throwable: Throwable) -> Unit)? = null
    ) {
        // Dispatched on Main so both callbacks run on the main thread, while the network call runs
        // on IO.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    stopSendApi(channel, taskId)
                }
                onSuccess?.invoke()
            } catch (e: Throwable) {
                var tr = e
                // API errors pass through unchanged; anything else is wrapped under a generic
                // message.
                if (tr !is ApiResponseException) {
                    tr = RuntimeException("请求失败", tr)
                }
                onFail?.invoke(tr)
            }
        }
    }

    @Throws
    internal suspend fun stopSendApi(channel: String?, taskId: String?): JDResponse<Unit> {
        val param = mapOf("channel" to channel)
        // The task id goes into the path, while the channel goes into the body.
        val response = sseService.stopSend("/gapi/v2/chat/chat-messages/$taskId/stop", param)
        if (!response.success()) {
            throw ApiResponseException(response.code(), response.message(), response.dataOrNull())
        }
        return response
    }

    companion object {
        /**
         * Values passed to onMessageStop as the stop type.
         */
        const val STOP_USER = 1
        const val STOP_FAIL = 2
        const val STOP_TIMEOUT = 3

        private const val WHAT_TIMEOUT = 1
        /**
         * The dot does not match newlines, so the payload must sit on one line, with an optional
         * newline after the opening tag and before the closing one. Matching is greedy, so
         * "<jdxl>{a}</jdxl>x<jdxl>{b}</jdxl>" is captured as a single span.
         */
        val REGEX_JSON = "<jdxl>\n?(.*)\n?</jdxl>".toRegex()

        /**
         * A plain mutable map shared by all helpers and keyed by getKey.
         */
        private val map = mutableMapOf<String, JDAiMainSseHelper>()
        private fun getKey(channel: String?, conversationId: String?): String {
            // Null parts become the text "null"; for example, ("app", null) gives "app_null".
            return "${channel}_$conversationId"
        }

        /**
         * Returns the registered instance for the key, or creates and registers a new one.
         */
        fun create(channel: String?, conversationId: String?): JDAiMainSseHelper {
            val key = getKey(channel, conversationId)
            var value = map[key]
            if (value == null) {
                value = JDAiMainSseHelper(channel, conversationId)
                map[key] = value
            }
            return value
        }

        operator fun get(channel: String?, conversationId: String?): JDAiMainSseHelper? {
            val key = getKey(channel, conversationId)
            return map[key]
        }

        private fun remove(channel: String?, conversationId: String?) {
            val key = getKey(channel, conversationId)
            map.remove(key)
        }

        private fun add(channel: String?, conversationId: String?, sse: JDAiMainSseHelper) {
            val key = getKey(channel, conversationId)
            map[key] = sse
        }

        /**
         * Built on first use from the "JAVA" SSE client.
         */
        private val sseService by lazy {
            QSNetwork.instance.createSseClient("JAVA").create(JDAiMainSseService::class.java)
        }

        fun formatJdxlFormReplyJson(text: String): String {
            // The text is inserted as is. For example, "yes" gives <jdxl>{"model":
            // "formReply","text": "yes"}</jdxl>, which sendMessage strips from the displayed query
            // and keeps as queryJson.
            return "<jdxl>{\"model\": \"formReply\",\"text\": \"$text\"}</jdxl>"
        }
    }
}
