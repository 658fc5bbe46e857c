/* Stand-in for Tencent Cloud real-time speech recognition (com.tencent.aai, not served here): no
 * recogniser or microphone stream can run on this host. */
package com.tencent.aai.model;

/** A partial result; never produced here. */
public class AudioRecognizeResult {
    private String text;

    public String getText() {
        return text;
    }
}
