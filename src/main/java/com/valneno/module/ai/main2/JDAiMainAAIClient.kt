/*
 * Wraps the Tencent AAI speech SDK to turn microphone audio into final recognized text, gated by
 * temporary credentials. A caller checks isTokenExpired, supplies fresh keys through updateToken,
 * then calls start. The SDK client is built lazily from the stored token on the first start and
 * reused until destroy clears it. Recognition, stop and cancel each run on a new background
 * thread, while results and failures are posted back to the UI thread. An authentication failure
 * reported by the server tears the client down, so the next expiry check asks for new credentials.
 */
package com.valneno.module.ai.main2

import android.content.Context
import android.os.SystemClock
import com.blankj.utilcode.util.ThreadUtils
import com.valneno.module.ai.main2.model.JDAiMainVoiceToken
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

    /**
     * Read only when the SDK client is created; a later updateToken does not reach an existing
     * client until destroy has cleared it.
     */
    private var token: JDAiMainVoiceToken? = null
    /**
     * Deadline on the elapsedRealtime clock, so wall-clock changes do not move it; 0 means no
     * valid token.
     */
    private var expiredTime: Long = 0L

    fun isTokenExpired(): Boolean {
        // A missing token, or a deadline reached or passed, counts as expired; after destroy this
        // is always true.
        return token == null || (SystemClock.elapsedRealtime() >= expiredTime)
    }

    fun updateToken(token: JDAiMainVoiceToken) {
        // token.expired is treated as seconds: for expired = 7200 and elapsedRealtime at 1,000 ms,
        // the deadline becomes 7,201,000 ms.
        expiredTime = SystemClock.elapsedRealtime() + (token.expired * 1000)
        this.token = token
    }

    private var aaiClient: AAIClient? = null

    /**
     * Builds the client once; with no stored token it returns silently and aaiClient stays null,
     * so the recognition thread in start does nothing and no callback fires.
     */
    private fun createClient() {
        if (aaiClient == null) {
            val token = this.token ?: return
            aaiClient = AAIClient(
                //上下文信息
                context,
                //腾讯云 appId，类型 int
                APP_ID,
                //语音识别模型与副模型语音切分默认窗口
                0,
                //  临时密钥 s_secret_id
                token.tmpSecretId,
                // 临时密钥 s_secret_key
                token.tmpSecretkey,
                // 临时Token
                token.token
            );
        }
    }

    fun start(
        onFail: (() -> Unit)? = null,
        onSuccess: (text: String) -> Unit
    ) {
        // Only ClientException is caught here, and it reaches the caller through onFail on the UI
        // thread, just like a failure the SDK reports.
        try {
            createClient()
            val audioRecognizeRequest: AudioRecognizeRequest = AudioRecognizeRequest.Builder()
                //添加录音流
                .pcmAudioDataSource(AudioRecordDataSource(false)) //设置引擎
                .setEngineModelType("16k_zh") //是否过滤脏词，0不过滤
                .setFilterDirty(0) //是否过滤语气词，0不过滤
                .setFilterModal(0) //是否过滤标点，0不过滤
                .setFilterPunc(0)  //数字转换模式
                .setConvert_num_mode(1) //是否开启VAD，1 开启
                .setNeedvad(1)
                .build()
            val audioRecognizeResultListener: AudioRecognizeResultListener =
                object : AudioRecognizeResultListener {
                    // Segment and slice results are ignored; only the final text reaches the
                    // caller.
                    override fun onSegmentSuccess(
                        request: AudioRecognizeRequest?,
                        result: AudioRecognizeResult?,
                        i: Int
                    ) {
                    }

                    override fun onSuccess(request: AudioRecognizeRequest?, text: String) {
                        // Posting to the UI thread means the caller's lambda runs there, whichever
                        // thread the SDK calls from.
                        ThreadUtils.runOnUiThread {
                            onSuccess.invoke(text)
                        }
                    }

                    override fun onFailure(
                        request: AudioRecognizeRequest?,
                        clientException: ClientException?,
                        serverException: ServerException?,
                        response: String?
                    ) {
                        // A response that is not JSON, or any error while destroying, is swallowed
                        // so that onFail below still runs.
                        try {
                            // 4002：鉴权失败，释放客户端以便重新获取临时密钥
                            if (response != null && JSONObject(response).optInt("code") == 4002) {
                                // Clearing the token makes isTokenExpired return true, so the
                                // caller fetches new keys before the next start.
                                destroy()
                            }
                        } catch (_: Throwable) {
                        }
                        ThreadUtils.runOnUiThread {
                            onFail?.invoke()
                        }
                    }

                    override fun onSliceSuccess(
                        request: AudioRecognizeRequest?,
                        result: AudioRecognizeResult?,
                        i: Int
                    ) {
                    }
                }
            // Every state callback, including the silence timeout, is a no-op; the caller hears of
            // the end only through onSuccess or onFailure.
            val audioRecognizeStateListener: AudioRecognizeStateListener =
                object : AudioRecognizeStateListener {
                    override fun onStartRecord(request: AudioRecognizeRequest?) {}
                    override fun onStopRecord(request: AudioRecognizeRequest?) {}
                    override fun onVoiceDb(db: Float) {}
                    override fun onVoiceVolume(request: AudioRecognizeRequest?, volume: Int) {}
                    override fun onNextAudioData(audioDatas: ShortArray?, readBufferLength: Int) {
                    }

                    override fun onSilentDetectTimeOut() {}
                }
            val configuration: AudioRecognizeConfiguration =
                AudioRecognizeConfiguration.Builder() //设置是否静音检测
                    .setSilentDetectTimeOut(false) //设置语音断点间隔，音频流间隔超过该值会认为超时
                    .audioFlowSilenceTimeOut(5000) //设置最小音量回调时间间隔
                    .minVolumeCallbackTime(80)
                    .build()
            // Recognition runs on its own thread so that start returns at once; aaiClient is read
            // inside that thread, after createClient above.
            Thread {
                aaiClient?.startAudioRecognize(
                    audioRecognizeRequest,
                    audioRecognizeResultListener,
                    audioRecognizeStateListener,
                    configuration
                )
            }.start()
        } catch (e: ClientException) {
            e.printStackTrace()
            ThreadUtils.runOnUiThread {
                onFail?.invoke()
            }
        }
    }

    /**
     * Like start, this runs on a new thread; with no client it does nothing.
     */
    fun stop() {
        Thread {
            aaiClient?.stopAudioRecognize()
        }.start()
    }

    /**
     * Same threading as stop, but calls the SDK's cancel instead.
     */
    fun cancel() {
        Thread {
            aaiClient?.cancelAudioRecognize()
        }.start()
    }

    /**
     * The next use needs updateToken before start, because createClient reads the token only while
     * aaiClient is null.
     */
    fun destroy() {
        token = null
        expiredTime = 0L
        aaiClient?.release()
        aaiClient = null
    }

    companion object {
        private const val APP_ID = 0
    }
}
