/*
 * Wraps a Tencent AAI client that turns microphone audio into text. Callers first pass temporary
 * credentials to updateToken, which releases any old client and sets a local expiry. start then
 * builds the client on demand and begins recognition on a new thread. Sentence results build up in
 * segmentCache, so each callback delivers the whole text so far, and every callback is posted to
 * the UI thread. A 4002 error or destroy drops the token, so isTokenExpired reports true.
 */
package com.valneno.consultant.record.edit

import android.content.Context
import android.os.SystemClock
import com.blankj.utilcode.util.ThreadUtils
import com.valneno.consultant.record.edit.model.JDAudioInputParseToken
import com.tencent.aai.AAIClient
import com.tencent.aai.audio.data.AudioRecordDataSource
import com.tencent.aai.exception.ClientException
import com.tencent.aai.exception.ServerException
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.listener.AudioRecognizeStateListener
import com.tencent.aai.model.AudioRecognizeConfiguration
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult
import org.json.JSONObject

class JDConsultRecordAudioInputHelper(val context: Context) {

    private var token: JDAudioInputParseToken? = null

    private var expiredTime = 0L

    private var segmentCache: String? = null

    /**
     * True when no token is set or the elapsed-realtime clock has reached the adjusted expiry;
     * destroy makes both hold.
     */
    fun isTokenExpired(): Boolean = token == null || SystemClock.elapsedRealtime() >= expiredTime

    fun updateToken(token: JDAudioInputParseToken) {
        // The old client is released first because createClient keeps any existing client, which
        // would go on using the old credentials.
        destroy()
        // 令牌过期前两分钟视为过期
        this.expiredTime = SystemClock.elapsedRealtime() + (token.expired - 120) * 1000
        this.token = token
    }

    /**
     * Set by start; cleared by success, failure, stop, cancel or a ClientException while starting.
     */
    var using = false
        private set

    private var aaiClient: AAIClient? = null

    private fun createClient() {
        if (aaiClient != null) {
            return
        }
        // Without a token from updateToken, no client is built and aaiClient stays null.
        val token = token ?: return
        // Tencent Cloud AppID
        aaiClient = AAIClient(context, 0, 0, token.tmpSecretId, token.tmpSecretkey, token.token)
    }

    fun start(onFail: (() -> Unit)? = null, onSegmentSuccess: (String?) -> Unit, onSuccess: (String?) -> Unit) {
        try {
            using = true
            createClient()
            val audioRecognizeRequest = AudioRecognizeRequest.Builder()
                .pcmAudioDataSource(AudioRecordDataSource(false))
                .setEngineModelType("16k_zh")
                .setFilterDirty(0)
                .setFilterModal(0)
                .setFilterPunc(0)
                .setConvert_num_mode(1)
                .setNeedvad(1)
                .build()
            val listener = object : AudioRecognizeResultListener {
                // Interim text is the stored segments plus this partial result, and segmentCache
                // is not changed.
                override fun onSliceSuccess(request: AudioRecognizeRequest?, result: AudioRecognizeResult?, seq: Int) {
                    ThreadUtils.runOnUiThread {
                        onSegmentSuccess("${segmentCache ?: ""}${result?.text ?: ""}")
                    }
                }

                override fun onSegmentSuccess(request: AudioRecognizeRequest?, result: AudioRecognizeResult?, seq: Int) {
                    // Final sentence text is appended for good: cache "ab" plus "cd" becomes
                    // "abcd".
                    val text = "${segmentCache ?: ""}${result?.text ?: ""}"
                    segmentCache = text
                    ThreadUtils.runOnUiThread {
                        onSegmentSuccess(text)
                    }
                }

                override fun onSuccess(request: AudioRecognizeRequest?, result: String?) {
                    using = false
                    segmentCache = null
                    ThreadUtils.runOnUiThread {
                        onSuccess(result)
                    }
                }

                override fun onFailure(
                    request: AudioRecognizeRequest?,
                    clientException: ClientException?,
                    serverException: ServerException?,
                    response: String?
                ) {
                    using = false
                    segmentCache = null
                    if (response != null) {
                        // Only a JSON body with code 4002 triggers destroy; unparseable text is
                        // ignored and onFail still runs.
                        try {
                            // 错误码 4002 时释放当前令牌和客户端
                            if (JSONObject(response).optInt("code") == 4002) {
                                // With the token cleared, isTokenExpired returns true and the next
                                // client needs fresh credentials.
                                destroy()
                            }
                        } catch (ignore: Throwable) {
                        }
                    }
                    ThreadUtils.runOnUiThread {
                        onFail?.invoke()
                    }
                }
            }
            // Every callback is empty; the object exists only because startAudioRecognize takes
            // one.
            val recognizeStateListener = object : AudioRecognizeStateListener {
                override fun onStartRecord(request: AudioRecognizeRequest?) {
                }

                override fun onVoiceDb(db: Float) {
                }

                override fun onVoiceVolume(request: AudioRecognizeRequest?, volume: Int) {
                }

                override fun onNextAudioData(data: ShortArray?, validDataLen: Int) {
                }

                override fun onStopRecord(request: AudioRecognizeRequest?) {
                }

                override fun onSilentDetectTimeOut() {
                }
            }
            val audioRecognizeConfiguration = AudioRecognizeConfiguration.Builder()
                .setSilentDetectTimeOut(false)
                .audioFlowSilenceTimeOut(5000)
                .minVolumeCallbackTime(80)
                .build()
            // Because this runs on a new thread, the catch below sees only ClientExceptions from
            // building the request or the client.
            Thread {
                aaiClient?.startAudioRecognize(
                    audioRecognizeRequest,
                    listener,
                    recognizeStateListener,
                    audioRecognizeConfiguration
                )
            }.start()
        } catch (e: ClientException) {
            e.printStackTrace()
            using = false
            ThreadUtils.runOnUiThread {
                onFail?.invoke()
            }
        }
    }

    fun stop() {
        using = false
        // using is cleared at once, while the SDK stop call runs on its own thread.
        Thread {
            aaiClient?.stopAudioRecognize()
        }.start()
    }

    fun cancel() {
        using = false
        Thread {
            aaiClient?.cancelAudioRecognize()
        }.start()
    }

    /**
     * A null token and zero expiredTime make isTokenExpired true, and the client is released so
     * createClient can build a new one.
     */
    fun destroy() {
        token = null
        expiredTime = 0
        aaiClient?.release()
        aaiClient = null
    }

}
