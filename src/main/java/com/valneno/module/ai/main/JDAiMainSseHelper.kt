/*
 * Streams one chat reply at a time from a server-sent-events endpoint and relays its progress to
 * UI callbacks, keeping one helper per channel and conversation in a shared companion map.
 * sendMessage builds a local message, arms a 90-second timeout on a main-thread Handler, and
 * launches a main-thread coroutine. That coroutine collects a flow that reads "data:" lines on the
 * IO dispatcher and turns them into Start, WorkStarted, Stop, Update and Error events. When the
 * coroutine finishes, whether normally, by cancellation or by error, it calls onEnd, which clears
 * the job, task id and message, reports a stop or a completion, and drops the helper from the map
 * once it is detached and idle. Callers pair attached with detached; while attached, a user change
 * stops any running send.
 */
package com.valneno.module.ai.main

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.valneno.module.ai.main2.model.JDAiMainMessage
import com.valneno.module.ai.main2.model.JDAiMainMessageFilesVo
import com.valneno.module.ai.main.model.JDAiMainSendFileInfo
import com.valneno.module.ai.main.model.JDAiMainSseData
import com.valneno.module.ai.main.model.JDAiMainSseEvent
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

/**
 * conversationId is mutable because a conversation started without an id receives one from the
 * server mid-stream, and the helper then re-keys itself in the map.
 */
class JDAiMainSseHelper(
    private val channel: String?,
    private var conversationId: String?,
) : JDUserChangedListener {

    companion object {
        /**
         * Built on first use and shared by every helper instance.
         */
        private val sseService by lazy {
            QSNetwork.instance.createSseClient("JAVA").create(JDAiMainSseService::class.java)
        }

        /**
         * An entry lives until checkRemove finds its helper detached with no running job, or until
         * changeConversationId moves it to a new key.
         */
        private val map = mutableMapOf<String, JDAiMainSseHelper>()

        /**
         * Group 1 is the text between <jdxl> tags, with an optional newline on each side. For
         * example, "hi<jdxl>{"a":1}</jdxl>" leaves "hi" after replacement, and {"a":1} is kept as
         * the JSON. Since "." does not match newlines, the tag content must sit on one line.
         */
        val REGEX_JSON = """<jdxl>\n?(.*)\n?</jdxl>""".toRegex()

        /**
         * The text is placed as given inside the JSON quotes, so REGEX_JSON applied to the result
         * yields the braces part as its group.
         */
        fun formatJdxlFormReplyJson(text: String): String {
            return """<jdxl>{"model": "formReply","text": "${text}"}</jdxl>"""
        }

        private fun getKey(channel: String?, conversationId: String?): String {
            // Null parts print as "null", so create("a", null) uses the key "a_null" until
            // changeConversationId moves the helper to a real id.
            return "${channel}_${conversationId}"
        }

        /**
         * Repeated calls with the same pair return the same instance, so several screens share one
         * running stream.
         */
        fun create(channel: String?, conversationId: String?): JDAiMainSseHelper {
            val key = getKey(channel, conversationId)
            var helper = map[key]
            if (helper == null) {
                helper = JDAiMainSseHelper(channel, conversationId)
                map[key] = helper
            }
            return helper
        }

        fun get(channel: String?, conversationId: String?): JDAiMainSseHelper? {
            val key = getKey(channel, conversationId)
            return map[key]
        }

        private fun remove(channel: String?, conversationId: String?) {
            val key = getKey(channel, conversationId)
            map.remove(key)
        }

        private fun add(channel: String?, conversationId: String?, helper: JDAiMainSseHelper) {
            val key = getKey(channel, conversationId)
            map[key] = helper
        }

        /**
         * Stop reasons passed to onMessageStop; onEnd reports a completion instead when there is
         * no stop reason.
         */
        const val STOP_USER = 1
        const val STOP_FAIL = 2
        const val STOP_TIMEOUT = 3

        /**
         * The only message code posted to handler; removeCheckTimeOut clears it by this code.
         */
        private const val WHAT_TIMEOUT = 1

        /**
         * Null word or type is sent as an empty string; the Boolean result or the failure arrives
         * through taskUi callbacks.
         */
        fun wordCheck(
            word: String?,
            type: String?,
            onSuccess: ((Boolean) -> Unit)? = null,
            onFail: ((Throwable) -> Unit)? = null
        ) {
            val map = mapOf(
                "word" to word.orEmpty(),
                "type" to type.orEmpty()
            )
            val call = ApiX.post("/lapi/v1/check/wordCheck", Boolean::class.javaObjectType, map)
            call.data().taskUi {
                onSuccess {
                    onSuccess?.invoke(it)
                }
                onFail {
                    onFail?.invoke(it)
                }
            }
        }

    }

    /**
     * stopSend is called with its default no-op callback, so nothing reports whether the stop
     * succeeded.
     */
    override fun onUserChanged(user: JDUser?) {
        super.onUserChanged(user)
        stopSend()
    }

    var onMessageChangedListener: OnMessageChangedListener? = null
    private var onConversationCreate: ((String) -> Unit)? = null
    private var onConversationNameChanged: ((String) -> Unit)? = null
    internal var onSseStatusChanged: ((isConnection: Boolean) -> Unit)? = null

    fun onConversationCreate(block: (String) -> Unit) {
        this.onConversationCreate = block
    }

    fun onConversationNameChanged(block: (String) -> Unit) {
        this.onConversationNameChanged = block
    }

    /**
     * Calls the block at once with the current state, so a subscriber added mid-stream still
     * learns that a stream is running.
     */
    fun onSseStatusChanged(block: (isConnection: Boolean) -> Unit) {
        this.onSseStatusChanged = block
        onSseStatusChanged?.invoke(isConnecting())
    }

    fun attached() {
        attached = true
        JDUserHelper.get.addUserChangedListener(this)
    }

    /**
     * Clearing the callbacks lets a running stream finish unobserved. checkRemove keeps the helper
     * registered while a job runs, and onEnd calls checkRemove again once the job ends.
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

    private fun checkRemove() {
        if (!attached && currentJob == null) {
            remove(channel, conversationId)
        }
    }

    /**
     * Set when a new conversation gets its id and consumed once by checkMessageNameChanged at the
     * end of that stream.
     */
    private var needHandleConversationNameChanged = false
    /**
     * Takes effect at most once per helper, only when it has no id yet and the new one is
     * non-blank. The map entry then moves, for example from "a_null" to "a_123". Later calls with
     * another id are ignored.
     */
    internal fun changeConversationId(conversationId: String?) {
        if (this.conversationId.isNullOrBlank()) {
            if (!conversationId.isNullOrBlank()) {
                remove(channel, this.conversationId)
                add(channel, conversationId, this)
                this.conversationId = conversationId
                needHandleConversationNameChanged = true
                onConversationCreate?.invoke(conversationId)
            }
        }
    }

    /**
     * Fires after the reply has finished, and only for the send during which the conversation was
     * created. The non-null assertion relies on changeConversationId having set a non-blank id
     * before the flag.
     */
    private fun checkMessageNameChanged() {
        if (needHandleConversationNameChanged) {
            needHandleConversationNameChanged = false
            onConversationNameChanged?.invoke(conversationId!!)
        }
    }

    private var attached: Boolean = false
    /**
     * A non-null job means a stream is running. It is the busy flag for sendMessage, isConnecting,
     * stopSend and checkRemove.
     */
    private var currentJob: Job? = null
    var currentMessage: JDAiMainMessage? = null
        private set

    /**
     * Set by workflow_started. While it is null the timeout may still cancel the job. Once it is
     * set, stopSend asks the server to stop instead of cancelling locally.
     */
    private var currentTaskId: String? = null

    fun isConnecting(): Boolean {
        return currentJob != null
    }

    /**
     * The early return makes repeated calls harmless. The message is captured before the fields
     * are cleared so the listener still gets its id. A null stopType means the reply completed
     * normally.
     */
    private fun onEnd(stopType: Int?) {
        if (currentJob == null) {
            return
        }
        removeCheckTimeOut()
        val message = currentMessage
        currentJob = null
        currentTaskId = null
        currentMessage = null
        if (stopType != null) {
            onMessageChangedListener?.onMessageStop(message?.id, stopType)
        } else {
            onMessageChangedListener?.onMessageComplete(message?.id)
        }
        onSseStatusChanged?.invoke(false)
        checkRemove()
    }

    fun checkMessage(
        word: String?,
        type: String?,
        onSuccess: ((Boolean) -> Unit)? = null,
        onFail: ((Throwable) -> Unit)? = null
    ) {
        wordCheck(word, type, onSuccess, onFail)
    }

    /**
     * Returns null and does nothing while another stream runs. Otherwise it returns the message
     * for immediate display, and the coroutine later changes that same object in place.
     */
    fun sendMessage(
        inputs: Map<String, String>?,
        query: String,
        filesInfo: JDAiMainSendFileInfo? = null
    ): JDAiMainMessage? {
        if (currentJob != null) {
            return null
        }

        //提交后ui上显示这个item
        val id: String = UUID.randomUUID().toString()
        // Seconds since the epoch, matching the server's created_at that replaces it at
        // WorkStarted.
        val created_at = System.currentTimeMillis() / 1000
        val files = filesInfo?.files?.map {
            JDAiMainMessageFilesVo(
                id = it.upload_file_id,
                filename = it.name,
                size = it.size,
                type = it.type
            )
        }
        val message = JDAiMainMessage(
            id = id,
            query = query,
            created_at = created_at,
            message_files = files
        )
        message.isConnecting = true
        // Only the displayed query loses its jdxl block, which is kept in queryJson. The
        // unmodified query, block included, is what gets sent.
        message.query = query.replace(REGEX_JSON) { result ->
            message.queryJson = result.groupValues[1]
            ""
        }
        currentMessage = message
        // Armed before the launch. If no task id has arrived within 90 seconds, the handler
        // cancels the job.
        startCheckTimeOut()

        // Runs on Main, the same thread as the timeout Handler, so both read and write the job and
        // task fields on one thread.
        currentJob = GlobalScope.launch(Dispatchers.Main) {
            var stopType: Int? = null
            try {
                sendMessageWithFlow(channel, conversationId, inputs, query, filesInfo).collect {
                    when (it) {
                        is JDAiMainSseEvent.Start -> {
                            onSseStatusChanged?.invoke(true)
                        }

                        is JDAiMainSseEvent.WorkStarted -> {
                            // Once the task id is set, the pending timeout no longer cancels, and
                            // stopSend switches to the server stop call.
                            currentTaskId = it.task_id
                            message.conversation_id = it.conversation_id
                            message.created_at = it.created_at
                            changeConversationId(message.conversation_id)
                        }

                        is JDAiMainSseEvent.Stop -> {
                            // Collection continues until the stream closes; the reply is then not
                            // reported, and onEnd reports STOP_USER.
                            stopType = STOP_USER
                        }

                        is JDAiMainSseEvent.Update -> {
                            // The answer is the full text so far. answerJson is only replaced when
                            // a chunk carried one, so an earlier JSON block survives later chunks.
                            message.id = it.id
                            message.answer = it.answer
                            it.answerJson?.let {
                                message.answerJson = it
                            }
                            onMessageChangedListener?.onMessageUpdate(
                                message.id,
                                message.answer,
                                message.answerJson
                            )
                        }

                        is JDAiMainSseEvent.Error -> {
                            // Thrown out of collect into the catch below, so flow errors end the
                            // stream like any other failure.
                            throw it.error
                        }
                    }
                }
                // Only replies that finished without a stop are reported, using the displayed
                // query and the final answer.
                if (stopType == null) {
                    reportMessage(channel, conversationId, message.query, message.answer)
                }
            } catch (e: Throwable) {
                // A plain cancel, such as stopSend without a task id, counts as a user stop. The
                // handler's TimeoutCancellationException is checked within this branch and turns
                // it into a timeout.
                if (e is CancellationException) {
                    stopType = STOP_USER
                    if (e is TimeoutCancellationException) {
                        stopType = STOP_TIMEOUT
                    }
                } else if (e is SocketTimeoutException) {
                    // The flow maps read timeouts and interrupted IO to SocketTimeoutException, so
                    // they become STOP_TIMEOUT without a toast. All other errors show their
                    // message.
                    stopType = STOP_TIMEOUT
                } else {
                    stopType = STOP_FAIL
                    QSToastUtil.show(e.message)
                }
            }
            // Runs before onEnd on every outcome, including stops and failures.
            checkMessageNameChanged()
            onEnd(stopType)
        }

        return message
    }

    /**
     * Does not throw: failures become an Error event, and the body is closed in finally.
     */
    private fun sendMessageWithFlow(
        channel: String?,
        conversationId: String?,
        inputs: Map<String, String>?,
        query: String,
        filesInfo: JDAiMainSendFileInfo?
    ): Flow<JDAiMainSseEvent> {
        return flow {
            // Declared outside the try so the catch can read errorBody and the finally can close
            // the body.
            var response: Response<ResponseBody>? = null
            try {
                // Emitted before the request so the UI shows a connected state while waiting for
                // the server.
                emit(JDAiMainSseEvent.Start())
                val map = mapOf(
                    "channel" to channel,
                    "conversation_id" to conversationId,
                    "response_mode" to "streaming",
                    "inputs" to inputs,
                    "query" to query,
                    "files" to filesInfo?.files,
                    "document_ids" to filesInfo?.document_ids
                )
                response = sseService.sendMessage("/gapi/v1/chat/chat-messages", map)
                // Only "data:" lines are handled; blank separators and other SSE fields are
                // skipped. A null from readLine ends the loop at end of stream.
                val reader = BufferedReader(InputStreamReader(response.body()?.byteStream()))
                val answer = StringBuilder()

                // null means no non-empty answer chunk has been seen yet. true means the reply is
                // inside a <think> block. false means chunks are appended.
                var isThinkingEnd: Boolean? = null
                while (true) {
                    val line = reader.readLine() ?: break
                    if (line.startsWith("data:")) {
                        val json = line.substring(5).trim()
                        if (json.isNotEmpty()) {
                            val data: JDAiMainSseData = GsonUtils.fromJson(json, JDAiMainSseData::class.java)
                            when (data.event) {
                                "workflow_started" -> {
                                    emit(JDAiMainSseEvent.WorkStarted(data.task_id, data.conversation_id, data.created_at))
                                }

                                "workflow_finished" -> {
                                    // A normal finish emits nothing; the read loop simply runs on
                                    // to end of stream.
                                    if (data.isStop) {
                                        emit(JDAiMainSseEvent.Stop())
                                    }
                                }

                                "message_end", "message" -> {
                                    val newAnswer = data.answer
                                    if (!newAnswer.isNullOrEmpty()) {
                                        // Trace with chunks "<think>a", "b</think>", "Hi": the
                                        // first gives canAppend false and isThinkingEnd true, but
                                        // is emitted with an empty answer because isFirst. The
                                        // second sets isThinkingEnd false and is skipped. The
                                        // third appends "Hi". Text after </think> in the same
                                        // chunk is not appended.
                                        val isFirst = isThinkingEnd == null
                                        var canAppend: Boolean
                                        if (isThinkingEnd == null) {
                                            if (newAnswer.startsWith("<think>")) {
                                                canAppend = false
                                                isThinkingEnd = !newAnswer.contains("</think>")
                                            } else {
                                                canAppend = true
                                                isThinkingEnd = false
                                            }
                                        } else if (isThinkingEnd == true) {
                                            canAppend = false
                                            if (newAnswer.contains("</think>")) {
                                                isThinkingEnd = false
                                            }
                                        } else {
                                            canAppend = true
                                        }
                                        // The first chunk is always emitted, even while thinking,
                                        // so the message receives its server id early.
                                        if (!(isFirst || canAppend)) {
                                            continue
                                        }

                                        //在发送这里触发，不含思考过程
                                        var answerJson: String? = null
                                        if (canAppend) {
                                            // The jdxl block is cut from each chunk before
                                            // appending. If several blocks match, answerJson keeps
                                            // the last one.
                                            answer.append(newAnswer.replace(REGEX_JSON) { result ->
                                                answerJson = result.groupValues[1]
                                                ""
                                            })
                                        }

                                        // Each Update carries the whole answer so far, not the
                                        // delta.
                                        emit(
                                            JDAiMainSseEvent.Update(
                                                data.id,
                                                answer.toString(),
                                                answerJson
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // 读取错误信息, 后端异常未处理
                val error = if (e is SocketTimeoutException || e is InterruptedIOException) {
                    SocketTimeoutException("思考超时，再试一次吧")
                } else {
                    try {
                        val bodyString = response?.errorBody()?.string()
                        val typeToken = object : TypeToken<JDResponse<Any>>() {
                        }.type
                        val x: JDResponse<Any> = GsonUtils.fromJson(bodyString, typeToken)
                        ApiResponseException(x.code(), x.message(), x)
                    } catch (ignored: Throwable) {
                        e
                    }
                }
                // Emitted instead of thrown, so it reaches the collector as an event and is
                // rethrown there.
                emit(JDAiMainSseEvent.Error(error))
            } finally {
                try {
                    // Closing in finally releases the connection on completion, on error and on
                    // cancellation.
                    response?.body()?.close()
                } catch (ignored: Throwable) {
                }
            }
        }
            .buffer(Int.MAX_VALUE)
            .flowOn(Dispatchers.IO)
    }

    /**
     * Cancels only when the server has not yet reported a task id. Returning true marks the
     * message as handled.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        if (currentTaskId == null) {
            currentJob?.cancel(TimeoutCancellationException())
        }
        true
    }

    private fun removeCheckTimeOut() {
        handler.removeMessages(WHAT_TIMEOUT)
    }

    private fun startCheckTimeOut() {
        removeCheckTimeOut()
        // 90 * 1000 ms is 90 seconds. The removal just before keeps at most one check pending.
        handler.sendEmptyMessageDelayed(WHAT_TIMEOUT, 90 * 1000)
    }

    /**
     * With no job, it reports success at once. With a task id, success only means the server
     * accepted the stop; the job ends later, when the stream closes. Without a task id, it cancels
     * locally and the catch records STOP_USER.
     */
    fun stopSend(block: (success: Boolean) -> Unit = {}) {
        if (currentJob == null) {
            block(true)
            return
        }
        currentTaskId?.takeIf { it.isNotBlank() }?.let {
            stopSend(channel, it, { block(true) }, { block(false) })
        } ?: kotlin.run {
            currentJob!!.cancel()
            block(true)
        }
    }

    private fun stopSend(
        channel: String?,
        taskId: String,
        onSuccess: (() -> Unit)? = null,
        onFail: ((Throwable) -> Unit)? = null
    ) {
        // The request runs on IO and the callbacks on Main. Errors other than ApiResponseException
        // are wrapped in a RuntimeException with a generic message.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    stopSendApi(channel, taskId)
                }
                onSuccess?.invoke()
            } catch (e: Throwable) {
                onFail?.invoke(if (e is ApiResponseException) e else RuntimeException("请求失败", e))
            }
        }
    }

    private suspend fun stopSendApi(channel: String?, taskId: String): JDResponse<Unit> {
        val jsonBody = mapOf(
            "channel" to channel
        )
        val url = "/gapi/v1/chat/chat-messages/$taskId/stop"
        val resp: JDResponse<Unit> = sseService.stopSend(url, jsonBody)
        // Turns an unsuccessful body into an ApiResponseException, so onFail receives the server's
        // code and message.
        if (!resp.success()) {
            throw ApiResponseException(resp.code(), resp.message(), resp.dataOrNull())
        }
        return resp
    }

    private fun reportMessage(
        channel: String?,
        conversationId: String?,
        query: String?,
        answer: String?
    ) {
        // Fire-and-forget; any failure is swallowed and affects nothing else.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                withContext(Dispatchers.IO) {
                    reportMessageApi(channel, conversationId, query, answer)
                }
            } catch (e: Throwable) {
            }
        }
    }

    private suspend fun reportMessageApi(
        channel: String?,
        conversationId: String?,
        query: String?,
        answer: String?
    ) {
        // A two-entry transcript: the user query, then the assistant answer.
        val message = listOf(
            mapOf(
                "role" to "user",
                "content" to query
            ),
            mapOf(
                "role" to "assistant",
                "content" to answer
            )
        )
        val jsonBody = mapOf(
            "channel" to channel,
            "conversation_id" to conversationId,
            "message" to message
        )
        sseService.reportMessage(jsonBody)
    }
}
