/* Stand-in for Tencent Cloud real-time speech recognition (com.tencent.aai, not served here): no
 * recogniser or microphone stream can run on this host. */
package com.tencent.aai.model;

public class AudioRecognizeConfiguration {

    private AudioRecognizeConfiguration() {
    }

    public static class Builder {

        public Builder setSilentDetectTimeOut(boolean silentDetectTimeOut) {
            return this;
        }

        public Builder audioFlowSilenceTimeOut(int timeOutMillis) {
            return this;
        }

        public Builder minVolumeCallbackTime(int millis) {
            return this;
        }

        public AudioRecognizeConfiguration build() {
            return new AudioRecognizeConfiguration();
        }
    }
}
