/*
 * Wraps the Tencent Cloud speech client for one-shot microphone dictation using a temporary
 * credential. Callers pass a token to updateToken first; start then lazily builds the AAIClient
 * from it, sets up a 16k Chinese recognition request and launches recognition on a new thread. The
 * final text or a failure is handed back on the UI thread. stop and cancel forward to the client
 * off the caller's thread. destroy drops the token, the deadline and the client, so the next start
 * needs a fresh token, which isTokenExpired reports.
 */
package com.valneno.module.ai.main

import android.content.Context
import android.os.SystemClock
import com.blankj.utilcode.util.ThreadUtils
import com.valneno.module.ai.main.model.JDAiMainVoiceToken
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

class JDAiMainAAIClient(private val context: Context) {

    private var token: JDAiMainVoiceToken? = null
    private var expiredTime: Long = 0
    private var aaiClient: AAIClient? = null

    /**
     * True when no token is held or the deadline has passed; elapsedRealtime is monotonic, so
     * wall-clock changes do not affect expiry.
     */
    fun isTokenExpired(): Boolean = token == null || (SystemClock.elapsedRealtime() >= expiredTime)

    fun updateToken(token: JDAiMainVoiceToken) {
        // token.expired is treated as seconds: expired = 1800 at elapsedRealtime 10_000 ms gives a
        // deadline of 1_810_000 ms.
        this.expiredTime = SystemClock.elapsedRealtime() + token.expired * 1000
        this.token = token
    }

    private fun createClient() {
        // Once built, the client is reused, so a newer token from updateToken only takes effect
        // after destroy clears it.
        if (aaiClient != null) {
            return
        }
        // Without a token no client is built, and start's later aaiClient?.startAudioRecognize
        // call then does nothing.
        val token = this.token ?: return
        // Tencent Cloud AppID
        val mAppId = 0
        aaiClient = AAIClient(context, mAppId, 0, token.tmpSecretId, token.tmpSecretkey, token.token)
    }

    fun start(onFail: (() -> Unit)? = null, onSuccess: ((text: String) -> Unit)) {
        try {
            createClient()
            // 语音识别请求类
            val audioRecognizeRequest = AudioRecognizeRequest.Builder()
                .pcmAudioDataSource(AudioRecordDataSource(false))
                .setEngineModelType("16k_zh")
                .setFilterDirty(0)
                .setFilterModal(0)
                .setFilterPunc(0)
                .setConvert_num_mode(1)
                .setNeedvad(1)
                .build()
            // 语音识别结果回调
            val audioRecognizeResultListener = object : AudioRecognizeResultListener {
                override fun onSliceSuccess(request: AudioRecognizeRequest?, result: AudioRecognizeResult?, seq: Int) {}

                override fun onSegmentSuccess(request: AudioRecognizeRequest?, result: AudioRecognizeResult?, seq: Int) {}

                // Only the final result is forwarded, since the slice and segment callbacks are
                // empty; it is posted to the UI thread so callers can touch views.
                override fun onSuccess(request: AudioRecognizeRequest, result: String) {
                    ThreadUtils.runOnUiThread { onSuccess.invoke(result) }
                }

                override fun onFailure(request: AudioRecognizeRequest, mClientException: ClientException?, mServerException: ServerException?, response: String?) {
                    try {
                        if (response != null) {
                            // The response is parsed as JSON only to read its code; parse errors
                            // are swallowed so the failure callback below still runs.
                            val json = JSONObject(response)
                            val code = json.optInt("code")
                            // code 4002: 清除凭证和客户端
                            if (code == 4002) {
                                destroy()
                            }
                        }
                    } catch (e: Throwable) {
                        // ignore
                    }
                    // Runs for every failure, whatever the code and whether or not parsing
                    // succeeded.
                    ThreadUtils.runOnUiThread { onFail?.invoke() }
                }
            }

            // 语音识别录音回调
            val audioRecognizeStateListener = object : AudioRecognizeStateListener {
                override fun onStartRecord(request: AudioRecognizeRequest?) {}

                override fun onStopRecord(request: AudioRecognizeRequest?) {}

                override fun onVoiceVolume(request: AudioRecognizeRequest, volume: Int) {}

                override fun onVoiceDb(db: Float) {}

                override fun onNextAudioData(data: ShortArray?, len: Int) {}

                override fun onSilentDetectTimeOut() {}
            }

            val audioRecognizeConfiguration = AudioRecognizeConfiguration.Builder()
                .setSilentDetectTimeOut(false).audioFlowSilenceTimeOut(5000)
                .minVolumeCallbackTime(80).build()
            // Recognition runs on a new thread so start returns at once; results arrive through
            // the listeners above.
            Thread { aaiClient?.startAudioRecognize(audioRecognizeRequest, audioRecognizeResultListener, audioRecognizeStateListener, audioRecognizeConfiguration) }.start()
        } catch (e: ClientException) {
            e.printStackTrace()
            ThreadUtils.runOnUiThread { onFail?.invoke() }
        }
    }

    fun stop() {
        // Does nothing if no client exists yet or destroy has already released it.
        Thread { aaiClient?.stopAudioRecognize() }.start()
    }

    fun cancel() {
        Thread { aaiClient?.cancelAudioRecognize() }.start()
    }

    /**
     * Also called from onFailure for code 4002; after it, isTokenExpired returns true until
     * updateToken is called again.
     */
    fun destroy() {
        token = null
        expiredTime = 0L
        aaiClient?.release()
        aaiClient = null
    }
}
