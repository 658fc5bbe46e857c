/* Stand-in for Tencent Cloud real-time speech recognition (com.tencent.aai, not served here): no
 * recogniser or microphone stream can run on this host. */
package com.tencent.aai;

import android.content.Context;

import com.tencent.aai.exception.ClientException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;

/**
 * Starts and stops a recognition the way the app asks: start reports the recording as started,
 * stop ends it and reports a finished recognition with no text (nothing can be heard here), cancel
 * ends it without a result.
 */
public class AAIClient {

    private AudioRecognizeRequest request;
    private AudioRecognizeResultListener resultListener;
    private AudioRecognizeStateListener stateListener;

    public AAIClient(Context context, int appId, int projectId, String secretId, String secretKey, String token) {
    }

    public synchronized void startAudioRecognize(AudioRecognizeRequest request,
                                                 AudioRecognizeResultListener resultListener,
                                                 AudioRecognizeStateListener stateListener,
                                                 AudioRecognizeConfiguration configuration) {
        this.request = request;
        this.resultListener = resultListener;
        this.stateListener = stateListener;
        if (stateListener != null) {
            stateListener.onStartRecord(request);
        }
    }

    public synchronized void stopAudioRecognize() {
        AudioRecognizeRequest r = request;
        AudioRecognizeResultListener result = resultListener;
        AudioRecognizeStateListener state = stateListener;
        clear();
        if (r == null) {
            return;
        }
        if (state != null) {
            state.onStopRecord(r);
        }
        if (result != null) {
            result.onSuccess(r, "");
        }
    }

    public synchronized boolean cancelAudioRecognize() {
        AudioRecognizeRequest r = request;
        AudioRecognizeStateListener state = stateListener;
        clear();
        if (r != null && state != null) {
            state.onStopRecord(r);
        }
        return r != null;
    }

    public synchronized void release() {
        clear();
    }

    private void clear() {
        request = null;
        resultListener = null;
        stateListener = null;
    }
}
